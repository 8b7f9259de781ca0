// Stand-in for the GDT ad SDK's banner: a blue placeholder view that loads for a placement id,
// bids the price set for "gdt", and reports exposure, click and close (long click).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.Map;

import adnetwork.StubAds;

public class UnifiedBannerView extends TextView {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        StubAds.dress(this, "GDT banner", 0xFF1E88E5, listener::onADExposure, listener::onADClicked, listener::onADClosed);
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        StubAds.later(() -> {
            if (StubAds.fills(posId)) {
                listener.onADReceive();
            } else {
                listener.onNoAD(new AdError(5004, "no fill for " + posId));
            }
        });
    }

    public void destroy() {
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
