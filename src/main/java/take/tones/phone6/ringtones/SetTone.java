package take.tones.phone6.ringtones;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Screen listing the tone actions for the song at index "data" in SongList.listSong, with a banner
 * ad and an interstitial ad.
 */
public class SetTone extends Activity {

	AdRequest adRequest;
	ToneAdapter adp;
	private InterstitialAd interstitial;
	ListView list;
	
	String[] tone_type_name = new String[] { "Default Ringtone",
			"Contact Ringtone", "Default Notification", "Default Alarm",
			"Delete Ringtone" };

	int imag_icon[] = { R.drawable.icon_ringtone, R.drawable.icon_contact,
			R.drawable.icon_notify, R.drawable.icon_alarm,
			R.drawable.icon_delete };

	int curpos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.settone);

		// Any exception from ad setup is swallowed, so the tone list below is still built when ads
		// fail.
		try {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(AdConfig.BANNER_AD_PUB_ID);
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.adView);
			layout.addView(adView);
			adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(AdConfig.INTRESTITIAL_AD_PUB_ID);
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}
			});
		} catch (Exception e) {

		}

		// Defaults to 0 when the extra is missing, so SongList.listSong must hold at least one song
		// when an action is picked.
		curpos = getIntent().getIntExtra("data", 0);
		list = (ListView) findViewById(R.id.list);
		adp = new ToneAdapter(this, tone_type_name, imag_icon, curpos);
		list.setAdapter(adp);

	}

}
