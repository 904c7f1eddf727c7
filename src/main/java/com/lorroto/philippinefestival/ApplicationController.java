package com.lorroto.philippinefestival;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.lorroto.philippinefestival.app.Config;

import java.net.URISyntaxException;

/**
 * Application class: keeps the one socket.io connection of the app, gives Util a context for
 * toasts, and creates the notification channel that push notifications are posted to.
 */
public class ApplicationController extends Application {

    public static final String CHANNEL_ID = "channel1";

    private static ApplicationController instance;

    private Socket mSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // PushNotificationListener posts to "channel1"; from API 26 a notification on a channel
        // that does not exist is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    public static ApplicationController getInstance() {
        return instance;
    }

    /**
     * The socket is made on first use and shared by every screen; connecting is left to the
     * callers. It is this application's own connection, not one cached for the URL.
     */
    public synchronized Socket getSocket() {
        if (mSocket == null) {
            try {
                IO.Options options = new IO.Options();
                options.forceNew = true;
                mSocket = IO.socket(Config.SOCKET_URL, options);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }
        }
        return mSocket;
    }
}
