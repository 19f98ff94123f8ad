package org.ta.easy.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.activity.EdgeToEdge;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.ta.easy.BaseActivity;
import org.ta.easy.R;
import org.ta.easy.instances.ColorStyle;
import org.ta.easy.instances.TaxiService;
import org.ta.easy.utils.api35.UtilsForAndroid15;

/**
 * Opens the payment provider's page that the server named: the form that binds a card (idOrder
 * "-1") or the one that pays an order (idOrder = the order id). Extras: url, method ("POST" sends
 * body as a form, anything else is a GET), body, headers (JSON object text, GET only) and idOrder.
 *
 * The page ends the flow by calling TaxiAdmin.closeWithResult('{"status":"success"}') (or "fail")
 * from JavaScript. The activity then finishes with RESULT_OK and the extras RESULT_CODE (1 = order
 * paid, 2 = card bound, 0 = failed) and RESULT_WEB_PAY ("WebPaySuccess"/"WebPayFailed"). Back gives
 * RESULT_CANCELED.
 */
public class Cr_WebActivity extends BaseActivity {

    public static final String RESULT_CODE = "Create_Webview_createActivity";
    public static final String RESULT_WEB_PAY = "WFPayCardActivityResult";

    private ProgressBar progressBar;
    private boolean isCardBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cr_web);

        String url = getIntent().getStringExtra("url");
        String method = getIntent().getStringExtra("method");
        String body = getIntent().getStringExtra("body");
        String headers = getIntent().getStringExtra("headers");
        isCardBinding = "-1".equals(getIntent().getStringExtra("idOrder"));

        progressBar = findViewById(R.id.progressBar);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(TaxiService.getInstance().getBrandColor()));
        setTitle(isCardBinding ? R.string.add_card : R.string.payment);

        WebView webview = findViewById(R.id.cr_webview);
        webview.addJavascriptInterface(new WebInterface(), "TaxiAdmin");
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webview.setWebViewClient(new WebViewClient() {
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
        });

        if (url != null) {
            if ("POST".equalsIgnoreCase(method)) {
                webview.postUrl(url, (body != null ? body : "").getBytes(StandardCharsets.UTF_8));
            } else {
                webview.loadUrl(url, readHeaders(headers));
            }
        }

        if (Build.VERSION.SDK_INT > 34) {
            EdgeToEdge.enable(this);
            UtilsForAndroid15.setSettingsOnView(findViewById(R.id.llMainContainer));
            findViewById(R.id.flMainContainer).setBackgroundColor(ColorStyle.getInstance().getBackgroundAndroidToolbar15(this));
            getWindow().setNavigationBarColor(ColorStyle.getInstance().getBackgroundGreyColor());
        }
    }

    private static Map<String, String> readHeaders(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.trim().isEmpty())
            return map;
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            Log.d("Cr_WebActivity: ", "headers " + e.getMessage());
        }
        return map;
    }

    /**
     * Sets both result forms the callers read and closes the page.
     */
    void finishWithResult(boolean success) {
        Intent data = new Intent();
        // OrderActivity takes 1 as "order created", so a card binding never answers 1.
        data.putExtra(RESULT_CODE, success ? (isCardBinding ? 2 : 1) : 0);
        data.putExtra(RESULT_WEB_PAY, success ? "WebPaySuccess" : "WebPayFailed");
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean setDisplayHomeAsUpEnabled() {
        return true;
    }

    /**
     * Bridge the provider's page calls when it is done: closeWithResult('{"status":"success"}').
     */
    class WebInterface {
        @JavascriptInterface
        public void closeWithResult(String json) {
            boolean success = false;
            try {
                success = "success".equalsIgnoreCase(new JSONObject(json).optString("status"));
            } catch (Exception e) {
                Log.d("Cr_WebActivity: ", "closeWithResult " + e.getMessage());
            }
            final boolean result = success;
            runOnUiThread(() -> finishWithResult(result));
        }
    }
}
