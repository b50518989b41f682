package take.tones.phone6.ringtones.direct;

/**
 * One tone bundled in res/raw: its name, taken from the file, and the raw resource it plays from.
 */
public class SongInfo {

	String name;
	/**
	 * The value of the R.raw field; the name plus ".wav" is the saved tone's display name.
	 */
	int resId;

	public SongInfo(String name, int resId) {
		this.name = name;
		this.resId = resId;
	}

	public String getName() {
		return name;
	}

	public int getResId() {
		return resId;
	}
}
