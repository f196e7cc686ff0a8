package p6;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network connection, and names the settings script that the
 * splash screen asks for.
 */
public class ConnectionHelper {
    /** Name of the settings script; the splash requests "https://" + base url + endpoint + ".php". */
    public static String endpoint = "settings";

    private static ConnectionHelper instance;

    public static synchronized ConnectionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionHelper();
        }
        return instance;
    }

    /** True when the active network is connected. */
    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
