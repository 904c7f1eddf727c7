/*
 * Hosts the app's main screen: a navigation drawer, a five-tab bottom bar and one fragment
 * container shared by every screen. The tab fragments, plus the Review and Settings fragments, are
 * added once in onCreate and then switched by show/hide, so each keeps its state. Secondary
 * screens are pushed onto the support back stack, and onBackStackChanged turns the drawer icon
 * into a back arrow and sets the title from the top entry's name. Server calls are sent as
 * parameter maps keyed by "action", and onAPIResponse routes each result on that same action
 * string. A socket is connected and registered with the user id in onCreate and again in onResume.
 */
package com.lorroto.philippinefestival;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;
import com.github.nkzawa.socketio.client.Socket;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.app.Constants;
import com.lorroto.philippinefestival.database.AppDatabase;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.fragments.BlankFragment;
import com.lorroto.philippinefestival.fragments.ChatTab.ui.ChatMainFragment;
import com.lorroto.philippinefestival.fragments.ContentFragment;
import com.lorroto.philippinefestival.fragments.GalleryTab.GalleryFragment;
import com.lorroto.philippinefestival.fragments.HomeFragment;
import com.lorroto.philippinefestival.fragments.NotificationFragment;
import com.lorroto.philippinefestival.fragments.PartnershipFragment;
import com.lorroto.philippinefestival.fragments.ReviewFragment;
import com.lorroto.philippinefestival.fragments.ScheduleTab.ProgramFragment;
import com.lorroto.philippinefestival.fragments.SettingFragment;
import com.lorroto.philippinefestival.fragments.SupportFragment;
import com.lorroto.philippinefestival.fragments.VenueFragment;
import com.lorroto.philippinefestival.glide.CircleImageTransform;
import com.lorroto.philippinefestival.models.TabEntity;
import com.lorroto.philippinefestival.models.User;
import com.lorroto.philippinefestival.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the support FragmentManager registers this activity as a back stack listener (in onCreate).
 * ConnectionStateManager calls back into onConnectionAvailable, and ChatMainFragment calls back
 * into onHasUnreadMessage.
 */
public class MainActivity extends ActivityBaseClass implements NavigationView.OnNavigationItemSelectedListener, MainActivityView, FragmentManager.OnBackStackChangedListener, android.app.FragmentManager.OnBackStackChangedListener, ChatMainFragment.onUnreadMessageCountResponse, ConnectionStateManager.ConnectionStateManagerCallback {

    /**
     * Each of these strings serves both as the content key passed to a fragment and as the back
     * stack entry name, which onBackStackChanged shows as the toolbar title.
     */
    public static final String TAG_ABOUT_PH_FESTIVAL = "About Philippine Festival";
    public static final String TAG_PRIVACY_POLICY = "Privacy Policy";
    public static final String TAG_TERMS_AND_CONDITION = "Terms and Conditions";
    /**
     * onActivityResult checks this code so the drawer header is refreshed after the profile screen
     * returns RESULT_OK.
     */
    public static final int REQUEST_CODE_COMPLETE_PROFILE = 1000;
    private static final String TAG = "MainActivity";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.nav_view)
    NavigationView navigationView;
    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.btn_sponsor)
    Button mBtnSponsor;
    private ImageView mNavImgProfile;
    private TextView mNavTxtName;
    private TextView mNavTxtEmail;
    private Handler mHandler = new Handler();
    private ReviewFragment mReviewFragment;
    /**
     * Stays null until onCreateOptionsMenu runs, so badge updates that arrive earlier are only
     * stored in TOTAL_NOTIFICATION_COUNT.
     */
    private TextView mTxtBadge;
    /**
     * Holds the last known unseen count, so a menu created after the count_unseen_notif response
     * can still show it.
     */
    private int TOTAL_NOTIFICATION_COUNT = 0;
    /**
     * These tags serve both as fragment tags for findFragmentByTag and as back stack names, so
     * they also become toolbar titles.
     */
    private final String TAG_NOTIFICATION = "Notifications";
    private final String TAG_SETTING = "Settings";
    private final String TAG_REVIEW = "Reviews";
    /**
     * The index in this list matches the tab position and the index in mToolbarTitles. Index 4
     * holds ChatMainFragment for signed-in users and BlankFragment for guests, and the
     * get_user_type response can replace it.
     */
    private List<FragmentBaseClass> fragments = new ArrayList<>();
    private String[] mToolbarTitles = {"Philippine Festival", "Venue", "Program", "Gallery", "Chat"};
    /**
     * Shared by every method that builds a transaction and reassigned each time, so it only points
     * at the most recently begun transaction.
     */
    private FragmentTransaction mTransaction;
    private ActionBarDrawerToggle mDrawerToggle;
    private ConnectionStateManager mConnectionStateManager;
    /**
     * The tab loop in onCreate reads one icon per title, so R.array.main_tab must have at most
     * five entries or the loop goes out of bounds.
     */
    private int[] mIcons = new int[]{R.drawable.ic_home,R.drawable.ic_venue, R.drawable.ic_program, R.drawable.ic_gallery, R.drawable.ic_chat};
    private SettingFragment mSettingFragment;
    private Socket mSocket;
    /**
     * Must run before onCreate adds these two fragments to the first transaction; otherwise null
     * fragments would be added.
     */
    private void initFragments() {
        mReviewFragment = ReviewFragment.newInstance();
        mSettingFragment = SettingFragment.newInstance();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The notification item gets a custom action view holding the badge. Taps on it go to this
        // listener, not to onOptionsItemSelected.
        MenuItem item = menu.findItem(R.id.action_notification);
        item.setActionView(R.layout.badge_layout);
        mTxtBadge = item.getActionView().findViewById(R.id.badge);
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CommitTransaction")
            @Override
            public void onClick(View view) {
                // The badge is cleared locally at once; onResume asks the server for the count
                // again later.
                updateNotificationBadge(0);
                mTransaction = createNewTransaction();
                // Added on top of the visible tab without hiding it. Its back stack name
                // TAG_NOTIFICATION becomes the toolbar title.
                mTransaction.add(R.id.fragment_container, NotificationFragment.newInstance());
                mTransaction.addToBackStack(TAG_NOTIFICATION);
                mTransaction.commit();
            }
        });
        // Applies a count that may have arrived before the menu, and so the badge view, existed.
        updateNotificationBadge(TOTAL_NOTIFICATION_COUNT);
        return true;
    }

    /**
     * Stores the count first, then updates the view on the UI thread, because API callbacks may
     * call this off the main thread. If the badge view is missing, only the stored count changes.
     */
    private void updateNotificationBadge(final int count) {
        this.TOTAL_NOTIFICATION_COUNT = count;
        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                if (mTxtBadge == null) {
                    return;
                }
                mTxtBadge.setVisibility((count > 0) ? View.VISIBLE : View.INVISIBLE);
                // Counts up to 99 are shown as digits at size 10. For example, 100 shows the
                // R.string.lbl_99 label at size 8. A count of 0 sets the text "0", but the view is
                // already invisible.
                if (count <= 99) {
                    mTxtBadge.setText("" + count);
                    mTxtBadge.setTextSize(10);
                } else {
                    mTxtBadge.setText(getString(R.string.lbl_99));
                    mTxtBadge.setTextSize(8);
                }
            }
        });
    }

    /**
     * Position 4 is the chat tab. A count of 0 hides its dot; any other count shows it with a
     * fixed offset and a red fill and stroke.
     */
    private void updateUnreadMessageBadge(int count) {
        if (mTabLayout == null) {
            return;
        }
        if (count == 0) {
            mTabLayout.hideMsg(4);
        } else {
            mTabLayout.showMsg(4, count);
            mTabLayout.setMsgMargin(4, -10, 5);
            MsgView rtv = mTabLayout.getMsgView(4);
            if (rtv != null) {
                rtv.setBackgroundColor(Color.parseColor("#CC0001"));
                rtv.setStrokeColor(Color.parseColor("#CC0001"));
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        // The screens are added anew below, so none is restored from a saved state beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);


        // Only a signed-in user with no stored token sends the FCM token to the server. The token
        // is stored locally only when the save_device_token response succeeds, so a failed send is
        // tried again on a later launch.
        if (!new ClassUserPreferences(this).isLoginAsGuest()) {
            if (new ClassUserPreferences(this).getToken() == null) {
                String token = FirebaseInstanceId.getInstance().getToken();
                Map<String, String> params = new HashMap<>();
                params.put("action", "save_device_token");
                params.put("token", token);
                params.put("device_type", "android");
                createAuthRequest(params);
            }

        }

        setSupportActionBar(toolbar);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // When the drawer opens, the keyboard is hidden if the layout listener below has marked it
        // as visible.
        mDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (isSoftKeyboardVisible) {
                    Util.hideKeyboard(MainActivity.this);
                }
            }
        };
        drawer.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);
        mNavImgProfile = headerView.findViewById(R.id.img_dp);
        mNavTxtName = headerView.findViewById(R.id.txt_full_name);
        mNavTxtEmail = headerView.findViewById(R.id.txt_email);
        // Guests see a "login" label on the account item, no logout item and a guest name. They
        // get no avatar click handler, and initUserProfile is not called, so no stored user is
        // read.
        if (new ClassUserPreferences(getApplicationContext()).isLoginAsGuest()) {
            Menu menu = navigationView.getMenu();
            MenuItem mAccount = menu.findItem(R.id.nav_account);
            MenuItem mLogout = menu.findItem(R.id.nav_logout);
            mAccount.setTitle(getString(R.string.lbl_login));
            mLogout.setVisible(false);
            mNavTxtName.setText(getString(R.string.lbl_guest_account));
            mNavTxtEmail.setText(null);
        } else {
            mNavImgProfile.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View view) {
                    drawer.closeDrawer(GravityCompat.START);
                    // Uses the avatar's transition name for a shared-element transition into the
                    // profile editor.
                    ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(MainActivity.this, mNavImgProfile, ViewCompat.getTransitionName(mNavImgProfile));
                    Intent intent = new Intent(MainActivity.this, CompleteProfileActivity.class);
                    intent.putExtra("view", Constants.VIEW_TYPE.UPDATE);
                    intent.putExtra("user", new ClassUserPreferences(MainActivity.this).getUser());
                    startActivityForResult(intent, REQUEST_CODE_COMPLETE_PROFILE, optionsCompat.toBundle());
                }
            });
            initUserProfile();
        }


        initFragments();
        fragments.add(HomeFragment.newInstance());
        fragments.add(VenueFragment.newInstance());
        fragments.add(ProgramFragment.newInstance());
        fragments.add(GalleryFragment.newInstance());

        if (new ClassUserPreferences(getApplicationContext()).isLoginAsGuest()) {
            fragments.add(BlankFragment.newInstance());
        } else {
            fragments.add(ChatMainFragment.newInstance());
        }

        // All seven fragments go into the container in one transaction with no back stack entry.
        // The tab fragments are tagged with their toolbar titles. Every fragment except index 0 is
        // then hidden, so Home is the only one visible at start.
        mTransaction = getSupportFragmentManager().beginTransaction();
        mTransaction.add(R.id.fragment_container, fragments.get(0), mToolbarTitles[0]);
        mTransaction.add(R.id.fragment_container, fragments.get(1), mToolbarTitles[1]);
        mTransaction.add(R.id.fragment_container, fragments.get(2), mToolbarTitles[2]);
        mTransaction.add(R.id.fragment_container, fragments.get(3), mToolbarTitles[3]);
        mTransaction.add(R.id.fragment_container, fragments.get(4), mToolbarTitles[4]);
        mTransaction.add(R.id.fragment_container, mReviewFragment, TAG_REVIEW);
        mTransaction.add(R.id.fragment_container, mSettingFragment, TAG_SETTING);

        for (int x = 0; x < fragments.size(); x++) {
            if (x > 0) {
                mTransaction.hide(fragments.get(x));
            }
        }
        mTransaction.hide(mReviewFragment);
        mTransaction.hide(mSettingFragment);
        mTransaction.commit();
        // Tab titles come from resources; the selected and unselected icons are the same drawable.
        String[] mTitles = getResources().getStringArray(R.array.main_tab);
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIcons[i], mIcons[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showDefaultFragment(position);
            }

            // Reselecting a tab pops every back stack entry. popBackStack is asynchronous, so the
            // count read in the loop stays fixed and n entries are popped with n calls.
            @Override
            public void onTabReselect(int position) {
                toggleSponsorButtonVisibility(position == 0);
                for (int x = 0; x < getSupportFragmentManager().getBackStackEntryCount(); x++) {
                    getSupportFragmentManager().popBackStack();
                }
            }
        });
        // Uses the visible window frame to detect the keyboard. For example, with a root height of
        // 2000 and r.bottom at 1200, the gap is 800, which is over 300 (15%), so the tab bar is
        // hidden. At r.bottom 1900 the gap is 100, so it is shown.
        drawer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                drawer.getWindowVisibleDisplayFrame(r);
                int screenHeight = drawer.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                toggleTabLayoutVisibility(!(keypadHeight > screenHeight * 0.15));
            }
        });
        mBtnSponsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSupportPhFestival();

            }
        });
        // The socket comes from the application object. After connect, the user id is emitted so
        // the server can link this connection to the user.
        mSocket = ((ApplicationController) getApplication()).getSocket();
        mSocket.connect();

        connectToSocket();
        mConnectionStateManager = new ConnectionStateManager();
        mConnectionStateManager.enable(this);


        // Fetches the invite text. The contents branch of onAPIResponse stores it, and the
        // nav_invite action reads it.
        Map<String, String> params = new HashMap<>();
        params.put("action", "contents");
        params.put("type", "invite_friends");
        createAuthRequest(params);
    }

    /**
     * Clears the back stack, then shows the chosen tab fragment and hides the rest. It also sets
     * the toolbar title and clears the icon tint on the other tabs. onInitialize is called on the
     * chosen fragment before it is shown.
     */
    private void showDefaultFragment(int position) {
        toggleSponsorButtonVisibility(position == 0);
        for (int x = 0; x < getSupportFragmentManager().getBackStackEntryCount(); x++) {
            getSupportFragmentManager().popBackStack();
        }
        // For a signed-in user, opening the chat tab clears its badge and asks for the user type.
        // If that type has changed, the response rebuilds the chat fragment.
        if (position == 4) {

            if (!new ClassUserPreferences(getApplicationContext()).isLoginAsGuest()) {
                updateUnreadMessageBadge(0);
                Map<String, String> params = new HashMap<>();
                params.put("action", "get_user_type");
                createInstanceRequest(params);
            }


        }

        fragments.get(position).onInitialize();
        mTransaction = createNewTransaction();
        for (int x = 0; x < fragments.size(); x++) {
            if (position == x) {
                if (getSupportActionBar()!= null ){
                    getSupportActionBar().setTitle(mToolbarTitles[x]);
                }
                mTransaction.show(fragments.get(x));
            } else {
                mTabLayout.getIconView(x).setColorFilter(null);
                mTransaction.hide(fragments.get(x));
            }
        }
        mTransaction.commit();
    }

    /**
     * Hiding the tab fragments is part of the same back stack entry, so popping it brings the tabs
     * back. The tag becomes the toolbar title.
     */
    private void showBlankFragment(String tag) {
        mTransaction = createNewTransaction();
        for (int x = 0; x < fragments.size(); x++) {
            mTransaction.hide(fragments.get(x));
        }
        mTransaction.add(R.id.fragment_container, new BlankFragment());
        mTransaction.addToBackStack(tag);
        mTransaction.commit();

    }

    @Override
    public void onConnectionAvailable() {
        retryAllPendingRequest();
    }

    /**
     * Written by toggleTabLayoutVisibility from the layout listener, and read when the drawer
     * opens and when the back stack empties.
     */
    private boolean isSoftKeyboardVisible = false;

    /**
     * Visibility changes only when the state actually flips, because the layout listener calls
     * this on every layout pass.
     */
    private void toggleTabLayoutVisibility(boolean visible) {
        isSoftKeyboardVisible = !visible;
        if (visible && mTabLayout.getVisibility() == View.GONE) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else if (!visible && mTabLayout.getVisibility() == View.VISIBLE) {
            mTabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_COMPLETE_PROFILE) {
            if (resultCode == RESULT_OK) {
                Log.d(TAG, "onActivityResult: user profile updated.");
                initUserProfile();
            }
        } else if (requestCode == SupportFragment.REQUEST_CODE_UPLOAD_BANK) {
            SupportFragment fragment = (SupportFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * If the socket has dropped, it reconnects and re-emits the user id. The unseen notification
     * count is requested on every resume, so the badge refreshes when the user returns to this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mSocket != null && !mSocket.connected()) {
            connectToSocket();
            mSocket.connect();
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", "count_unseen_notif");
        createInstanceRequest(params);
    }

    /**
     * Releases the database instance, the socket and the connection manager before the base class
     * tears down the activity.
     */
    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy: ");
        AppDatabase.destroyInstance();
        mSocket.disconnect();
        mConnectionStateManager.disable();
        super.onDestroy();
    }

    /**
     * If putting the id fails, the error is only printed and the object is emitted without
     * user_id.
     */
    private void connectToSocket() {
        JSONObject userId = new JSONObject();
        try {
            userId.put("user_id", new ClassUserPreferences(this).getUserID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("connectToSocket", userId);
    }

    /**
     * A non-empty stack animates the drawer icon to an arrow (progress 1). The sponsor button
     * hides when the animation starts. When it ends, the drawer is locked closed and the arrow
     * calls onBackPressed. An empty stack restores the current tab's title and animates back to
     * the hamburger (progress 0), unlocking the drawer at the start. The sponsor button returns at
     * the end, but only on tab 0.
     */
    @Override
    public void onBackStackChanged() {
        Log.d(TAG, "onBackStackChanged: " + getSupportFragmentManager().getBackStackEntryCount());
        if(getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount()-1);
            Objects.requireNonNull(getSupportActionBar()).setTitle(entry.getName());
            ObjectAnimator anim = ObjectAnimator.ofFloat(mDrawerToggle.getDrawerArrowDrawable(), "progress", 1.0f);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    toggleSponsorButtonVisibility(false);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    mDrawerToggle.setDrawerIndicatorEnabled(false);
                    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
                    mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                }
            });
            anim.start();
        }else {
            if (getSupportActionBar()!= null) {
                getSupportActionBar().setTitle(mToolbarTitles[mTabLayout.getCurrentTab()]);
            }

            if (isSoftKeyboardVisible) {
                Util.hideKeyboard(this);
            }
            ObjectAnimator anim = ObjectAnimator.ofFloat(mDrawerToggle.getDrawerArrowDrawable(), "progress", 0.0f);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(false);
                    mDrawerToggle.setDrawerIndicatorEnabled(true);
                    mDrawerToggle.setToolbarNavigationClickListener(null);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    toggleSponsorButtonVisibility(mTabLayout.getCurrentTab() == 0);
                }
            });
            anim.start();
        }
        // Logs the entry names from top to bottom, for debugging only.
        StringBuilder back = new StringBuilder("Stack trace " + getSupportFragmentManager().getBackStackEntryCount() + "\n");
        for(int x = getSupportFragmentManager().getBackStackEntryCount() -1; x >= 0; x--){
            back.append(getSupportFragmentManager().getBackStackEntryAt(x).getName()).append("\n");
        }
        Log.d(TAG, back.toString());
    }

    /**
     * Alpha serves as the state. A button already at its target alpha (1 or 0) is left alone.
     * During an animation the alpha is in between, so a new animation starts from the current
     * values. Clickability changes at once, not when the animation ends.
     */
    private void toggleSponsorButtonVisibility(boolean visible) {

        if(visible){
            if(mBtnSponsor.getAlpha() == 1.0f){
                return;
            }
            mBtnSponsor.animate()
                    .scaleY(1)
                    .scaleX(1)
                    .alpha(1)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
            mBtnSponsor.setClickable(true);
        }else {
            if(mBtnSponsor.getAlpha() == 0){
                return;
            }

            mBtnSponsor.animate()
                    .scaleY(0)
                    .scaleX(0)
                    .alpha(0)
                    .setInterpolator(new OvershootInterpolator())
                    .start();
            mBtnSponsor.setClickable(false);
        }


    }

    /**
     * Reads the stored user and fills the drawer header. Glide uses the application context and a
     * circular transform, with a default avatar as placeholder.
     */
    @Override
    public void initUserProfile() {
        User user = new ClassUserPreferences(this).getUser();
        Glide.with(getApplicationContext()).load(user.getAvatar())
                .transform(new CircleImageTransform(getApplicationContext())).placeholder(R.drawable.default_avatar)
                .into(mNavImgProfile);
        mNavTxtName.setText(user.getFullName());
        mNavTxtEmail.setText(user.getEmail());
    }

    /**
     * Only asks for confirmation here. Choosing yes sends remove_device_token. onRequestBegin then
     * replaces mDialog with a progress dialog, and onAPIResponse finishes the logout.
     */
    private void logout() {
        mDialog = new MaterialDialog.Builder(this)
                .content(R.string.lbl_dialog_logout)
                .positiveText(R.string.lbl_yes)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "remove_device_token");
                        params.put("token", new ClassUserPreferences(getApplicationContext()).getToken());
                        createInstanceRequest(params);
                    }
                })
                .negativeText(R.string.lbl_no)
                .show();

    }

    /**
     * The chosen action runs after a 300 ms delay, while closeDrawer below starts at once, so the
     * screen change happens after the drawer has begun closing.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        // Handle navigation view item clicks here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (item.getItemId()) {
                    // The about tag serves both as the ContentFragment's key and as the back stack
                    // name, so it is also the title.
                    case R.id.nav_about:
                        ContentFragment content = ContentFragment.newInstance(TAG_ABOUT_PH_FESTIVAL);
                        mTransaction = createNewTransaction();
                        mTransaction.add(R.id.fragment_container, content);
                        mTransaction.addToBackStack(TAG_ABOUT_PH_FESTIVAL);
                        mTransaction.commit();
                        break;
                    // Review and Settings are fragments that already exist but are hidden.
                    // showFragmentByTag shows them in a back stack entry, so going back hides them
                    // again.
                    case R.id.nav_review:
                        showFragmentByTag(TAG_REVIEW);
                        break;
                    case R.id.nav_setting:
                        showFragmentByTag(TAG_SETTING);
                        break;
                    // A guest goes to the login screen. A signed-in user opens the profile editor
                    // without the shared-element animation used by the avatar tap.
                    case R.id.nav_account:
                        if (new ClassUserPreferences(getApplicationContext()).isLoginAsGuest()) {
                            NavigationClass.startLoginActivity(MainActivity.this);
                        } else {
                            Intent intent = new Intent(MainActivity.this, CompleteProfileActivity.class);
                            intent.putExtra("view", Constants.VIEW_TYPE.UPDATE);
                            intent.putExtra("user", new ClassUserPreferences(MainActivity.this).getUser());
                            startActivityForResult(intent, REQUEST_CODE_COMPLETE_PROFILE);
                        }
                        break;
                    case R.id.nav_partnership:
                        showSupportPhFestival();
                        break;
                    case R.id.nav_support:
                        // The back stack name, and so the toolbar title, is the tapped menu item's
                        // title.
                        createNewTransaction().add(R.id.fragment_container, SupportFragment.newInstance()).addToBackStack(item.getTitle().toString()).commit();
                        break;
                    case R.id.nav_invite:
                        ClassUserPreferences preferences = new ClassUserPreferences(getApplicationContext());
                        // If no invite link has been saved yet, nothing is shared and
                        // retryAllPendingRequest is called instead. The user has to tap again
                        // after a contents response stores the link.
                        if (preferences.getInviteLink() == null) {
                            retryAllPendingRequest();
                        } else {
                            try {
                                // The stored value is the JSON object saved by the contents
                                // response. For example, content "Join" with link "L" shares the
                                // text "Join - L". If either key is missing, a JSONException is
                                // thrown and only printed, and nothing is shared.
                                JSONObject link = new JSONObject(preferences.getInviteLink());
                                String shareBody = link.getString("content") + " - " + link.getString("link");
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                sendIntent.setType("text/plain");
                                startActivity(sendIntent);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                    case R.id.nav_logout:
                        logout();
                        break;
                }
            }
        }, 300);


        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Only logout shows a non-cancelable progress dialog. It replaces mDialog, so the later
     * dismiss calls close this dialog, not the confirmation.
     */
    @Override
    public void onRequestBegin(Map params, String action) {
        switch (action) {
            case "save_device_token":
                break;
            case "remove_device_token":
                mDialog = new MaterialDialog.Builder(this)
                        .content("Logging out...")
                        .progress(true, 0)
                        .cancelable(false)
                        .show();
                break;
        }
    }

    /**
     * The base class handles the response first. inspectAPIResponse then chooses onSuccess or
     * onFail, and onSuccess routes on the action that sent the request.
     */
    @Override
    public void onAPIResponse(final JSONObject data, Map params, final String action) {
        super.onAPIResponse(data, params, action);
        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String serverMessage) throws JSONException {
                switch (action) {
                    // This response only follows opening the chat tab (see showDefaultFragment).
                    // When the user type has changed, the old chat fragment is removed and a new
                    // one is added under the "Chat" tag at index 4. It is not hidden, so it shows
                    // in the chat tab, which is still selected.
                    case "get_user_type":
                        JSONObject object = getJSONObjectFromData(data);
                        if (object.getInt("user_type") != new ClassUserPreferences(getApplicationContext()).getUserType()) {
                            new ClassUserPreferences(getApplicationContext()).setUserType(object.getInt("user_type"));
                            mTransaction = createNewTransaction();
                            mTransaction.remove(fragments.get(4));
                            fragments.remove(4);
                            fragments.add(4, ChatMainFragment.newInstance());
                            mTransaction.add(R.id.fragment_container, fragments.get(4), "Chat");
                            mTransaction.commit();

                        }
                        break;
                    case "remove_device_token":
                        // deleteInstanceId is a blocking call, so it runs on a new thread. The
                        // finally block wipes the offline database even when that call fails. The
                        // database callback then dismisses the dialog, clears login data and
                        // replaces this activity with LoginActivity.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FirebaseInstanceId.getInstance().deleteInstanceId();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    Util.showToast("Please try again");
                                } finally {
                                    new OfflineDatabase(MainActivity.this, "nuke_db")
                                            .executeQuery(new OfflineDatabase.SingleResultCallback() {
                                                @Override
                                                public <T> void onResult(T result) {
                                                    if (mDialog != null) {
                                                        mDialog.dismiss();
                                                    }
                                                    new ClassUserPreferences(getApplicationContext()).clearLoginData();
                                                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                                    finish();
                                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                                }
                                            });
                                }
                            }
                        }).start();
                        break;

                    case "save_device_token":
                        // The token is stored only after the server accepts it, and it is read
                        // from FirebaseInstanceId again at that point.
                        new ClassUserPreferences(MainActivity.this).setToken(FirebaseInstanceId.getInstance().getToken());
                        Log.i(TAG, "token saved on preferences");
                        break;
                    case "count_unseen_notif":
                        updateNotificationBadge(getJSONObjectFromData(data).getInt("unseen"));
                        break;
                    // Only the first element of the returned array is kept, stored as its JSON
                    // text. An empty array makes getJSONObject throw a JSONException, which leaves
                    // onSuccess.
                    case "contents":
                        JSONArray contentsArray = getJSONArrayFromData(data);
                        JSONObject contentObject = contentsArray.getJSONObject(0);
                        new ClassUserPreferences(getApplicationContext()).saveInviteLink(String.valueOf(contentObject));
                        break;
                }
            }

            @Override
            public void onFail(String serverMessage) {
                Util.showToast(serverMessage);
                if ("remove_device_token".equals(action) && mDialog != null) mDialog.dismiss();
            }
        });
    }

    /**
     * After the base class handles the failure, this activity is registered as the connection
     * manager's callback, so onConnectionAvailable can retry pending requests.
     */
    @Override
    public void onRequestFail(String reason, Map params, String action) {
        super.onRequestFail(reason, params, action);
        mConnectionStateManager.setConnectionStateManagerCallback(this);
    }

    /**
     * Finds an already-added fragment by its tag and calls onInitialize on it. It is shown with a
     * fade in a back stack entry named by the tag, so popping hides it again and restores the tab
     * title.
     */
    @Override
    public void showFragmentByTag(String tag) {
        FragmentBaseClass fragment = (FragmentBaseClass) getSupportFragmentManager().findFragmentByTag(tag);
        fragment.onInitialize();
        mTransaction = createNewTransaction();
        mTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        mTransaction.show(fragment);
        mTransaction.addToBackStack(tag);
        mTransaction.commit();
    }

    /**
     * Hides the keyboard, then pushes the partnership screen. Both the drawer item and the sponsor
     * button lead here.
     */
    @Override
    public void showSupportPhFestival() {
        Util.hideKeyboard(this);
        mTransaction = createNewTransaction();
        mTransaction.add(R.id.fragment_container, PartnershipFragment.newInstance());
        mTransaction.addToBackStack("Sponsor Application");
        mTransaction.commit();
    }

    /**
     * Returns an uncommitted transaction with a fade transition; the caller must commit it.
     */
    @SuppressLint("CommitTransaction")
    public FragmentTransaction createNewTransaction() {
        return getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    }

    /**
     * Back first closes an open drawer, then pops one back stack entry, and only with an empty
     * stack falls through to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns false for every item; the notification item is handled by its action view's own
     * click listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Called by ChatMainFragment with its unread count; the count goes straight to the chat tab
     * badge.
     */
    @Override
    public void onHasUnreadMessage(int count) {
        updateUnreadMessageBadge(count);
    }
}
