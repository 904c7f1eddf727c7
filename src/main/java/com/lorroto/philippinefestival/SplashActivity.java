/*
 * Splash screen that clears the launcher badge, waits two seconds on a background thread, then
 * routes by the stored user state. A verified user goes to MainActivity, an unverified one to
 * CompleteProfileActivity with email or phone as the verification type, and no user to
 * LoginActivity. Each destination replaces this screen in a new task.
 */
package com.lorroto.philippinefestival;

import android.content.Intent;
import android.os.Bundle;

import com.lorroto.philippinefestival.app.Constants;
import com.lorroto.philippinefestival.utils.Util;

public class SplashActivity extends ActivityBaseClass {

    //<editor-fold desc="ON_CREATE">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupTransparentStatusBar();
        setContentView(R.layout.activity_splash);
        // Resets the launcher badge to zero each time this screen is created.
        Util.setShortcutBadge(getApplicationContext(),0);


        Thread background = new Thread(new Runnable() {
            public void run() {

                try {
                    // Thread will sleep for 2 seconds
                    Thread.sleep(2000);


                    ClassUserPreferences mPref = new ClassUserPreferences(getApplicationContext());
                    // A user id above zero means a stored login; an id of 0 or less goes to the
                    // login screen whatever the verified flag says.
                    if (mPref.getUserID() > 0 && mPref.isAccountVerified())
                    {
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        // NEW_TASK with CLEAR_TASK starts the target as the root of a fresh task,
                        // so pressing back from it does not return to the splash.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                    else if (mPref.getUserID() > 0 && !mPref.isAccountVerified())
                    {
                        Intent i = new Intent(getApplicationContext(), CompleteProfileActivity.class);
                        i.putExtra("view", Constants.VIEW_TYPE.COMPLETE);
                        i.putExtra("user", mPref.getUser());
                        // The type extra is "email" when a non-empty email is stored, and "phone"
                        // otherwise, including when the email is null.
                        if (mPref.getEmail() != null && mPref.getEmail().length() > 0) {
                            i.putExtra("type", "email");
                        } else {
                            i.putExtra("type", "phone");
                        }
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                    else
                    {
                        // No logged-in user: redirect to the login screen
                        Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }

                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                } catch (InterruptedException e) {
                    // An interrupt during the two-second sleep skips all routing, so no next
                    // screen starts and the splash stays.
                    e.printStackTrace();
                }
            }
        });

        // start thread
        background.start();
    }
    //</editor-fold>
}
