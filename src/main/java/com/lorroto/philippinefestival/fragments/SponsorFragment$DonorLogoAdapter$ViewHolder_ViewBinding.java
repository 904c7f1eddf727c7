/*
 * Binds the logo ImageView of one DonorLogoAdapter row from that row's view and clears it on
 * unbind. A second unbind throws, because target is already null.
 */
package com.lorroto.philippinefestival.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorroto.philippinefestival.R;

public class SponsorFragment$DonorLogoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SponsorFragment.DonorLogoAdapter.ViewHolder target;

  @UiThread
  public SponsorFragment$DonorLogoAdapter$ViewHolder_ViewBinding(SponsorFragment.DonorLogoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if source has no img_logo view or that view is not an ImageView.
    target.logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SponsorFragment.DonorLogoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
  }
}
