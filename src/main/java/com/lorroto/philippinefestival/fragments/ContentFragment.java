/*
 * Shows one text page, made of a title, a timestamp line and a body, chosen by the title passed to
 * newInstance. It serves a copy from the offline database while a fresh one is fetched from the
 * API. The title travels through the fragment arguments into onCreate. It then picks the request
 * type in onViewCreated and is passed to the database lookup in onRequestBegin. onAPIResponse
 * shows and saves a successful result. onRequestBegin and onRequestFail choose between the loader,
 * the tap-to-retry layout and a toast, depending on whether content is already on screen.
 */
package com.lorroto.philippinefestival.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.models.Content;
import com.lorroto.philippinefestival.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentFragment extends FragmentBaseClass {

    private static final String TAG = "ContentFragment";
    @BindView(R.id.txt_title) TextView mTxtTitle;
    @BindView(R.id.txt_sub_title) TextView mTxtSubTitle;
    @BindView(R.id.txt_content) TextView mTxtContent;

    // argument key for the content title
    public static final String TITLE = "title";

    // variable
    private String title;

    /**
     * The title goes into the arguments bundle so that onCreate can read it back when the fragment
     * is created.
     */
    public static ContentFragment newInstance(String title) {
        ContentFragment contentFragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ContentFragment.TITLE, title);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null && getArguments().containsKey(TITLE)) {
            title = getArguments().getString(TITLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // Both layouts are set up before the request because the callbacks below show and hide
        // them.
        initLoaderLayout();
        initTapRetryLayout();

        Map<String, String> params = new HashMap<>();
        params.put("action", "contents");

        // The titles must match exactly; a title matching none of these cases sends the request
        // with no "type" entry.
        switch (title) {
            case "About Philippine Festival":
                params.put("type", "about_ph_festival");
                break;

            case "Terms and Conditions":
                params.put("type", "terms_and_condition");
                break;

            case "Privacy Policy":
                params.put("type", "privacy_policy");
                break;
        }

        createAuthRequest(params);
    }

    private void setContent(Content content) {
        mTxtTitle.setText(content.getTitle());
        mTxtSubTitle.setText(content.getTimestamp());
        mTxtContent.setText(content.getContent());
    }

    @Override
    public void onRequestBegin() {
        // Looks up saved content under this fragment's title, so the page can be filled before the
        // API answers.
        new OfflineDatabase(getActivity(), "fetch_cio").executeQuery(new OfflineDatabase.SingleResultCallback() {
            @Override
            public <T> void onResult(T data) {
                Log.i(TAG, "data: " + (data == null ? "requesting from api" : "db has data"));
                // the request has already failed to tap-to-retry
                boolean failed = mTapRetryLayout != null && mTapRetryLayout.getVisibility() == View.VISIBLE;
                // data not null / data exists in db
                if(data != null) {
                    // Saved content fills the page, so the loader is hidden; a later successful
                    // response replaces it through setContent.
                    setContent((Content) data);
                    showLoaderLayout(false);
                    // the page stays, with only the toast
                    if (failed) {
                        showTapLayout(false);
                        Util.showToast(getString(R.string.err_refresh_content));
                    }

                // data is null / not yet in db, and the request has not already failed
                } else if (!failed) {
                    // show loading layout
                    showLoaderLayout(true);
                }
            }
        }, title);
    }


    @Override
    public void onAPIResponse(final JSONObject data, Map<String, Object> params, String action) {
        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                // Only the first array element is read; an empty array makes getJSONObject throw
                // JSONException, which onSuccess declares.
                JSONArray array = getJSONArrayFromData(data);
                JSONObject json = array.getJSONObject(0);
                Content content = new Content();
                content.setID(json.getInt("ID"));
                // The title is taken from the fragment, not from the response, so it matches the
                // value onRequestBegin passes to the database lookup.
                content.setTitle(title);
                content.setType(json.getInt("type"));
                content.setContent(json.getString("content"));
                content.setTimestamp(json.getString("timestamp"));

                // show content
                setContent(content);

                // saving content for persistence
                new OfflineDatabase(getActivity(), "save_content").executeQuery(null, content);
            }

            @Override
            public void onFail(String message) {
                // The page keeps whatever content it already had and only shows the message as a
                // toast.
                Util.showToast(message);
            }
        });

        // This runs after inspectAPIResponse returns, whether the inspection succeeded or failed.
        showLoaderLayout(false);
    }

    @Override
    public void onRequestFail(String error, Map<String, Object> params, String action) {
        // The base handling runs first, then this method decides what the page shows.
        super.onRequestFail(error, params, action);
        // A non-empty title means content is already on screen, from the database or an earlier
        // response, so only a toast appears. An empty page instead gets the tap-to-retry layout.
        if(mTxtTitle.getText().toString().length() > 0)
            Util.showToast(getString(R.string.err_refresh_content));

        else showTapLayout(true);
    }
}
