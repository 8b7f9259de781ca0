// Stand-in for the WindMill SDK's event tracking: each event, with the extras the controller adds,
// goes to the log.
package com.velrilio.sdk.utils;

import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.StrategyLoader;

public class PointEventUtils {
    public interface OnAddExtraListener {
        void onAddExtra(Object pointEntity);
    }

    public static void trackEvent(String event, WMSplashAdRequest request, AdStrategy strategy, StrategyLoader loader,
                                  OnAddExtraListener listener) {
        PointEntityWind entity = new PointEntityWind();
        if (listener != null) {
            listener.onAddExtra(entity);
        }
        WMLogUtil.i("event " + event + " " + request.getPlacementId() + " " + (strategy == null ? "" : strategy.getStrategyId()) + " " + entity);
    }

    public static void trackErrorEvent(String event, String type, WMSplashAdRequest request, AdStrategy strategy,
                                       StrategyLoader loader, int errorCode, String externalErrorCode, String message,
                                       OnAddExtraListener listener) {
        PointEntityWind entity = new PointEntityWind();
        if (listener != null) {
            listener.onAddExtra(entity);
        }
        WMLogUtil.i("event " + event + " " + type + " " + request.getPlacementId() + " " + errorCode + " " + message + " " + entity);
    }
}
