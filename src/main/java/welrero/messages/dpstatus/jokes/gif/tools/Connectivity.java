package welrero.messages.dpstatus.jokes.gif.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active network.
 */
public class Connectivity {
    private Context context;

    private Connectivity(Context context) {
        this.context = context;
    }

    public static Connectivity getInstance(Context context) {
        return new Connectivity(context);
    }

    // A network that is still connecting counts as connected.
    public boolean checkConnectivity() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
