/*
 * Adapts the SDK's UnifiedInterstitialAD, loaded in its full-screen form, to the shared
 * full-screen flow. The class is its own ad listener and, once an ad is received, its own media
 * listener. A load counts as successful only at onRenderSuccess, and onNoAD or onRenderFail end it
 * as failed. show re-checks that the SDK is present and that the received ad is still valid before
 * displaying it. Bidding outcomes go back to the SDK as win or loss notifications, skipped for
 * category 1 positions and before any ad exists.
 */
package com.elvatix.adunion.fullscreen;

import android.app.Activity;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.SdkChecker;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class GdtFullScreenVideo extends BaseFullScreenVideo implements UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    /**
     * Replaced by each requestAd and null until the first load reaches doLoad; show, getEcpm and
     * the bidding reports each check for null.
     */
    private UnifiedInterstitialAD ad;

    @Override
    protected String getKey() {
        return "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
    }

    @Override
    protected void doLoad() {
        requestAd();
    }

    private void requestAd() {
        Logger.log("GDTFullScreenVideoAd", "load unityId = " + position.positionId);
        ad = new UnifiedInterstitialAD(activity, position.positionId, this);
        // configureVideo runs between construction and loadFullScreenAD, so its options are
        // already on the ad when the request starts.
        configureVideo();
        ad.loadFullScreenAD();
    }

    private void configureVideo() {
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(false)
                .setAutoPlayPolicy(0).build();
        ad.setVideoOption(videoOption);

        int maxTime = 30;
        ad.setMaxVideoDuration(maxTime);
    }

    @Override
    public void show(Activity activity, AdPosition position) {
        // The SDK check repeats here because show can be called without a successful load, such as
        // after load stopped at its own SDK check.
        if (SdkChecker.isClassMissing("com.qq.e.ads.interstitial2.UnifiedInterstitialAD")) {
            listener.onVideoAdFailed(ErrorMessages.loadFailedMessage("Full Screen Video", ErrorMessages.missingSdkMessage("com.qq.e.ads.interstitial2.UnifiedInterstitialAD")));
            return;
        }
        if (ad == null) {
            listener.onVideoAdFailed(ErrorMessages.loadFailedMessage("Full Screen Video", "AD not ready now!"));
            return;
        }
        // isValid is checked at show time, so a received ad that is no longer valid fails with a
        // message instead of being shown.
        if (ad.isValid()) {
            ad.showFullScreenAD(activity);
        } else {
            listener.onVideoAdFailed(ErrorMessages.loadFailedMessage("Full Screen Video", "广告素材未缓存成功！"));
        }
    }

    /**
     * Marks the load as done: the duration since loadStartMillis goes to stats, the eCPM is chosen
     * (the position's own for category 1, the SDK's otherwise), and the callback sets loaded so
     * that isReady turns true.
     */
    @Override
    public void onRenderSuccess() {
        Logger.log("GDTFullScreenVideoAd", "onRenderSuccess");
        long interval = System.currentTimeMillis() - loadStartMillis;
        AdStatReporter.reportRequestSuccessChannel6(position, interval, getEcpm());
        if (position.category == 1) {
            listener.setEcpm(position.ecpm);
        } else {
            listener.setEcpm(getEcpm());
        }
        listener.onVideoAdLoaded();
    }

    @Override
    public void onRenderFail() {
        // The load fails; readiness stays false.
        Logger.log("GDTFullScreenVideoAd", "onRenderFail");
        listener.onVideoAdFailed(ErrorMessages.loadFailedMessage("Full Screen Video", "onRenderFail"));
    }

    @Override
    public void onADReceive() {
        // Media callbacks such as onVideoComplete and onVideoError reach this class only after
        // this listener is attached on receive.
        ad.setMediaListener(this);
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onNoAD(AdError adError) {
        // With a null error only the generic message is sent, without a stat report.
        long interval = System.currentTimeMillis() - loadStartMillis;
        if (adError != null) {
            String message = ErrorMessages.loadFailedMessageWithCode("Full Screen Video", adError.getErrorCode(), adError.getErrorMsg());
            AdStatReporter.reportRequestErrorChannel6(position, interval, message);
            Logger.log("GDTFullScreenVideoAd", message);
            listener.onVideoAdFailed(message);
        } else {
            listener.onVideoAdFailed("no ad filling");
        }
    }

    @Override
    public void onADOpened() {
    }

    @Override
    public void onADExposure() {
        listener.onVideoAdShow();
    }

    @Override
    public void onADClicked() {
        listener.onAdVideoBarClick();
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADClosed() {
        listener.onVideoAdClosed();
    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoReady(long duration) {

    }

    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoComplete() {
        listener.onVideoAdComplete(false);
    }

    @Override
    public void onVideoError(AdError adError) {
        // Playback errors also go through onVideoAdFailed, so they clear the loaded flag just as a
        // load failure does.
        if (adError != null) {
            String message = ErrorMessages.loadFailedMessageWithCode("Full Screen Video", adError.getErrorCode(), adError.getErrorMsg());
            Logger.log("GDTFullScreenVideoAd", message);
            listener.onVideoAdFailed(message);
        } else {
            listener.onVideoAdFailed("no ad filling");
        }
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPageClose() {

    }

    @Override
    public int getEcpm() {
        // Returns 0 before any ad exists; otherwise it returns the SDK's eCPM for the loaded ad.
        return ad == null ? 0 : ad.getECPM();
    }

    @Override
    public void reportWin(int highestLossEcpm, int actualEcpm, String loseAdNet) {
        if(getCategory() == 1){
            //底价广告不上报
            return;
        }
        if(ad == null){
            return; //ad 为 null 不上报
        }
        // actualEcpm is sent as the expected cost and highestLossEcpm as the highest losing price.
        Map<String, Object> winInfo = new HashMap<>();
        winInfo.put("expectCostPrice", actualEcpm);
        winInfo.put("highestLossPrice", highestLossEcpm);
        ad.sendWinNotification(winInfo);
    }

    @Override
    public void reportLoss(AdResult winAdResult) {
        if(getCategory() == 1){
            //底价广告不上报
            return;
        }
        if(ad == null){
            return; //ad 为 null 不上报
        }
        Map<String, Object> lossInfo = new HashMap<>();
        lossInfo.put("winPrice", winAdResult.ecpm);
        // The loss reason is one of two codes, chosen by whether this ad has a positive eCPM; the
        // winner's eCPM goes as winPrice.
        if(getEcpm() > 0){
            lossInfo.put("lossReason", 1);
        }else{
            lossInfo.put("lossReason", 2);
        }
        lossInfo.put("adnId", 2);
        ad.sendLossNotification(lossInfo);
    }
}
