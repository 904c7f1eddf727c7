/*
 * Builds a row of equal-width tabs from CustomTabEntity items, keeps the selected index and shows
 * a numeric badge for each tab.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

/**
 * Stand-in for the FlycoTabLayout library's CommonTabLayout (not served here): a row of equal tabs,
 * each an icon over a title with a message badge in its corner. A tap selects the tab (selected
 * icon, full opacity) and calls onTabSelect, or onTabReselect when it is already selected.
 */
public class CommonTabLayout extends FrameLayout {
    private static final float UNSELECTED_ALPHA = 0.55f;

    private final LinearLayout mTabsContainer;
    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final ArrayList<ImageView> mIconViews = new ArrayList<>();
    private final ArrayList<MsgView> mMsgViews = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * An empty list is accepted and leaves an empty row, whereas the library's setTabData throws
     * IllegalStateException for a null or empty list.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        mTabEntities.clear();
        mTabEntities.addAll(tabEntities);
        mTabsContainer.removeAllViews();
        mIconViews.clear();
        mMsgViews.clear();
        if (mCurrentTab >= mTabEntities.size()) {
            mCurrentTab = 0;
        }
        for (int i = 0; i < mTabEntities.size(); i++) {
            mTabsContainer.addView(createTab(i, mTabEntities.get(i)),
                    new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection();
    }

    private View createTab(final int position, CustomTabEntity entity) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(entity.getTabUnselectedIcon());
        content.addView(icon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(context);
        title.setText(entity.getTabTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setSingleLine(true);
        content.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        MsgView msgView = new MsgView(context);
        msgView.setVisibility(GONE);
        LayoutParams msgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        tab.addView(msgView, msgParams);
        setMsgMargin(msgParams, 0, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTab == position) {
                    if (mListener != null) mListener.onTabReselect(position);
                } else {
                    mCurrentTab = position;
                    updateTabSelection();
                    if (mListener != null) mListener.onTabSelect(position);
                }
            }
        });
        mIconViews.add(icon);
        mMsgViews.add(msgView);
        return tab;
    }

    private void updateTabSelection() {
        for (int i = 0; i < mTabEntities.size(); i++) {
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntities.get(i);
            mIconViews.get(i).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            ((View) mIconViews.get(i).getParent()).setAlpha(selected ? 1f : UNSELECTED_ALPHA);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public ImageView getIconView(int tab) {
        return mIconViews.get(tab);
    }

    /** Shows num in the tab's badge; a number above 99 shows as "99+". */
    public void showMsg(int position, int num) {
        // Out-of-range positions are ignored here, whereas the library clamps a too-large position
        // to the last tab; a num of zero or less shows as that number rather than the library's
        // plain dot.
        MsgView msgView = getMsgView(position);
        if (msgView == null) return;
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
        msgView.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        MsgView msgView = getMsgView(position);
        if (msgView != null) msgView.setVisibility(GONE);
    }

    /** Moves the badge leftPadding dp sideways from the icon's right edge and bottomPadding dp down from the top. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msgView = getMsgView(position);
        if (msgView == null) return;
        setMsgMargin((LayoutParams) msgView.getLayoutParams(), leftPadding, bottomPadding);
        msgView.requestLayout();
    }

    private void setMsgMargin(LayoutParams params, float leftPadding, float bottomPadding) {
        // The badge is centred horizontally, so a left margin of 2x moves it x to the right: here
        // to the icon's right edge (12 dp from the centre) plus leftPadding.
        params.leftMargin = 2 * dp(12 + leftPadding);
        params.topMargin = dp(Math.max(0, bottomPadding));
    }

    public MsgView getMsgView(int position) {
        return position >= 0 && position < mMsgViews.size() ? mMsgViews.get(position) : null;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
