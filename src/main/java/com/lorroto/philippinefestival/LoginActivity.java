/*
 * Collects an email address or a mobile number with its country code, validates it, and posts a
 * "login" request whose reply carries the user id and key that VerificationActivity receives along
 * with the identifier. One flag picks which input is shown, validated and sent, and the switch
 * text flips it. The base class's request callbacks carry the flow: onRequestBegin shows a
 * progress dialog, onAPIResponse dismisses it and either opens verification or shows the server's
 * message, and onRequestFail shows the failure reason. The guest button only sets a preference and
 * sends no request.
 */
package com.lorroto.philippinefestival;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hbb20.CountryCodePicker;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.app.Config;
import com.lorroto.philippinefestival.app.Constants;
import com.lorroto.philippinefestival.utils.ClassTextValidator;
import com.lorroto.philippinefestival.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in by email or by mobile number: the server sends a PIN and VerificationActivity checks
 * it. A guest can skip signing in.
 */
public class LoginActivity extends ActivityBaseClass {

    //<editor-fold desc="FIELD_DECLARATION">
    @BindView(R.id.txt_terms_and_policy)    TextView mTxtTermAndPolicy;
    @BindView(R.id.txt_switch_login)        TextView mTxtSwitchLogin;
    @BindView(R.id.btn_submit)              Button mBtnSubmit;
    @BindView(R.id.txt_email)               EditText mTxtEmail;
    @BindView(R.id.txt_mobile)              EditText mTxtMobile;
    @BindView(R.id.btn_guest)               Button mBtnGuest;
    @BindView(R.id.country_code_picker)     CountryCodePicker ccp;
    @BindView(R.id.frm_phone)               FrameLayout mFrmPhone;

    /**
     * Starts true, so email is the first mode. onClickLoginUser reads it to decide which field to
     * validate and which map keys to send, and setLoginType is the only place that changes it.
     */
    private boolean IS_LOGIN_TYPE_EMAIL = true;
    //</editor-fold>

    //<editor-fold desc="ON_CREATE">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        getBundleExtras();
        // Links the picker to the mobile field so getFullNumberWithPlus later joins the chosen
        // country code with the typed digits.
        ccp.registerCarrierNumberEditText(mTxtMobile);

        mTxtSwitchLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the current mode, so from the initial email mode the first tap
                // switches to phone.
                setLoginType(!IS_LOGIN_TYPE_EMAIL);
            }
        });
        initTermsAndPolicy();
    }

    private void setLoginType(boolean isEmail) {
        IS_LOGIN_TYPE_EMAIL = isEmail;
        // Only one input is visible at a time, and the switch text offers the other mode.
        mTxtEmail.setVisibility(isEmail ? View.VISIBLE : View.GONE);
        mFrmPhone.setVisibility(isEmail ? View.GONE : View.VISIBLE);
        mTxtSwitchLogin.setText(isEmail ? R.string.login_use_phone : R.string.login_use_email);
    }

    /**
     * The two phrases in the sentence open their pages in WebViewActivity.
     */
    private void initTermsAndPolicy() {
        String text = getString(R.string.login_terms_and_policy);
        SpannableString spannable = new SpannableString(text);
        addLink(spannable, text, getString(R.string.login_terms), Config.URL_TERM_AND_CONDITION);
        addLink(spannable, text, getString(R.string.login_privacy), Config.URL_PRIVACY_POLICY);
        mTxtTermAndPolicy.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // phrases would open nothing.
        mTxtTermAndPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addLink(SpannableString spannable, String text, final String title, final String url) {
        // Only the first occurrence of the phrase is linked. If a translated sentence lacks the
        // exact phrase, indexOf gives -1 and the text stays plain instead of failing.
        int start = text.indexOf(title);
        if (start < 0) {
            return;
        }
        // The span covers exactly the phrase. For a phrase starting at index 27 with length 5,
        // characters 27 to 31 are tappable, because the end index 32 is exclusive.
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra(Constants.URL, url);
                intent.putExtra(Constants.TITLE, title);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    //</editor-fold>

    //<editor-fold desc="LOGIN">
    @OnClick(R.id.btn_submit)
    public void onClickLoginUser() {
        Map<String, Object> mPost = new HashMap<>();
        mPost.put("action", "login");
        // No account yet: the server answers with the user id and key that "verify" needs.
        mPost.put("user_id", 0);
        mPost.put("key", Constants.DEFAULT_KEY);

        if (IS_LOGIN_TYPE_EMAIL) {
            String email = mTxtEmail.getText().toString().trim();
            // An invalid entry stops here and no request is sent. Any error message is left to the
            // validator, which for the mobile case receives the error text.
            if (!ClassTextValidator.isEmailValid(email)) {
                return;
            }
            // The "type" value doubles as the map key of the identifier ("email" or "phone").
            // onAPIResponse reads map.get(type), so the two must stay the same.
            mPost.put("type", "email");
            mPost.put("email", email);
        } else {
            String mobile = mTxtMobile.getText().toString().trim();
            if (!ClassTextValidator.isMobileValid(mobile, getString(R.string.login_err_mobile))) {
                return;
            }
            // With the country code, e.g. "+639171234567" for "0917 123 4567".
            mPost.put("type", "phone");
            mPost.put("phone", ccp.getFullNumberWithPlus());
        }

        Util.hideKeyboard(this);
        createUnVerifiedRequest(mPost);
    }

    /**
     * A guest gets the main screen without the signed-in parts. Opened from a guest session, the
     * guest's main screen is still below, so this screen only closes.
     */
    @OnClick(R.id.btn_guest)
    public void onClickLoginAsGuest() {
        new ClassUserPreferences(getApplicationContext()).setLoginAsGuest(true);
        if (!extras.containsKey("login_as_new_user")) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this screen and everything beneath it from
            // the task, so Back from the main screen does not come back to sign-in.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        // finish runs in both cases, and the fade override applies to this closing transition.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
    //</editor-fold>

    //<editor-fold desc="API_REQUEST">
    @Override
    public void onRequestBegin(Map<String, Object> map, String action) {
        if ("login".equals(action)) {
            // Only the "login" action gets a dialog. It is kept in mDialog so onAPIResponse can
            // dismiss it. cancelable(false) stops Back or an outside tap from closing it while the
            // request runs, and progress(true, 0) makes it an indeterminate spinner.
            mDialog = new MaterialDialog.Builder(this)
                    .content(getString(R.string.login_signing_in))
                    .cancelable(false)
                    .progress(true, 0)
                    .show();
        }
    }

    @Override
    public void onRequestFail(String reason, Map<String, Object> map, String action) {
        super.onRequestFail(reason, map, action);
        Util.showToast(reason);
    }

    @Override
    public void onAPIResponse(final JSONObject response, final Map<String, Object> map, String action) {
        super.onAPIResponse(response, map, action);
        // The null check covers a response that arrives when no dialog has been created.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        inspectAPIResponse(response, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                // getInt and getString throw JSONException if the data lacks user_id or key.
                // onSuccess declares that exception, leaving its handling to inspectAPIResponse.
                JSONObject data = getJSONObjectFromData(response);
                String type = (String) map.get("type");
                Intent intent = new Intent(getApplicationContext(), VerificationActivity.class);
                intent.putExtra("type", type);
                // For example, a phone login puts "type" = "phone" and "phone" = "+639171234567",
                // so VerificationActivity knows which identifier it received.
                intent.putExtra(type, (String) map.get(type));
                intent.putExtra("user_id", data.getInt("user_id"));
                intent.putExtra("key", data.getString("key"));
                // This screen is not finished, so Back from verification returns to it.
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }

            @Override
            public void onFail(String message) {
                Util.showToast(message);
            }
        });
    }
    //</editor-fold>
}
