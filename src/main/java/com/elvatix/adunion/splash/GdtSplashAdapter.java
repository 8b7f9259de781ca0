/*
 * Loads a com.qq.e SplashAD and shows it in two separate steps. startLoad builds the SplashAD with
 * a listener and calls fetchAdOnly, and show later calls showAd on the container saved by loadAd.
 * The listener reports timing to AdStatReporter and forwards loaded, failed, exposure, click and
 * dismiss events to the shared callback helper. getEcpm reads the SDK's ecpm once the ad object
 * exists, and reportWin and reportLoss pass bid outcomes to the SDK only for positions whose
 * category is not 1 and only when an ad exists.
 */
package com.elvatix.adunion.splash;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * GdtSplashAdapter
 *
 */
public class GdtSplashAdapter extends AbstractSplashAdapter {

    private SplashAD splashAd;

    @Override
    protected void startLoad() {
        fetchAd();
    }

    private void fetchAd() {
        Logger.log("GdtSplash", "load unityId = " + adPosition.positionId);
        // splashAd is assigned before fetchAdOnly runs, so the callbacks that call getEcpm find
        // the ad object.
        splashAd = new SplashAD(activity, adPosition.positionId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                callbackHelper.onSplashDismissed();

            }

            @Override
            public void onNoAD(AdError adError) {
                String message = ErrorMessages.loadFailedMessageWithCode("Splash", adError.getErrorCode(), adError.getErrorMsg());
                Logger.log("GdtSplash", message);

                // Duration runs from loadStartMillis, which is set when channel init succeeds.
                long duration = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestErrorChannel2(adPosition, duration, adError.getErrorMsg());
                callbackHelper.onSplashLoadFailed(message);
            }

            @Override
            public void onADPresent() {
                callbackHelper.onSplashExposure();
            }

            @Override
            public void onADClicked() {
                callbackHelper.onSplashClicked();
            }

            // Countdown ticks and onADExposure are ignored; the helper's exposure event comes from
            // onADPresent.
            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                long duration = System.currentTimeMillis() - loadStartMillis;
                AdStatReporter.reportRequestSuccessChannel2(adPosition, duration, getEcpm());
                // Category 1 passes the position's configured ecpm; other categories pass the
                // SDK's ecpm from getEcpm.
                if (adPosition.category == 1) {
                    callbackHelper.setEcpm(adPosition.ecpm);
                }else {
                callbackHelper.setEcpm(getEcpm());
                }
                callbackHelper.onSplashLoaded();
            }
        });
        splashAd.fetchAdOnly();
    }

    @Override
    protected String getKey() {
        return "com.qq.e.ads.splash.SplashAD";
    }

    @Override
    public int getEcpm() {
        // Until fetchAd creates the ad, the ecpm is 0.
        if (splashAd == null) {
            return 0;
        }
        return splashAd.getECPM();
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
        if (getCategory() == 1) {
            return;
        }
        if (splashAd == null) {
            return;
        }
        Map<String, Object> winInfo = new HashMap<>();
        // The caller's price is sent as the expected cost and the second price as the highest
        // loss, e.g. 500 and 420.
        winInfo.put("expectCostPrice", price);
        winInfo.put("highestLossPrice", second);
        splashAd.sendWinNotification(winInfo);
    }

    @Override
    public void reportLoss(AdResult adResult) {
        if (getCategory() == 1) {
            return;
        }
        if (splashAd == null) {
            return;
        }
        Map<String, Object> lossInfo = new HashMap<>();
        lossInfo.put("winPrice", adResult.ecpm);
        // The loss reason is 1 when this ad had a positive ecpm and 2 for 0 or less; adnId is
        // always 2.
        if (getEcpm() > 0) {
            lossInfo.put("lossReason", 1);
        } else {
            lossInfo.put("lossReason", 2);
        }
        lossInfo.put("adnId", 2);
        splashAd.sendLossNotification(lossInfo);
    }

    @Override
    public void show() {
        // show needs only the ad object, not the helper's ready state; before fetchAd has run it
        // reports a failure.
        if (splashAd != null) {
            splashAd.showAd(container);
        } else {
            callbackHelper.onSplashLoadFailed("AD not ready now!");
        }
    }
}
