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

    /**
     * The manager this callback is registered with, or null while it is not registered.
     */
    private ConnectivityManager registeredManager;

    public void enable(Context context) {
        // Registered once: the system refuses the same callback twice.
        if (registeredManager != null)
            return;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // When the service is unavailable, nothing is registered and no callbacks arrive.
        if (connectivityManager != null)
            connectivityManager.registerNetworkCallback(networkRequest, this);
        registeredManager = connectivityManager;
    }

    /**
     * Unregisters the callback, so the system no longer holds it or the screen behind it.
     */
    public void disable() {
        if (registeredManager != null)
            registeredManager.unregisterNetworkCallback(this);
        registeredManager = null;
    }

    @Override
    public void onAvailable(Network network) {
        // A callback set after the event has no effect on that event.
        if (connectionStateManagerCallback != null)
            connectionStateManagerCallback.onConnectionAvailable();
    }

}
