// Stand-in for the WindMill SDK's strategy controller: the server config strategies are checked
// against.
package com.velrilio.sdk.splashad;

import com.velrilio.sdk.strategy.WMSdkConfig;

public class StrategyController {
    public WMSdkConfig getConfig() {
        return WMSdkConfig.sharedInstance();
    }
}
