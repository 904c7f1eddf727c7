/*
 * Handles Firebase instance-ID token refreshes. When a user is logged in, it stores the new token
 * in the preferences and sends it to the backend as a save_device_token request. A user counts as
 * logged in when the stored key is non-null and the stored user ID is above zero. Otherwise
 * nothing is stored or sent, and only two log lines are written. The API callbacks are all empty,
 * so nothing is done with the request's result.
 */
package com.lorroto.philippinefestival;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lorroto.philippinefestival.api.APIRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyInstanceIDService extends FirebaseInstanceIdService implements APIRequest.APIResponseCallBack {
    private static final String TAG = "FirebaseID";
    public MyInstanceIDService() {
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        registerToken(refreshedToken);
    }

    private void registerToken(String token) {
        ClassUserPreferences preferences = new ClassUserPreferences(this);
        // Example: a user ID of 0 or a missing key skips both the local save and the network call.
        if(preferences.getKey() != null && preferences.getUserID() > 0 ) {
            preferences.setToken(token);
            Map<String,Object> params = new HashMap<>();
            params.put("action", "save_device_token");
            params.put("user_id", preferences.getUserID());
            params.put("key", preferences.getKey());
            // Sent with device width 0 and type "android", alongside the user's ID and key.
            params.put("device_width", 0);
            params.put("device_type", "android");
            params.put("token",token);
            // This service is passed as the callback receiver, whose methods do nothing.
            new APIRequest(this,params).execute();
        } else {
            Log.i(TAG, "not logged in... ");
            Log.i(TAG, "generated token");
        }

    }

    @Override
    public void onRequestBegin(Map params, String whichRequest) {

    }

    @Override
    public void onRequestFail(String reason, Map params, String whichRequest) {

    }

    @Override
    public void onRequestBegin() {

    }

    @Override
    public void onAPIResponse(JSONObject response, Map params, String whichRequest) {

    }

    @Override
    public void onInvalidResponse() {

    }
}
