/*
 * Lets the user complete or edit their name, email and mobile and change their avatar, in one of
 * two modes chosen by the "view" extra. onCreate takes the User from the "user" extra and fills
 * the form. Either photo tap opens a one-image picker whose file is Base64-encoded and posted as
 * "change_avatar"; submit validates the form and posts "complete_profile". Both requests go
 * through createInstanceRequest: onRequestBegin shows a blocking progress dialog, and
 * onAPIResponse dismisses it, updates mUser and passes it to ClassUserPreferences. mHasChanges
 * records any success so onBackPressed can report RESULT_OK in update mode.
 */
package com.lorroto.philippinefestival;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.app.Constants;
import com.lorroto.philippinefestival.glide.CircleImageTransform;
import com.lorroto.philippinefestival.models.User;
import com.lorroto.philippinefestival.utils.ClassTextValidator;
import com.lorroto.philippinefestival.utils.Util;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteProfileActivity extends ActivityBaseClass {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.img_dp)
    ImageView mProfileImage;
    @BindView(R.id.txt_first_name)
    TextView mTxtFirstName;
    @BindView(R.id.txt_last_name)
    TextView mTxtLastName;
    @BindView(R.id.txt_email)
    TextView mTxtEmail;
    @BindView(R.id.txt_mobile)
    TextView mTxtMobile;
    @BindView(R.id.btn_submit)
    TextView mBtnSubmit;

    /**
     * The user from the "user" extra; successful responses edit this same object, which is then
     * written to preferences.
     */
    private User mUser;
    private MaterialDialog mDialog;
    /**
     * True when the "view" extra equals Constants.VIEW_TYPE.COMPLETE; it picks the locked field,
     * the submit label, and where a successful submit leads.
     */
    private boolean IS_VIEW_FOR_COMPLETE_PROFILE;

    public static final int REQUEST_CODE_SELECT_DP = 1000;
    /**
     * Set by every successful response of either action and kept across recreation through the
     * saved state.
     */
    private Boolean mHasChanges = false;
    private static final String TAG = "CompleteProfileActivity";

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs after onCreate, so the form was already filled from getBundleExtras; here
            // only extras and the change flag are replaced.
            extras = savedInstanceState.getParcelable("extra");
            mHasChanges = savedInstanceState.getBoolean("changes");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (extras != null) {
            outState.putParcelable("extra", extras);
            // The change flag is written inside the same null check as extras, so it is saved only
            // when extras exists.
            outState.putBoolean("changes", mHasChanges);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow takes the same path as the back key, so both set the result
            // code the same way.
            onBackPressed();
        }
        // Returns true for every item, marking it handled even when it is not the home item.
        return true;
    }

    @Override
    public void onBackPressed() {
        // In complete-profile mode no result is set, so the caller gets the Activity default.
        if (!IS_VIEW_FOR_COMPLETE_PROFILE) {
            if (mHasChanges) {
                setResult(RESULT_OK, new Intent());
            } else {
                setResult(RESULT_CANCELED, new Intent());
            }
        }
        finish();
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        ButterKnife.bind(this);

        setupToolbar("");
        getBundleExtras();

        // Without a "user" extra the screen closes at once and nothing below runs.
        if (extras != null && extras.containsKey("user")) {
            mUser = extras.getParcelable("user");
            // requireNonNull throws if the "user" key holds null.
            Glide.with(getApplicationContext())
                    .load(Objects.requireNonNull(mUser).getAvatar())
                    .transform(new CircleImageTransform(getApplicationContext()))
                    .placeholder(R.drawable.default_avatar)
                    .into(mProfileImage);

            // Avatar size and position are computed from screen metrics before the text fields are
            // filled.
            setUI();
            mTxtFirstName.setText(mUser.getFname());
            mTxtLastName.setText(mUser.getLname());
            mTxtEmail.setText(mUser.getEmail());
            mTxtMobile.setText(mUser.getContactNumber());

            // A missing "view" key reads as 0 from getInt.
            IS_VIEW_FOR_COMPLETE_PROFILE = extras.getInt("view") == Constants.VIEW_TYPE.COMPLETE;

            if (IS_VIEW_FOR_COMPLETE_PROFILE) {
                // Here "phone" locks the mobile field and any other value locks email; getString
                // returns null for a missing key, so "type" must be present in this mode.
                if (extras.getString("type").equals("phone")) {
                    mTxtMobile.setEnabled(false);
                } else {
                    mTxtEmail.setEnabled(false);
                }
            } else {
                // for update profile
                if (mUser.getLoginType() == 1) {
                    // Login type 1 locks the email field; any other type locks mobile.
                    mTxtEmail.setEnabled(false);
                } else {
                    mTxtMobile.setEnabled(false);
                }
                mBtnSubmit.setText(R.string.btn_save_profile);
            }
        } else {
            finish();
        }
    }


    @OnClick(R.id.img_dp)
    public void onClickDisplayPhoto() {
        // The picker opens only when the inherited permission check reports willAllow as true.
        isPermissionGranted(new PermissionListener() {
            @Override
            public void onRequestPermissionCallback(boolean willAllow) {
                if (willAllow) {
                    // One image, no counter, portrait only; the pick comes back to
                    // onActivityResult under REQUEST_CODE_SELECT_DP.
                    Matisse.from(CompleteProfileActivity.this)
                            .choose(MimeType.ofImage())
                            .maxSelectable(1)
                            .countable(false)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
                            .theme(R.style.Matisse_PhFest)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_SELECT_DP);
                } else {
                    Util.showToast("Permission Denied");
                }
            }
        });
    }

    @OnClick(R.id.addPhoto)
    public void onClickAddPhoto() {
        // The same picker flow as onClickDisplayPhoto, reached from the separate addPhoto view.
        isPermissionGranted(new PermissionListener() {
            @Override
            public void onRequestPermissionCallback(boolean willAllow) {
                if (willAllow) {
                    Matisse.from(CompleteProfileActivity.this)
                            .choose(MimeType.ofImage())
                            .maxSelectable(1)
                            .countable(false)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT)
                            .theme(R.style.Matisse_PhFest)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_SELECT_DP);
                } else {
                    Util.showToast("Permission Denied");
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent is ignored, so no request is sent.
        if (data != null && resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_DP) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                // maxSelectable(1) in the picker means the first entry is the chosen image.
                Uri filePathURI = mSelected.get(0);

                File imgFile = Util.getFileFromURI(CompleteProfileActivity.this, filePathURI);
                // The whole file travels as a Base64 string in the "image" parameter.
                String file = Util.encodeFileToBase64(imgFile);

                Map<String, Object> param = new HashMap<>();
                param.put("action", "change_avatar");
                param.put("image", file);
                // The "action" value is the key that onRequestBegin and onAPIResponse switch on.
                createInstanceRequest(param);
            }
        }
    }

    @OnClick(R.id.btn_submit)
    public void clickSubmitCompleteProfile() {

        // Any dialog still showing is closed before validation starts.
        if (mDialog != null)
            mDialog.dismiss();

        boolean isValidForm = true;
        // Both names go to isRequired in one list, so one message covers either being empty.
        List<String> names = new ArrayList<>();
        names.add(mTxtFirstName.getText().toString());
        names.add(mTxtLastName.getText().toString());

        // checks stop at the first failing field
        if (ClassTextValidator.isRequired(names, "First Name and Last Name are required.")) {
            // Mobile is checked only when non-empty. Order is mobile, first name, last name,
            // email: with an empty mobile, valid names and a bad email, mobile is skipped, both
            // names pass, email fails and no request is sent.
            if (!mTxtMobile.getText().toString().isEmpty() && !ClassTextValidator.isMobileValid(mTxtMobile.getText().toString(), "The mobile number you have entered is invalid.")) {
                isValidForm = false;
            } else if (!ClassTextValidator.isNameValid(mTxtFirstName.getText().toString(), "The first name you have entered is invalid.")) {
                isValidForm = false;
            } else if (!ClassTextValidator.isNameValid(mTxtLastName.getText().toString(), "The last name you have entered is invalid.")) {
                isValidForm = false;
            } else if (!ClassTextValidator.isEmailValid(mTxtEmail.getText().toString())) {
                isValidForm = false;
            }

        } else {
            isValidForm = false;
        }

        if (isValidForm) {

            // All four fields are sent as typed, including the locked one and an empty mobile.
            Map<String, Object> param = new HashMap<>();
            param.put("action", "complete_profile");
            param.put("fname", mTxtFirstName.getText().toString());
            param.put("lname", mTxtLastName.getText().toString());
            param.put("email", mTxtEmail.getText().toString());
            param.put("phone", mTxtMobile.getText().toString());
            createInstanceRequest(param);
        }
    }


    @Override
    public void onRequestBegin(Map param, String action) {
        super.onRequestBegin(param, action);
        // Any other action shows no dialog and leaves mDialog as it was.
        switch (action) {
            case "complete_profile":
                // Not cancelable, so the user cannot dismiss it; only a response, valid or not,
                // closes it.
                mDialog = new MaterialDialog.Builder(this)
                        .content("Just a moment")
                        .cancelable(false)
                        .progress(true, 0)
                        .show();
                break;
            case "change_avatar":
                mDialog = new MaterialDialog.Builder(this)
                        .content("Uploading Profile Picture")
                        .cancelable(false)
                        .progress(true, 0)
                        .show();
                break;
        }

    }

    @Override
    public void onInvalidResponse() {
        // An invalid response only closes the dialog; nothing is shown to the user.
        if (mDialog != null)
            mDialog.dismiss();
    }

    @Override
    public void onAPIResponse(JSONObject apiResponse, Map params, final String action) {
        super.onAPIResponse(apiResponse, params, action);

        // Dismissed before inspection so the dialog closes on both success and failure.
        if (mDialog != null)
            mDialog.dismiss();

        inspectAPIResponse(apiResponse, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) throws JSONException {
                mHasChanges = true;
                JSONObject data;
                switch (action) {
                    case "complete_profile":
                        // getInt and getString throw JSONException for a missing key, which
                        // onSuccess declares.
                        data = getJSONObjectFromData(apiResponse);
                        mUser.setID(data.getInt("ID"));
                        mUser.setLname(data.getString("lname"));
                        mUser.setFname(data.getString("fname"));
                        mUser.setContactNumber(data.getString("contact_number"));
                        mUser.setEmail(data.getString("email"));

                        Util.showToast("Profile has been successfully updated.");

                        // Update mode returns RESULT_OK to the caller; complete mode marks the
                        // account verified and opens MainActivity instead.
                        if (!IS_VIEW_FOR_COMPLETE_PROFILE) {
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            new ClassUserPreferences(getApplicationContext()).setAccountVerified(true);
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        break;

                    case "change_avatar":
                        // The avatar change keeps the screen open and only refreshes the image.
                        data = getJSONObjectFromData(apiResponse);
                        mUser.setAvatar(data.getString("avatar"));
                        mUser.setAvatarThumb(data.getString("avatar_thumb"));
                        // Loaded with the activity as Glide context, so the request follows this
                        // activity's lifecycle.
                        Glide.with(CompleteProfileActivity.this)
                                .load(mUser.getAvatar())
                                .placeholder(R.drawable.default_avatar)
                                .transform(new CircleImageTransform(CompleteProfileActivity.this))
                                .into(mProfileImage);
                        Util.showToast("Your avatar has been successfully updated.");
                }
                // Runs after either branch; finish() above does not stop this method, so the
                // updated mUser is still saved.
                new ClassUserPreferences(CompleteProfileActivity.this).setupMainPreferences(mUser);
            }

            @Override
            public void onFail(String errorMessage) {
                // On failure the server message is shown and mHasChanges is left unchanged.
                Util.showToast(errorMessage);
            }
        });
    }

    private void setUI() {
        float density = getDeviceSize("density");
        float width = getDeviceSize("width");
        // Width in dp times 0.297 times density gives pixels. For 1080 px at density 3: width 360
        // dp, size = (int)(360 × 0.297 × 3) = 320 px.
        int size = (int) (width * 0.297 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // Left margin centres the image: (1080 − 320) / 2 = 380 px; top margin is (int)(360 ×
        // 0.304 × 3) = 328 px.
        params.setMargins((int) ((width * density - size) / 2), (int) (width * 0.304 * density), 0, 0);
        mProfileImage.setLayoutParams(params);
    }

    /**
     * "density" returns the scale factor and "width" the width in dp; any other string returns the
     * height in dp.
     */
    private float getDeviceSize(String type) {
        float height, width, density;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // Pixel sizes come from the default display while density comes from resources; dividing
        // by it turns pixels into dp.
        density = getResources().getDisplayMetrics().density;
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        switch (type) {
            case "density":
                return density;
            case "width":
                return width / density;
            default:
                return height / density;
        }
    }

}
