// Stand-in for the WindMill SDK's load start report, kept in the log.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.splash.WMSplashAdRequest;

public class LoadStartReporter {
    private static final LoadStartReporter INSTANCE = new LoadStartReporter();

    public static LoadStartReporter getInstance() {
        return INSTANCE;
    }

    public void report(WMSplashAdRequest request, WMAdConnector connector) {
        WMLogUtil.i("load start " + request.getPlacementId());
    }
}
