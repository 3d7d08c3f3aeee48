package serveroverride.data.prefs;

import android.content.Context;

/**
 * The server address set on this device (URL-setting screen, or the backup domain the app switched
 * to); when set it comes before the configured domain list. One preference: the app's HTTP API and
 * its statistics are read from the same address.
 */
public class ServerOverrideStore {

    private static final String PREFS = "server_override";
    private static final String KEY_SERVER = "server_url";

    public static void setNewApiServer(Context context, String url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SERVER, url).apply();
    }

    public static String getNewApiServer(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER, null);
    }

    public static String getStatisticsServer(Context context) {
        return getNewApiServer(context);
    }
}
