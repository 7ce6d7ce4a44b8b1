/*
 * Shows the Unicom privacy agreement in a WebView loaded from a URL string resource. It uses the
 * layout and transition animations from the current UnicomLoginProvider's ui model. While a page
 * loads, the WebView is hidden and a progress bar tracks it; at 100 the bar is filled and hidden
 * 400 ms later. When the activity is destroyed it clears the WebView's history, form data and
 * cache and removes all cookies.
 */
package cn.m4399.login.union.wo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.m4399.login.union.R;
import cn.m4399.login.union.core.SdkManager;
import cn.m4399.login.union.api.LoginUiModel;

public class WoPrivacyContentActivity extends AppCompatActivity {

    @Override
    public void finish() {
        super.finish();

        LoginUiModel m = getLoginUiModel();
        // Uses the model's finish animations, matching the start animations the login page used to
        // open this one.
        overridePendingTransition(m.finishEnterAnimation(), m.finishExitAnimation());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getLoginUiModel().privacyContentActivityLayout());

        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The on-screen return button behaves like the system back key.
        setClickListener(R.id.ct_account_webview_return, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        final WebView webView = (WebView) findViewById(R.id.ct_account_webview);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                final ProgressBar bar = (ProgressBar) findViewById(
                        R.id.ct_account_progressbar_gradient);
                // At 100 the bar shows full briefly before hiding. Any lower value shows it again,
                // so a new load makes it visible.
                if (newProgress == 100) {
                    bar.setProgress(newProgress);
                    bar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bar.setVisibility(View.GONE);
                        }
                    }, 400);
                } else {
                    bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden in onPageStarted and shown here, so a half-rendered page is not visible.
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                webView.setVisibility(View.INVISIBLE);
            }
        });

        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // JavaScript and DOM storage are on for the agreement page, while file access is off.
        setting.setAllowFileAccess(false);
        setting.setAllowContentAccess(true);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setAppCacheEnabled(true);
        setting.setUseWideViewPort(true);

        webView.loadUrl(getString(R.string.m4399_login_privacy_protocol_unicom));
    }

    private LoginUiModel getLoginUiModel() {
        // Relies on the current provider being UnicomLoginProvider, with a ui model already set by
        // its login flow.
        return ((UnicomLoginProvider) SdkManager.getInstance().getProvider()).getUiModel();
    }

    private void setClickListener(int id, View.OnClickListener listener) {
        View view = findViewById(id);
        view.setClickable(true);
        view.setFocusable(true);
        view.setOnClickListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Looked up again by id, so this depends on the content view set in onCreate.
        WebView webView = (WebView) findViewById(R.id.ct_account_webview);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        CookieManager manager = CookieManager.getInstance();
        // Removes session and persistent cookies through the process-wide CookieManager, which
        // affects every WebView in the app, not just this one.
        manager.setAcceptCookie(true);
        manager.removeSessionCookie();
        manager.removeAllCookie();
    }
}
