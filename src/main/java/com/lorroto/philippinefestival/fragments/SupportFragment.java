/*
 * Shows three support buttons and handles their taps: one writes a debug log, one stacks a
 * bank-transfer fragment on top, and one asks the host activity for permission, opens a
 * single-image picker and uploads the chosen image. The picked image comes back through
 * onActivityResult, is Base64-encoded and sent as a "donate_bank" request. The progress dialog
 * opened in onRequestBegin is closed when the response arrives, and mDialog is then reused for the
 * success message.
 */
package com.lorroto.philippinefestival.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorroto.philippinefestival.ActivityBaseClass;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.utils.Util;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class SupportFragment extends FragmentBaseClass implements View.OnClickListener {

    private static final String TAG = "SupportFragment";
    /**
     * Links the picker launched from the verify button to the branch in onActivityResult that
     * uploads its result.
     */
    public static final int REQUEST_CODE_UPLOAD_BANK = 2000;
    /**
     * Holds whichever dialog is current: the upload progress dialog first, then the success
     * message dialog created in onAPIResponse.
     */
    private MaterialDialog mDialog;
    @BindView(R.id.btn_paypall)
    Button mBtnPayPall;
    @BindView(R.id.btn_bank)
    Button mBtnBank;
    @BindView(R.id.btn_verify)
    Button mBtnVerify;

    public SupportFragment() {
    }

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support_festival, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mBtnPayPall.setOnClickListener(this);
        mBtnBank.setOnClickListener(this);
        mBtnVerify.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results without data stop here, before any result list is read.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQUEST_CODE_UPLOAD_BANK) {
            // The picker allows only one item, so the first Uri is the whole selection.
            Uri uri = Matisse.obtainResult(data).get(0);
            String imageString = Util.encodeUriToBase64(getActivity(), uri);
            Map<String, String> map = new HashMap<>();
            map.put("action", "donate_bank");
            map.put("image", imageString);
            createAuthRequest(map);
        }
    }

    @Override
    public void onRequestBegin() {
        // requireNonNull throws if the fragment is no longer attached. The dialog cannot be
        // cancelled by the user, so it stays up until onInvalidResponse or onAPIResponse dismisses
        // it.
        mDialog = new MaterialDialog.Builder(Objects.requireNonNull(getActivity()))
                .title("Uploading").content("Please wait...")
                .progress(true, 0)
                .cancelable(false).show();
    }

    @Override
    public void onInvalidResponse() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onAPIResponse(JSONObject response, Map params, String action) {
        // Calls onInvalidResponse to dismiss the progress dialog before the result dialog or toast
        // appears.
        onInvalidResponse();
        inspectAPIResponse(response, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) {
                // Overwrites mDialog, so a later onInvalidResponse dismisses this message dialog
                // rather than a progress dialog.
                mDialog = new MaterialDialog.Builder(getActivity())
                        .content(message).positiveText("Continue").show();
            }

            @Override
            public void onFail(String message) {
                Util.showToast(message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_paypall:
                Log.d(TAG, "onClick: PayPal");
                break;
            case R.id.btn_bank:
                // getFragmentManager returns null when the fragment is not attached, and returning
                // here skips the transaction.
                if (getFragmentManager() == null) return;
                // Using add rather than replace keeps this fragment underneath the new one, and
                // the back-stack entry lets Back remove the bank fragment and show this screen
                // again.
                getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .add(R.id.fragment_container, new BankTransactionFragment())
                        .addToBackStack("Bank Transfer / Over the Counter")
                        .commit();
                break;
            case R.id.btn_verify:
                // Only an ActivityBaseClass host can run the permission check, so under any other
                // host the tap does nothing.
                if (getActivity() instanceof ActivityBaseClass) {
                    ((ActivityBaseClass) getActivity()).isPermissionGranted(new ActivityBaseClass.PermissionListener() {
                        @Override
                        public void onRequestPermissionCallback(boolean isGranted) {
                            // If permission is denied, the picker is not opened. Otherwise the
                            // picker allows one image, is locked to portrait, and returns its
                            // result with REQUEST_CODE_UPLOAD_BANK.
                            if (!isGranted) return;
                            Matisse.from(getActivity())
                                    .choose(MimeType.ofImage())
                                    .maxSelectable(1)
                                    .countable(false)
                                    .theme(R.style.Matisse_PhFest)
                                    .imageEngine(new GlideEngine())
                                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
                                    .forResult(REQUEST_CODE_UPLOAD_BANK);
                        }
                    });
                }
                break;
            default:
                Log.d(TAG, "onClick: Not supported");
        }
    }
}
