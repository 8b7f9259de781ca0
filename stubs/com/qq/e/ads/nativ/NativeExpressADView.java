// Stand-in for the GDT ad SDK's native ad view: a blue placeholder (an image ad, pattern 1) that
// renders, bids the price set for "gdt", and reports exposure, click and close (long click).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.TextView;

import java.util.Map;

import adnetwork.StubAds;

public class NativeExpressADView extends TextView {
    public static class BoundData {
        public int getAdPatternType() {
            return 1;
        }
    }

    private final String posId;
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
        StubAds.dress(this, "GDT native", 0xFF1E88E5, () -> listener.onADExposure(this),
                () -> listener.onADClicked(this), () -> listener.onADClosed(this));
    }

    public BoundData getBoundData() {
        return new BoundData();
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void render() {
        StubAds.later(() -> listener.onRenderSuccess(this));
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
