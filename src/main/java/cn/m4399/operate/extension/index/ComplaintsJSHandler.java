package cn.m4399.operate.extension.index;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The complaint page's bridge: the page calls commitSuccess() once a complaint is sent, and the
 * listener hears of it on the main thread.
 */
public class ComplaintsJSHandler {
    public interface OnCommitListener {
        void onCommitSuccess();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnCommitListener listener;

    public void setListener(OnCommitListener commitListener) {
        listener = commitListener;
    }

    @JavascriptInterface
    public void commitSuccess() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCommitSuccess();
                }
            }
        });
    }
}
