// Stand-in for the GDT ad SDK's interstitial, also used full screen: loads for a placement id and
// bids the price set for "gdt". Full screen it plays through (open, exposure, complete, close); as
// an interstitial it shows a blue placeholder in a dialog (exposure when shown, click, close when
// dismissed by a long click).
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import adnetwork.StubAds;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAD() {
        load(false);
    }

    public void loadFullScreenAD() {
        load(true);
    }

    private void load(boolean video) {
        StubAds.later(() -> {
            if (!StubAds.fills(posId)) {
                listener.onNoAD(new AdError(5004, "no fill for " + posId));
                return;
            }
            valid = true;
            listener.onADReceive();
            if (video) {
                listener.onVideoCached();
            }
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void show() {
        valid = false;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(StubAds.dress(new TextView(activity), "GDT interstitial", 0xFF1E88E5,
                listener::onADExposure, listener::onADClicked, dialog::dismiss));
        dialog.setOnDismissListener(d -> listener.onADClosed());
        listener.onADOpened();
        dialog.show();
    }

    public void showFullScreenAD(Activity activity) {
        valid = false;
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
            mediaListener.onVideoComplete();
        }
        listener.onADClosed();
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
