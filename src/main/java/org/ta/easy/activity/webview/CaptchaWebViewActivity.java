/*
 * Shows a captcha page in a WebView loaded from the "url" Intent extra and returns the token the
 * page produces to the caller. The page reaches the activity through a JavaScript bridge named
 * TaxiAdmin by calling closeWithResult with a JSON string. That call parses the token, sets it as
 * the result under BUNDLE_RESULT with RESULT_OK, and finishes the activity. A progress bar tracks
 * page loading, and back presses are ignored.
 */
package org.ta.easy.activity.webview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;

import org.json.JSONObject;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.api35.UtilsForAndroid15;
import org.ta.easy.view.CustomWebView;

public class CaptchaWebViewActivity extends BaseActivity {

    ProgressBar progressBar;

    /**
     * Request codes that callers can use when starting this screen; they are not read inside this
     * class.
     */
    public static final int REQUEST_CODE_OK = 314;
    public static final int REQUEST_CODE_OK_LOGIN = 666;
    public static final int REQUEST_CODE_OK_CALL = 667;

    /**
     * Extra key under which the captcha token string is returned in the result Intent.
     */
    public static final String BUNDLE_RESULT = "CaptchaWebViewActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_recaptcha);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvHeaderToolbar)).setTextColor(ColorStyle.getInstance().getTextMainColor());
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(TaxiService.getInstance().getBrandColor()));

        // Permits all operations under the main thread's StrictMode policy, so disk or network
        // work on the UI thread is not flagged for the rest of the process.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // Null when the caller did not supply a url extra.
        String url = getIntent().getStringExtra("url");

        CustomWebView webview = findViewById(R.id.wfp);

        // Page JavaScript can call only the @JavascriptInterface methods of WebInterface, through
        // the global object TaxiAdmin.
        webview.addJavascriptInterface(new WebInterface(this), "TaxiAdmin");
        WebSettings webSettings = webview.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);

        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // The progress bar shows while any page or redirect starts loading and hides when it
        // finishes or fails, so a load error does not leave the spinner running.
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
            }
        });

        webview.loadUrl(url);

        FrameLayout llMainContainer = findViewById(R.id.llMainContainer);
        // Applies only on API level 35 and above, where edge-to-edge layout is turned on and the
        // inner container is adjusted by UtilsForAndroid15.
        if (Build.VERSION.SDK_INT > 34) {
            EdgeToEdge.enable(this);
            UtilsForAndroid15.setSettingsOnView(findViewById(R.id.llInnerContainer));
            llMainContainer.setBackgroundColor(ColorStyle.getInstance().getBackgroundAndroidToolbar15(this));
            getWindow().setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
        }
    }

    /**
     * With the empty body the back button does nothing, so the page's closeWithResult call is the
     * exit path shown here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    class WebInterface extends ContextWrapper {

        WebInterface(Context base) {
            super(base);
        }

        @JavascriptInterface
        public void closeWithResult(String jStr) {
            runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            try {
                JSONObject jObj = new JSONObject(jStr);

                String token = jObj.getString("token");

                CaptchaWebViewActivity.this.setResult(Activity.RESULT_OK, new Intent().putExtra(BUNDLE_RESULT, token));

            } catch (Exception ex) {
                Log.d("CaptchaWebViewActivity: ", "closeWithResult " + ex.getMessage());
            } finally {
                CaptchaWebViewActivity.this.finish();
            }

        }

    }
}
