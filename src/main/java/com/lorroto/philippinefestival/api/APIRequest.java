/*
 * Sends one JSON POST to the configured base URL off the main thread and reports the outcome to a
 * weakly held callback. The caller's map becomes the request body and is also passed back to every
 * callback, and its action entry picks which begin callback runs and labels the log lines.
 * onPreExecute builds the request and reads the action, doInBackground runs the call and returns
 * the raw body or null on an I/O error, and onPostExecute turns that value into a success,
 * invalid-format or failure callback. These steps depend on AsyncTask running them in that order.
 */
package com.lorroto.philippinefestival.api;

import android.os.AsyncTask;
import android.util.Log;

import com.lorroto.philippinefestival.app.Config;
import com.lorroto.philippinefestival.app.Constants;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class APIRequest extends AsyncTask<String, String, String> {
    private static final String TAG = APIRequest.class.getSimpleName();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private OkHttpClient okHttpClient;
    private Map map;
    private Request request;
    private String action;
    /**
     * Held weakly so a pending request does not keep its listener alive; the referent may be gone
     * by any of the three steps, so each step checks it.
     */
    private WeakReference<APIResponseCallBack> reference;
    private String tag;  //Optional: if null. logger tag will be set to APIRequest as default

    public APIRequest(APIResponseCallBack callback, Map map) {
        this.okHttpClient = new OkHttpClient();
        this.reference = new WeakReference<>(callback);
        this.map = map;
    }

    public APIRequest(String tag, APIResponseCallBack callback, Map map) {
        this.okHttpClient = new OkHttpClient();
        this.reference = new WeakReference<>(callback);
        this.map = map;
        this.tag = tag;
    }

    public APIRequest(String tag, APIResponseCallBack callback, Map map, int i) {
        this.okHttpClient = new OkHttpClient();
        this.reference = new WeakReference<>(callback);
        this.map = map;
        this.tag = tag;
    }

    public String getAction(){
        // Gives "" when the key is absent, so callers can call toUpperCase on the result without a
        // null check; a present value must be a String or the cast throws.
        return map.containsKey(Constants.ACTION) ? (String) map.get(Constants.ACTION) : "";
    }

    private String getType(){
        // Builds a log suffix from the type entry, e.g. "news" gives "type NEWS"; gives "" when
        // there is no type.
        return map.containsKey(Constants.TYPE) ? "type " + map.get(Constants.TYPE).toString().toUpperCase() : "";
    }

    @Override
    protected void onPreExecute() {
        // The whole map, including the action, is serialized as the body, so every entry must be
        // something JSONObject can hold.
        RequestBody formBody = RequestBody.create(JSON, new JSONObject(map).toString());
        request = new Request.Builder()
                .url(Config.BASE_URL)
                .post(formBody)
                .build();

        // Read before the callback is asked, so the log lines below have an action even without
        // one ("") or without a callback.
        action = getAction();
        // A map with an action gets the overload that receives the map and action; one without
        // gets the no-argument overload.
        if (reference.get() != null){
            if (map.containsKey(Constants.ACTION)){
                reference.get().onRequestBegin(map, action);
            }
            else {
                reference.get().onRequestBegin();
            }
        }
        else {
            Log.w(TAG, "Must implement APIResponseCallBack interface...");
        }

        // A non-empty custom tag logs at debug level under that tag; otherwise the request is
        // logged at info level under the class tag.
        if (tag != null && !tag.isEmpty()){
            Log.d(tag, action.toUpperCase() + " debug request: " + new JSONObject(map));
        }
        else {
            Log.i(TAG, action.toUpperCase() + " request: " + new JSONObject(map));
        }

    }

    @Override
    protected String doInBackground(String... strings) {

        try{
            // Runs synchronously on the worker thread; OkHttp's execute does not throw for HTTP
            // error statuses, so an error page's body is returned like any other.
            Response response = okHttpClient.newCall(request).execute();
            return response.body().string();
        }
        catch (IOException e){
			// Returning null is the signal onPostExecute reads as a connection failure.
			Log.w(TAG,"API request error for " + action.toUpperCase() + " " + getType());
            return null;
        }

    }

    @Override
    protected void onPostExecute(String s) {

        // Held for the whole call; a screen collected before the answer gets none.
        APIResponseCallBack callBack = reference.get();
        // A body that parses as a JSON object goes to onAPIResponse; a body that does not parse
        // gets onInvalidResponse; a null body gets onInvalidResponse and then onRequestFail with a
        // fixed message. With no callback, only the log line runs.
        if (callBack != null && s != null){
            try {
                callBack.onAPIResponse(new JSONObject(s), map, action);
            } catch (JSONException e) {
                callBack.onInvalidResponse();
                Log.w(TAG,"Invalid api response format: " + s);
            }
        }
        else if (callBack != null){
            callBack.onInvalidResponse();
            callBack.onRequestFail("Can't connect right now.", map, action);
        }

        if (tag != null && !tag.isEmpty()){
            Log.v(tag, action.toUpperCase() + " debug result: " + s);
        }
        else {
            Log.v(TAG, action.toUpperCase() + " result: " + s);
        }

    }

    /**
     * Each callback receives the same map and action the request was built from, so one listener
     * can tell several requests apart.
     */
    public interface APIResponseCallBack{

        void onRequestBegin(Map<String, Object> map, String action);
        void onRequestBegin();
        void onRequestFail(String reason, Map<String, Object> map, String action);
        void onAPIResponse(JSONObject response, Map<String, Object> map, String action);
        void onInvalidResponse();

    }

    public interface onInspectionCallback{
        void onSuccess(String response) throws JSONException;
        void onFail(String text) throws JSONException;
    }

}
