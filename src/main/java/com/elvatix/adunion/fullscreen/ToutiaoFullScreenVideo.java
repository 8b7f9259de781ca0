/*
 * Wraps the TTAdSdk full-screen video ad behind BaseFullScreenVideo. doLoad builds a slot from the
 * position id, a fixed 1080x1920 image size and the orientation. Loading finishes across two
 * callbacks. onFullScreenVideoAdLoad stores the ad and binds its playback callbacks to the
 * listener. onFullScreenVideoCached with an ad reports success and signals loaded. show plays the
 * stored ad if one exists. getEcpm is fixed at 0, and the win and loss reports do nothing, so
 * positions outside category 1 see eCPM 0.
 */
package com.elvatix.adunion.fullscreen;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

/**
 * 穿山甲全屏视频广告.
 *
 */
public class ToutiaoFullScreenVideo extends BaseFullScreenVideo {

    private TTAdNative adNative;
    /**
     * Only onFullScreenVideoAdLoad assigns this field, and it is not cleared when a new load
     * starts, so show plays whatever ad it last received.
     */
    private TTFullScreenVideoAd fullScreenAd;

    @Override
    protected void doLoad() {
        loadAd();
    }

    private void loadAd() {
        // Creates a new TTAdNative from the base class's activity on each load.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);

        Logger.debug("ToutiaoFullScreenVideoAd", "load unityId = " + position.positionId);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(position.positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                String errorMessage = ErrorMessages.loadFailedMessageWithCode("Full Screen Video", code, message);
                Logger.debug("ToutiaoFullScreenVideoAd", errorMessage);
                long loadTime = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestErrorChannel6(position, loadTime, errorMessage);
                listener.onVideoAdFailed(errorMessage);
            }

            // The no-argument cached callback reports nothing; success is reported only by the
            // overload that receives the ad.
            @Override
            public void onFullScreenVideoCached() {
            }

            // 视频缓存完成后回报加载成功
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
                long loadTime = System.currentTimeMillis() - loadStartMillis;
                // getEcpm always returns 0 here, so the success stats carry 0.
                AdStatReporter.reportRequestSuccessChannel6(position, loadTime, getEcpm());
                //非竞价位/单一化
                if (position.category == 1) {
                    // Category 1 positions pass the eCPM configured on the position.
                    listener.setEcpm(position.ecpm);
                } else {
                    // Other categories pass 0 from getEcpm.
                    listener.setEcpm(getEcpm());
                }
                // show depends on fullScreenAd, which only onFullScreenVideoAdLoad sets; this
                // callback does not store its argument.
                listener.onVideoAdLoaded();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                fullScreenAd = ttFullScreenVideoAd;
                //设置广告互动监听回调
                fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onVideoAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onAdVideoBarClick();
                    }

                    @Override
                    public void onAdClose() {
                        listener.onVideoAdClosed();
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        // Completion is reported with the skip flag false, and onSkippedVideo
                        // reports it with true.
                        listener.onVideoAdComplete(false);
                    }

                    //视频播放跳过回调
                    @Override
                    public void onSkippedVideo() {
                        listener.onVideoAdComplete(true);
                    }
                });
            }
        });

    }

    @Override
    public void show(Activity activity, AdPosition position) {
        if (fullScreenAd != null) {
            // The scene is fixed to RitScenes.GAME_GIFT_BONUS, and the custom scene argument is
            // null.
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            listener.onVideoAdFailed(ErrorMessages.loadFailedMessage("Full Screen Video", "AD not ready now!"));
        }
    }

    @Override
    protected String getKey() {
        return "com.bytedance.sdk.openadsdk.TTAdNative";
    }

    @Override
    public int getEcpm() {
        // Fixed at 0, so the success stats and the eCPM for positions outside category 1 are both
        // 0.
        return 0;
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
    }

    @Override
    public void reportLoss(AdResult result) {
    }
}
