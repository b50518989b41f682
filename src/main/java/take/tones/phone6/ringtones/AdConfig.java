/*
 * Holds mutable static strings used as app-wide settings: the ad unit identifiers for banner and
 * interstitial ads, and the request addresses that La's background tasks post to.
 */
package take.tones.phone6.ringtones;

public class AdConfig {

	public static String BANNER_AD_PUB_ID = "ca-app-pub-0000000000000000/0000000000";
	public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-0000000000000000/1111111111";
	public static String AD_BUTTON = "";
	public static String AD_LIST = "";
	public static String AD_MAIN = "";
	public static String AD_GIFT = "";
	public static String CATEGORY = "";
	public static String DESCRIPTION = "";

	public static String pid = "1";
	public static String primary = "AK56";
	public static String secondnary = "BULLET";
	public static String more_app = "Example+Sound+Studio";
}
