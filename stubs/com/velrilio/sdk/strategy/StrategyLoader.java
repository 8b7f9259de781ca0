// Stand-in for the WindMill SDK's strategy loader: it hands the controller the placement's
// strategies, then passes them one at a time, the next when the last failed; with none it fails.
package com.velrilio.sdk.strategy;

import android.os.Handler;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.splash.WMSplashAdRequest;

import java.util.List;
import java.util.Map;

public class StrategyLoader {
    public interface LoadCallback {
        void adapterPreloadAd(AdStrategy strategy, StrategyPreloader.PreloadListener listener);

        void adapterLoadBiddingPrice(AdStrategy strategy, BiddingPriceListener listener);

        Map<String, String> adapterLoadBiddingParameter(AdStrategy strategy);

        void adapterLoadPassFilter(AdStrategy strategy);

        void adapterLoadPassFilterBackup(AdStrategy strategy);

        void onStrategyFailed(AdStrategy strategy, WindMillError error);

        void onStrategiesReady(List<AdStrategy> strategies, LoadConfig config);

        void onLoadFailed(WindMillError error, String placementId, List<AdStrategy> strategies);
    }

    public interface BiddingPriceListener {
        void onBiddingPriceSuccess(AdStrategy strategy, String price);

        void onBiddingPriceFailed(AdStrategy strategy, WMAdapterError error);
    }

    /** The load timeout given to each strategy, in milliseconds. */
    static final long STRATEGY_TIMEOUT = 3000;

    private final LoadCallback callback;
    private List<AdStrategy> current;
    private boolean stopped;

    public StrategyLoader(WMAdConnector connector, LoadCallback callback) {
        this.callback = callback;
    }

    public void startLoad(WMSplashAdRequest request, WMAdConnector connector, Handler timeoutHandler) {
        stopped = false;
        current = WMSdkConfig.sharedInstance().strategiesFor(request.getPlacementId(), STRATEGY_TIMEOUT);
        if (current.isEmpty()) {
            callback.onLoadFailed(WindMillError.ERROR_NULL_STRATEGY.copy(), request.getPlacementId(), current);
            return;
        }
        callback.onStrategiesReady(current, new LoadConfig());
        callback.adapterLoadPassFilter(current.get(0));
    }

    public void loadNext(AdStrategy failed) {
        if (stopped || current == null) {
            return;
        }
        int next = current.indexOf(failed) + 1;
        if (next > 0 && next < current.size()) {
            callback.adapterLoadPassFilter(current.get(next));
        }
    }

    public void stopLoad() {
        stopped = true;
    }

    public void destroy() {
        stopped = true;
        current = null;
    }

    /** A summary of the last load: its strategies. */
    public String getLoadResult() {
        return String.valueOf(current == null ? null : current.size());
    }
}
