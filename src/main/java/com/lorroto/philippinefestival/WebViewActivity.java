/*
 * Shows a page in a WebView with JavaScript on, taking the address from the "url" extra and the
 * toolbar title from "title", and closes at once when no url is given. The private WebViewClient
 * keeps every navigation inside the view. It shows the loader while a page loads and hides it when
 * loading ends or an HTTP error arrives. For an address wrapped in the embedded Google Docs
 * viewer, an HTTP error on the main page hands the unwrapped document to an external PDF app
 * instead.
 */
package com.lorroto.philippinefestival;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends ActivityBaseClass {

    private static final String TAG = "WebViewActivity";
    @BindView(R.id.web_view)    WebView mWebView;
    @BindView(R.id.lnr_loader)  LinearLayout mLnrLoader;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back, with a fade, and every menu item is reported
        // as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
        return true;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundleExtras();
        // Without a url the layout is never set or bound, so mWebView and mLnrLoader stay null and
        // the activity only finishes.
        if(extras.containsKey("url"))
        {
            setContentView(R.layout.activity_web_view);
            ButterKnife.bind(this);
            setupToolbar(extras.getString("title"));
            Log.d(TAG, "onCreate() called with: savedInstanceState = [" + extras.getString("url")+ "]");
            mWebView.loadUrl(extras.getString("url"));
            WebSettings mWebSetting = mWebView.getSettings();
            mWebSetting.setJavaScriptEnabled(true);
            mWebSetting.setLoadWithOverviewMode(true);
            mWebView.setWebViewClient(new Callback());
        }
        else
        {
            Log.i(TAG, "onCreate: no url set");
            finish();
        }

    }


    private class Callback extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself rather than handing it to
            // another app.
            return (false);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mLnrLoader.setVisibility(View.VISIBLE);
            Log.d(TAG, "onPageStarted: ");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mLnrLoader.setVisibility(View.GONE);
            Log.d(TAG, "onPageFinished: ");
        }

        /**
         * The overload of onReceivedHttpError that takes a WebResourceRequest exists from API 23,
         * hence the target annotation.
         */
        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.d(TAG, "onReceivedHttpError: ");
            mLnrLoader.setVisibility(View.GONE);
            // Fall back to an external PDF viewer when the embedded Google Docs viewer page itself
            // fails; an error on one of its images or scripts is no reason to leave.
            if(request.isForMainFrame() && extras.getString("url").contains("http://docs.google.com/gview?embedded=true&url=")){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(extras.getString("url").replace("http://docs.google.com/gview?embedded=true&url=","")), "application/pdf");
                Intent target = Intent.createChooser(intent, "");
                startActivity(target);
                finish();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError e) {
            // Network errors are only logged and do not hide the loader here, unlike HTTP errors.
            super.onReceivedError(view, request, e);
            Log.d(TAG, "onReceivedError: ");
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            Log.d(TAG, "onRenderProcessGone() called with: view = [" + view + "], detail = [" + detail + "]");
            return super.onRenderProcessGone(view, detail);
        }
    }

}
