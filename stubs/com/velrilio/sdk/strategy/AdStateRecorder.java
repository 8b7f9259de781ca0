// Stand-in for the WindMill SDK's record of ad states (0 ready, 1 shown), kept in the log.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMLogUtil;

public class AdStateRecorder {
    private static final AdStateRecorder INSTANCE = new AdStateRecorder();

    public static AdStateRecorder getInstance() {
        return INSTANCE;
    }

    public void record(int state, String placementId, AdStrategy strategy, String adapterInfo) {
        WMLogUtil.i("state " + state + " " + placementId + " " + strategy.getStrategyId() + " " + adapterInfo);
    }
}
