/*
 * Screen where a user enters a four-digit PIN sent to their email or phone. The "type" extra fixes
 * the channel for the whole screen. The email, phone, user_id and key extras feed the two API
 * calls, "resend_code" and "verify", both sent through createUnVerifiedRequest. Progress dialogs
 * open in onRequestBegin and close when a response or failure arrives, with mDialog holding the
 * latest dialog shown. A successful verify saves the user to preferences and opens profile
 * completion or the main screen, and the extras bundle is saved and restored across recreation.
 */
package com.lorroto.philippinefestival;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.app.Constants;
import com.lorroto.philippinefestival.custom.PinTextView;
import com.lorroto.philippinefestival.models.User;
import com.lorroto.philippinefestival.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationActivity extends ActivityBaseClass {


    private final static String TAG = "VerificationActivity";

    /**
     * True only when the "type" extra equals "email"; it stays false, meaning phone, when the
     * extra is missing.
     */
    private boolean IS_LOGIN_TYPE_EMAIL;

    //<editor-fold desc="FIELD_DECLARATION">
    @BindView(R.id.txt_resend)          TextView mTxtResend;
    @BindView(R.id.txt_send_verification)    TextView mTxtSendTo;
    @BindView(R.id.btn_verify)          Button mBtnVerify;
    @BindView(R.id.txt_pin)             PinTextView mPinTextView;

    private MaterialDialog mDialog;
    //</editor-fold>

    //<editor-fold desc="ON_CREATE">
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);

        getBundleExtras();
        if (extras != null && extras.containsKey("type")) {
            IS_LOGIN_TYPE_EMAIL = extras.getString("type").equals("email");

            mTxtResend.setText(getString(R.string.lbl_resend_code));

            if (IS_LOGIN_TYPE_EMAIL) {
                mTxtSendTo.setText(getString(R.string.lbl_sent_verification_email) + " " + extras.getString("email"));
            } else {
                mTxtSendTo.setText(getString(R.string.lbl_sent_verification_phone) + " " + extras.getString("phone"));
            }
        }

    }

    //</editor-fold>

    //<editor-fold desc="REQUEST_NEW_VERIFICATION_CODE">
    @OnClick(R.id.txt_resend)
    public void requestVerificationCode()
    {
            // Nothing is sent when the screen was opened without a type. The resend request
            // identifies the user only by email or phone, with user_id 0.
            if(extras.containsKey("type")) {

                Map<String, Object> mPost = new HashMap<>();
                mPost.put("action", "resend_code");
                mPost.put("user_id", 0);
                mPost.put("key", "YOUR_API_KEY");
                mPost.put("type", IS_LOGIN_TYPE_EMAIL ? "email" : "phone");

                if (IS_LOGIN_TYPE_EMAIL) {
                    mPost.put("email", extras.getString("email"));
                } else {
                    mPost.put("phone", extras.getString("phone"));
                }

                createUnVerifiedRequest(mPost);

            }

    }
    //</editor-fold>

    //<editor-fold desc="VERIFY_CODE">
    @OnClick(R.id.btn_verify)
    public void verifyLogin()
    {


        // The PIN length chooses the outcome. A length of 0 shows the email or phone hint, exactly
        // 4 sends the verify request, and anything else, such as 3 digits, shows the invalid-PIN
        // toast.
        if (mPinTextView.getEnteredPin().length() == 0 ) {
            if (IS_LOGIN_TYPE_EMAIL) {
                Util.showToast(getString(R.string.err_pin_email));
            } else {
                Util.showToast(getString(R.string.err_pin_phone));
            }
        } else if (mPinTextView.getEnteredPin().length() == 4) {
            Map<String, Object> mPost = new HashMap<>();
            mPost.put("action", "verify");
            // Unlike the resend request, the verify request carries the user_id and key passed in
            // by the opener.
            mPost.put("user_id",  extras.getInt("user_id"));
            mPost.put("key",  extras.getString("key"));
            mPost.put("pin", mPinTextView.getEnteredPin());

            if (IS_LOGIN_TYPE_EMAIL) {
                mPost.put("email", extras.getString("email"));
            } else {
                mPost.put("phone", extras.getString("phone"));
            }
            createUnVerifiedRequest(mPost);

        }
        else {
            Util.showToast(getString(R.string.err_invalid_pin));
        }

    }
    //</editor-fold>

    //<editor-fold desc="ON_SAVE_INSTANCE_STATE">
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and replaces the extras read there with the saved bundle, which also
        // holds any PIN stored by a resend.
        extras = savedInstanceState.getParcelable("bundle");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("bundle",extras);
    }
    //</editor-fold>

    //<editor-fold desc="API_REQUEST">
    @Override
    public void onRequestBegin(Map<String, Object> data, String action) {
        // Only the two actions of this screen open a progress dialog. Both dialogs are
        // non-cancelable, so the user waits until onAPIResponse or onRequestFail dismisses them.
        switch (action) {
            case "verify":
                mDialog = new MaterialDialog.Builder(this)
                        .content("Processing verification...")
                        .cancelable(false)
                        .progress(true, 0)
                        .show();
                break;
            case "resend_code":
                mDialog = new MaterialDialog.Builder(this)
                        .content("Requesting New One-time Password")
                        .cancelable(false)
                        .progress(true, 0)
                        .show();
                break;
        }
    }

    @Override
    public void onRequestFail(String error, final Map<String, Object> data, String action) {
        // The progress dialog of the failed request closes before the error dialog replaces it.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new MaterialDialog.Builder(this).content(error).positiveText(getString(R.string.lbl_retry)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Retry resends the same post map, so a failed verify or resend repeats with the
                // same PIN, email or phone.
                createUnVerifiedRequest(data);
            }
        }).show();
    }

    @Override
    public void onAPIResponse(final JSONObject data, final Map<String, Object> postData, final String action) {
        super.onAPIResponse(data, postData, action);
        // Dismissing before inspection closes the progress dialog for success and failure alike.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                JSONObject jObj = getJSONObjectFromData(data);
                switch (action) {
                    case "resend_code":
                        Util.showToast(message);
                        mPinTextView.clear();
                        // The PIN returned by a resend is kept in extras, and so in the saved
                        // state, while the entry field is cleared for the new code.
                        extras.putString("pin", jObj.getString("PIN"));
                        break;
                    case "verify":

                        User user = new User();
                        user.setKey(extras.getString("key"));
                        user.setID(jObj.getInt("ID"));
                        user.setLname(jObj.getString("lname"));
                        user.setFname(jObj.getString("fname"));
                        user.setContactNumber(jObj.getString("contact_number"));
                        user.setEmail(jObj.getString("email"));
                        user.setAvatar(jObj.getString("avatar"));
                        user.setAvatarThumb(jObj.getString("avatar_thumb"));
                        // The type is read with getString and parsed, so a non-numeric value
                        // throws NumberFormatException.
                        user.setType(Integer.parseInt(jObj.getString("type")));
                        // 1 = email login, 2 = phone login
                        user.setLoginType(IS_LOGIN_TYPE_EMAIL ? 1 : 2);
                        new ClassUserPreferences(VerificationActivity.this).setupMainPreferences(user);

                        // Only the non-first-login branch sets the verified flag here, and
                        // SplashActivity uses that flag to choose between MainActivity and
                        // CompleteProfileActivity.
                        if (jObj.getBoolean("isFirstLogin")) {
                            Intent intent = new Intent(getApplicationContext(), CompleteProfileActivity.class);
                            intent.putExtra("view", Constants.VIEW_TYPE.COMPLETE);
                            intent.putExtra("type", extras.getString("type"));
                            intent.putExtra("user",user);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        else
                        {
                            new ClassUserPreferences(getApplicationContext()).setAccountVerified(true);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                        finish();
                        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                        break;


                }
            }

            @Override
            public void onFail(String error) {
                // A failed resend shows nothing here; only a failed verify opens a dialog with the
                // server's error text.
                switch (action) {
                    case "verify":
                        mDialog = new MaterialDialog.Builder(VerificationActivity.this).content(error)
                                .positiveText("Close")
                                .show();
                        break;
                }
            }
        });


    }
    //</editor-fold>

    //<editor-fold desc="ON_DESTROY">
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing the current dialog on destroy keeps it from outliving the activity window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
    //</editor-fold>
}
