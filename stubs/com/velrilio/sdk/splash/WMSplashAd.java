// Stand-in for the WindMill SDK's splash entry: it drives the SDK's SplashAdController (load only,
// then show into the container) and passes the controller's callbacks to the app's listener.
package com.velrilio.sdk.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splashad.SplashAdController;

public class WMSplashAd {
    private final SplashAdController controller;

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        controller = new SplashAdController(activity, request, new SplashAdController.SplashAdListener() {
            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                listener.onSplashAdSuccessLoad(placementId);
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                listener.onSplashAdSuccessPresent(adInfo);
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError error, String placementId, boolean isAutoLoad) {
                listener.onSplashAdFailToLoad(error, placementId);
            }

            @Override
            public void onSplashAdFailToPresent(WindMillError error, String placementId) {
                listener.onSplashAdFailToPresent(error, placementId);
            }

            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                listener.onSplashAdClicked(adInfo);
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd splashEyeAd) {
                listener.onSplashClosed(adInfo, splashEyeAd);
            }
        });
    }

    public void loadAdOnly() {
        controller.setAutoShow(false);
        controller.loadAd(null, false);
    }

    public boolean isReady() {
        return controller.isReady();
    }

    public void showAd(ViewGroup container) {
        controller.showWithContainer(container);
    }
}
