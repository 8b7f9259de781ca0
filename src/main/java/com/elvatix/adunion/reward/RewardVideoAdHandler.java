/*
 * Runs one rewarded-video session for a position. It starts bidding and waterfall loads, picks the
 * highest-priced ready ad, reports win or loss to each candidate and forwards the winner's events
 * to the app listener. start stores the load parameters and builds both loaders; reset clears the
 * round and launches them. Each loader's result goes through the Observable machinery into update
 * on this same object, and the second result triggers selectBestAd. Closing the shown ad can start
 * the next round through reset.
 */
package com.elvatix.adunion.reward;

import android.app.Activity;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.ad.rewardvideo.api.RewardVideoAdapter;
import com.elvatix.adunion.rewardvideo.RewardVideoAdWrapper;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.listener.OnAuRewardVideoLoadListener;
import com.elvatix.adunion.model.RewardUserData;
import com.elvatix.library.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 激励视频会话内广告管理类（Session），同一个实例，可在广告关闭后进行预加载。
 */
public class RewardVideoAdHandler extends Observable implements Observer {

    private AdPositionMeta positionMeta;
    /**
     * Wrapper around the app listener, rebuilt on each start; every session outcome goes through
     * it.
     */
    private RewardVideoAdWrapper callback;

    /*=================================今次请求的广告======================================*/
    private AtomicInteger loadedCount = new AtomicInteger(0);

    /*---------------------竞价-------------------------*/
    private RewardVideoBiddingAdLoader biddingLoader;

    /*---------------------瀑布流-----------------------*/
    private WaterfallRewardVideoLoader waterfallLoader;

    /**
     * Set by reset and used to report how long the round took.
     */
    private long startTime;
    private Activity activity;
    private int orientation;
    private RewardUserData rewardUserData;

    /*================================竞价处理==============================================*/
    /**
     * 竞价和瀑布流返回的广告
     */
    private List<RewardVideoAdapter> ads = new ArrayList<>();
    /**
     * Highest and second-highest prices seen by selectBestAd. Both restart at 0, so an ad priced 0
     * can still win through the <= test.
     */
    private int maxEcpm = 0, secondEcpm = 0;
    /**
     * The winner: non-null only from selection until its close; isReady and show depend on it.
     */
    private RewardVideoAdapter bestAd;

    public RewardVideoAdHandler(AdPositionMeta positionMeta) {
        this.positionMeta = positionMeta;
        // Observes itself: notifyLoaded calls notifyObservers, which calls update here
        // synchronously.
        addObserver(this);
    }

    /**
     * 第一次加载的入口
     */
    public void start(Activity activity, int orientation, RewardUserData rewardUserData, OnAuRewardVideoAdListener listener) {
        this.activity = activity;
        this.orientation = orientation;
        this.rewardUserData = rewardUserData;
        callback = new RewardVideoAdWrapper();
        callback.setListener(listener);
        // step 0 -- 校验加载参数
        if (positionMeta == null) {
            callback.onVideoAdFailed("Can not load ad,please check the posId is correct");
            return;
        }
        // step 1 -- 竞价
        biddingLoader = new RewardVideoBiddingAdLoader(positionMeta.biddingAdPositionList);

        // step 2 -- 瀑布流
        waterfallLoader = new WaterfallRewardVideoLoader(positionMeta.adPositionList);

        // reset starts both loads. Calling start again replaces both loaders, and the checks in
        // loadBidding and loadWaterfall drop the old ones' results.
        reset();
    }

    private void reset() {
        // Clearing ads and loadedCount lets the next two loader results form a fresh round.
        ads.clear();
        loadedCount.set(0);
        bestAd = null;
        startTime = System.currentTimeMillis();
        maxEcpm = 0;
        secondEcpm = 0;
        // Bidding starts before waterfall, but either may report first; selection waits for both,
        // so the order does not matter.
        loadBidding();
        loadWaterfall();
    }

    private void loadBidding() {
        final RewardVideoBiddingAdLoader loader = biddingLoader;
        biddingLoader.load(activity, orientation, rewardUserData, new OnAuRewardVideoLoadListener() {
            @Override
            public void onResult(List<RewardVideoAdapter> loadedAds) {
                // A loader that a later start() replaced no longer reports.
                if (loader != biddingLoader) {
                    return;
                }
                Logger.debug("RewardVideoAdHandler", "biding size = " + loadedAds.size());
                // Both loaders append to the shared ads list before notifying, so update sees
                // every candidate when the second result arrives.
                ads.addAll(loadedAds);
                notifyLoaded(loadedAds);
            }
        });
    }

    private void loadWaterfall() {
        final WaterfallRewardVideoLoader loader = waterfallLoader;
        waterfallLoader.load(activity, orientation, rewardUserData, new OnAuRewardVideoLoadListener() {
            @Override
            public void onResult(List<RewardVideoAdapter> loadedAds) {
                if (loader != waterfallLoader) {
                    return;
                }
                Logger.debug("RewardVideoAdHandler", "waterfall size = " + loadedAds.size());
                ads.addAll(loadedAds);
                notifyLoaded(loadedAds);
            }
        });
    }

    private void notifyLoaded(final List<RewardVideoAdapter> loadedAds) {
        // setChanged is required, otherwise notifyObservers does nothing.
        setChanged();
        notifyObservers(loadedAds);
    }

    @Override
    public void update(Observable o, Object arg) {
        loadedCount.incrementAndGet();
        // Two results, one per loader, finish a round; the first one only increments the count.
        if (loadedCount.get() >= 2) {
            // 竞价和瀑布流加载都结束了
            if (ads.isEmpty()) {
                // 没有一个加载成功的
                long fetchTimeout = System.currentTimeMillis() - startTime;
                // An empty ads list means both loaders returned nothing; the failure is reported
                // with the round's elapsed time.
                AdStatReporter.reportWaterfallRequestErrorChannel5(positionMeta.auPositionId, fetchTimeout, "激励视频广告全部加载失败");
                callback.onVideoAdFailed("激励视频广告全部加载失败");
            } else {
                //选择最佳的展示，其余上报竞价失败
               selectBestAd();
            }
        }
    }

    private void selectBestAd() {
        //选出最佳广告
        int size = ads.size();
        // The first pass ranks ready candidates only. With prices 300, 500, 400 in that order,
        // max/second become 300/0, then 500/300, then 400 fills second, ending at 500/400 with the
        // second ad as bestAd.
        for (int i = 0; i < size; i++) {
            final RewardVideoAdapter adapter = ads.get(i);
            if (adapter.isReady()) {
                //加载成功
                if (adapter.getCategory() == 2) {
                    Logger.debug("RewardVideoAdHandler", "加载成功的激励biding广告：" +
                            "posId = " + adapter.getAdPosition().positionId +
                            ", platform = " + adapter.getAdPosition().platformName +
                            ", ecpm = " + adapter.getEcpm());
                    // <= lets a later ad with an equal price take the win and pushes the old
                    // maximum to second.
                    if (maxEcpm <= adapter.getEcpm()) {
                        secondEcpm = maxEcpm;
                        maxEcpm = adapter.getEcpm();
                        bestAd = adapter;
                    } else if (secondEcpm < adapter.getEcpm()) {
                        secondEcpm = adapter.getEcpm();
                    }
                } else {
                    Logger.debug("RewardVideoAdHandler", "加载成功的激励waterfall广告：" +
                            "posId = " + adapter.getAdPosition().positionId +
                            ", platform = " + adapter.getAdPosition().platformName +
                            ", ecpm = " + adapter.getAdPosition().ecpm);
                    if (maxEcpm <= adapter.getAdPosition().ecpm) {
                        secondEcpm = maxEcpm;
                        maxEcpm = adapter.getAdPosition().ecpm;
                        bestAd = adapter;
                    } else if (secondEcpm < adapter.getAdPosition().ecpm) {
                        secondEcpm = adapter.getAdPosition().ecpm;
                    }
                }

            }
        }
        // The second pass reports to every candidate, ready or not. The winner gets the top and
        // second prices; each other candidate gets a loss naming the winning price and platform.
        for (int i = 0; i < size; i++) {
            RewardVideoAdapter adapter = ads.get(i);
            if (adapter == bestAd) {
                adapter.reportWin(maxEcpm, secondEcpm, adapter.getAdPosition().platformName);
            } else if (bestAd != null) {
                // 上报竞价失败
                AdResult result = new AdResult();
                result.ecpm = maxEcpm;
                result.platformName = bestAd.getAdPosition().platformName;
                result.reason = 0;
                adapter.reportLoss(result);
            } else {
                // 竞价失败
                AdResult result = new AdResult();
                result.ecpm = 0;
                result.platformName = "0";
                result.reason = 0;
                adapter.reportLoss(result);
            }
        }
        if (bestAd != null) {
            // Forwards events to the session callback. Closing clears bestAd and triggers a preload
            // through reset(), so isReady() stays false until the new round ends.
            bestAd.setListener(new OnAuRewardVideoAdListener() {
                @Override
                public void onVideoAdLoaded() {
                    callback.onVideoAdLoaded();
                }

                @Override
                public void onVideoAdShow() {
                    callback.onVideoAdShow();
                }

                @Override
                public void onVideoAdFailed(String errorMsg) {
                    callback.onVideoAdFailed(errorMsg);
                }

                @Override
                public void onVideoAdClicked() {
                    callback.onVideoAdClicked();
                }

                @Override
                public void onVideoAdClosed() {
                    callback.onVideoAdClosed();
                    // The shown ad is used up, even when no preload follows.
                    bestAd = null;
                    //预加载
                    Logger.debug("RewardVideoAdHandler", "预加载");
                    // Without preload, the handler stays not ready until loadAd calls start again.
                    if (AdUnionSdk.isRewardVideoPreload()) {
                        reset();
                    }
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, Map<String, Object> rewardInfo) {
                    callback.onRewardVerify(rewardVerify, rewardInfo);
                }

                @Override
                public void onVideoAdComplete() {
                    callback.onVideoAdComplete();
                }


            });
            // Success is reported with the winning price, and only then is the app told the ad
            // loaded.
            long fetchTimeout = System.currentTimeMillis() - startTime;
            AdStatReporter.reportWaterfallRequestSuccessChannel5(bestAd.getAdPosition(), fetchTimeout, maxEcpm);
            callback.onVideoAdLoaded();
            Logger.debug("RewardVideoAdHandler", "加载成功 竞价结束");
        } else {
            //广告全部加载失败
            long fetchTimeout = System.currentTimeMillis() - startTime;
            // Reached when candidates came back but none was ready, for example when all of them
            // failed to load.
            AdStatReporter.reportWaterfallRequestErrorChannel5(positionMeta.auPositionId, fetchTimeout, "激励视频广告全部加载失败");
            callback.onVideoAdFailed("激励视频广告全部加载失败");
            Logger.debug("RewardVideoAdHandler", "加载失败 竞价结束");
        }
    }


    /**
     * 展示广告
     */
    public void show(Activity activity) {
        // With no winner yet, or after a close, the failure goes to the session callback instead.
        if (bestAd != null) {
            bestAd.show(activity, bestAd.getAdPosition());
        } else {
            callback.onVideoAdFailed("AD not ready now!");
        }
    }

    public boolean isReady() {
        return bestAd != null;
    }

    public void detach() {
        // Only stops update from running; loaders in flight still finish and append to ads.
        deleteObserver(this);
    }

}
