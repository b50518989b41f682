package take.tones.phone6.ringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import adserver.AdServer;

/**
 * Starts the app under Robolectric, its host here, as the launcher does and prints the tones that
 * its first screen lists; the exit screen's app lists come from the ad server stand-in. Not part of
 * the test run: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Started before the launch so that La's requests can reach it.
		AdServer server = new AdServer();
		AdConfig.AD_BUTTON = server.base + "/ad_button";
		AdConfig.AD_LIST = server.base + "/ad_list";
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
						0, true, true));

		// The launcher comes from the manifest, so this follows whichever screen is marked as
		// launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		// android.R.id.list is the list of a ListActivity layout; another launcher layout gives
		// null here.
		ListView tones = screen.findViewById(android.R.id.list);
		System.out.println(launcher.getSimpleName() + " lists " + tones.getAdapter().getCount() + " tones:");
		for (int i = 0; i < tones.getAdapter().getCount(); i++) {
			// Prints the text each row shows, which is the tone name.
			System.out.println("  " + ((TextView) tones.getAdapter().getView(i, null, tones)).getText());
		}
		server.stop();
	}
}
