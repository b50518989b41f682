/*
 * Static song list that ToneAdapter indexes by curpos; null until assigned.
 */
package take.tones.phone6.ringtones;

import java.util.ArrayList;

import take.tones.phone6.ringtones.direct.SongInfo;

public class SongList {

	public static ArrayList<SongInfo> listSong;
}
