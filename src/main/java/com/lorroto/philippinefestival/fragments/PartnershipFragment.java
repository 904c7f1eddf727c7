/*
 * Shows whether sponsor, food-booth and commercial-booth applications are open, and offers a
 * button that opens the full invitation in a web view. An authenticated
 * "get_sponsor_application_status" request shows the loader while it runs. On success, the
 * returned object is saved to user preferences as JSON text and then drives updateUI. On failure,
 * the saved copy is parsed and shown instead; when nothing has been saved, the tap-to-retry layout
 * appears.
 */
package com.lorroto.philippinefestival.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.ClassUserPreferences;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.WebViewActivity;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.app.Config;
import com.lorroto.philippinefestival.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PartnershipFragment extends FragmentBaseClass {
    @BindView(R.id.btn_sponsor)
    Button mBtnSponsor;
    @BindView(R.id.btn_food_booth)
    Button mBtnFoodBooth;
    @BindView(R.id.btn_commercial)
    Button mBtnCommercial;
    @BindView(R.id.btn_view)
    Button mBtnViewFullDetail;

    public PartnershipFragment() {
        // Required empty public constructor
    }

    public static PartnershipFragment newInstance() {
        return new PartnershipFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_partnership, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before the init calls and the click listener below touch them.
        ButterKnife.bind(this, view);

        initLoaderLayout();
        initNotificationLayout();
        initTapRetryLayout();

        mBtnViewFullDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The address is Config.URL_GOOGLE_PDF followed by Config.URL_INVITATION, sent
                // with a fixed title as extras.
                intent.putExtra("url", Config.URL_GOOGLE_PDF + Config.URL_INVITATION);
                intent.putExtra("title", "Partnership Invitation");
                startActivity(intent);
                // getActivity can be null once the fragment is detached, so the fade override is
                // skipped in that case.
                if (getActivity() != null)
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

        Map<String, Object> parameters = new HashMap<>();
        parameters.put("action", "get_sponsor_application_status");
        createAuthRequest(parameters);
    }

    /**
     * All three statuses are read before any button changes. A missing key therefore throws before
     * the UI is touched, and the loader stays up.
     */
    @SuppressLint("SetTextI18n")
    private void updateUI(JSONObject data) {
        try {
            // A status counts as open only when it equals "Open" exactly; "open" or "Closed" both
            // disable the button. Example:
            // {"major_sponsor":"Open","food_booth":"Closed","commercial_booth":"Open"} enables the
            // sponsor and commercial buttons, and the food booth button shows "FOOD BOOTH -
            // Closed".
            boolean isSponsorOpen = data.getString("major_sponsor").equals("Open");
            boolean isFoodBoothOpen = data.getString("food_booth").equals("Open");
            boolean isCommercialOpen = data.getString("commercial_booth").equals("Open");

            mBtnSponsor.setEnabled(isSponsorOpen);
            mBtnSponsor.setText("MAJOR SPONSORS - ");
            mBtnSponsor.append((isSponsorOpen) ? "Open" : "Closed");

            mBtnFoodBooth.setEnabled(isFoodBoothOpen);
            mBtnFoodBooth.setText("FOOD BOOTH - ");
            mBtnFoodBooth.append((isFoodBoothOpen) ? "Open" : "Closed");

            mBtnCommercial.setEnabled(isCommercialOpen);
            mBtnCommercial.setText("COMMERCIAL BOOTH - ");
            mBtnCommercial.append((isCommercialOpen) ? "Open" : "Closed");

            // The loader is hidden only after all three buttons have been set.
            showLoaderLayout(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestBegin(Map<String, Object> parameters, String action) {
        super.onRequestBegin(parameters, action);

        // Only this action shows the loader; any other action gets just the base-class behaviour.
        switch (action) {
            case "get_sponsor_application_status":
                showLoaderLayout(true);
                break;
        }
    }

    @Override
    public void onAPIResponse(final JSONObject data, Map<String, Object> parameters, final String action) {
        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                switch (action) {
                    case "get_sponsor_application_status":
                        JSONObject dataObject = getJSONObjectFromData(data);
                        ClassUserPreferences userPreferences = new ClassUserPreferences(getContext());
                        // The saved string is the object's JSON text, which onRequestFail parses
                        // back with new JSONObject when a later request fails.
                        userPreferences.savePartnershipStatus(String.valueOf(dataObject));
                        updateUI(dataObject);
                        break;
                }
            }

            @Override
            public void onFail(String message) {
                Util.showToast(message);
            }
        });

        // The base handler runs after inspection, so this fragment's UI update happens first.
        super.onAPIResponse(data, parameters, action);
    }

    @Override
    public void onRequestFail(String message, Map<String, Object> parameters, String action) {
        super.onRequestFail(message, parameters, action);
        switch (action) {
            case "get_sponsor_application_status":
                try {
                    String partnershipStatus = new ClassUserPreferences(getContext()).getPartnershipStatus();
                    // Null means no status has been saved, so there is nothing to fall back on and
                    // the retry layout is shown.
                    if (partnershipStatus == null) {
                        showTapLayout(true);
                    } else {
                        JSONObject dataObject = new JSONObject(partnershipStatus);
                        updateUI(dataObject);

                    }
                } catch (JSONException e) {
                    // A corrupt saved string is only logged, which leaves the loader as it was.
                    e.printStackTrace();
                }
                break;
        }
    }
}
