/*
 * Loads a banner through WMBannerView. Each doLoad builds a new view and attaches a listener that
 * maps the SDK's load, show, click, close and refresh events onto listenerWrapper, then requests
 * an ad for the position. Load errors and auto-refresh failures are both reported with the request
 * duration and end in onBannerFailed. getView returns the view created by the latest doLoad,
 * whether or not it has loaded.
 */
package com.elvatix.adunion.banner.impl;

import android.util.Log;
import android.view.View;

import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.library.util.Logger;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.banner.WMBannerAdListener;
import com.velrilio.sdk.banner.WMBannerAdRequest;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class WindMillBannerAdapter extends BaseBannerAdapter {
    private WMBannerView bannerView;


    @Override
    protected void doLoad() {
        // The options ask for 320 by 50 and carry the user id, which the request also receives as
        // its own argument.
        Map<String, Object> options = new HashMap<>();
        options.put("ad_key_width", 320);
        options.put("ad_key_height", 50);
        options.put("user_id", AdUnionSdk.getUid());

        // A fresh view for each load; the callbacks read the bannerView field when they fire
        // rather than capturing this instance.
        bannerView = new WMBannerView(activity);
        bannerView.setAdListener(new WMBannerAdListener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                Log.d("TobidBanner", "------onAdLoadSuccess------" + placementId);

                // Load success passes the view straight to the wrapper; no success stat or ECPM is
                // set on this path.
                listenerWrapper.onBannerLoaded(bannerView);
            }

            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                Log.d("TobidBanner", "------onAdLoadError------" + error.toString() + ":" + placementId);

                // The error code and message feed the same load-failure message format the other
                // banner adapters use.
                String errorMsg = ErrorMessages.loadFailedMessageWithCode("Banner", error.getErrorCode(), error.getMessage());
                long duration = System.currentTimeMillis() - lastTimeMillis;
                AdStatReporter.reportRequestErrorChannel1(position, duration, errorMsg);
                Logger.log("TobidBanner", errorMsg);

                listenerWrapper.onBannerFailed(errorMsg);
            }

            @Override
            public void onAdShown(AdInfo adInfo) {
                Log.d("TobidBanner", "------onAdShown------" + adInfo.getPlacementId());

                listenerWrapper.onBannerShow();
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                Log.d("TobidBanner", "------onAdClicked------" + adInfo.getPlacementId());

                listenerWrapper.onBannerClicked();
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                Log.d("TobidBanner", "------onAdClosed------" + adInfo.getPlacementId());

                listenerWrapper.onBannerClosed();
            }

            @Override
            public void onAdAutoRefreshed(AdInfo adInfo) {

                // An auto-refresh success is only logged.
                Log.d("TobidBanner", "------onAdAutoRefreshed------" + adInfo.getPlacementId());

            }

            @Override
            public void onAdAutoRefreshFail(WindMillError error, String placementId) {
                Log.d("TobidBanner", "------onAdAutoRefreshFail------" + error.toString() + ":" + placementId);

                // An auto-refresh failure takes the full error path, so onBannerFailed can follow
                // an earlier onBannerLoaded for the same view.
                String errorMsg = ErrorMessages.loadFailedMessageWithCode("Banner", error.getErrorCode(), error.getMessage());
                long duration = System.currentTimeMillis() - lastTimeMillis;
                AdStatReporter.reportRequestErrorChannel1(position, duration, errorMsg);
                Logger.log("TobidBanner", errorMsg);
                listenerWrapper.onBannerFailed(errorMsg);
            }
        });

        bannerView.setAutoAnimation(true);

        // Loading starts only after the listener and auto animation are set on the view.
        bannerView.loadAd(new WMBannerAdRequest(position.positionId, AdUnionSdk.getUid(), options));
    }

    @Override
    protected String getKey() {
        return "com.velrilio.sdk.banner.WMBannerView";
    }

    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public void reportWin(int price, int second, String platformName) {

    }

    @Override
    public void reportLoss(AdResult adResult) {

    }

    @Override
    public View getView() {
        return bannerView;
    }
}
