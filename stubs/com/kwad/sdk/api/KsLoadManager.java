// Stand-in for the Kuaishou ad SDK's loader: a placement other than 0 fills.
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import adnetwork.StubAds;

/**
 * Answers each load later through StubAds.later and fills only when StubAds.fills accepts the
 * placement id, not from an ad server; a fill is always a single ad, and every miss reports error
 * 40003.
 */
public class KsLoadManager {
    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> result);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> result);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        StubAds.later(() -> {
            if (!StubAds.fills(String.valueOf(scene.posId))) {
                listener.onError(40003, "no fill for " + scene.posId);
                return;
            }
            List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd());
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        StubAds.later(() -> {
            if (!StubAds.fills(String.valueOf(scene.posId))) {
                listener.onError(40003, "no fill for " + scene.posId);
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        StubAds.later(() -> {
            if (StubAds.fills(String.valueOf(scene.posId))) {
                listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd()));
            } else {
                listener.onError(40003, "no fill for " + scene.posId);
            }
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        StubAds.later(() -> {
            if (!StubAds.fills(String.valueOf(scene.posId))) {
                listener.onError(40003, "no fill for " + scene.posId);
                return;
            }
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd());
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }
}
