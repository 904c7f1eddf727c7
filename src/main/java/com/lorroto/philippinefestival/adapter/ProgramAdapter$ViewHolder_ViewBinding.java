/*
 * Fills a program view holder's time, title, detail and line fields from the views under the given
 * item view, and sets them back to null on unbind. Each lookup fails with an error naming the
 * field if the id is missing or the view has another type. The target is dropped before the fields
 * are cleared, so a second unbind throws.
 */
package com.lorroto.philippinefestival.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class ProgramAdapter$ViewHolder_ViewBinding implements Unbinder
{
    private ProgramAdapter.ViewHolder target;

    @UiThread
    public ProgramAdapter$ViewHolder_ViewBinding(ProgramAdapter.ViewHolder target, View view)
    {
        this.target = target;

        target.mTxtTime = Utils.findRequiredViewAsType(view, R.id.txt_time, "field 'mTxtTime'", TextView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(view, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTxtDetail = Utils.findRequiredViewAsType(view, R.id.txt_detail, "field 'mTxtDetail'", TextView.class);
        // The line between timeline rows is an ImageView whose visibility the adapter switches per
        // row.
        target.mTline = Utils.findRequiredViewAsType(view, R.id.tl_line, "field 'mTline'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ProgramAdapter.ViewHolder target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTxtTime = null;
        target.mTxtTitle = null;
        target.mTxtDetail = null;
        target.mTline = null;
    }
}
