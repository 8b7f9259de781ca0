// Stand-in for the WindMill SDK's show frequency count, kept in the log.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.FreEntity;

public class FrequencyManager {
    private static final FrequencyManager INSTANCE = new FrequencyManager();

    public static FrequencyManager getInstance() {
        return INSTANCE;
    }

    public void addFrequency(FreEntity entity) {
        WMLogUtil.i("shown " + entity);
    }
}
