/*
 * Robolectric tests of the tone flow: Aa lists the tones in res/raw, a tap opens SetTone with that
 * tone's index, and SetTone's five rows act on it. Across the tests, rows 0 to 4 set the default
 * ringtone, pick a contact, set the notification sound, set the alarm, and delete the saved tone.
 * Results are read back from Settings.System, from the MediaStore row and its file, from toasts,
 * and from the Contacts provider declared here. The tests assume res/raw holds tone_bell and
 * tone_chime in that order, and they always use the second one, index 1.
 */
package take.tones.phone6.ringtones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToneActionsTest {

	/** The host's Contacts provider: two contacts, and the values last written to one. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static, so a test can read what SelectContactActivity wrote through the provider
		 * instance that Robolectric created.
		 */
		static Uri updated;
		static ContentValues values;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Uses the caller's projection and ignores selection and order, so each row's two
			// values must match id then name, the columns SelectContactActivity asks for.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Ann is row 0 and Bob, with id 9, is row 1.
			cursor.addRow(new Object[] { 7, "Ann" });
			cursor.addRow(new Object[] { 9, "Bob" });
			return cursor;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			Contacts.updated = uri;
			Contacts.values = values;
			// Reports one updated row.
			return 1;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	/** Starts Aa as the launcher does and taps the second tone. */
	Intent tapSecondTone() {
		Aa aa = Robolectric.buildActivity(Aa.class).setup().get();
		// A null view is enough, because Aa uses only the position: 1 becomes the "data" extra.
		aa.getListView().performItemClick(null, 1, 1);
		return shadowOf(aa).getNextStartedActivity();
	}

	/** Opens SetTone for the second tone and taps one of its rows. */
	SetTone tapRow(int row) {
		SetTone setTone = Robolectric.buildActivity(SetTone.class, tapSecondTone()).setup().get();
		ListView list = setTone.findViewById(R.id.list);
		// The click goes to the view that getView returns and not through
		// ListView.performItemClick.
		list.getAdapter().getView(row, null, list).performClick();
		return setTone;
	}

	String setting(String name) {
		// This reads the value that RingtoneManager.setActualDefaultRingtoneUri stores for the
		// given type.
		return Settings.System.getString(RuntimeEnvironment.getApplication().getContentResolver(), name);
	}

	Uri savedTone() {
		// Finds the row by display name, tone_chime.wav here; null once the tone is deleted or was
		// never saved.
		return ListRingtonesAdapter.findTone(SongList.listSong.get(1));
	}

	/** Where MediaStore keeps the saved tone's bytes. */
	File toneOnSdCard() {
		// The DATA column of the saved row holds the file path; try-with-resources closes the
		// cursor.
		try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(savedTone(),
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null)) {
			row.moveToFirst();
			return new File(row.getString(0));
		}
	}

	@Test
	public void startListsTheBundledTonesAndOpensSetToneForTheTappedOne() {
		Aa aa = Robolectric.buildActivity(Aa.class).setup().get();
		ListView tones = aa.getListView();
		assertEquals(2, tones.getAdapter().getCount());
		assertEquals("tone_bell", ((TextView) tones.getAdapter().getView(0, null, tones)).getText());
		assertEquals("tone_chime", ((TextView) tones.getAdapter().getView(1, null, tones)).getText());

		Intent next = tapSecondTone();
		assertEquals(SetTone.class.getName(), next.getComponent().getClassName());
		// The extra carries the tapped position, which SetTone uses to pick the tone.
		assertEquals(1, next.getIntExtra("data", -1));
	}

	@Test
	public void defaultRingtoneSavesTheToneToTheSdCardAndSetsIt() throws Exception {
		tapRow(0);
		// The ringtone setting holds the URI of the tone's MediaStore row.
		assertEquals(savedTone().toString(), setting(Settings.System.RINGTONE));
		assertEquals("Ringtone set successfully", ShadowToast.getTextOfLatestToast());
		try (InputStream raw = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.tone_chime)) {
			// The file on the SD card holds exactly the raw resource's bytes.
			assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(toneOnSdCard().toPath()));
		}
	}

	@Test
	public void contactRingtoneListsContactsAndGivesTheTappedOneTheTone() {
		// Registered under ContactsContract.AUTHORITY so that queries and updates on
		// Contacts.CONTENT_URI reach the provider above; this must happen before
		// SelectContactActivity starts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		Intent pick = shadowOf(tapRow(1)).getNextStartedActivity();
		// Row 1 passes the tone index on as "position".
		assertEquals(1, pick.getIntExtra("position", -1));

		SelectContactActivity contacts = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
		ListView list = contacts.getListView();
		assertEquals("Bob", ((TextView) list.getAdapter().getView(1, null, list)).getText());
		list.performItemClick(null, 1, 1);

		// Bob's id 9 from the provider chooses which contact row is updated.
		assertEquals(Uri.parse("content://com.android.contacts/contacts/9"), Contacts.updated);
		assertEquals(savedTone().toString(), Contacts.values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
		assertEquals("Ringtone set for Bob", ShadowToast.getTextOfLatestToast());
		assertTrue(contacts.isFinishing());
	}

	@Test
	public void defaultNotificationSetsTheTone() {
		// Row 2 sets the notification sound.
		tapRow(2);
		assertEquals(savedTone().toString(), setting(Settings.System.NOTIFICATION_SOUND));
	}

	@Test
	public void defaultAlarmSetsTheTone() {
		// Row 3 sets the alarm.
		tapRow(3);
		assertEquals(savedTone().toString(), setting(Settings.System.ALARM_ALERT));
	}

	@Test
	public void deleteRingtoneRemovesTheSavedTone() {
		SetTone setTone = tapRow(0);
		// The path is read before deletion, because toneOnSdCard needs the MediaStore row that
		// deletion removes.
		File saved = toneOnSdCard();
		ListView list = setTone.findViewById(R.id.list);
		// Row 4 removes both the file and the row.
		list.getAdapter().getView(4, null, list).performClick();
		assertNull(savedTone());
		assertFalse(saved.exists());
	}

	@Test
	public void setToneShowsTheBannerStandInAndFiveRowsAndNoInterstitial() {
		SetTone setTone = Robolectric.buildActivity(SetTone.class, tapSecondTone()).setup().get();
		RelativeLayout adView = setTone.findViewById(R.id.adView);
		assertEquals(AdView.class, adView.getChildAt(0).getClass());
		assertEquals(5, ((ListView) setTone.findViewById(R.id.list)).getAdapter().getCount());
		// No activity was started, so no interstitial screen opened.
		assertNull(shadowOf(setTone).getNextStartedActivity());
	}

	@Test
	public void aToneIsSavedOnceWhateverItIsSetAs() {
		tapRow(0);
		// The second action finds the row saved by the first and reuses it.
		tapRow(3);
		assertEquals(setting(Settings.System.RINGTONE), setting(Settings.System.ALARM_ALERT));
		Cursor all = RuntimeEnvironment.getApplication().getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
		// Exactly one audio row exists after two actions on the same tone.
		assertEquals(1, all.getCount());
		all.close();
	}
}
