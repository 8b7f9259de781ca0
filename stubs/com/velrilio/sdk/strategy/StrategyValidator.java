// Stand-in for the WindMill SDK's strategy check before a show: an expired strategy cannot show.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.WindMillError;

public class StrategyValidator {
    public static WindMillError validate(AdStrategy strategy, Object config) {
        return strategy.isExpired() ? WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED.copy() : null;
    }
}
