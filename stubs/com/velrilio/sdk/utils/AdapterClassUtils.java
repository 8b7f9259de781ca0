// Stand-in for the WindMill SDK's adapter lookup: channel 1 is the network the stand-in adapter
// serves; any other channel has no adapter.
package com.velrilio.sdk.utils;

import com.velrilio.sdk.custom.NetworkSplashAdapter;
import com.velrilio.sdk.strategy.AdStrategy;

public class AdapterClassUtils {
    public static String getAdapterClassName(AdStrategy strategy) {
        return strategy.getChannelId() == 1 ? NetworkSplashAdapter.class.getName() : "";
    }
}
