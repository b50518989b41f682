/*
 * Backs SetTone's list of tone actions, one row per icon with its label. A row click acts on the
 * song at curpos in SongList.listSong: positions 0, 2 and 3 set it as default ringtone,
 * notification or alarm, 1 opens SelectContactActivity with curpos, and 4 deletes it. Each action
 * except 1 goes through a static ListRingtonesAdapter call and is followed by a toast.
 */
package take.tones.phone6.ringtones;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class ToneAdapter extends BaseAdapter {

	int curpos, images[] = {};
	TextView txt;
	ImageButton btn;
	Context ctx;
	String tone_type[] = {};

	public ToneAdapter(SetTone setTone, String[] tone_type_name, int[] imag_icon, int curpos) {

		this.curpos = curpos;
		ctx = setTone;

		tone_type = tone_type_name;
		images = imag_icon;
	}

	@Override
	public int getCount() {
		// The row count follows images, so tone_type must be at least as long or getView throws.
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// Both item and id are the row's drawable resource id.
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return images[position];
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {

			LayoutInflater mInflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = mInflater.inflate(R.layout.settoneitem, parent, false);
		}

		// txt and btn are fields overwritten on every bind, so afterwards they refer to the last
		// row bound.
		txt = (TextView) row.findViewById(R.id.txtSongName);
		txt.setText(tone_type[position]);

		btn = (ImageButton) row.findViewById(R.id.btnFavorite);
		btn.setBackgroundResource(images[position]);

		// A new listener is set on each bind, capturing this call's final position; the if blocks
		// test that one value, so at most one action runs per click.
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The song is looked up from SongList.listSong at click time. A null list or an
				// out-of-range curpos throws at this point.
				if (position == 0) {
					ListRingtonesAdapter.setDefaultRingtone(SongList.listSong
							.get(curpos));
					Toast.makeText(ctx, "Ringtone set successfully",
							Toast.LENGTH_LONG).show();
				}
				if (position == 1) {

					Intent intent = new Intent(ctx,
							SelectContactActivity.class);

					// Send song position to the contact picker
					intent.putExtra("position", curpos);

					ctx.startActivity(intent);
				}
				if (position == 2) {
					ListRingtonesAdapter.setDefaultNotice(SongList.listSong
							.get(curpos));
					Toast.makeText(ctx, "Notification set successfully",
							Toast.LENGTH_LONG).show();
				}
				if (position == 3) {
					ListRingtonesAdapter.setDefaultAlarm(SongList.listSong
							.get(curpos));
					Toast.makeText(ctx, "Alarm set successfully",
							Toast.LENGTH_LONG).show();
				}
				if (position == 4) {
					ListRingtonesAdapter.deleteRingtone(SongList.listSong
							.get(curpos));
					Toast.makeText(ctx, "Ringtone deleted from SD card",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		return row;
	}
}
