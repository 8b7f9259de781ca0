/*
 * Drives one splash ad placement from request to teardown. loadAd either reuses a still-fresh
 * ready ad or filters the request, and prepareLoad resets the caches and starts a StrategyLoader.
 * The loader calls back to start preloads, bid-price loads, bid-token requests or plain loads on
 * adapters, either on the calling thread or on a shared executor. Adapters report back through the
 * WMAdConnector methods, which put successes into readyStrategies, count failures in
 * loadErrorStrategies, ask the loader for the next layer and finally move adStatus from Loading to
 * Ready or report a failure. A Handler on the SDK looper carries the total and per-strategy
 * timeouts, and showing builds a root layout on the host container or window decor view,
 * optionally with an app-branding bar, before handing it to the first ready adapter.
 */
package com.velrilio.sdk.splashad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.czhj.sdk.common.ClientMetadata;
import com.czhj.sdk.common.models.AdStatus;
import com.czhj.sdk.common.utils.Dips;
import com.czhj.sdk.common.utils.ViewUtil;
import com.velrilio.sdk.WMAdSourceStatusListener;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.models.FreEntity;
import com.velrilio.sdk.point.PointEntityWind;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.strategy.AdStateRecorder;
import com.velrilio.sdk.strategy.AdStrategy;
import com.velrilio.sdk.strategy.FrequencyManager;
import com.velrilio.sdk.strategy.LoadConfig;
import com.velrilio.sdk.strategy.LoadStartReporter;
import com.velrilio.sdk.strategy.StrategyLoader;
import com.velrilio.sdk.strategy.StrategyPreloader;
import com.velrilio.sdk.strategy.StrategyValidator;
import com.velrilio.sdk.strategy.WMSdkConfig;
import com.velrilio.sdk.utils.AdapterClassUtils;
import com.velrilio.sdk.utils.AdapterManager;
import com.velrilio.sdk.utils.PointEventUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

public class SplashAdController extends BaseAdController implements WMAdConnector {

    /**
     * Shared by every splash controller. loadWithExecutor creates a new executor when the
     * reference is unset, has been cleared by the garbage collector, or points to an executor that
     * has been shut down.
     */
    private static WeakReference<ExecutorService> executorRef;

    /**
     * Set by the loader's adapterPreloadAd callback, and each call overwrites it. Before
     * strategies are ready it receives preload success and failure; afterwards it receives
     * onPreloadFinished for preload strategies.
     */
    private StrategyPreloader.PreloadListener readyListener;
    /**
     * Set by adapterLoadBiddingPrice and cleared when the loader reports either strategies ready
     * or load failed, so later price callbacks no longer reach the bidding phase.
     */
    private StrategyLoader.BiddingPriceListener biddingPriceListener;

    private SplashAdListener splashListener;
    /**
     * Full-size layout added by setupSplashViews. It stays INVISIBLE until showSplash reveals it,
     * and close or destroy hide it unless auto-hide is disabled and the ad sits in a host-supplied
     * container.
     */
    private RelativeLayout splashRootLayout;
    /**
     * Host container used for loading and showing. When none is set, setupSplashViews falls back
     * to the activity's decor view. destroyAd clears it, so each later load must supply it again
     * or use the decor view.
     */
    private ViewGroup adContainer;
    /**
     * Built on the SDK looper by setupHandler. It carries messages 1000 and 1001, which are
     * handled as the overall load timeout; 1003 and 1004, which are passed to the stage-timer
     * helpers; and 2000, the per-strategy timeout, whose obj is the AdStrategy.
     */
    private Handler timeoutHandler;
    private WMSplashAdRequest splashRequest;
    private String loadId = "";//请求load的唯一标识
    private boolean autoShow = true;//加载完成后是否尝试自动展示
    /**
     * Default per-strategy load timeout in milliseconds. loadInnerAdWithTimer uses it only when
     * the strategy's own load timeout is 0.
     */
    private long timeoutMillis = 3 * 1000;
    private TextView titleView;
    private TextView descView;
    private ImageView appIconView;
    /**
     * True when the root layout was placed on the window decor view rather than a host container.
     * When disableAutoHide is set, only layouts in a host container stay visible after close.
     */
    private boolean usingDecorContainer = false;
    /**
     * Read once from the request. When it is set and the ad is in a host container, close and
     * destroy leave the root layout visible, so the host must remove it.
     */
    private boolean disableAutoHide;
    /**
     * Copied into every strategy's autoLoad flag and passed to onSplashAdFailToLoad.
     */
    private boolean isAutoLoad = false;
    /**
     * Ad area above the branding bar, created only by buildSplashLayout. When it is non-null, it
     * takes precedence over splashRootLayout as the view handed to the adapter.
     */
    private RelativeLayout adViewContainer;
    /**
     * Set to 1 when the request has no app description. That drops the description line and
     * shrinks the branding row from 80 dp to 60 dp.
     */
    private int layoutMode;
    /**
     * Time the last load became Ready, or 0 when none has. loadAd reuses a ready ad only while the
     * time since this value is below the configured ready-expiry window. Showing, prepareLoad and
     * destroyAd all reset it to 0.
     */
    private long readyTimeMillis;

    /**
     * Stores the request and listener and creates empty strategy caches, so isReady and
     * getReadyAdapter can iterate before any load. The timeout handler runs on the SDK's looper,
     * so its message handling happens on that thread rather than the caller's.
     */
    public SplashAdController(Activity context, WMSplashAdRequest wmSplashAdRequest,
                              SplashAdListener splashAdListener) {
        this.setActivity(context);
        this.splashRequest = wmSplashAdRequest;
        this.splashListener = splashAdListener;
        this.disableAutoHide = wmSplashAdRequest.isDisableAutoHideAd();
        setupHandler(WindMillAd.sharedAds().getTobidHandlerLooper());
        //策略缓存
        strategies = new ArrayList<>();
        loadErrorStrategies = new HashMap<>();
        readyStrategies = new HashMap<>();

        this.readyTimeMillis = 0L;
    }

    /**
     * Dispatches timeout messages. On the overall timeout, a preload strategy that has already
     * succeeded, or an adapter that has already loaded, is delivered as the result instead of a
     * failure. Otherwise the controller closes, stops the loader and reports
     * ERROR_LOAD_AD_TIME_OUT together with the stage that timed out.
     */
    private void setupHandler(Looper looper) {
        this.timeoutHandler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:
                    case 1001:
                        WMLogUtil.e("----loadAd---动态总超时---超时阶段：" + timerStage + "  thread:：" + Thread.currentThread() + " loadId：" + loadId);
                        // Copied before cancelTimer, so the stage passed to handleLoadError is the
                        // one in force when the message fired.
                        String tStage = timerStage;
                        cancelTimer(timeoutHandler);
                        stopStrategyLoader(strategyLoader);
                        AdStrategy preloadStrategy = getPreloadStrategy();
                        // The preload strategy is first marked as hit by the total timeout. Then
                        // there are three cases. With timeout type 1, load type 1 loads the
                        // strategy through initAndLoad and load type 0 accepts a finished preload.
                        // Otherwise a preload strategy is accepted if it succeeded, and any other
                        // strategy is accepted if its adapter already loaded.
                        if (preloadStrategy != null) {
                            preloadStrategy.setTotalTimeoutState(1);
                            if (1 == preloadStrategy.getTimeoutType()) {
                                if (preloadStrategy.getTimeoutLoadType() == 1) {
                                    // initAndLoad returns true only when a C2C adapter had already
                                    // loaded and its success was delivered. Any other outcome
                                    // falls through to the timeout failure below.
                                    if (initAndLoad(preloadStrategy)) return;
                                } else if (preloadStrategy.getTimeoutLoadType() == 0) {
                                    if (preloadStrategy.isPreloadSuccess()) {
                                        // Cleared first, as below, so the success is reported.
                                        preloadStrategy.setPreloadPending(false);
                                        adapterDidLoadAdSuccessAd(getAdapter(preloadStrategy), preloadStrategy);
                                        return;
                                    }
                                }
                            } else if (preloadStrategy.isPreload()) {
                                // Same hand-off as in the branch above, for a preload strategy
                                // when the timeout type is not 1.
                                if (preloadStrategy.isPreloadSuccess()) {
                                    preloadStrategy.setPreloadPending(false);
                                    adapterDidLoadAdSuccessAd(getAdapter(preloadStrategy), preloadStrategy);
                                    return;
                                }
                            } else {
                                // A plain strategy skips adapterDidLoadAdSuccessAd and goes
                                // straight to onAdLoaded, so none of the stage or pending checks
                                // in that method apply.
                                WMAdBaseAdapter adAdapter = getAdapter(preloadStrategy);
                                if (adAdapter != null && adAdapter.isLoadSuccess()) {
                                    onAdLoaded(adAdapter, preloadStrategy);
                                    return;
                                }
                            }
                        }
                        // Setting Close before reporting makes onAdLoaded and
                        // adapterDidFailToLoadAd ignore any adapter result that arrives after the
                        // timeout.
                        adStatus = AdStatus.AdStatusClose;
                        if (strategyLoader != null) {
                            strategyLoader.stopLoad();
                        }
                        reportLoadTimeout(splashRequest, strategies, loadId);
                        handleLoadError(WindMillError.ERROR_LOAD_AD_TIME_OUT, splashRequest.getPlacementId(), null, tStage);
                        break;
                    case 1003:
                        handleStageTimer(timeoutHandler, msg.arg1);
                        break;
                    case 1004:
                        handleStageTimerEnd(timeoutHandler, msg.arg1);
                        break;
                    case 2000: // 2000 单层超时
                        try {
                            WMLogUtil.e("----loadAd--单层超时---" + loadId + Thread.currentThread());
                            // The obj is the AdStrategy posted by loadInnerAdWithTimer. The
                            // failure goes through the normal failure path with a null adapter,
                            // and its ERROR_CHANNEL_LOAD_AD_TIME_OUT code keeps it out of the
                            // onAdSourceLoadFailed callbacks.
                            Object obj = msg.obj;
                            if (obj instanceof AdStrategy) {
                                AdStrategy adStrategy = (AdStrategy) obj;
                                WMAdapterError adapterError = new WMAdapterError(WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode(), WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getMessage());
                                adapterDidFailToLoadAd(null, adStrategy, adapterError);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }


    /**
     * Starts a load or reuses the current result. A ready ad younger than the ready-expiry window
     * is reported as loaded again and, with autoShow on, shown, with no new request. For example,
     * an ad ready at 10 000 ms and loadAd called at 40 000 ms with a 60 000 ms window gives 30 000
     * < 60 000, so the ad is reused. At 80 000 ms it is not reused, and a fresh load goes through
     * filterRequest.
     */
    public void loadAd(ViewGroup viewGroup, boolean isAutoLoad) {
        //重置为false
        failToOut = false;
        // failToOut was cleared just above so notifyLoadFailed and notifyShowError can report
        // again for this load. readyFound is reset so the isReady call below sets it afresh.
        this.isAutoLoad = isAutoLoad;
        readyFound = false;

        boolean isCanReuse = false;
        // isReady checks more than adStatus: it also validates each ready strategy and its
        // adapter.
        boolean isReady = isReady();
        WMLogUtil.i("-----loadAdAndShow isReady " + isReady);
        // A null viewGroup keeps any container set earlier, for example by attachContainer.
        if (viewGroup != null) {
            this.adContainer = viewGroup;
        }
        long filterTime = WMSdkConfig.sharedInstance().getReadyExpired();
        long interSplash = (System.currentTimeMillis() - this.readyTimeMillis);
        if (isReady && interSplash < filterTime) {
            isCanReuse = true;
        }

        if (isCanReuse) {
            reportReadyReuse(this.splashRequest);

            // The listener is always called on the main thread. It runs synchronously when already
            // there and is posted otherwise.
            if (WindMillAd.isMainUI()) {
                if (splashListener != null) {
                    splashListener.onSplashAdSuccessLoad(splashRequest.getPlacementId());
                }
                if (autoShow) {
                    showSplash();
                }
            } else {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (splashListener != null) {
                            splashListener.onSplashAdSuccessLoad(splashRequest.getPlacementId());
                        }
                        if (autoShow) {
                            showSplash();
                        }
                    }
                });

            }
            return;
        }
        // Every filter result other than WindFilterKeepGoing ends the load with an error. A result
        // not listed in this switch does nothing.
        BaseAdController.FilterResult filterResult = filterRequest(isAutoLoad, splashRequest);
        switch (filterResult) {
            case WindFilterKeepGoing:
                WMLogUtil.i("WindFilterKeepGoing");
                prepareLoad();
                break;
            case WindFilterInit:
                WMLogUtil.e("WindFilterInit");
                String appId = WindMillAd.mAppId;
                // An empty app id is reported as not initialised; any other app id is reported as
                // an initialisation exception.
                if (TextUtils.isEmpty(appId)) {
                    notifyLoadFailed(WindMillError.ERROR_NOT_INIT, splashRequest.getPlacementId());
                } else {
                    notifyLoadFailed(WindMillError.ERROR_INIT_EXCEPTION, splashRequest.getPlacementId());
                }
                break;
            case WindFilterParameter:
                WMLogUtil.e("WindFilterParameter");
                // A parameter failure is reported with an empty placement id.
                notifyLoadFailed(WindMillError.ERROR_AD_REQUEST, "");
                break;
            case WindFilterGdpr:
                WMLogUtil.e("WindFilterGdpr");
                notifyLoadFailed(WindMillError.ERROR_GDPR_DENIED, splashRequest.getPlacementId());
                break;
            case WindFilterLoadingBreak:
                WMLogUtil.e("WindFilterLoadingBreak " + splashRequest.getPlacementId());
                // These two errors go through notifyLoadFailed, which clears failToOut again for
                // them and skips destroyAd. The load already running is therefore left alone.
                notifyLoadFailed(WindMillError.ERROR_AD_LOAD_FAIL_LOADING, splashRequest.getPlacementId());
                break;
            case WindFilterLoadInterval:
                WMLogUtil.e("WindFilterLoadInterval " + splashRequest.getPlacementId());
                notifyLoadFailed(WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL, splashRequest.getPlacementId());
                break;
        }
    }

    /**
     * Resets the caches for a fresh load. adStatus must be Loading before the loader starts,
     * because onAdLoaded and adapterDidFailToLoadAd drop any result that arrives in another state.
     */
    private void prepareLoad() {
        adStatus = AdStatus.AdStatusLoading;
        ClientMetadata.setUserId(splashRequest.getUserId());//设置userId
        //strategy cache
        strategies.clear();
        readyStrategies.clear();
        loadErrorStrategies.clear();
        readyTimeMillis = 0L;
        startLoadFlow();
    }

    /**
     * 使用自定义的容器
     */
    public void showWithContainer(ViewGroup container) {
        // With autoShow on, onAdLoaded shows the ad by itself, so a manual show call is ignored.
        if (autoShow) {
            return;
        }
        if (container != null) {
            this.adContainer = container;
        }
        showSplash();
    }

    /**
     * Returns one AdInfo per ready strategy, but only while adStatus is Ready; otherwise it
     * returns null. The order follows the HashMap, not the strategy list. Any exception also gives
     * null.
     */
    @Override
    public List<AdInfo> getAdInfoList() {
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return null;
            }
            if (readyStrategies != null && readyStrategies.size() > 0) {
                List<AdInfo> adInfoList = new ArrayList<>();
                for (Map.Entry<String, AdStrategy> stringAdStrategyEntry : readyStrategies.entrySet()) {
                    AdStrategy adStrategy = stringAdStrategyEntry.getValue();
                    AdInfo adInfo = new AdInfo(adStrategy);
                    adInfo.fillData(splashRequest);
                    adInfoList.add(adInfo);
                }
                return adInfoList;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Ready means adStatus is Ready and at least one strategy, in list order, meets four
     * conditions: it is in readyStrategies, is not expired, passes StrategyValidator, and has an
     * adapter reporting ready. The first match sets readyFound. When the status is Ready but no
     * strategy qualifies, a "ready" error event is recorded.
     */
    public boolean isReady() {
        try {
            if (adStatus != AdStatus.AdStatusReady) {
                return false;
            }
            if (strategies != null) {
                for (AdStrategy adStrategy : strategies) {
                    StrategyController controller = getStrategyController();
                    WindMillError error = StrategyValidator.validate(adStrategy, controller != null ? controller.getConfig() : null);
                    if (readyStrategies.containsValue(adStrategy) && !adStrategy.isExpired() && error == null) {//如果过期，则不返回 广告对象
                        WMAdBaseAdapter adapter = getAdapter(adStrategy);
                        if (adapter != null && adapter.isReady(adStrategy)) {
                            readyFound = true;
                            return true;
                        }
                    }
                }
            }
            reportErrorEvent(null, "ready", WindMillError.ERROR_ALLAD_NOT_READY.getErrorCode(), "",
                    WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getMessage());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks the first ready adapter, builds the splash views and asks the adapter to render into
     * them. The strategy is marked expired and readyTimeMillis zeroed before showing, which keeps
     * isReady and loadAd from offering the same ad again. Failures inside this callback become a
     * show error, not a load error.
     */
    private void showSplash() {
        try {
            usingDecorContainer = false;
            getReadyAdapter(new ReadyAdapterListener() {
                @Override
                public void onReady(final WMAdBaseAdapter adapter, final AdStrategy strategy) {
                    try {
                        // Hides the status and navigation bars when branding text is given or when
                        // there is no host container, since in both cases the ad is drawn on the
                        // decor view.
                        if ((!TextUtils.isEmpty(splashRequest.getAppTitle()))
                                || adContainer == null) {
                            hideSystemUi();//如果传了合规信息，也隐藏顶部状态栏
                        }
                        setupSplashViews();
                        if (splashRootLayout != null) {
                            splashRootLayout.setVisibility(View.VISIBLE);
                        }
                        strategy.markExpired();
                        readyTimeMillis = 0L;
                        reportEvent(null, "vopen", strategy);
                        // On the main thread, the ad is shown synchronously through
                        // showInnerAdView. Otherwise the same container choice is posted, and
                        // adStatus is set to Playing right after posting, without waiting for the
                        // show.
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            showInnerAdView(strategy, adapter);
                        } else {
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adViewContainer != null) {
                                        adapter.showInnerAd(getActivity(), adViewContainer, strategy);
                                    } else {
                                        adapter.showInnerAd(getActivity(), splashRootLayout, strategy);
                                    }
                                }
                            });
                        }
                        adStatus = AdStatus.AdStatusPlaying;
                    } catch (Exception e) {
                        WindMillError windMillError = WindMillError.getWindAdError(WindMillError.ERROR_AD_PLAY.getErrorCode());
                        if (windMillError != null) {
                            windMillError.setMessage(e.getMessage());
                            notifyShowError(windMillError, splashRequest.getPlacementId());
                        }
                    }
                }

                /**
                 * 没有从缓存中找到可播放对象
                 */
                @Override
                public void onError(WindMillError error) {
                    notifyShowError(error, splashRequest.getPlacementId());
                }
            });
        } catch (Exception e) {
            WMLogUtil.i("-------WMSplashAdController e " + e.getMessage());
        }
    }

    /**
     * Shows into the ad area above the branding bar when one exists, otherwise into the root
     * layout. With neither, nothing is shown and no error is raised. An exception is reported as
     * ERROR_AD_PLAY through notifyLoadFailed.
     */
    private void showInnerAdView(final AdStrategy adStrategy, final WMAdBaseAdapter adapter) {
        try {
            WMLogUtil.i("----------showInnerAd " + (adViewContainer != null));
            ViewGroup viewToShow = adViewContainer == null ? splashRootLayout : adViewContainer;
            if (viewToShow != null) {
                viewToShow.setVisibility(View.VISIBLE);
                adapter.showInnerAd(getActivity(), viewToShow, adStrategy);
            }
        } catch (Exception e) {
            if (splashListener != null) {
                notifyLoadFailed(WindMillError.ERROR_AD_PLAY, splashRequest.getPlacementId());
            }
        }

    }

    /**
     * Tracks a named event for a strategy. It adds the load id, eCPM, sub-category, currency
     * coefficient, the exchange rate when set, and the loader's load model and concurrency. Only
     * the "start" event also carries active_id.
     */
    private void reportEvent(final WMAdBaseAdapter adapter, final String eventName, final AdStrategy adStrategy) {
        PointEventUtils.trackEvent(eventName, splashRequest, adStrategy, strategyLoader, new PointEventUtils.OnAddExtraListener() {
            @Override
            public void onAddExtra(Object pointEntity) {
                if (pointEntity instanceof PointEntityWind) {
                    PointEntityWind entityWind = (PointEntityWind) pointEntity;
                    entityWind.setLoad_id(loadId);
                    entityWind.setEcpm(String.valueOf(adStrategy.getEcpm()));
                    entityWind.setSub_category(String.valueOf(adStrategy.getSubCategory()));
                    entityWind.setCurrency_coefficient(String.valueOf(adStrategy.getCurrencyCoefficient()));
                    Float exchangeRate = adStrategy.getExchangeRate();
                    if (exchangeRate != null) {
                        entityWind.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    if (loadConfig != null) {
                        entityWind.setLoad_model(String.valueOf(loadConfig.loadModel));
                        entityWind.setConcurrent_count(String.valueOf(loadConfig.concurrentCount));
                    }
                    if ("start".equals(eventName)) {
                        entityWind.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    }
                    addAdapterExtra(adapter, entityWind);
                }
            }
        });
    }

    /**
     * Runs an adapter load task on the shared executor, creating a new one first when needed.
     * preloadType is passed through unchanged to executeLoadTask.
     */
    private void loadWithExecutor(final int preloadType, final AdStrategy adStrategy) {
        try {
            if (executorRef == null || executorRef.get() == null || executorRef.get().isShutdown()) {
                executorRef = new WeakReference<>(createExecutor("tobid_splash"));
            }
            submitLoadTask(executorRef.get(), preloadType, adStrategy, this.splashRequest);
        } catch (Exception e) {
        }
    }

    /**
     * Executor entry point. Types 1 and 2 match the loader's preload and bidding callbacks, and 3
     * matches the pass-filter callbacks. Any other value does nothing.
     */
    @Override
    protected void executeLoadTask(int preloadType, AdStrategy adStrategy) {
        if (preloadType == 1) {//价格预加载
            loadBidPrice(adStrategy, false);
        } else if (preloadType == 2) {//竞价加载
            loadBidPrice(adStrategy, true);
        } else if (preloadType == 3) {//正常的加载流程
            initAndLoad(adStrategy);
        }
    }

    /**
     * Starts one load cycle. A fresh UUID load id tags the request and every event. Setting
     * strategyReady to false sends adapter results to the preload and bidding listeners until the
     * loader reports its strategy list. The loader is created once per controller, reused by later
     * loads, and shares the timeout handler.
     */
    private void startLoadFlow() {
        this.loadId = UUID.randomUUID().toString();
        splashRequest.setLoadId(loadId);
        strategyReady = false;
        readyListener = null;
        ignoreLoadFailure = false;

        if (strategyLoader == null) {
            strategyLoader = new StrategyLoader(this, new StrategyLoader.LoadCallback() {

                @Override
                public void adapterPreloadAd(AdStrategy adStrategy, StrategyPreloader.PreloadListener readyListener) {
                    // Each preload callback replaces the stored listener, so results go to the one
                    // supplied most recently.
                    SplashAdController.this.readyListener = readyListener;
                    adStrategy.autoLoad = SplashAdController.this.isAutoLoad;
                    WMLogUtil.i("----WMSController--adapterPreloadAd: " + (useExecutorLoad(adStrategy)) + " " + adStrategy.getName());
                    // useExecutorLoad chooses between the shared executor and the current thread.
                    // On the executor, type 1 becomes loadBidPrice(strategy, false).
                    if (useExecutorLoad(adStrategy)) {
                        loadWithExecutor(1, adStrategy);
                    } else {
                        loadBidPrice(adStrategy, false);
                    }
                }

                @Override
                public void adapterLoadBiddingPrice(AdStrategy adStrategy, StrategyLoader.BiddingPriceListener bidListener) {
                    SplashAdController.this.biddingPriceListener = bidListener;
                    adStrategy.autoLoad = SplashAdController.this.isAutoLoad;
                    WMLogUtil.i("----WMSController--adapterLoadBiddingPrice: " + (useExecutorLoad(adStrategy)) + " " + adStrategy.getName());
                    if (useExecutorLoad(adStrategy)) {
                        loadWithExecutor(2, adStrategy);
                    } else {
                        loadBidPrice(adStrategy, true);
                    }
                }

                @Override
                public Map<String, String> adapterLoadBiddingParameter(AdStrategy adStrategy) {
                    adStrategy.autoLoad = SplashAdController.this.isAutoLoad;
                    WMLogUtil.i("----WMSController--adapterLoadBiddingParameter: " + (useExecutorLoad(adStrategy)) + " " + adStrategy.getName());
                    // Bid-token requests always run synchronously, because the parameter map is
                    // returned directly to the loader.
                    return loadBidToken(adStrategy);
                }

                @Override
                public void adapterLoadPassFilter(AdStrategy adStrategy) {
                    adStrategy.autoLoad = SplashAdController.this.isAutoLoad;
                    WMLogUtil.i("----WMSController--adapterLoadPassFilter: " + (useExecutorLoad(adStrategy)) + " " + adStrategy.getName());
                    // A strategy that is already preloading is not loaded again. checkLoadStatus
                    // adopts its result if one is available.
                    if (adStrategy.isPreload()) {//检查是否在预加载中
                        checkLoadStatus(adStrategy);
                    } else {
                        if (useExecutorLoad(adStrategy)) {
                            loadWithExecutor(3, adStrategy);
                        } else {
                            initAndLoad(adStrategy);
                        }
                    }
                }

                @Override
                public void adapterLoadPassFilterBackup(AdStrategy adStrategy) {
                    adStrategy.autoLoad = SplashAdController.this.isAutoLoad;
                    WMLogUtil.i("-------adapterLoadPassFilterBackup-" + adStrategy.getName());
                    // A backup strategy is checked the same way when either its backup preload or
                    // its normal preload is under way.
                    if (adStrategy.isBackupPreload() || adStrategy.isPreload()) {
                        checkLoadStatus(adStrategy);
                    } else {
                        if (useExecutorLoad(adStrategy)) {
                            loadWithExecutor(3, adStrategy);
                        } else {
                            initAndLoad(adStrategy);
                        }
                    }
                }

                @Override
                public void onStrategyFailed(AdStrategy adStrategy, WindMillError windMillError) {
                    // A strategy the loader gives up on goes through the normal failure path with
                    // a null adapter.
                    adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(windMillError.getErrorCode(), windMillError.getMessage()));
                }

                @Override
                public void onStrategiesReady(List<AdStrategy> adStrategies, LoadConfig wmConfig) {
                    // From here on, adapterDidLoadAdSuccessAd and adapterDidFailToLoadAd treat
                    // results as final, checked against the strategies list set below.
                    strategyReady = true;
                    if (biddingPriceListener != null) {
                        biddingPriceListener = null;
                    }
                    strategies = adStrategies;
                    loadConfig = wmConfig;
                }

                @Override
                public void onLoadFailed(WindMillError windMillError, String placementId, List<AdStrategy> adStrategies) {
                    strategyReady = true;
                    if (biddingPriceListener != null) {
                        biddingPriceListener = null;
                    }
                    // When ignoreLoadFailure is true, the loader's failure is swallowed.
                    // startLoadFlow clears the flag on each new load.
                    if (ignoreLoadFailure) {
                        return;
                    }
                    reportFailStrategies(adStrategies, splashRequest);
                    handleLoadError(windMillError, splashRequest.getPlacementId(), null, null);
                }
            });
        }
        strategyLoader.startLoad(this.splashRequest, this, timeoutHandler);
    }

    /**
     * Adopts the outcome of a preload. Success and failure re-enter the normal paths, while a
     * preload still running is only logged. A failed preload with no stored error is given
     * ERROR_AD_ADAPTER_LOAD.
     */
    private void checkLoadStatus(AdStrategy adStrategy) {
        if (adStrategy.isPreloadSuccess()) {
            adapterDidLoadAdSuccessAd(getAdapter(adStrategy), adStrategy);

        } else if (adStrategy.isPreloadFailed()) {
            WMAdapterError adapterError = adStrategy.getPreloadAdapterError();
            if (adapterError == null) {
                adapterError = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "getPreloadAdapterError is null");
            }
            adapterDidFailToLoadAd(getAdapter(adStrategy), adStrategy, adapterError);
        } else {
            WMLogUtil.i(WMLogUtil.TAG, "------------checkLoadStatus------------isLoading------------" + adStrategy.getName());
        }
    }

    /**
     * A preload that ran out of time is treated as a load failure for that strategy, with its
     * adapter.
     */
    @Override
    public void notifyPreloadTimeOut(AdStrategy adStrategy, WMAdapterError adapterError) {
        WMLogUtil.i(WMLogUtil.TAG, "------------notifyPreloadTimeOut------------" + adStrategy.getName());
        adapterDidFailToLoadAd(getAdapter(adStrategy), adStrategy, adapterError);
    }

    /**
     * Creates the adapter and asks it for bidding parameters. It returns null when there is no
     * adapter class, no adapter, or an exception. A null result from the adapter is also reported
     * to the host's source-status listener as a bidding failure.
     */
    public Map<String, String> loadBidToken(final AdStrategy adStrategy) {
        try {
            WMLogUtil.i("------------adapterLoadBidToken------------" + adStrategy.getName());
            String className = AdapterClassUtils.getAdapterClassName(adStrategy);
            if (TextUtils.isEmpty(className)) {
                return null;
            }

            WMAdBaseAdapter adapter = createAdapter(splashRequest, adStrategy, className, this);
            if (adapter != null) {
                this.splashRequest.setLoadId(this.loadId);
                adStrategy.setLoading(true);
                adStrategy.setLoadId(this.loadId);
                WMAdSourceStatusListener statusListener = getAdSourceStatusListener();//媒体监听
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(splashRequest);
                if (statusListener != null) {
                    statusListener.onAdSourceBiddingStart(adInfo);
                }
                Map<String, String> biddingParameter = adapter.loadBidding(this.getLoadContext(adStrategy.getChannelId()), splashRequest, adStrategy);
                if (biddingParameter == null && statusListener != null) {
                    statusListener.onAdSourceBiddingFailed(adInfo,
                            new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adapterLoadBidToken is null"));
                }
                return biddingParameter;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends an early failure to the bidding listener when bidding, otherwise to the preload
     * listener. Either listener may be null, in which case the error goes nowhere.
     */
    private void notifyListenerError(boolean isBidding, AdStrategy adStrategy, WMAdapterError error) {
        if (isBidding) {
            if (biddingPriceListener != null) {
                biddingPriceListener.onBiddingPriceFailed(adStrategy, error);
            }
        } else {
            if (readyListener != null) {
                readyListener.onPreloadFailed(adStrategy, error, "ready");
            }
        }
    }

    /**
     * Starts a load whose price or preload result feeds the loader. The strategy id is added to
     * bidPriceStrategyIds so loadInnerAdWithTimer does not report bidding start twice. No
     * per-strategy timeout is set here. A missing adapter class, a missing adapter or an exception
     * goes to notifyListenerError.
     */
    public void loadBidPrice(final AdStrategy adStrategy, final boolean isBidding) {
        try {
            WMLogUtil.i("-----adapterLoadBidPrice--name: " + (adStrategy != null ? adStrategy.getName() : "name null") + ":" + isBidding);
            String className = AdapterClassUtils.getAdapterClassName(adStrategy);
            if (TextUtils.isEmpty(className)) {
                notifyListenerError(isBidding, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return;
            }
            final WMAdBaseAdapter adapter = this.createAdapter(splashRequest, adStrategy, className, this);
            if (adapter != null) {
                reportLoadEvent(adStrategy);
                splashRequest.setLoadId(loadId);
                adStrategy.setLoadId(loadId);
                adStrategy.setLoading(true);
                bidPriceStrategyIds.add(adStrategy.getStrategyId());
                final WMAdSourceStatusListener statusListener = getAdSourceStatusListener();
                if (statusListener != null) {
                    AdInfo adInfo = new AdInfo(adStrategy);
                    adInfo.fillData(splashRequest);
                    if (isBidding) {
                        statusListener.onAdSourceBiddingStart(adInfo);
                    }
                    statusListener.onAdSourceLoadStart(adInfo);
                }
                AdapterManager.getInstance().addAdapter(adapter);
                WMLogUtil.i("-----adapterLoadBidPrice  isNeedUILoadAd:" + (isNeedUILoadAd(adStrategy)) + " " + Thread.currentThread());
                // isNeedUILoadAd decides whether the load runs on the main thread. In both cases
                // onAdapterLoadStarted runs right after loadInnerAd, on the same thread.
                if (isNeedUILoadAd(adStrategy)) {
                    this.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.loadInnerAd(getLoadContext(adStrategy.getChannelId()), adContainer,
                                    splashRequest, adStrategy, isBidding);
                            onAdapterLoadStarted(adStrategy, adapter);
                        }
                    });
                } else {
                    adapter.loadInnerAd(getLoadContext(adStrategy.getChannelId()), adContainer,
                            splashRequest, adStrategy, isBidding);
                    onAdapterLoadStarted(adStrategy, adapter);
                }
            } else {
                notifyListenerError(isBidding, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
        } catch (Throwable e) {
            notifyListenerError(isBidding, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * Tracks the "load" event. load_type is 0 when autoShow is on and 1 when it is off.
     * execution_scene is 0 once strategies are ready and 1 during preload or bidding.
     */
    private void reportLoadEvent(final AdStrategy adStrategy) {
        PointEventUtils.trackEvent("load", splashRequest, adStrategy, strategyLoader, new PointEventUtils.OnAddExtraListener() {
            @Override
            public void onAddExtra(Object pointEntity) {
                if (pointEntity instanceof PointEntityWind) {
                    PointEntityWind entityWind = (PointEntityWind) pointEntity;
                    entityWind.setLoad_id(loadId);
                    entityWind.setLoad_type(autoShow ? "0" : "1");
                    entityWind.setExecution_scene(strategyReady ? "0" : "1");
                    entityWind.setIs_out_sdk("1");// 标志该事件来自SDK

                    if (loadConfig != null) {
                        entityWind.setLoad_model(String.valueOf(loadConfig.loadModel));//加载模式
                        entityWind.setConcurrent_count(String.valueOf(loadConfig.concurrentCount));
                    }
                    // Replaces the options map, so only these three keys are sent. is_minor and
                    // is_unpersonalized are the inverse of the privacy flags; for example, an
                    // adult user gives is_minor "0".
                    HashMap<String, String> map = new java.util.HashMap<>();
                    map.put("is_minor", PrivacySettings.getInstance().isAdult() ? "0" : "1");
                    map.put("is_unpersonalized", PrivacySettings.getInstance().isPersonalizedAdEnabled() ? "0" : "1");
                    map.put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    entityWind.setOptions(map);
                }
            }
        });
    }

    /**
     * Loads one strategy through the normal path. It returns true only when a C2C strategy's
     * adapter had already loaded and success was delivered at once. Every other outcome, including
     * a load that was started, returns false. Errors are reported through adapterDidFailToLoadAd.
     */
    private boolean initAndLoad(final AdStrategy adStrategy) {
        try {
            WMLogUtil.i("----adapterInitAndLoad--name--" + adStrategy.getName() + " isFailToOut: " + (failToOut) + " isC2C: " + (adStrategy.isC2C()) + " " + Thread.currentThread());
            String className = AdapterClassUtils.getAdapterClassName(adStrategy);
            if (TextUtils.isEmpty(className)) {
                adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
                return false;
            }
            WMAdBaseAdapter adapter = createAdapter(splashRequest, adStrategy, className, this);
            if (adapter != null) {
                // An adapter that fails its init check is failed at once, without loading.
                WMAdapterError adapterError = checkAdapterInit(adapter, adStrategy);
                if (adapterError != null) {
                    adapterDidFailToLoadAd(adapter, adStrategy, adapterError);
                    return false;
                }
                splashRequest.setLoadId(loadId);
                adStrategy.setLoadId(loadId);
                reportLoadEvent(adStrategy);
                recordLoadRequest(splashRequest, adStrategy, loadId);
                // For a C2C strategy, an adapter that has already loaded is reused and its success
                // delivered. If the adapter is being reused but has not loaded yet, no second load
                // starts. When failToOut is set, the load has already been failed, so nothing new
                // is started.
                if (adStrategy.isC2C()) {
                    if (adapter.isLoadSuccess()) {
                        WMLogUtil.i("Load复用已经Load成功的的adapter:" + adStrategy.getName() + ":" + adStrategy.getChannelPlacementId());
                        adapterDidLoadAdSuccessAd(adapter, adStrategy);
                        return true;
                    } else if (!failToOut) {
                        WMLogUtil.i("----Load复用已经Load成功的的adapter:" + adStrategy.getName() + ":" + (adStrategy.getChannelPlacementId() + " " + (isReusingAdapter(adStrategy))));
                        if (!isReusingAdapter(adStrategy)) {
                            loadInnerAdWithTimer(adStrategy, adapter);
                        }
                    }
                } else if (!failToOut) {
                    loadInnerAdWithTimer(adStrategy, adapter);
                }
            } else {
                adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_NOT_FOUND_ADAPTER.getErrorCode(), WindMillError.ERROR_NOT_FOUND_ADAPTER.getMessage()));
            }
        } catch (Throwable e) {
            adapterDidFailToLoadAd(null, adStrategy, new WMAdapterError(WindMillError.ERROR_AD_REQUEST.getErrorCode(), e.getMessage()));
        }
        return false;
    }

    /**
     * Schedules the per-strategy timeout and starts the adapter load. Any earlier timeout message
     * for this strategy is removed first, so only one can fire. For example, a loadTimeout of 0
     * uses timeoutMillis, 3 000 ms, while a loadTimeout of 1 500 uses 1 500 ms.
     */
    private void loadInnerAdWithTimer(final AdStrategy adStrategy, final WMAdBaseAdapter adapter) {
        timeoutHandler.removeMessages(2000, adStrategy);
        Message childTimeoutMsg = Message.obtain(timeoutHandler, 2000, adStrategy);
        if (adStrategy.getLoadTimeout() != 0) {
            timeoutHandler.sendMessageDelayed(childTimeoutMsg, adStrategy.getLoadTimeout());//每个渠道单独设置超时
        } else {
            timeoutHandler.sendMessageDelayed(childTimeoutMsg, timeoutMillis);
        }
        AdapterManager.getInstance().addAdapter(adapter);
        WMAdSourceStatusListener statusListener = getAdSourceStatusListener();//媒体监听
        adStrategy.setLoading(true);
        if (statusListener != null) {
            AdInfo adInfo = new AdInfo(adStrategy);
            adInfo.fillData(splashRequest);
            // A C2C strategy that loadBidPrice already reported skips both bidding start and load
            // start here. All other strategies report load start.
            if (adStrategy.isC2C()) {
                if (!bidPriceStrategyIds.contains(adStrategy.getStrategyId())) {
                    statusListener.onAdSourceBiddingStart(adInfo);
                    statusListener.onAdSourceLoadStart(adInfo);
                }
            } else {
                statusListener.onAdSourceLoadStart(adInfo);
            }
        }
        WMLogUtil.i("-----Adapter--loadInnerAd: " + (Thread.currentThread().getName()) + "  " + (failToOut));
        // When failToOut is set, the load has already ended, so the adapter is not asked to load.
        if (!failToOut) {
            if (isNeedUILoadAd(adStrategy)) {
                this.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.loadInnerAd(getLoadContext(adStrategy.getChannelId()), adContainer,
                                splashRequest, adStrategy, false);
                        onAdapterLoadStarted(adStrategy, adapter);
                    }
                });
            } else {
                adapter.loadInnerAd(getLoadContext(adStrategy.getChannelId()), adContainer,
                        splashRequest, adStrategy, false);
                onAdapterLoadStarted(adStrategy, adapter);
            }
        }
    }

    /**
     * Prefers the activity set on the controller. Without one, it derives the activity from the
     * host container.
     */
    @Override
    public Activity getActivity() {
        Activity activity = super.getActivity();
        if (activity == null) {
            activity = ViewUtil.getActivityFromView(adContainer);
        }
        return activity;
    }

    /**
     * 创建 splash 视图
     */
    private void setupSplashViews() {
        // When an app title is given, the branded layout goes onto the decor view. Otherwise a
        // plain, invisible root is added to the host container, or to the decor view when no
        // container is set. Each call adds a new root. A failure calls onSplashAdFailToLoad
        // directly rather than going through notifyLoadFailed.
        try {
            Activity activity = getActivity();
            if (!TextUtils.isEmpty(splashRequest.getAppTitle()) && activity != null) {
                buildSplashLayout((ViewGroup) activity.getWindow().getDecorView());
            } else {
                if (adContainer == null && activity != null) {
                    usingDecorContainer = true;
                    adContainer = (ViewGroup) activity.getWindow().getDecorView();
                }
                if (adContainer != null) {
                    splashRootLayout = new RelativeLayout(adContainer.getContext());
                    splashRootLayout.setVisibility(View.INVISIBLE);
                    splashRootLayout.setId(ClientMetadata.generateViewId());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    adContainer.addView(splashRootLayout, layoutParams);
                    adContainer.setVisibility(View.VISIBLE);
                } else {
                    WindMillError playError = WindMillError.ERROR_AD_PLAY.copy();
                    playError.setMessage("can't find Activity or ad Container");
                    if (splashListener != null && splashRequest != null)
                        splashListener.onSplashAdFailToLoad(playError, splashRequest.getPlacementId(), isAutoLoad);
                }
            }
        } catch (Exception e) {
            if (splashListener != null && splashRequest != null)
                splashListener.onSplashAdFailToLoad(WindMillError.ERROR_AD_PLAY, splashRequest.getPlacementId(), isAutoLoad);
        }
    }

    /**
     * Builds a full-screen root on the decor view. The ad area fills the top, and a 100 dp white
     * branding bar at the bottom holds the app icon, the title and, when present, the description.
     * The root starts invisible until showSplash reveals it.
     */
    private void buildSplashLayout(ViewGroup decorView) {
        usingDecorContainer = true;
        Context context = decorView.getContext();
        splashRootLayout = new RelativeLayout(context.getApplicationContext());
        splashRootLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams splashLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        decorView.addView(splashRootLayout, splashLayoutParams);

        //Build a bottom layout, which contains app icon, app name, app desc
        RelativeLayout bottomGroup = new RelativeLayout(context);
        // The bar's id must exist before the ad area's ABOVE rule refers to it a few lines below.
        bottomGroup.setId(ClientMetadata.generateViewId());

        // Build the ad view container above the bottom layout
        adViewContainer = new RelativeLayout(context);
        adViewContainer.setId(ClientMetadata.generateViewId());
        RelativeLayout.LayoutParams adContainerLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        adContainerLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adContainerLayoutParam.addRule(RelativeLayout.ABOVE, bottomGroup.getId());


        //add bottom layout content
        bottomGroup.setBackgroundColor(Color.WHITE);
        // Row height in dp for the icon and text: 80, or 60 when there is no description.
        float appInfoViewHeight = 80;
        if (TextUtils.isEmpty(splashRequest.getAppDesc())) {
            layoutMode = 1;
            appInfoViewHeight = 60f;
        }
        RelativeLayout layout = new RelativeLayout(context.getApplicationContext());
        addAppIcon(layout, appInfoViewHeight);
        LinearLayout linearLayout = new LinearLayout(context.getApplicationContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        addTitle(linearLayout, splashRequest.getAppTitle());
        int distance = Dips.asIntPixels(10f, context);
        if (layoutMode != 1) {
            addDescription(linearLayout, splashRequest.getAppDesc(), distance);
        }
        //layout with bar and desc
        RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsText.leftMargin = distance;
        // The text column sits 10 dp to the right of the icon and is vertically centred.
        layoutParamsText.addRule(RelativeLayout.RIGHT_OF, appIconView.getId());
        layoutParamsText.addRule(RelativeLayout.CENTER_VERTICAL, appIconView.getId());

        layout.addView(linearLayout, layoutParamsText);
        //bottom container
        RelativeLayout.LayoutParams layoutParamsLL = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, Dips.dipsToIntPixels(appInfoViewHeight, context));
        layoutParamsLL.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomGroup.addView(layout, layoutParamsLL);

        //add content view
        splashRootLayout.addView(adViewContainer, adContainerLayoutParam);
        //add bottom layout
        RelativeLayout.LayoutParams bottomGroupLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Dips.dipsToIntPixels(100.0f, context));
        bottomGroupLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        splashRootLayout.addView(bottomGroup, bottomGroupLayoutParam);
    }

    /**
     * Loads the icon of the application that owns the given context.
     */
    private Drawable getAppIcon(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo.loadIcon(context.getPackageManager());
    }

    /**
     * The icon is square, appInfoViewHeight dp on each side, and is loaded through the SDK's
     * context. With a null icon the view stays empty.
     */
    private void addAppIcon(RelativeLayout layout, float appInfoViewHeight) {
        appIconView = new ImageView(WindMillAd.sharedAds().getContext());
        appIconView.setId(ClientMetadata.generateViewId());
        appIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        Context adViewContext = WindMillAd.sharedAds().getContext();
        Drawable appIcon = getAppIcon(adViewContext);
        if (appIcon != null) {
            appIconView.setImageDrawable(appIcon);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Dips.dipsToIntPixels(appInfoViewHeight, getActivity()), Dips.dipsToIntPixels(appInfoViewHeight, getActivity()));
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(appIconView, layoutParams);
    }

    /**
     * Single-line title at 25 sp, at most 10 ems wide, cut off with an ellipsis at the end.
     */
    private void addTitle(LinearLayout layout, String title) {
        titleView = new TextView(WindMillAd.sharedAds().getContext());
        titleView.setText(title);
        titleView.setId(ClientMetadata.generateViewId());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#535353"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0f);
        titleView.setMaxEms(10);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setPadding(0, 0, 0, 0);
        titleView.setIncludeFontPadding(false);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(titleView, textLayoutParams);
    }

    /**
     * Single-line description at 15 sp, at most 20 ems wide, placed gap pixels below the title.
     */
    private void addDescription(LinearLayout layout, String desc, int gap) {
        descView = new TextView(WindMillAd.sharedAds().getContext());
        descView.setText(desc);
        descView.setGravity(Gravity.CENTER);
        descView.setTextColor(Color.parseColor("#aaaaaa"));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        descView.setMaxEms(20);
        descView.setEllipsize(TextUtils.TruncateAt.END);
        descView.setSingleLine();
        descView.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayoutParams.topMargin = gap;
        textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(descView, textLayoutParams);
    }

    /**
     * Sets the immersive hide-navigation flags and full-screen mode on the activity window.
     * Without an activity it does nothing.
     */
    private void hideSystemUi() {
        Activity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Finds the first strategy, in list order, that is ready, not expired, passes validation and
     * has a ready adapter, and calls onReady once for it. Otherwise onError receives one of three
     * errors. ERROR_AD_NOT_READY covers a non-Ready status or no ready entries, and
     * ERROR_NULL_STRATEGY covers an empty list. After the loop, the error is the last strategy's
     * validation error if it had one, or ERROR_AD_NOT_READY if not.
     */
    private void getReadyAdapter(ReadyAdapterListener listener) {
        if (adStatus != AdStatus.AdStatusReady) {
            WMLogUtil.e("adStatus not ready  is " + adStatus);
            if (listener != null) {
                listener.onError(WindMillError.ERROR_AD_NOT_READY);
            }
            return;
        }

        if (strategies.isEmpty()) {
            WMLogUtil.e("strategies is empty");
            if (listener != null) {
                listener.onError(WindMillError.ERROR_NULL_STRATEGY);
            }
            return;
        }

        if (readyStrategies.isEmpty()) {
            WMLogUtil.e("readyList is empty");
            if (listener != null) {
                listener.onError(WindMillError.ERROR_AD_NOT_READY);
            }
            return;
        }

        WindMillError adError = null;
        //get ready adapter and return
        for (AdStrategy strategy : strategies) {
            StrategyController controller = getStrategyController();
            adError = StrategyValidator.validate(strategy, controller != null ? controller.getConfig() : null);
            //获取到第一个还没超时的对象
            if (readyStrategies.containsValue(strategy)) {
                if (!strategy.isExpired() && adError == null) {
                    WMAdBaseAdapter adapter = getAdapter(strategy);
                    if (adapter != null && adapter.isReady(strategy)) {
                        WMLogUtil.i(WMLogUtil.TAG, "getReadyStrategy isReady true " + strategy.getName() + " load Id " + loadId);
                        if (listener != null) {
                            listener.onReady(adapter, strategy);
                            return;
                        }
                        // With a null listener the loop keeps going and only reports; nothing is
                        // handed out.
                        continue;
                    }

                    //播放器都不准备了 抛出这个错误
                    reportErrorEvent(strategy, "play", WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getErrorCode(), "", WindMillError.ERROR_AD_PLAY_NETWORK_NOT_READY.getMessage());
                } else if (adError == null) {
                    //已经标记为超时
                    WindMillError expiredError = WindMillError.ERROR_AD_PLAY_NETWORK_EXPIRED;
                    reportErrorEvent(strategy, "play", expiredError.getErrorCode(), "", expiredError.getMessage());
                }
            }
        }

        if (listener != null) {
            if (adError != null) {
                listener.onError(adError);
            } else {
                listener.onError(WindMillError.ERROR_AD_NOT_READY);
            }
        }
    }

    /**
     * Tracks an "error" event of the given type, adding the load id and whether strategies were
     * ready.
     */
    private void reportErrorEvent(final AdStrategy adStrategy, final String eventType, int errorCode, final String externalErrorCode, final String message) {
        PointEventUtils.trackErrorEvent("error", eventType, splashRequest, adStrategy, strategyLoader, errorCode, externalErrorCode, message, new PointEventUtils.OnAddExtraListener() {
            @Override
            public void onAddExtra(Object pointEntity) {
                if (pointEntity instanceof PointEntityWind) {
                    PointEntityWind entityWind = (PointEntityWind) pointEntity;
                    entityWind.setLoad_id(loadId);
                    entityWind.setExecution_scene(strategyReady ? "0" : "1");
                }
            }
        });
    }


    /**
     * updateAdInfo runs before the listener is called with currentAdInfo. The click event carries
     * the currency coefficient, the exchange rate when set, and active_id.
     */
    @Override
    public void adapterDidAdClick(WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        updateAdInfo(splashRequest, adStrategy);
        PointEventUtils.trackEvent("click", splashRequest, adStrategy, strategyLoader, new PointEventUtils.OnAddExtraListener() {
            @Override
            public void onAddExtra(Object pointEntity) {
                if (pointEntity instanceof PointEntityWind) {
                    PointEntityWind entityWind = (PointEntityWind) pointEntity;
                    entityWind.setLoad_id(loadId);
                    entityWind.setCurrency_coefficient(String.valueOf(adStrategy.getCurrencyCoefficient()));
                    Float exchangeRate = adStrategy.getExchangeRate();
                    if (exchangeRate != null) {
                        entityWind.setExchange_rate(String.valueOf(exchangeRate));
                    }
                    entityWind.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());
                    addAdapterExtra(adapter, entityWind);
                }
            }
        });

        if (splashListener != null) {
            splashListener.onSplashAdClicked(currentAdInfo);
        }
    }


    @Override
    public void adapterDidAdClickDownload(WMAdBaseAdapter adapter, AdStrategy adStrategy) {

    }

    /**
     * The price is stored both as the bid price and as the original bid price. It is then passed
     * to the bidding listener if the bidding phase is still open.
     */
    @Override
    public void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy adStrategy, String price) {
        if (adStrategy != null) {
            WMLogUtil.d("--Splash--PriceSuccess strategy " + (adStrategy.getName()) + " P:" + price + " " + (adStrategy.getChannelPlacementId() + " " + (biddingPriceListener != null)));
            adStrategy.setBidPrice(price);
            adStrategy.setOriginalBidPrice(price);
            if (biddingPriceListener != null) {
                biddingPriceListener.onBiddingPriceSuccess(adStrategy, price);
            }
        }
    }

    /**
     * Reports one source-level load success per strategy, guarded by the loadStatusNotified flag,
     * then tracks "ready" and records the state. This method only reports; whether the placement
     * is ready is decided in adapterDidLoadAdSuccessAd.
     */
    @Override
    public void adapterDidLoadAdReady(WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        try {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdReady() called with: strategy = [" + adStrategy.getName() + "] " + (adStrategy.getEcpm()));
            WMAdSourceStatusListener statusListener = getAdSourceStatusListener();//媒体监听
            if (statusListener != null && adStrategy.isNeedNotifyLoadStatus() && !adStrategy.isLoadStatusNotified()) {
                adStrategy.setLoadStatusNotified(true);
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(splashRequest);
                statusListener.onAdSourceLoadSuccess(adInfo);
            }
            PointEventUtils.trackEvent("ready", splashRequest, adStrategy, strategyLoader, new PointEventUtils.OnAddExtraListener() {
                @Override
                public void onAddExtra(Object pointEntity) {
                    if (pointEntity instanceof PointEntityWind) {
                        PointEntityWind entityWind = (PointEntityWind) pointEntity;
                        entityWind.setLoad_id(loadId);
                        entityWind.setExecution_scene(strategyReady ? "0" : "1");
                        if (loadConfig != null) {
                            entityWind.setLoad_model(String.valueOf(loadConfig.loadModel));//加载模式
                            entityWind.setConcurrent_count(String.valueOf(loadConfig.concurrentCount));
                        }
                        addAdapterExtra(adapter, entityWind);
                    }
                }
            });
            AdStateRecorder.getInstance().record(0, splashRequest.getPlacementId(), adStrategy, getAdapterInfo(adapter));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a load success. Before strategies are ready, it only feeds the preload listener.
     * After that, results for strategies outside the current list are dropped and the per-strategy
     * timeout is cancelled. A success pending from a preload or backup preload is consumed without
     * notifying. Otherwise the strategy enters readyStrategies and, if shouldNotifyReady allows,
     * onAdLoaded finishes the load.
     */
    @Override
    public void adapterDidLoadAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        WMLogUtil.i("---adapterDidLoadAdSuccessAd() called with: strategy = [" + adStrategy.getName() + "] " + (strategyReady));
        if (!strategyReady) {
            if (readyListener != null) {
                readyListener.onPreloadSuccess(adStrategy, adapter);
            }
            return;
        }
        if (strategies != null && !strategies.contains(adStrategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidLoadAdSuccessAd but is not current stage");
            return;
        }
        timeoutHandler.removeMessages(2000, adStrategy);
        adStrategy.setLoadSuccess(true);
        // For a backup strategy, a pending flag is cleared and the call stops there. A backup that
        // is not pending carries on.
        if (adStrategy.isBackupPreload()) {
            if (adStrategy.isBackupPending()) {
                adStrategy.setBackupPending(false);
                return;
            }
        } else if (adStrategy.isPreload()) {
            if (readyListener != null) {
                readyListener.onPreloadFinished(adStrategy);
            }
            if (adStrategy.isPreloadPending()) {
                adStrategy.setPreloadPending(false);
                return;
            }
        }

        if (adapter != null) {
            adStrategy.setAdapterReadyTime(adapter.getAdapterReadyTime());
        }
        if (readyStrategies != null) {
            // The channel object is copied from the adapter only when the strategy does not have
            // one yet. The second argument depends on whether SPECIAL_CHANNEL_IDS contains the
            // channel id.
            if (adStrategy.getChannelObject() == null) {
                if (adapter != null) {
                    adStrategy.setChannelObject(adapter.getChannelObject(), AdStrategy.SPECIAL_CHANNEL_IDS.contains(adStrategy.getChannelId()));
                }
            }
            // Keyed by strategy id, so a second success for the same id replaces the first.
            readyStrategies.put(adStrategy.getStrategyId(), adStrategy);
        }

        if (!shouldNotifyReady(strategyLoader, adStrategy)) {
            return;
        }
        onAdLoaded(adapter, adStrategy);
    }

    /**
     * Completes a successful load once. The load result is reported and the loader stopped in
     * every case. After that, only a Loading status can become Ready, so a second success, or one
     * arriving after a timeout or close, is ignored. readyTimeMillis starts the reuse window
     * checked by loadAd.
     */
    public void onAdLoaded(WMAdBaseAdapter adapter, AdStrategy adStrategy) {
        reportLoadResult(splashRequest, strategies, adStrategy, loadId);
        if (strategyLoader != null) {
            strategyLoader.stopLoad();
        }

        if (adStatus == AdStatus.AdStatusReady || adStatus == AdStatus.AdStatusClose) {
            WMLogUtil.i("has send notify splashAd load success,F don't do again");
            return;
        } else if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.i("not do splashAd load ad");
            return;
        }
        adStatus = AdStatus.AdStatusReady;
        cancelTimer(timeoutHandler);
        readyTimeMillis = System.currentTimeMillis();
        reportAdReady(adapter, adStrategy, loadId, splashRequest);
        if (splashListener != null) {
            // Listener calls go to the main thread. An exception thrown while showing there is
            // turned into a load failure.
            this.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        splashListener.onSplashAdSuccessLoad(splashRequest.getPlacementId());
                        if (autoShow) {
                            showSplash();
                        }
                    } catch (Exception e) {
                        WindMillError windMillError = WindMillError.getWindAdError(WindMillError.ERROR_AD_PLAY.getErrorCode());
                        if (windMillError != null) {
                            windMillError.setMessage(e.getMessage());
                            notifyLoadFailed(windMillError, splashRequest.getPlacementId());
                        }
                    }
                }
            });
        }
    }

    /**
     * Routes a load failure. Before strategies are ready, C2C strategies go to the bidding
     * listener, preload strategies go to the preload listener, and both go to the source-status
     * listener. After that, the error is recorded, pending preload states are handled, and another
     * ready strategy is promoted if one exists. Otherwise the loader is asked for the next layer
     * while some strategies have not failed, and no fill is reported once all of them have.
     */
    @Override
    public void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, WMAdapterError adapterError) {
        WMLogUtil.e("adapterDidFailToLoadAd: strategy = [" + adStrategy.getName() + "]" + ", error = [" + adapterError + "]");
        try {
            // The adapter is removed first, even for failures that are then ignored below.
            AdapterManager.getInstance().removeAdapter(adapter);
        } catch (Exception e) {

        }
        if (!strategyReady) {
            if (adStrategy.isC2C()) {
                if (biddingPriceListener != null) {
                    biddingPriceListener.onBiddingPriceFailed(adStrategy, adapterError);
                }
            } else if (adStrategy.isPreload()) {
                if (readyListener != null) {
                    readyListener.onPreloadFailed(adStrategy, adapterError, "ready");
                }
            }

            WMAdSourceStatusListener statusListener = getAdSourceStatusListener();//媒体监听
            // Per-strategy timeouts are not sent to onAdSourceLoadFailed, and each strategy sends
            // at most one load status.
            if (statusListener != null && adStrategy.isNeedNotifyLoadStatus() && !adStrategy.isLoadStatusNotified() && adapterError.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
                adStrategy.setLoadStatusNotified(true);
                AdInfo adInfo = new AdInfo(adStrategy);
                adInfo.fillData(splashRequest);
                statusListener.onAdSourceLoadFailed(adInfo, adapterError);
            }

            return;
        }

        //过滤单层超时
        WMAdSourceStatusListener statusListener = getAdSourceStatusListener();//媒体监听
        if (statusListener != null && adStrategy.isNeedNotifyLoadStatus() && !adStrategy.isLoadStatusNotified() && adapterError.getErrorCode() != WindMillError.ERROR_CHANNEL_LOAD_AD_TIME_OUT.getErrorCode()) {
            adStrategy.setLoadStatusNotified(true);
            AdInfo adInfo = new AdInfo(adStrategy);
            adInfo.fillData(splashRequest);
            statusListener.onAdSourceLoadFailed(adInfo, adapterError);
        }

        // A strategy whose preload failed is not tracked as a "ready" error here.
        if (!adStrategy.isPreloadFailed()) {
            reportErrorEvent(adStrategy, "ready", adapterError.getErrorCode(), adapterError.getExternalErrorCode(), adapterError.getMessage());
        }

        if (strategies != null && !strategies.contains(adStrategy)) {
            WMLogUtil.i(WMLogUtil.TAG, "adapterDidFailToLoadAd but is not current stage");
            return;
        }
        this.timeoutHandler.removeMessages(2000, adStrategy);

        if (adStatus == AdStatus.AdStatusReady || adStatus == AdStatus.AdStatusClose) {
            WMLogUtil.i(WMLogUtil.TAG, "splash ad has ready or closed");
            return;
        } else if (adStatus != AdStatus.AdStatusLoading) {
            WMLogUtil.i("not do splashAd load ad");
            return;
        }
        // Keyed by name and channel placement id, so two failures with the same key count only
        // once.
        loadErrorStrategies.put(adStrategy.getName() + "-" + adStrategy.getChannelPlacementId(), adapterError);

        adStrategy.setLoadError(true, adapterError);
        if (adStrategy.isBackupPreload()) {
            if (adStrategy.isBackupPending()) {
                adStrategy.setBackupPending(false);
                return;
            }
        } else if (adStrategy.isPreload()) {
            if (readyListener != null) {
                readyListener.onPreloadFinished(adStrategy);
            }
            if (adStrategy.isPreloadPending()) {
                adStrategy.setPreloadPending(false);
                return;
            }
        }

        // Another strategy may already hold a loaded ad; if so, it is delivered as the success.
        AdStrategy nextStrategy = findReadyStrategy(strategyLoader, adStrategy);
        if (nextStrategy != null) {
            adapterDidLoadAdSuccessAd(getAdapter(nextStrategy), nextStrategy);
            return;
        }
        WMLogUtil.i(WMLogUtil.TAG, "loadErrorADStrategy: " + (loadErrorStrategies.size()));
        // For example, with 3 strategies, after 2 distinct failures 2 < 3, so the loader tries the
        // next layer. The third failure makes the count 3. All per-strategy timers and the total
        // timer are then cancelled and ERROR_AD_NO_FILL is reported.
        if (loadErrorStrategies.size() < strategies.size()) {
            //取下一层策略
            if (strategyLoader != null) {
                strategyLoader.loadNext(adStrategy);
            }
        } else {
            this.timeoutHandler.removeMessages(2000);
            cancelTimer(timeoutHandler);
            handleLoadError(WindMillError.ERROR_AD_NO_FILL.copy(), splashRequest.getPlacementId(), adStrategy, null);
        }
    }

    /**
     * Marks the ad as shown, adds a frequency record for the channel, placement and channel
     * placement, and tracks "start". It then tells the listener the ad is showing.
     */
    @Override
    public void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        markAdShown(splashRequest, adStrategy);
        FrequencyManager.getInstance().addFrequency(new FreEntity(adStrategy.getChannelId(), splashRequest.getPlacementId(), adStrategy.getChannelPlacementId()));
        notifyAdEvent("start", adStrategy, splashRequest);
        reportEvent(adapter, "start", adStrategy);
        AdStateRecorder.getInstance().record(1, splashRequest.getPlacementId(), adStrategy, getAdapterInfo(adapter));
        if (splashListener != null) {
            splashListener.onSplashAdSuccessPresent(currentAdInfo);
        }
    }

    /**
     * The listener gets ERROR_AD_PLAY with the adapter's code and message formatted into it. For
     * example, code 5 with message "timeout" gives "{error_code: 5, message: timeout}". The
     * tracked event keeps the adapter's own code.
     */
    @Override
    public void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, final AdStrategy adStrategy, WMAdapterError adapterError) {
        WindMillError adError = WindMillError.ERROR_AD_PLAY.copy();
        String errorTips = String.format("{error_code: %s, message: %s}",
                adapterError.getErrorCode(), adapterError.getMessage());
        adError.setMessage(errorTips);
        reportErrorEvent(adStrategy, "play", adapterError.getErrorCode(), adapterError.getExternalErrorCode(), adapterError.getMessage());
        notifyShowError(adError, splashRequest.getPlacementId());
    }

    /**
     * Hides the root unless auto-hide is disabled and the ad sits in a host container. It then
     * tells the listener, passing the adapter's splash-eye ad, tracks "close", and destroys the
     * controller's load state.
     */
    @Override
    public void adapterDidCloseAd(final WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        updateAdInfo(splashRequest, adStrategy);
        if ((disableAutoHide) && !usingDecorContainer) {
            //do nothing
        } else if (splashRootLayout != null) {
            splashRootLayout.setVisibility(View.GONE);
        }

        if (splashListener != null) {
            splashListener.onSplashClosed(currentAdInfo, adapter.getSplashEyeAd());
        }
        PointEventUtils.trackEvent("close", splashRequest, adStrategy, strategyLoader, new PointEventUtils.OnAddExtraListener() {
            @Override
            public void onAddExtra(Object pointEntity) {
                if (pointEntity instanceof PointEntityWind) {
                    PointEntityWind entityWind = (PointEntityWind) pointEntity;
                    entityWind.setLoad_id(loadId);
                    entityWind.getOptions().put("active_id", ActiveIdProvider.getInstance().getActiveId());

                    addAdapterExtra(adapter, entityWind);
                }
            }
        });
        destroyAd(false, adStrategy);
    }

    /**
     * The failure is reported with the loader's load result, if there is one, and the timeout
     * stage before the listener hears of it.
     */
    private void handleLoadError(WindMillError windMillError, String placementId, AdStrategy adStrategy, String timerStage) {
        try {
            reportLoadFail(adStrategy, strategyLoader != null ? strategyLoader.getLoadResult() : null, loadId, splashRequest, windMillError, timerStage);
            notifyLoadFailed(windMillError, placementId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first failure of a load reaches the listener, and it is posted to the SDK's shared
     * handler. Loading-in-progress and interval errors reset the flag and leave the running load
     * alone. Every other error cancels the total timer and destroys the ad.
     */
    private void notifyLoadFailed(final WindMillError error, final String placementId) {
        WMLogUtil.e("onSplashError: " + error + " :placementId: " + placementId);
        if (!failToOut) {
            failToOut = true;
            if (WindMillAd.sharedAds().getHandler() != null) {
                WindMillAd.sharedAds().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (splashListener != null) {
                            splashListener.onSplashAdFailToLoad(error, placementId, isAutoLoad);
                        }
                    }
                });
            }

            if ((error != null && error.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_LOADING.getErrorCode())
                    || (error != null && error.getErrorCode() == WindMillError.ERROR_AD_LOAD_FAIL_INTERVAL.getErrorCode())) {
                failToOut = false; //标识为false
            } else {
                cancelTimer(timeoutHandler);
                destroyAd(false, (AdStrategy) null);
            }
        }
    }

    /**
     * Uses the same once-only guard as notifyLoadFailed, but for show errors, and nothing is torn
     * down.
     */
    private void notifyShowError(final WindMillError error, final String placementId) {
        WMLogUtil.e("onSplashShowError: " + error + " :placementId: " + placementId);
        if (!failToOut) {
            failToOut = true;
            if (WindMillAd.sharedAds().getHandler() != null) {
                WindMillAd.sharedAds().getHandler().post(() -> {
                    if (splashListener != null) {
                        splashListener.onSplashAdFailToPresent(error, placementId);
                    }
                });
            }
        }
    }

    /**
     * Returns the controller to a clean state. Status goes to None, autoShow goes back to true and
     * the root is hidden under the auto-hide rule. Every strategy is marked expired and its
     * adapter removed and destroyed, the loader is destroyed, and view references are dropped. A
     * later load therefore starts from scratch, and setAutoShow must be called again to keep
     * manual showing.
     */
    public void destroyAd(final boolean isOut, final AdStrategy currentStrategy) {
        //重置
        this.readyTimeMillis = 0L;
        adStatus = AdStatus.AdStatusNone;
        adContainer = null;
        autoShow = true;

        if ((disableAutoHide) && !usingDecorContainer) {
            //do nothing
        } else if (splashRootLayout != null) {
            splashRootLayout.setVisibility(View.GONE);
        }

        if (strategies != null) {
            for (AdStrategy adStrategy : strategies) {
                if (adStrategy != null) {
                    adStrategy.markExpired();
                    WMAdBaseAdapter adapter = getAdapter(adStrategy);
                    if (adapter != null) {
                        WMLogUtil.i(WMLogUtil.TAG, "controller destroy adAdapter destroy:" + (adapter.getClass().getSimpleName()));
                        AdapterManager.getInstance().removeAdapter(adapter);
                        adapter.destroy();
                    }
                }
            }
        }
        if (strategyLoader != null) {
            strategyLoader.destroy();
        }
        adViewContainer = null;
        splashRootLayout = null;
        adContainer = null;
        // Destroy is reported with the load id of the load being torn down, before release runs.
        reportDestroy(isOut, loadId, splashRequest, currentStrategy);

        release();
    }


    /**
     * Posted runnables read this field when they run, so the new listener also gets callbacks that
     * were queued but have not yet run.
     */
    public void setSplashListener(SplashAdListener listener) {
        splashListener = listener;
    }


    @Override
    public void adapterDidSkipAd(WMAdBaseAdapter adapter, final AdStrategy adStrategy) {
        PointEventUtils.trackEvent("skip", splashRequest, adStrategy, strategyLoader, new PointEventUtils.OnAddExtraListener() {
            @Override
            public void onAddExtra(Object pointEntity) {
                if (pointEntity instanceof PointEntityWind) {
                    PointEntityWind entityWind = (PointEntityWind) pointEntity;
                    entityWind.setLoad_id(loadId);
                    addAdapterExtra(adapter, entityWind);
                }
            }
        });
    }

    @Override
    public void adapterDidPlayEndAd(WMAdBaseAdapter adapter, AdStrategy adStrategy) {

    }

    @Override
    public void adapterDidRewardAd(WMAdBaseAdapter adapter, AdStrategy adStrategy, boolean reward) {

    }

    /**
     * Hands the request and this controller to the load-start reporter.
     */
    public void reportLoadStart() {
        LoadStartReporter.getInstance().report(splashRequest, this);
    }

    /**
     * A null listener keeps the current one.
     */
    public void attachActivity(Activity activity, SplashAdListener listener) {
        this.setActivity(activity);
        if (listener != null) {
            this.splashListener = listener;
        }
    }

    /**
     * Builds the root layout in the given container immediately, before any show.
     */
    public void attachContainer(ViewGroup contentContainer) {
        this.adContainer = contentContainer;
        setupSplashViews();
    }

    /**
     * When false, loaded ads wait for showWithContainer. destroyAd sets it back to true.
     */
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }


    /**
     * Load success is delivered on the main thread, and load and show failures are posted to the
     * SDK handler. Click, present and close are called on whatever thread the adapter reports
     * from.
     */
    public interface SplashAdListener {
        /**
         * Splash ad loaded.
         *
         * @param placementId placementId
         */
        void onSplashAdSuccessLoad(String placementId);

        /**
         * Splash ad started showing.
         *
         * @param wmAdInfo ad info
         */
        void onSplashAdSuccessPresent(AdInfo wmAdInfo);

        /**
         * Splash load error.
         *
         * @param error       error
         * @param placementId placementId
         */
        void onSplashAdFailToLoad(WindMillError error, String placementId, boolean isAutoLoad);

        /**
         * Splash show error.
         *
         * @param error error
         */
        void onSplashAdFailToPresent(WindMillError error, String placementId);

        /**
         * Splash click.
         *
         * @param wmAdInfo ad info
         */
        void onSplashAdClicked(AdInfo wmAdInfo);

        /**
         * As Splash close.
         *
         * @param wmAdInfo ad info
         */
        void onSplashClosed(AdInfo wmAdInfo, IWMSplashEyeAd splashEyeAd);
    }

    /**
     * Result of getReadyAdapter. When a listener is given, each lookup calls exactly one of these
     * two methods.
     */
    interface ReadyAdapterListener {
        void onReady(WMAdBaseAdapter adapter, AdStrategy strategy);

        void onError(WindMillError error);
    }

}
