package com.lannovo.girldiary.utils;

import android.content.Context;
import android.widget.Toast;

import com.lannovo.girldiary.R;
import com.tellario.android.utils.NetworkUtils;

/**
 * Whether the device is online; checkNetworkState also tells the user when it isn't.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnected(context);
    }

    public static boolean checkNetworkState(Context context) {
        return checkNetworkState(context, R.string.no_connection_or_net_instable);
    }

    /** Shows the message with the given id when offline, and returns whether it is online. */
    public static boolean checkNetworkState(Context context, int msgId) {
        boolean connected = isConnected(context);
        if (!connected) {
            Toast.makeText(context, msgId, Toast.LENGTH_SHORT).show();
        }
        return connected;
    }
}
