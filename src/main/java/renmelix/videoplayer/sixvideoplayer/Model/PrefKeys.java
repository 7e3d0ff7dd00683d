/*
 * Holds the preference key names used by the screens that save and read settings.
 */
package renmelix.videoplayer.sixvideoplayer.Model;

public final class PrefKeys {
    /*** Application settings ***/
public static String lastOpenedPageKey="PREF_LAST_OPSEN_PAGE";
	public static String searchOrdersKey = "PREF_SEARCH_ORDERS";

}
