/*
 * Adapts the SDK's TTFullScreenVideoAd to the shared full-screen flow. requestAd creates a
 * TTAdNative for the activity and requests an ad for the position, using the orientation given to
 * load. onFullScreenVideoAdLoad stores the ad and wires its interaction events to the shared
 * callback. The cached callback that carries the ad is what marks the load as done. getEcpm always
 * returns 0, and the bidding reports do nothing.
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

public class GroMoreFullScreenVideo extends BaseFullScreenVideo {

    private TTFullScreenVideoAd ad;
    /**
     * Created anew on every request from the SDK's ad manager, for the current activity.
     */
    private TTAdNative adNative;

    @Override
    protected String getKey() {
        return "com.bytedance.sdk.openadsdk.TTAdNative";
    }

    @Override
    public void show(Activity activity, AdPosition position) {
        // show checks only that an ad has been stored, and onFullScreenVideoAdLoad stores it
        // before the cached callback marks the load done.
        if (ad != null) {
            //step6:在获取到广告后展示
            ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        } else {
            listener.onVideoAdFailed(ErrorMessages.loadFailedMessage("Full Screen Video", "AD not ready now!"));
        }
    }

    @Override
    protected void doLoad() {
        requestAd();
    }

    private void requestAd() {
        //step3:创建TTAdNative对象,用于调用广告请求接口
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        Logger.log("GroMoreFullScreenVideoAd", "load unityId = " + position.positionId);
        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(position.positionId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(orientation)
                .build();

        //step5:请求广告
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Request errors end the load with a coded message and a stat report timed from
                // loadStartMillis.
                String error = ErrorMessages.loadFailedMessageWithCode("Full Screen Video", code, message);
                Logger.log("GroMoreFullScreenVideoAd", error);
                long interval = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestErrorChannel6(position, interval, error);
                listener.onVideoAdFailed(error);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                GroMoreFullScreenVideo.this.ad = ad;
                // Skips become onVideoAdComplete(true) and finished plays false, matching the
                // other adapters.
                GroMoreFullScreenVideo.this.ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoAdComplete(false);
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onVideoAdComplete(true);
                    }
                });

            }

            // This no-argument cached variant does nothing; only the variant carrying the ad
            // completes the load.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                long interval = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestSuccessChannel6(position, interval, getEcpm());
                // Because getEcpm returns 0 here, positions outside category 1 report and set an
                // eCPM of 0, while category 1 keeps the position's configured eCPM.
                if (position.category == 1) {
                    listener.setEcpm(position.ecpm);
                } else {
                    listener.setEcpm(getEcpm());
                }
                listener.onVideoAdLoaded();
            }
        });
    }


    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public void reportWin(int highestLossEcpm, int actualEcpm, String loseAdNet) {
    }

    @Override
    public void reportLoss(AdResult winAdResult) {
    }
}
