// Stand-in for the CSJ ad SDK's splash: a red placeholder view that reports show when attached,
// click, and close on a long click.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adnetwork.StubAds;

public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final TextView view;
    private SplashAdListener listener;

    CSJSplashAd(Activity activity) {
        view = new TextView(activity);
        StubAds.dress(view, "CSJ splash", 0xFFE53935, () -> listener.onSplashAdShow(this),
                () -> listener.onSplashAdClick(this), () -> {
                    ((ViewGroup) view.getParent()).removeView(view);
                    listener.onSplashAdClose(this, 1);
                });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
