package take.tones.phone6.ringtones;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import take.tones.phone6.ringtones.direct.SongInfo;

/**
 * Launcher screen: lists the tones bundled in res/raw; a tap opens SetTone for that tone, Back
 * opens the exit screen La.
 */
public class Aa extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each raw resource is one tone, named after its file.
		SongList.listSong = new ArrayList<SongInfo>();
		// getFields gives no fixed order, so a list position, which SetTone and
		// SelectContactActivity use as an index into SongList.listSong, holds only until this list
		// is rebuilt.
		for (Field field : R.raw.class.getFields()) {
			try {
				// R.raw fields are static, so getInt(null) reads them without an instance.
				SongList.listSong.add(new SongInfo(field.getName(), field.getInt(null)));
			} catch (IllegalAccessException e) {
			}
		}
		setListAdapter(new ListRingtonesAdapter(this, SongList.listSong));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, SetTone.class);
		intent.putExtra("data", position);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Aa is finished, so Back from La does not come back here.
		startActivity(new Intent(this, La.class));
		finish();
	}
}
