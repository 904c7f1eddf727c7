/*
 * Shows every review in a ViewPager and a form for the signed-in user's own review, which can be
 * added, edited or deleted through authenticated requests. The base class's request callbacks
 * drive the UI: onRequestBegin shows a loader page or a progress dialog, onAPIResponse applies the
 * server result, and onRequestFail reports the error. A failed fetch falls back to the offline
 * database, whose answers return through onDatabaseResponse. The pager's list mixes real reviews
 * (type 0) with placeholder pages for loading, no reviews, and tap to retry. mUserHasReview and
 * mUserReview are shared by every path and decide whether the form is locked for viewing or open
 * for a new entry.
 */
package com.lorroto.philippinefestival.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.GsonBuilder;
import com.lorroto.philippinefestival.ClassUserPreferences;
import com.lorroto.philippinefestival.FragmentBaseClass;
import com.lorroto.philippinefestival.NavigationClass;
import com.lorroto.philippinefestival.R;
import com.lorroto.philippinefestival.api.APIRequest;
import com.lorroto.philippinefestival.database.OfflineDatabase;
import com.lorroto.philippinefestival.models.Review;
import com.lorroto.philippinefestival.ui.ReviewBottomSheet;
import com.lorroto.philippinefestival.utils.ClassTextValidator;
import com.lorroto.philippinefestival.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetTextI18n")
public class ReviewFragment extends FragmentBaseClass implements OfflineDatabase.OfflineDatabaseListener {

    /**
     * Used only as a once-only guard in onInitialize; the request maps built elsewhere are locals
     * that shadow it.
     */
    private Map map;

    /**
     * Holds the most recently shown dialog, so a response or failure can dismiss the progress
     * dialog opened in onRequestBegin.
     */
    private MaterialDialog mDialog;

    /**
     * True once a fetched, cached or newly added review belongs to the current user; it switches
     * the form between locked view mode and entry mode.
     */
    private boolean mUserHasReview = false;
    /**
     * The current user's review when mUserHasReview is true. After a fetch or an add it is the
     * same instance the adapter's list holds.
     */
    private Review mUserReview;

    private ReviewPagerAdapter mAdapter;

    @BindView(R.id.img_cancel)
    ImageView mImgCancel;

    @BindView(R.id.img_icon)
    ImageView mImgEditIcon;

    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    @BindView(R.id.vpg)
    ViewPager mViewPager;

    @BindView(R.id.txt_title)
    EditText mTxtTitle;

    @BindView(R.id.txt_detail)
    EditText mTxtDetail;

    @BindView(R.id.btn_submit)
    Button mBtnSubmit;

    @BindView(R.id.lnr_guest)
    LinearLayout mLnrGuest;

    @BindView(R.id.lnr_panel)
    LinearLayout mLnrPanel;

    @BindView(R.id.btn_join_now)
    Button mBtnJoinNow;

    public static ReviewFragment newInstance() {
        return new ReviewFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_review, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mAdapter = new ReviewPagerAdapter(new ArrayList<Review>());
        mViewPager.setAdapter(mAdapter);

        // Starts with an empty review so mUserReview is never null before any fetch;
        // updateReviewUserInterface reads and resets it.
        mUserReview = new Review();

        // Guests see only the join prompt; the review panel stays hidden, so its submit path
        // cannot be reached.
        if (new ClassUserPreferences(getContext()).isLoginAsGuest()) {
            mLnrGuest.setVisibility(View.VISIBLE);
            mLnrPanel.setVisibility(View.GONE);
            mBtnJoinNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationClass.startLoginActivity(getActivity());
                }
            });
        } else {
            mLnrGuest.setVisibility(View.GONE);
            mLnrPanel.setVisibility(View.VISIBLE);
        }

        // Cancel discards unsaved edits, because updateReviewUserInterface writes the stored title
        // and content back into the fields and locks them again.
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateReviewUserInterface();
            }
        });

        //create review bottom sheet
        final ReviewBottomSheet bottomSheet = ReviewBottomSheet.newInstance();
        bottomSheet.setReviewBottomSheetListener(new ReviewBottomSheet.ReviewBottomSheetListener() {
            @Override
            public void onClickUpdate() {
                // Switches into edit mode: cancel replaces the edit icon, and the fields and
                // submit button become usable.
                mImgCancel.setVisibility(View.VISIBLE);
                mImgEditIcon.setVisibility(View.GONE);

                mBtnSubmit.setVisibility(View.VISIBLE);
                mTxtTitle.setEnabled(true);
                mTxtDetail.setEnabled(true);
                // Posted to the view's queue so the scroll runs after the newly visible submit
                // button has been laid out.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }

            @Override
            public void onClickDelete() {
                // The confirmation appears 700 ms after the tap. The fragment must still be
                // attached by then, because requireNonNull throws if getActivity returns null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mDialog = new MaterialDialog
                                .Builder(Objects.requireNonNull(getActivity()))
                                .content(R.string.dialog_delete_review)
                                .positiveText(R.string.lbl_yes)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The delete request carries only the id of the user's
                                        // stored review; the server's answer is handled under
                                        // "delete_review" in onAPIResponse.
                                        Map map = new HashMap<>();
                                        map.put("action", "delete_review");
                                        map.put("review_id", mUserReview.getId());
                                        createAuthRequest(map);
                                    }
                                })
                                .negativeText(R.string.lbl_no)
                                .show();
                    }
                },700);
            }
        });

        mImgEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getFragmentManager is null while the fragment is detached, so the sheet is only
                // shown when it exists.
                if (getFragmentManager() != null) {
                    bottomSheet.show(getFragmentManager(), "review");
                }
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order. With title "Fun" and an empty detail, the first two
                // branches fail and the detail error is shown. Only when both fields are invalid
                // does the combined message appear.
                if (!ClassTextValidator.isTextViewInputValid(mTxtTitle) &&
                        !ClassTextValidator.isTextViewInputValid(mTxtDetail)) {
                    Util.showToast(getString(R.string.err_all_fields_required));
                } else if (!ClassTextValidator.isTextViewInputValid(mTxtTitle)) {
                    Util.showToast(getString(R.string.err_review_title));
                } else if (!ClassTextValidator.isTextViewInputValid(mTxtDetail)) {
                    Util.showToast(getString(R.string.err_review_detail));
                } else if (mUserHasReview &&
                        mUserReview.getTitle().equals(mTxtTitle.getText().toString()) &&
                        mUserReview.getContent().equals(mTxtDetail.getText().toString())) {
                        // A resubmitted review with unchanged text sends no request and puts the
                        // form back into locked view mode.
                        Util.showToast(getString(R.string.err_no_change_made));
                    updateReviewUserInterface();
                } else {
                    Map map = new HashMap<>();
                        // An existing review is edited by its id; otherwise a new one is added.
                        // Both requests carry the current field text.
                        if (mUserHasReview) {
                            map.put("action", "edit_review");
                            map.put("review_id", mUserReview.getId());
                        } else {
                            map.put("action", "add_review");
                        }
                        map.put("title", mTxtTitle.getText().toString());
                        map.put("content", mTxtDetail.getText().toString());
                    createAuthRequest(map);
                }
            }
        });
    }

    /**
     * Puts the form in view mode when the user has a review (fields filled and locked, edit icon
     * shown) or in entry mode otherwise. Entry mode also clears mUserReview's id, title and
     * content.
     */
    private void updateReviewUserInterface() {
        mImgEditIcon.setVisibility(mUserHasReview ? View.VISIBLE : View.GONE);
        mBtnSubmit.setVisibility(mUserHasReview ? View.GONE : View.VISIBLE);
        mImgCancel.setVisibility(View.GONE);
        mTxtTitle.setEnabled(!mUserHasReview);
        mTxtDetail.setEnabled(!mUserHasReview);
        // The update label is what the user sees after onClickUpdate shows the button again, since
        // the button is hidden whenever a review exists.
        mBtnSubmit.setText(getString(mUserHasReview ? R.string.btn_update_review : R.string.btn_submit_review));
        if (mUserHasReview) {
            mTxtTitle.setText(mUserReview.getTitle());
            mTxtDetail.setText(mUserReview.getContent());
        } else {
            // Resetting the id to 0 happens after a delete has already used the old id, because
            // onAPIResponse saves the deletion offline before it calls this method.
            mUserReview.setId(0);
            mUserReview.setTitle("");
            mUserReview.setContent("");
            mTxtTitle.setText(null);
            mTxtDetail.setText(null);
        }
    }

    @Override
    public void onInitialize() {
        // Because the field is set on the first call, later calls on the same instance do not
        // fetch again.
        if (map != null) {
            return;
        }
        map = new HashMap<>();
        map.put("action", "fetch_reviews");
        createAuthRequest(map);
    }

    @Override
    public void onRequestBegin(Map params, String action) {
        super.onRequestBegin(params, action);
        // The cases mirror the "action" values of the request maps built in this file.
        switch (action) {
            case "fetch_reviews":
                // The loader page is only added to an empty pager, so a refetch over existing
                // reviews does not insert a loader in front of them.
                if (mAdapter.getCount() == 0) {
                    mAdapter.addReview(reviewUI(1));
                }
                break;
            case "add_review":
                // Each write action shows an indeterminate progress dialog, kept in mDialog until
                // the response or failure dismisses it.
                mDialog = new MaterialDialog
                        .Builder(Objects.requireNonNull(getActivity()))
                        .content(R.string.dialog_uploading_review)
                        .progress(true, 0)
                        .show();
                break;
            case "delete_review":
                mDialog = new MaterialDialog
                        .Builder(Objects.requireNonNull(getActivity()))
                        .content(R.string.dialog_deleting_review)
                        .progress(true, 0)
                        .show();
                break;
            case "edit_review":
                mDialog = new MaterialDialog
                        .Builder(Objects.requireNonNull(getActivity()))
                        .content(R.string.dialog_updating_review)
                        .progress(true, 0)
                        .show();
                break;
        }
    }

    /**
     * Builds a placeholder page whose only set value is its type. The adapter renders 1 as a
     * loader, 2 as the no-review notice, and any other non-zero type as tap to retry.
     */
    private Review reviewUI(int status) {
        Review error = new Review();
        error.setType(status);
        return error;
    }

    @Override
    public void onAPIResponse(final JSONObject data, Map map, final String action) {
        super.onAPIResponse(data, map, action);
        // The progress dialog is closed before inspecting the data, so it closes on both success
        // and failure.
        if (mDialog != null) {
            mDialog.dismiss();
        }

        inspectAPIResponse(data, new APIRequest.onInspectionCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    switch (action) {
                        case "fetch_reviews":
                            List<Review> reviews = new ArrayList<>();
                            // Each array element is mapped to a Review by Gson, and each one is
                            // checked against the current user. If more than one matches, the last
                            // one becomes mUserReview.
                            JSONArray jsonArray = getJSONArrayFromData(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject reviewObject = jsonArray.getJSONObject(i);
                                Review review = new GsonBuilder().create().fromJson(reviewObject.toString(), Review.class);
                                reviews.add(review);
                                checkIfUserHasReview(review);
                            }
                            if (mAdapter != null) {
                                // An empty result shows the notice page. Otherwise the adapter
                                // takes over this list and the same list is saved for offline use.
                                if (reviews.size() == 0) {
                                    mAdapter.addReview(reviewUI(2));
                                } else {
                                    mAdapter.addReviews(reviews);
                                    new OfflineDatabase(getActivity(), "save_reviews").executeQuery(null, reviews);
                                }
                            }
                            break;
                        case "add_review":
                            Util.showToast(message);
                            JSONObject dataObject = getJSONObjectFromData(data);
                            // A missing key makes getInt or getString throw JSONException, which
                            // skips the rest of this case; the delayed pager toggle and the form
                            // update below still run.
                            mUserReview.setId(dataObject.getInt("review_id"));
                            mUserReview.setName(dataObject.getString("name"));
                            mUserReview.setUserId(dataObject.getInt("user_id"));
                            mUserReview.setTitle(mTxtTitle.getText().toString());
                            mUserReview.setContent(mTxtDetail.getText().toString());
                            // addReview inserts at position 0, so the user's new review becomes
                            // the first page and any placeholder page is cleared.
                            mAdapter.addReview(mUserReview);
                            mUserHasReview = true;
                            new OfflineDatabase(getContext(), "add_review").executeQuery(null, mUserReview);
                            break;
                        case "edit_review":
                            Util.showToast(message);
                            // mUserReview may be the very object stored in the adapter's list, so
                            // these setters already change that page's data; updateReview then
                            // matches it by id and redraws.
                            mUserReview.setTitle(mTxtTitle.getText().toString());
                            mUserReview.setContent(mTxtDetail.getText().toString());
                            mAdapter.updateReview(mUserReview);
                            new OfflineDatabase(getActivity(), "update_review").executeQuery(null, mUserReview);
                            break;
                        case "delete_review":
                            Util.showToast(getString(R.string.toast_review_deleted));
                            mAdapter.deleteReview(mUserReview);
                            mUserHasReview = false;
                            // The offline delete uses mUserReview's id before
                            // updateReviewUserInterface below resets it to 0.
                            new OfflineDatabase(getActivity(), "delete_review").executeQuery(null, mUserReview.getId());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The pager is shown 300 ms later if the adapter has any page, real or
                // placeholder.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toggleViewPagerVisibility(Objects.requireNonNull(mAdapter).getCount() > 0);
                    }
                },300);

                updateReviewUserInterface();
            }

            @Override
            public void onFail(String message) {
                switch (action) {
                    case "fetch_reviews":
                        // A failed fetch shows the no-review notice and hides the pager; other
                        // actions only show the server message.
                        mAdapter.addReview(reviewUI(2));
                        toggleViewPagerVisibility(false);
                        break;
                    default:
                        Util.showToast(message);
                }
                updateReviewUserInterface();
            }
        });
    }

    /**
     * No property is set on the animator, so only its 500 ms linear timing matters. Showing sets
     * VISIBLE as the animation starts, while hiding waits the full duration before GONE. A call
     * that matches the current state returns early.
     */
    private void toggleViewPagerVisibility(boolean isVisible) {
        if (isVisible) {
            if (mViewPager.getVisibility() == View.VISIBLE) {
                return;
            }
            mViewPager.animate()
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            mViewPager.setVisibility(View.VISIBLE);
                        }
                    })
                    .setInterpolator(new LinearInterpolator())
                    .start();
        } else {
            if (mViewPager.getVisibility() == View.GONE) {
                return;
            }
            mViewPager.animate()
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mViewPager.setVisibility(View.GONE);
                        }
                    })
                    .setInterpolator(new LinearInterpolator())
                    .start();
        }
    }

    private void checkIfUserHasReview(Review review) {
        // Compares the stored user id with the review's author. A non-match leaves earlier state
        // untouched, so one match in a list is enough.
        if (new ClassUserPreferences(getContext()).getUserID() == review.getUserId()) {
            mUserHasReview = true;
            mUserReview = review;
        }
    }

    @Override
    public <T> void onDatabaseResponse(T dataObject, String action) {
        switch (action) {
            case "fetch_reviews":
                // The instanceof check guards the unchecked cast; the list is expected to hold
                // Review objects from the cached reviews.
                if (dataObject instanceof List) {
                    List<Review> reviews = (List<Review>) dataObject;
                    for (Review review : reviews) {
                        checkIfUserHasReview(review);
                    }
                    // The form is updated first from the cached reviews; the adapter then takes
                    // the cached list in place of any placeholders.
                    updateReviewUserInterface();
                    mAdapter.addReviews(reviews);
                }
                break;
            case "count_reviews":
                if (dataObject instanceof Integer) {
                    int count = (Integer) dataObject;
                    // No cached reviews gives a tap-to-retry page. Otherwise the cached list is
                    // loaded, with its result arriving back in this method under "fetch_reviews".
                    if (count == 0) {
                        mAdapter.addReview(reviewUI(3));
                        updateReviewUserInterface();
                    } else {
                        OfflineDatabase db = new OfflineDatabase(getActivity(), "fetch_reviews");
                        db.executeQuery(this);
                        Util.showToast(getString(R.string.err_refresh_content));
                    }
                    // Either way the pager has a page to show: the tap-to-retry page or the
                    // loader until the cached reviews arrive.
                    toggleViewPagerVisibility(mAdapter.getCount() > 0);
                }
                break;
        }
    }

    @Override
    public void onRequestFail(String message, Map params, String action) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        switch (action) {
            case "fetch_reviews":
                // A failed fetch first counts the cached reviews; the Integer result comes back to
                // onDatabaseResponse under "count_reviews".
                OfflineDatabase db = new OfflineDatabase();
                db.executeQuery(getContext(), "count_reviews", this);
                break;
            case "add_review":
                Util.showToast(message);
                break;
            case "edit_review":
                Util.showToast(message);
                break;
            case "delete_review":
                Util.showToast(message);
                break;
        }
    }

    /**
     * Keys every page by its own view. Real reviews and placeholder pages share one list, told
     * apart by type, and every change calls notifyDataSetChanged.
     */
    private class ReviewPagerAdapter extends PagerAdapter {

        private LayoutInflater mInflater;
        private List<Review> mReviews;

        private ReviewPagerAdapter(List<Review> reviews) {
            mReviews = reviews;
            mInflater = LayoutInflater.from(getContext());
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup collection, int position) {
            // Each page uses one layout whose sections are revealed by type: card text for
            // reviews, or the loader, notice or retry panels.
            final View view = mInflater.inflate(R.layout.item_vpg_review, collection, false);
            final Review review = getReview(position);
            if (review.getType() == 0) {
                final CardView cardView = (CardView) view;
                TextView title = view.findViewById(R.id.txt_title);
                TextView content = view.findViewById(R.id.txt_content);
                TextView name = view.findViewById(R.id.txt_name);

                title.setText(review.getTitle());
                // The content is shown with four leading tab characters as an indent.
                content.setText("\t\t\t\t" + review.getContent());
                name.setText(review.getName());

                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getFragmentManager() == null) {
                            return;
                        }
                        // The card gets the shared transition name only when tapped, and then
                        // becomes the shared element. ViewReviewFragment is added on top of this
                        // fragment, so Back returns here.
                        cardView.setTransitionName(getString(R.string.activity_transition));
                        ReviewFragment.this.setSharedElementReturnTransition(TransitionInflater
                                .from(getActivity())
                                .inflateTransition(R.transition.change_image_transform));
                        ReviewFragment.this.setExitTransition(TransitionInflater.from(getActivity())
                                .inflateTransition(android.R.transition.fade));
                        ViewReviewFragment fragment = ViewReviewFragment.newInstance(review);
                        fragment.setSharedElementEnterTransition(TransitionInflater
                                .from(getActivity())
                                .inflateTransition(R.transition.change_image_transform));
                        fragment.setEnterTransition(TransitionInflater.from(getActivity())
                                .inflateTransition(android.R.transition.fade));
                        getFragmentManager().beginTransaction()
                                .add(R.id.fragment_container, fragment)
                                .addToBackStack("By: "+ review.getName())
                                .addSharedElement(cardView, cardView.getTransitionName())
                                .commit();
                    }
                });
            } else if (review.getType() == 1) {
                view.findViewById(R.id.lnr_loader).setVisibility(View.VISIBLE);
            } else if (review.getType() == 2) {
                view.findViewById(R.id.lnr_notification).setVisibility(View.VISIBLE);
                TextView txtNotification = view.findViewById(R.id.txt_notification);
                txtNotification.setText(getString(R.string.err_no_available_review));
            } else {
                // Tapping retry shows this page's loader and, 800 ms later on the main thread,
                // calls the base class's retryAllPendingRequest.
                view.findViewById(R.id.lnr_tap_retry).setVisibility(View.VISIBLE);
                view.findViewById(R.id.lnr_tap_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.findViewById(R.id.lnr_loader).setVisibility(View.VISIBLE);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retryAllPendingRequest();
                            }
                        }, 800);
                    }
                });
            }
            collection.addView(view);
            return view;
        }

        private Review getReview(int position) {
            return mReviews.get(position);
        }

        /**
         * POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
         * so placeholder swaps and edits always redraw.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mReviews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        /**
         * Placeholders are removed from the old list, then the adapter takes the caller's list as
         * its own, so later changes made through the adapter affect that same list.
         */
        public void addReviews(List<Review> reviews) {
            clearExtraUI();
            mReviews = reviews;
            notifyDataSetChanged();
        }

        public void addReview(Review review){
            // If the only page is a placeholder of this type, nothing is added. This keeps a
            // repeated loader or notice page from stacking up when a fetch or its failure runs
            // more than once; a real review is always added.
            if (getCount() == 1 && review.getType() != 0 && mReviews.get(0).getType() == review.getType()) {
                return;
            }
            // For example, a list holding only the loader page that receives the notice page (type
            // 2) drops the loader and ends up holding only the notice.
            clearExtraUI();
            mReviews.add(0, review);
            notifyDataSetChanged();
        }

        public void updateReview(Review review) {
            // Only the first review whose id matches is replaced; if no id matches, the list is
            // unchanged but still redrawn.
            for (int i = 0; i < mReviews.size(); i++) {
                if (getReview(i).getId() == review.getId()) {
                    mReviews.set(i, review);
                    break;
                }
            }
            notifyDataSetChanged();
        }

        public void deleteReview(Review review) {
            // Every review whose id matches is removed from the list.
            for (int i = 0; i < mReviews.size(); i++) {
                if (getReview(i).getId() == review.getId()) {
                    mReviews.remove(i);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Removes entries whose type is not 0, so only real reviews remain before new content is
         * added.
         */
        private void clearExtraUI() {
            for (int i = 0; i < mReviews.size(); i++) {
                if (getReview(i).getType() != 0) {
                    mReviews.remove(i);
                }
            }
        }
    }
}
