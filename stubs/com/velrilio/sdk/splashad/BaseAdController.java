// Stand-in for the WindMill SDK's base ad controller: the state a format controller keeps, the
// request filter (the SDK must be started, the placement given, no load running), the adapters it
// creates per strategy, and the reports, which go to the log.
package com.velrilio.sdk.splashad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.czhj.sdk.common.models.AdStatus;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.LoadConfig;
import com.velrilio.sdk.strategy.StrategyLoader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseAdController {
    public enum FilterResult {
        WindFilterKeepGoing, WindFilterInit, WindFilterParameter, WindFilterGdpr, WindFilterLoadingBreak, WindFilterLoadInterval
    }

    protected List<AdStrategy> strategies;
    protected Map<String, WMAdapterError> loadErrorStrategies;
    protected Map<String, AdStrategy> readyStrategies;
    protected StrategyLoader strategyLoader;
    protected AdStatus adStatus = AdStatus.AdStatusNone;
    protected String timerStage = "";
    protected boolean failToOut;
    protected boolean readyFound;
    protected boolean strategyReady;
    protected boolean ignoreLoadFailure;
    protected LoadConfig loadConfig;
    protected final Set<String> bidPriceStrategyIds = new HashSet<>();
    protected AdInfo currentAdInfo;

    private Activity activity;
    private final Map<AdStrategy, WMAdBaseAdapter> adapters = new HashMap<>();

    protected abstract void executeLoadTask(int preloadType, AdStrategy strategy);

    protected void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    protected FilterResult filterRequest(boolean isAutoLoad, WMSplashAdRequest request) {
        if (TextUtils.isEmpty(WindMillAd.mAppId)) {
            return FilterResult.WindFilterInit;
        }
        if (TextUtils.isEmpty(request.getPlacementId())) {
            return FilterResult.WindFilterParameter;
        }
        if (adStatus == AdStatus.AdStatusLoading) {
            return FilterResult.WindFilterLoadingBreak;
        }
        return FilterResult.WindFilterKeepGoing;
    }

    protected void cancelTimer(Handler handler) {
        handler.removeMessages(1000);
        handler.removeMessages(1001);
        handler.removeMessages(1003);
        handler.removeMessages(1004);
    }

    protected void stopStrategyLoader(StrategyLoader loader) {
        if (loader != null) {
            loader.stopLoad();
        }
    }

    /** The stand-in loads no strategy ahead of time. */
    protected AdStrategy getPreloadStrategy() {
        return null;
    }

    protected WMAdBaseAdapter getAdapter(AdStrategy strategy) {
        return adapters.get(strategy);
    }

    protected WMAdBaseAdapter createAdapter(WMSplashAdRequest request, AdStrategy strategy, String className, WMAdConnector connector) {
        try {
            WMAdBaseAdapter adapter = Class.forName(className).asSubclass(WMAdBaseAdapter.class).getDeclaredConstructor().newInstance();
            adapter.setConnector(connector);
            adapters.put(strategy, adapter);
            return adapter;
        } catch (ReflectiveOperationException e) {
            WMLogUtil.e("createAdapter " + className + ": " + e);
            return null;
        }
    }

    protected WMAdapterError checkAdapterInit(WMAdBaseAdapter adapter, AdStrategy strategy) {
        return TextUtils.isEmpty(WindMillAd.mAppId)
                ? new WMAdapterError(WindMillError.ERROR_NOT_INIT.getErrorCode(), WindMillError.ERROR_NOT_INIT.getMessage()) : null;
    }

    protected void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            WindMillAd.sharedAds().getHandler().post(runnable);
        }
    }

    protected StrategyController getStrategyController() {
        return null;
    }

    protected WMAdSourceStatusListener getAdSourceStatusListener() {
        return null;
    }

    protected Context getLoadContext(int channelId) {
        return activity;
    }

    protected ExecutorService createExecutor(String name) {
        return Executors.newSingleThreadExecutor();
    }

    protected void submitLoadTask(ExecutorService executor, int preloadType, AdStrategy strategy, WMSplashAdRequest request) {
        executor.submit(() -> executeLoadTask(preloadType, strategy));
    }

    protected boolean useExecutorLoad(AdStrategy strategy) {
        return false;
    }

    protected boolean isNeedUILoadAd(AdStrategy strategy) {
        return false;
    }

    protected boolean isReusingAdapter(AdStrategy strategy) {
        return false;
    }

    protected boolean shouldNotifyReady(StrategyLoader loader, AdStrategy strategy) {
        return true;
    }

    /** The stand-in keeps no second ready strategy to fall back on. */
    protected AdStrategy findReadyStrategy(StrategyLoader loader, AdStrategy failed) {
        return null;
    }

    protected void updateAdInfo(WMSplashAdRequest request, AdStrategy strategy) {
        currentAdInfo = new AdInfo(strategy);
        currentAdInfo.fillData(request);
    }

    protected void markAdShown(WMSplashAdRequest request, AdStrategy strategy) {
        updateAdInfo(request, strategy);
    }

    protected String getAdapterInfo(WMAdBaseAdapter adapter) {
        return adapter == null ? "" : adapter.getClass().getSimpleName();
    }

    protected void addAdapterExtra(WMAdBaseAdapter adapter, PointEntityWind entity) {
        if (adapter != null) {
            entity.getOptions().put("adapter", adapter.getClass().getSimpleName());
        }
    }

    protected void release() {
        for (WMAdBaseAdapter adapter : adapters.values()) {
            adapter.destroy();
        }
        adapters.clear();
        bidPriceStrategyIds.clear();
    }

    protected void handleStageTimer(Handler handler, int stage) {
    }

    protected void handleStageTimerEnd(Handler handler, int stage) {
    }

    protected void onAdapterLoadStarted(AdStrategy strategy, WMAdBaseAdapter adapter) {
        WMLogUtil.i("load started " + strategy.getStrategyId());
    }

    protected void recordLoadRequest(WMSplashAdRequest request, AdStrategy strategy, String loadId) {
        WMLogUtil.i("load request " + request.getPlacementId() + " " + strategy.getStrategyId() + " " + loadId);
    }

    protected void reportLoadTimeout(WMSplashAdRequest request, List<AdStrategy> strategies, String loadId) {
        WMLogUtil.i("load timeout " + request.getPlacementId() + " " + loadId);
    }

    protected void reportReadyReuse(WMSplashAdRequest request) {
        WMLogUtil.i("ready reuse " + request.getPlacementId());
    }

    protected void reportLoadResult(WMSplashAdRequest request, List<AdStrategy> strategies, AdStrategy strategy, String loadId) {
        WMLogUtil.i("load result " + request.getPlacementId() + " " + strategy.getStrategyId() + " " + loadId);
    }

    protected void reportAdReady(WMAdBaseAdapter adapter, AdStrategy strategy, String loadId, WMSplashAdRequest request) {
        WMLogUtil.i("ad ready " + request.getPlacementId() + " " + strategy.getStrategyId());
    }

    protected void notifyAdEvent(String event, AdStrategy strategy, WMSplashAdRequest request) {
        WMLogUtil.i("ad event " + event + " " + request.getPlacementId());
    }

    protected void reportLoadFail(AdStrategy strategy, String loadResult, String loadId, WMSplashAdRequest request,
                                  WindMillError error, String stage) {
        WMLogUtil.i("load fail " + request.getPlacementId() + " " + error + " " + stage);
    }

    protected void reportDestroy(boolean isOut, String loadId, WMSplashAdRequest request, AdStrategy strategy) {
        WMLogUtil.i("destroy " + request.getPlacementId() + " " + loadId);
    }

    protected void reportFailStrategies(List<AdStrategy> strategies, WMSplashAdRequest request) {
        WMLogUtil.i("failed strategies " + request.getPlacementId() + " " + (strategies == null ? 0 : strategies.size()));
    }
}
