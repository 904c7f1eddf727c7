package com.lorroto.philippinefestival;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

/**
 * Reports when a cellular or Wi-Fi network becomes available.
 */
public class ConnectionStateManager extends ConnectivityManager.NetworkCallback {

    /**
     * Multiple transport types match a network that has any one of them.
     */
    private final NetworkRequest networkRequest = new NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build();

    public void setConnectionStateManagerCallback(ConnectionStateManagerCallback connectionStateManagerCallback) {
        this.connectionStateManagerCallback = connectionStateManagerCallback;
    }

    public interface ConnectionStateManagerCallback {
        void onConnectionAvailable();
    }

    private ConnectionStateManagerCallback connectionStateManagerCallback;

    public void enable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the service is unavailable, nothing is registered and no callbacks arrive.
        if (connectivityManager != null)
            connectivityManager.registerNetworkCallback(networkRequest, this);

    }

    @Override
    public void onAvailable(Network network) {
        // A callback set after the event has no effect on that event.
        if (connectionStateManagerCallback != null)
            connectionStateManagerCallback.onConnectionAvailable();
    }

}
