package cn.m4399.operate.component.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import cn.m4399.operate.support.component.webview.AlWebView;

/**
 * The page's basic native API. The page subscribes to the native events it handles; such an event
 * is then passed to window.onNativeEvent(name) and counts as taken.
 */
public abstract class BasicJsProvider {
    private final Set<String> subscribed = Collections.synchronizedSet(new HashSet<String>());

    protected abstract Activity getActivity();

    protected abstract AlWebView getWebView();

    @JavascriptInterface
    public void subscribe(String event) {
        subscribed.add(event);
    }

    @JavascriptInterface
    public void dismiss() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /** On the UI thread: hands the event to the page if it subscribed to it. */
    public boolean handleEvent(String event) {
        if (!subscribed.contains(event)) {
            return false;
        }
        getWebView().loadUrl("javascript:window.onNativeEvent(" + org.json.JSONObject.quote(event) + ");");
        return true;
    }
}
