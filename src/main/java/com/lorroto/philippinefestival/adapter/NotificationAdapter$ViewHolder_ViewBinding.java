/*
 * Fills a notification view holder's overlay, icon, content and time fields by looking up each id
 * under the given item view, and clears them on unbind. Each lookup fails with an error naming the
 * field if the id is missing or the view has another type. unbind drops the stored target before
 * clearing, so a second call throws instead of clearing twice.
 */
package com.lorroto.philippinefestival.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class NotificationAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private NotificationAdapter.ViewHolder target;

    @UiThread
    public NotificationAdapter$ViewHolder_ViewBinding(NotificationAdapter.ViewHolder target, View view)
    {
        this.target = target;

        // The description string names the field in the error if this lookup fails.
        target.mLnrOverlay = Utils.findRequiredViewAsType(view, R.id.lnr_overlay, "field 'mLnrOverlay'", LinearLayout.class);
        target.mImgIcon = Utils.findRequiredViewAsType(view, R.id.img_icon, "field 'mImgIcon'", ImageView.class);
        target.mTxtContent = Utils.findRequiredViewAsType(view, R.id.txt_content, "field 'mTxtContent'", TextView.class);
        target.mTxtTime = Utils.findRequiredViewAsType(view, R.id.txt_time, "field 'mTxtTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        NotificationAdapter.ViewHolder target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLnrOverlay = null;
        target.mImgIcon = null;
        target.mTxtContent = null;
        target.mTxtTime = null;
    }
}
