/*
 * Robolectric tests of the exit screen La, which is reached by pressing Back on Aa. Before each
 * test a local AdServer starts on a free port, and AdConfig.AD_BUTTON and AdConfig.AD_LIST are
 * pointed at its /ad_button and /ad_list paths, so La's requests go to it. The tests set the
 * network state through the shadow ConnectivityManager. Because replies arrive on other threads,
 * each test waits with settle before checking the views. They cover the two featured apps, the
 * full app list, the three ways to leave, being offline, and a reply that is not an app list.
 */
package take.tones.phone6.ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import adserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

	AdServer server;

	@Before
	public void startAdServer() throws Exception {
		// The list is static, so it is replaced before each test; otherwise entries loaded by an
		// earlier test would still be there.
		La.BackListAd.arrBackListAd = new ArrayList<La.BackListAd>();
		server = new AdServer();
		// base holds the port picked when the server started, so both URLs must be set again after
		// each new server is created.
		AdConfig.AD_BUTTON = server.base + "/ad_button";
		AdConfig.AD_LIST = server.base + "/ad_list";
	}

	@After
	public void stopAdServer() {
		// Stopping the server frees its port before the next test starts another one.
		server.stop();
	}

	/**
	 * The last argument is isConnected: false still gives an active Wi-Fi network, but one that
	 * reports itself as not connected.
	 */
	void online(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected));
	}

	/** Back on Aa opens La. */
	La openLa() {
		Aa aa = Robolectric.buildActivity(Aa.class).setup().get();
		aa.onBackPressed();
		assertTrue(aa.isFinishing());
		// La is built from the exact intent that Aa started, so it sees whatever extras Aa put in.
		return Robolectric.buildActivity(La.class, shadowOf(aa).getNextStartedActivity()).setup().get();
	}

	/** Lets La's requests and Picasso's images arrive. */
	void settle() throws InterruptedException {
		// Fifteen rounds of a real 100 ms sleep, which lets the HTTP threads answer, followed by
		// 100 ms of main-looper time, which runs the callbacks they posted; about 1.5 s in all.
		for (int i = 0; i < 15; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Answers the open "open in Play Store?" dialog and returns what it started. */
	Intent answer(La la, String name, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the message proves that the dialog belongs to the app that was tapped, and not
		// to one left over from before.
		assertEquals("Are you sure, you want to open " + name + " in Play Store?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(button).performClick();
		// Runs what the button click posted before the dialog and the started activity are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!dialog.isShowing());
		// This is null when the button started nothing, as with the negative button.
		return shadowOf(la).getNextStartedActivity();
	}

	@Test
	public void featuredAppsShowTheFirstTwoEntriesAndOpenPlayStore() throws Exception {
		online(true);
		La la = openLa();
		settle();
		View root = la.getWindow().getDecorView();
		// The names follow the server's entry order, because /ad_button answers with only the
		// first two entries.
		assertEquals("Tone Mixer", text(root, R.id.app_exit_txt_app_name_1));
		assertEquals("Beat Box", text(root, R.id.app_exit_txt_app_name_2));
		assertNotNull(((ImageView) la.findViewById(R.id.app_exit_img_icon_1)).getDrawable());
		assertNotNull(((ImageView) la.findViewById(R.id.app_exit_img_icon_2)).getDrawable());

		la.findViewById(R.id.app_exit_img_icon_1).performClick();
		// Declining closes the dialog without starting anything, so the same icon can be tapped
		// again.
		assertNull(answer(la, "Tone Mixer", DialogInterface.BUTTON_NEGATIVE));
		la.findViewById(R.id.app_exit_img_icon_1).performClick();
		Intent market = answer(la, "Tone Mixer", DialogInterface.BUTTON_POSITIVE);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The entry's package_name becomes the id of a market details URI.
		assertEquals("market://details?id=org.example.tonemixer", market.getDataString());
	}

	@Test
	public void appListShowsEveryEntryAndOpensPlayStoreForTheTappedRow() throws Exception {
		online(true);
		La la = openLa();
		settle();
		ListView list = la.findViewById(R.id.app_exit_applist);
		// /ad_list answers with every entry, three here.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Alarm Clock", text(row, R.id.app_exitrow_txt_app_name));
		assertNotNull(((ImageView) row.findViewById(R.id.app_exitrow_apprating)).getDrawable());
		// A second settle gives the icon that the new row requested from /icon.png time to load
		// into the row.
		settle();
		assertNotNull(((ImageView) row.findViewById(R.id.app_exitrow_img_app_icon)).getDrawable());

		// Position 2 is the third entry, so the dialog must name Alarm Clock.
		list.performItemClick(row, 2, 2);
		assertEquals("market://details?id=org.example.alarmclock",
				answer(la, "Alarm Clock", DialogInterface.BUTTON_POSITIVE).getDataString());
	}

	@Test
	public void exitCancelAndBackLeaveTheExitScreen() {
		La la = openLa();
		la.findViewById(R.id.app_img_exit).performClick();
		assertTrue(la.isFinishing());

		la = openLa();
		la.findViewById(R.id.app_exit_img_cancel).performClick();
		// Cancel goes back to the tone list by starting Aa, and also finishes La.
		assertEquals(Aa.class.getName(), shadowOf(la).getNextStartedActivity().getComponent().getClassName());
		assertTrue(la.isFinishing());

		la = openLa();
		la.onBackPressed();
		assertTrue(la.isFinishing());
	}

	@Test
	public void offlineNoRequestRunsAndFeaturedIconsIgnoreTaps() throws Exception {
		// With no connection no request is made, so the name stays empty, the list never gets an
		// adapter, and the icons have no entry to open.
		online(false);
		La la = openLa();
		settle();
		assertEquals("", text(la.getWindow().getDecorView(), R.id.app_exit_txt_app_name_1));
		assertNull(((ListView) la.findViewById(R.id.app_exit_applist)).getAdapter());
		la.findViewById(R.id.app_exit_img_icon_1).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aReplyThatIsNotTheAppListLeavesTheScreenEmpty() throws Exception {
		online(true);
		// Both URLs now return a PNG instead of JSON; the list still gets an adapter but it has
		// zero rows, and a featured icon tap shows no dialog.
		AdConfig.AD_BUTTON = AdConfig.AD_LIST = server.base + "/icon.png";
		La la = openLa();
		settle();
		assertEquals("", text(la.getWindow().getDecorView(), R.id.app_exit_txt_app_name_1));
		assertEquals(0, ((ListView) la.findViewById(R.id.app_exit_applist)).getAdapter().getCount());
		la.findViewById(R.id.app_exit_img_icon_2).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
