// Stand-in for the GDT ad SDK's rewarded video: loads (load, cached) for a placement id, bids the
// price set for "gdt", and on show plays through: show, expose, reward, complete, close (or show, expose, close when
// the player skips).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import adnetwork.StubAds;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        StubAds.later(() -> {
            if (!StubAds.fills(posId)) {
                listener.onError(new AdError(5004, "no fill for " + posId));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return loaded;
    }

    public boolean hasShown() {
        return shown;
    }

    /**
     * Every callback fires at once inside this call and the activity is unused, unlike the SDK,
     * which opens its own player and reports as the video plays.
     */
    public void showAD(Activity activity) {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        if (StubAds.skipVideos) {
            listener.onADClose();
            return;
        }
        Map<String, Object> info = new HashMap<>();
        info.put("transId", "gdt-" + posId + (options == null ? "" : "-" + options.userId));
        listener.onReward(info);
        listener.onVideoComplete();
        listener.onADClose();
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
