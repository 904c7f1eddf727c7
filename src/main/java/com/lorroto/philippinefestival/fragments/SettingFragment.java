/*
 * Shows notification switches and links to the privacy policy and terms pages, and keeps the
 * switches in step with stored preferences and the server. For a signed-in user, onViewCreated
 * sets each switch from ClassUserPreferences, attaches listeners that send an update_settings
 * request, and then sends a settings request. onAPIResponse writes the server's answer into the
 * preferences and moves the switches to match. The values in mPrefs are the shared reference
 * point: every listener compares against them and sends nothing when the switch already agrees, so
 * the setChecked calls in the response handlers never start new requests.
 */
package com.lorroto.philippinefestival.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorroto.philippinefestival.ClassUserPreferences;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends FragmentBaseClass {

    @BindView(R.id.switch_email_notif)
    Switch mSwitchEmailNotif;
    @BindView(R.id.switch_push_notif)
    Switch mSwitchPushNotif;
    @BindView(R.id.lnr_policy)
    LinearLayout mLnrPolicy;
    @BindView(R.id.lnr_condition)
    LinearLayout mLnrCondition;

    /**
     * Created in onViewCreated and read by both switch listeners and both response callbacks.
     */
    private ClassUserPreferences mPrefs;

    public static SettingFragment newInstance() {
        SettingFragment fragment = new SettingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        mPrefs = new ClassUserPreferences(getActivity());

        mLnrPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same string names the back-stack entry and is passed to ContentFragment.
                final String tag = "Privacy Policy";
                final ContentFragment fragment = ContentFragment.newInstance(tag);
                // add keeps this fragment underneath the new one in fragment_container, and
                // addToBackStack lets Back remove the page again.
                getFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment)
                        .addToBackStack(tag)
                        .commit();
            }
        });
        mLnrCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String tag = "Terms and Conditions";
                final ContentFragment fragment = ContentFragment.newInstance(tag);
                getFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, fragment)
                        .addToBackStack(tag)
                        .commit();
            }
        });


        // For guests the email row is hidden, and no listeners are attached and no settings
        // request is sent.
        if (new ClassUserPreferences(getContext()).isLoginAsGuest()) {
            view.findViewById(R.id.lnr_item_email).setVisibility(View.GONE);
        } else {
            // The switches are seeded before their listeners exist, so these setChecked calls send
            // nothing.
            mSwitchEmailNotif.setChecked(mPrefs.isEmailNotificationEnabled());
            mSwitchPushNotif.setChecked(mPrefs.isPushNotificationEnabled());

            mSwitchEmailNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // When a response handler moves the switch to the stored value, isChecked
                    // equals the preference and no request goes out. For example, turning email on
                    // sends action=update_settings, type=email_notif, value=1.
                    if (isChecked == mPrefs.isEmailNotificationEnabled()) return;
                    Map<String, Object> map = new HashMap<>();
                    map.put("action", "update_settings");
                    map.put("type", "email_notif");
                    map.put("value", isChecked ? 1 : 0);
                    createAuthRequest(map);
                }
            });

            mSwitchPushNotif.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked == mPrefs.isPushNotificationEnabled()) return;
                    Map<String, Object> map = new HashMap<>();
                    map.put("action", "update_settings");
                    map.put("type", "push_notif");
                    map.put("value", isChecked ? 1 : 0);
                    createAuthRequest(map);
                }
            });


            // Fetches the current values from the server; the reply is handled in onAPIResponse
            // under the settings action.
            Map<String, Object> passingParam = new HashMap<>();
            passingParam.put("action", "settings");
            createAuthRequest(passingParam);

        }


    }

    @Override
    public void onRequestBegin(Map<String, Object> passingParam, String action) {
        super.onRequestBegin(passingParam, action);

    }

    @Override
    public void onAPIResponse(final JSONObject data, final Map<String, Object> passingParam, final String action) {
        super.onAPIResponse(data, passingParam, action);

        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String msg) throws JSONException {
                JSONObject jData;

                switch (action) {

                    case "settings":
                        // getInt throws JSONException if a key is missing or not numeric. If only
                        // push_notif is missing, email_notif has already been stored.
                        jData = getJSONObjectFromData(data);

                        mPrefs.setEmailNotifSetting(jData.getInt("email_notif"));
                        mPrefs.setPushNotifSetting(jData.getInt("push_notif"));

                        // The switch listeners send nothing for a value the preferences
                        // already hold.
                        if (mSwitchEmailNotif.isChecked() != mPrefs.isEmailNotificationEnabled()) {
                            mSwitchEmailNotif.setChecked(mPrefs.isEmailNotificationEnabled());
                        }
                        if (mSwitchPushNotif.isChecked() != mPrefs.isPushNotificationEnabled()) {
                            mSwitchPushNotif.setChecked(mPrefs.isPushNotificationEnabled());
                        }

                        break;

                    case "update_settings":
                        // The stored value is the one this request sent, taken from passingParam
                        // rather than from the reply. Any type other than email_notif is treated
                        // as push_notif.
                        if (passingParam.get("type").toString().equals("email_notif")) {
                            // The cast unboxes the Integer 1 or 0 that the listener put into the
                            // map.
                            mPrefs.setEmailNotifSetting((int) passingParam.get("value"));
                            if (mSwitchEmailNotif.isChecked() != mPrefs.isEmailNotificationEnabled()) {
                                mSwitchEmailNotif.setChecked(mPrefs.isEmailNotificationEnabled());
                            }
                            Util.showToast("Email notification setting updated.");


                        } else {

                            mPrefs.setPushNotifSetting((int) passingParam.get("value"));

                            if (mSwitchPushNotif.isChecked() != mPrefs.isPushNotificationEnabled()) {
                                mSwitchPushNotif.setChecked(mPrefs.isPushNotificationEnabled());
                            }
                            Util.showToast("Push notification setting updated.");
                        }

                        break;


                }
            }

            @Override
            public void onFail(String msg) {
                // A refused update leaves the switch at the stored value; the listeners send
                // nothing for it.
                if (action.equals("update_settings")) {
                    // Both switches are reset whichever type failed; the one that did not change
                    // is already at its stored value.
                    mSwitchEmailNotif.setChecked(mPrefs.isEmailNotificationEnabled());
                    mSwitchPushNotif.setChecked(mPrefs.isPushNotificationEnabled());
                }
            }
        });
    }

}
