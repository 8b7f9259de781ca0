// Stand-in for the WindMill SDK's strategy preloader: only its listener is used.
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMAdBaseAdapter;

public class StrategyPreloader {
    public interface PreloadListener {
        void onPreloadSuccess(AdStrategy strategy, WMAdBaseAdapter adapter);

        void onPreloadFailed(AdStrategy strategy, WMAdapterError error, String stage);

        void onPreloadFinished(AdStrategy strategy);
    }
}
