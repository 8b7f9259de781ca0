// Stand-in for the CSJ ad SDK's manager: it makes the loader.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

import adnetwork.StubAds;

/**
 * Loaders answer on a later turn through StubAds, and whether an ad fills depends only on the code
 * id rather than a network request.
 */
public class TTAdManager {
    /**
     * Does nothing in this stub; the CSJ SDK uses it to ask for the permissions it needs.
     */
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

            @Override
            public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
                StubAds.later(() -> {
                    if (!StubAds.fills(adSlot.codeId)) {
                        listener.onError(20001, "no fill for " + adSlot.codeId);
                        return;
                    }
                    TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                    listener.onFullScreenVideoAdLoad(ad);
                    listener.onFullScreenVideoCached();
                    listener.onFullScreenVideoCached(ad);
                });
            }

            // The timeout is ignored in this stub, unlike the CSJ SDK, which fails the load once
            // it passes.
            @Override
            public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeoutMillis) {
                StubAds.later(() -> {
                    if (!StubAds.fills(adSlot.codeId)) {
                        listener.onSplashLoadFail(new CSJAdError(20001, "no fill for " + adSlot.codeId));
                        return;
                    }
                    CSJSplashAd ad = new CSJSplashAd(activity);
                    listener.onSplashLoadSuccess(ad);
                    listener.onSplashRenderSuccess(ad);
                });
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                loadExpress(adSlot, listener, "CSJ banner");
            }

            @Override
            public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                loadExpress(adSlot, listener, "CSJ native");
            }

            private void loadExpress(AdSlot adSlot, NativeExpressAdListener listener, String word) {
                StubAds.later(() -> {
                    if (StubAds.fills(adSlot.codeId)) {
                        listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(activity, word)));
                    } else {
                        listener.onError(20001, "no fill for " + adSlot.codeId);
                    }
                });
            }
        };
    }
}
