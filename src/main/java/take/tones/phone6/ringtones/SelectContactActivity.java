/*
 * Reads each contact's id and display name, sorted by name, into a list that the screen shows one
 * name per row. A tap saves the chosen tone through ListRingtonesAdapter.saveTone, which reuses a
 * MediaStore row that is already there. It then writes that row's content Uri into the tapped
 * contact's CUSTOM_RINGTONE column, shows a toast and closes. The tone is picked by the launching
 * intent's "position" extra as an index into SongList.listSong, so that list must already be
 * filled before a row is tapped.
 */
package take.tones.phone6.ringtones;

import android.app.ListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import take.tones.phone6.ringtones.direct.Contact;

/**
 * Lists the phone's contacts; a tap gives that contact the tone at index "position" in
 * SongList.listSong as its ringtone.
 */
public class SelectContactActivity extends ListActivity {

	ArrayList<Contact> contacts = new ArrayList<Contact>();
	/**
	 * Index into SongList.listSong, read once in onCreate; it is 0 when the intent carries no
	 * "position" extra.
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		position = getIntent().getIntExtra("position", 0);

		// Sorting by DISPLAY_NAME keeps list row i equal to contacts index i, which
		// onListItemClick relies on.
		Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME },
				null, null, ContactsContract.Contacts.DISPLAY_NAME);
		// A null cursor leaves the list empty instead of failing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				contacts.add(new Contact(cursor.getLong(0), cursor.getString(1)));
			}
			cursor.close();
		}
		setListAdapter(new ListContactsAdapter(this, android.R.layout.simple_list_item_1, contacts));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int pos, long id) {
		Contact contact = contacts.get(pos);
		// A null Uri means the tone's bytes could not be written, so the contact is left unchanged
		// and the screen stays open.
		Uri tone = ListRingtonesAdapter.saveTone(SongList.listSong.get(position));
		if (tone == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, tone.toString());
		getContentResolver().update(
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contact.getId()),
				values, null, null);
		Toast.makeText(this, "Ringtone set for " + contact.getName(), Toast.LENGTH_LONG).show();
		finish();
	}
}
