/*
 * Loads a banner through UnifiedBannerView, with the adapter registered as the view's listener.
 * Its callbacks turn SDK events into listenerWrapper calls and request statistics. Each doLoad
 * builds a fresh view, destroying the previous one, and getView returns the current view. getEcpm
 * reads the view's ECPM, which feeds the success report, the ECPM passed on for positions whose
 * category is not 1, and the win and loss notifications sent back to the SDK.
 */
package com.elvatix.adunion.banner.impl;

import android.view.View;
import android.view.ViewGroup;

import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * 广点通banner的适配器
 *
 */

public class GdtBannerAdapter extends BaseBannerAdapter implements UnifiedBannerADListener {
    private UnifiedBannerView bannerView = null;

    @Override
    protected void doLoad() {
        UnifiedBannerView view = createBannerView();
        view.loadAD();
    }

    /**
     * The old view is detached if it is still attached to a parent, and destroyed.
     */
    private UnifiedBannerView createBannerView() {
        //销毁广告
        if (bannerView != null) {
            if (bannerView.getParent() != null) {
                ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            }
            bannerView.destroy();
        }

        Logger.log("GdtBanner", "load unityId = " + position.positionId);

        // Passing this registers the callbacks below for the new view; 0 is given as the refresh
        // interval.
        bannerView = new UnifiedBannerView(activity, position.positionId, this);
        bannerView.setRefresh(0);

        return bannerView;
    }


    @Override
    public void onNoAD(AdError adError) {
        long duration = System.currentTimeMillis() - lastTimeMillis;
        // The duration is computed first, but a null error returns here with no report and no
        // listener call.
        if (adError == null) {
            return;
        }
        String errorMsg = ErrorMessages.loadFailedMessageWithCode("Banner", adError.getErrorCode(), adError.getErrorMsg());

        AdStatReporter.reportRequestErrorChannel1(position, duration, errorMsg);
        Logger.log("GdtBanner", errorMsg);

        listenerWrapper.onBannerFailed(errorMsg);
    }


    @Override
    public void onADReceive() {
        // Reporting runs on the UI thread, so the measured duration ends when the posted runnable
        // runs, not when the SDK called back.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long duration = System.currentTimeMillis() - lastTimeMillis;
                AdStatReporter.reportRequestSuccessChannel1(position, duration, getEcpm());
                // Category 1 passes on the position's configured ecpm; any other category passes
                // the view's own ECPM.
                if (position.category == 1) {
                    listenerWrapper.setEcpm(position.ecpm);
                } else {
                    listenerWrapper.setEcpm(getEcpm());
                }
                listenerWrapper.onBannerLoaded(bannerView);
            }
        });
    }

    @Override
    public void onADExposure() {
        listenerWrapper.onBannerShow();
        Logger.log("GdtBanner", "onADExposure");
    }

    @Override
    public void onADClosed() {
        listenerWrapper.onBannerClosed();
    }

    @Override
    public void onADClicked() {
        listenerWrapper.onBannerClicked();
    }

    @Override
    public void onADLeftApplication() {
        // The click that led here was already reported by onADClicked.
        Logger.log("GdtBanner", "onADLeftApplication");
    }


    @Override
    protected String getKey() {
        return "com.qq.e.ads.banner2.UnifiedBannerView";
    }

    @Override
    public int getEcpm() {
        // Returns 0 before the first load has created a view.
        if (bannerView != null) {
            return bannerView.getECPM();
        }
        return 0;
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
        if (getCategory() == 1 || bannerView == null) {
            return;
        }
        // With price 500 and second 420, the win notification carries expectCostPrice=500 and
        // highestLossPrice=420; category 1 positions and a missing view send nothing.
        Map<String, Object> map = new HashMap<>();
        // 期望二价
        map.put("expectCostPrice", price);
        map.put("highestLossPrice", second);
        this.bannerView.sendWinNotification(map);
    }

    @Override
    public void reportLoss(AdResult adResult) {
        if (getCategory() == 1 || this.bannerView == null) {
            return;
        }
        if (bannerView == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // 竞胜ECPM
        map.put("winPrice", adResult.ecpm);
        // lossReason is 1 when this banner had a positive ECPM and 2 otherwise, so an ECPM of 300
        // gives 1; winPrice is the winner's ecpm and adnId is fixed at 2.
        if (getEcpm() > 0) {
            map.put("lossReason", 1);
        } else {
            map.put("lossReason", 2);
        }
        map.put("adnId", 2);

        this.bannerView.sendLossNotification(map);
    }


    @Override
    public View getView() {
        return bannerView;
    }
}
