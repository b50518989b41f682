package take.tones.phone6.ringtones;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import take.tones.phone6.ringtones.direct.SongInfo;

/**
 * Adapter of Aa's tone list. Its static tone actions have no Context of their own, so they use the
 * one that Aa gave the adapter. A tone is saved to the SD card through MediaStore before it is set.
 */
public class ListRingtonesAdapter extends ArrayAdapter<SongInfo> {

	/**
	 * This is null until the first adapter is built. Every static tone action reads it, so Aa must
	 * have run first in this process.
	 */
	static Context context;

	public ListRingtonesAdapter(Context context, ArrayList<SongInfo> songs) {
		super(context, android.R.layout.simple_list_item_1, songs);
		// Keeps the application context, not the activity, so the static field does not hold Aa
		// after it closes.
		ListRingtonesAdapter.context = context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// simple_list_item_1 has a TextView root, so the cast holds. The name replaces the
		// SongInfo.toString() text that ArrayAdapter set.
		TextView textView = (TextView) super.getView(position, convertView, parent);
		textView.setText(getItem(position).getName());
		return textView;
	}

	public static void setDefaultRingtone(SongInfo song) {
		setDefault(song, RingtoneManager.TYPE_RINGTONE);
	}

	public static void setDefaultNotice(SongInfo song) {
		setDefault(song, RingtoneManager.TYPE_NOTIFICATION);
	}

	public static void setDefaultAlarm(SongInfo song) {
		setDefault(song, RingtoneManager.TYPE_ALARM);
	}

	/**
	 * A failed save leaves the current default unchanged.
	 */
	static void setDefault(SongInfo song, int type) {
		Uri uri = saveTone(song);
		if (uri != null) {
			RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
		}
	}

	/**
	 * Saves the tone under Ringtones on the SD card, marked as ringtone, notification and alarm, and
	 * returns its MediaStore row; a tone that is already saved is not saved again. Null if the bytes
	 * could not be written.
	 */
	public static Uri saveTone(SongInfo song) {
		// An existing row is reused, so setting one tone as ringtone and then as alarm stores it
		// once.
		Uri uri = findTone(song);
		if (uri != null) {
			return uri;
		}
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName(song));
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

		try (InputStream in = context.getResources().openRawResource(song.getResId());
				OutputStream out = resolver.openOutputStream(uri)) {
			byte[] buffer = new byte[4096];
			// read gives -1 at the end of the resource, which ends the loop.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// Drops the half-written row so that findTone never returns it.
			resolver.delete(uri, null, null);
			return null;
		}
		return uri;
	}

	/**
	 * The MediaStore row of the saved tone, or null while it is not saved.
	 */
	public static Uri findTone(SongInfo song) {
		// This matches on display name only, so any audio row named, for example, "tone_bell.wav"
		// counts as this tone. The first matching row wins.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.MediaColumns._ID },
				MediaStore.MediaColumns.DISPLAY_NAME + "=?",
				new String[] { fileName(song) }, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? ContentUris.withAppendedId(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Removes the saved tone's file from the SD card and its row from MediaStore.
	 */
	public static void deleteRingtone(SongInfo song) {
		Uri uri = findTone(song);
		if (uri == null) {
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		// DATA is the file path. The file goes first because the path is read from the row.
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				new File(cursor.getString(0)).delete();
			}
			cursor.close();
		}
		// The row is removed even when no path was found.
		resolver.delete(uri, null, null);
	}

	static String fileName(SongInfo song) {
		// Example: "tone_bell" gives "tone_bell.wav". saveTone and findTone must build the same
		// name.
		return song.getName() + ".wav";
	}
}
