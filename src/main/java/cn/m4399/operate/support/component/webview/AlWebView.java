/*
 * Wraps a platform WebView that fills this RelativeLayout, with JavaScript and DOM storage on.
 * Load failures of the main frame go to the listener set by setUrlErrorListener, and failures of
 * sub-resources are ignored. Callers reach the inner view only through these methods, for loading,
 * going back, script interfaces and the user agent.
 */
package cn.m4399.operate.support.component.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.m4399.operate.support.Res;

/**
 * The SDK's web view: a WebView (id m4399_native_webview) with scripts on, that reports a page it
 * could not load.
 */
public class AlWebView extends RelativeLayout {
    public interface UrlErrorListener {
        void onUrlError(String bad, String failingUrl);
    }

    private final WebView webView;
    private UrlErrorListener urlErrorListener;

    @SuppressLint("SetJavaScriptEnabled")
    public AlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.setId(Res.id("m4399_native_webview"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors count, and with no listener set the error is dropped. The
                // platform calls this overload only on API 23 and up.
                if (request.isForMainFrame() && urlErrorListener != null) {
                    urlErrorListener.onUrlError(String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setUrlErrorListener(UrlErrorListener listener) {
        urlErrorListener = listener;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void appendUserAgent(String suffix) {
        // Appends to the current agent, so calling this twice adds the suffix twice, each after a
        // space.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + suffix);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Loads the url afresh, after a failure. */
    public void reloadUrl(String url) {
        // Stopping first cancels the load still in progress before the new one starts.
        webView.stopLoading();
        webView.loadUrl(url);
    }

    /** Goes one page back in the history; false when there is none. */
    public boolean goBack() {
        // The boolean tells HtmlFragment whether to close the screen instead of going back.
        if (!webView.canGoBack()) {
            return false;
        }
        webView.goBack();
        return true;
    }
}
