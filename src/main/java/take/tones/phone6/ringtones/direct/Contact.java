package take.tones.phone6.ringtones.direct;

/**
 * One phone contact: its ContactsContract id and display name.
 */
public class Contact {

	/**
	 * The Contacts._ID used to build the update URI.
	 */
	long id;
	String name;

	public Contact(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
