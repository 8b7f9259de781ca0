// Stand-in for the GDT ad SDK's splash: loads for a placement id, bids the price set for "gdt",
// and shows a blue placeholder in the container (present and exposure when shown, click, dismissed
// on a long click).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import adnetwork.StubAds;

public class SplashAD {
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        StubAds.later(() -> {
            if (StubAds.fills(posId)) {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
            } else {
                listener.onNoAD(new AdError(5004, "no fill for " + posId));
            }
        });
    }

    public void showAd(ViewGroup container) {
        container.removeAllViews();
        container.addView(StubAds.dress(new TextView(activity), "GDT splash", 0xFF1E88E5, () -> {
            listener.onADPresent();
            listener.onADExposure();
        }, listener::onADClicked, () -> {
            container.removeAllViews();
            listener.onADDismissed();
        }));
    }

    public int getECPM() {
        return StubAds.price("gdt");
    }

    public void sendWinNotification(Map<String, Object> map) {
        StubAds.log("gdt win " + posId + " " + map);
    }

    public void sendLossNotification(Map<String, Object> map) {
        StubAds.log("gdt loss " + posId + " " + map);
    }
}
