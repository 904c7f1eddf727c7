/*
 * Binds the views of a WebViewActivity: the constructors look up the web view and loader layout by
 * id and store them in the activity's fields. unbind clears those fields and the stored target, so
 * it can succeed only once.
 */
package com.lorroto.philippinefestival;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder
{
    private WebViewActivity target;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target)
    {
        // The window's decor view is the root, so the lookup searches the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View view)
    {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(view, R.id.web_view, "field 'mWebView'", WebView.class);
        target.mLnrLoader = Utils.findRequiredViewAsType(view, R.id.lnr_loader, "field 'mLnrLoader'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        WebViewActivity target = this.target;
        if (target == null)
        {
            // A second unbind reaches this because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mWebView = null;
        target.mLnrLoader = null;
    }
}
