// Stand-in for the CSJ ad SDK's manager: it makes the loader.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import adnetwork.StubAds;

public class TTAdManager {
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Activity activity) {
        return new TTAdNative() {
            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                StubAds.later(() -> {
                    if (!StubAds.fills(adSlot.codeId)) {
                        listener.onError(20001, "no fill for " + adSlot.codeId);
                        return;
                    }
                    TTRewardVideoAd ad = new TTRewardVideoAd();
                    listener.onRewardVideoAdLoad(ad);
                    listener.onRewardVideoCached();
                    listener.onRewardVideoCached(ad);
                });
            }
        };
    }
}
