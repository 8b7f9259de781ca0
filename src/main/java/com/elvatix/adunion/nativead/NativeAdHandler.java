/*
 * Runs one native ad request for a position by starting a bidding loader and a waterfall loader
 * together and choosing a single winner once both have answered. Each loader's result is appended
 * to loadedAds and then published through this object's own Observable, with the handler
 * registered as its own observer, so update counts the callbacks and acts on the second. The
 * winner is the ready ad with the highest price. Every loaded ad is then told whether it won or
 * lost, and the caller's listener gets either the winning view or an error. release detaches the
 * handler from later callbacks.
 */
package com.elvatix.adunion.nativead;

import android.app.Activity;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.nativead.api.NativeAd;
import com.elvatix.adunion.nativead2.NativeAdForwarder;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.listener.OnAuNativeLoadListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

public class NativeAdHandler extends Observable implements Observer {
    private static final String TAG = "NativeAdHandler";

    /**
     * Ads returned by both loaders for the current load; cleared on each load call.
     */
    private List<NativeAd> loadedAds;

    private NativeAdWaterFallAdLoader waterfallLoader;
    private NativeAdBiddingAdLoader biddingLoader;

    /**
     * Number of loader callbacks seen since the last load; the selection waits for it to reach
     * two.
     */
    private AtomicInteger loadCount = new AtomicInteger(0);
    private NativeAdForwarder callback;
    private Activity activity;
    private AdPositionMeta positionMeta;
    private NativeAdSize adSize;
    /**
     * Highest and second-highest prices found during selection; both start at 0, so a ready ad
     * priced below 0 can never become bestAd.
     */
    private int maxEcpm = 0;
    private int secondEcpm = 0;
    private NativeAd bestAd;
    private long startTime;

    public NativeAdHandler(AdPositionMeta auPosition) {
        loadedAds = new ArrayList<>();
        this.positionMeta = auPosition;
    }

    public void load(Activity activity, NativeAdSize adSize, AuNativeAdListener listener) {
        this.activity = activity;
        this.adSize = adSize;
        // A new forwarder per load wraps the caller's listener, so errors and the winner's later
        // events reach the caller through it.
        this.callback = new NativeAdForwarder();
        this.callback.setListener(listener);
        // Without position metadata nothing is registered or started, and the caller only gets the
        // error.
        if (positionMeta == null) {
            callback.onNativeAdError("Can not load ad,please check the posId is correct");
            return;
        }
        // Observable ignores an observer already in its set, so repeated loads do not register the
        // handler twice.
        addObserver(this);
        loadedAds.clear();
        // The list, counter, winner and prices are reset here because the same handler may be
        // loaded again.
        loadCount.set(0);
        startTime = System.currentTimeMillis();

        bestAd = null;
        biddingLoader = new NativeAdBiddingAdLoader(positionMeta.biddingAdPositionList);
        waterfallLoader = new NativeAdWaterFallAdLoader(positionMeta.adPositionList);
        maxEcpm = 0;
        secondEcpm = 0;
        // Both requests start back to back; the order in which their results arrive does not
        // matter, only the count.
        requestBiddingAds();
        requestWaterfallAds();
    }

    private void requestBiddingAds() {
        biddingLoader.load(activity, adSize, new OnAuNativeLoadListener() {
            @Override
            public void onResult(List<NativeAd> ads) {
                Logger.log(TAG, "biding size = " + ads.size());
                // Results go into the shared list before publishing, so update sees them when it
                // counts this callback.
                loadedAds.addAll(ads);
                publish(ads);
            }
        });
    }

    private void requestWaterfallAds() {
        waterfallLoader.load(activity, adSize, new OnAuNativeLoadListener() {
            @Override
            public void onResult(List<NativeAd> ads) {
                Logger.log(TAG, "waterfall size = " + ads.size());
                loadedAds.addAll(ads);
                publish(ads);
            }
        });
    }

    private void publish(List<NativeAd> ads) {
        // notifyObservers does nothing unless setChanged was called first, so both calls are
        // needed on every publish.
        setChanged();
        notifyObservers(ads);
    }

    @Override
    public void update(Observable o, Object arg) {
        // With one callback per loader, the first one only counts and the second, from whichever
        // loader answers last, decides.
        loadCount.incrementAndGet();
        Logger.log(TAG, "loadFlag.get() = " + loadCount.get());
        // wait for both the bidding and the waterfall loader
        if (loadCount.get() >= 2) {
            // Both loaders answered with nothing, so the failure is reported with the time since
            // load and the caller gets an error.
            if (loadedAds.isEmpty()) {
                long period = System.currentTimeMillis() - startTime;
                AdStatReporter.reportWaterfallRequestErrorChannel4(positionMeta.auPositionId, period, "原生广告全部加载失败");
                callback.onNativeAdError("原生广告全部加载失败");
            } else {
                selectBestAd();
            }
        }
    }

    private void selectBestAd() {
        int size = loadedAds.size();
        // Only ready ads compete. Category 2 ads are priced by their own returned ecpm, all others
        // by the ecpm configured on their position. Because the test is <=, a tie moves the winner
        // to the later ad and the tied price becomes the second price. Example: prices 300, 500,
        // 400 in that order give max 500, second 400 and the 500 ad as winner; prices 500, 500
        // give max 500, second 500 and the second ad as winner.
        for (int i = 0; i < size; i++) {
            NativeAd ad = loadedAds.get(i);
            if (ad.isReady()) {
                // category 2: bidding ad position
                if (ad.getCategory() == 2) {
                    Logger.log(TAG, "加载成功的信息流biding广告：" + "posId = "
                            + ad.getAdPosition().positionId + ", platform = "
                            + ad.getAdPosition().platformName + ", ecpm = "
                            + ad.getEcpm());
                    if (maxEcpm <= ad.getEcpm()) {
                        secondEcpm = maxEcpm;
                        maxEcpm = ad.getEcpm();
                        bestAd = ad;
                    } else if (secondEcpm < ad.getEcpm()) {
                        secondEcpm = ad.getEcpm();
                    }
                } else {
                    Logger.log(TAG, "加载成功的信息流waterfall广告：" + "posId = "
                            + ad.getAdPosition().positionId + ", platform = "
                            + ad.getAdPosition().platformName + ", ecpm = "
                            + ad.getAdPosition().ecpm);
                    if (maxEcpm <= ad.getAdPosition().ecpm) {
                        secondEcpm = maxEcpm;
                        maxEcpm = ad.getAdPosition().ecpm;
                        bestAd = ad;
                    } else if (secondEcpm < ad.getAdPosition().ecpm) {
                        secondEcpm = ad.getAdPosition().ecpm;
                    }
                }
            }
        }
        // Every loaded ad, ready or not, is told the outcome: the winner gets the top and second
        // prices, the others a loss carrying the winner's price and platform, or price 0 and
        // platform name "0" when nothing won.
        for (int i = 0; i < size; i++) {
            NativeAd ad = loadedAds.get(i);
            if (ad == bestAd) {
                ad.reportWin(maxEcpm, secondEcpm, ad.getAdPosition().platformName);
            } else if (bestAd != null) {
                AdResult result = new AdResult();
                result.ecpm = maxEcpm;
                result.platformName = bestAd.getAdPosition().platformName;
                result.code = 0;
                ad.reportLoss(result);
            } else {
                AdResult result = new AdResult();
                result.ecpm = 0;
                result.platformName = "0";
                result.code = 0;
                ad.reportLoss(result);
            }
        }

        // A list whose ads are all not ready reaches this point with no winner and takes the error
        // path.
        if (bestAd != null) {
            // The winner's events are redirected to this load's forwarder, which passes them on to
            // the caller.
            bestAd.setListener(callback);
            long period = System.currentTimeMillis() - startTime;
            AdStatReporter.reportWaterfallRequestSuccessChannel4(bestAd.getAdPosition(), period, maxEcpm);
            callback.onNativeAdLoaded(bestAd.getAdView());
        } else {
            long period = System.currentTimeMillis() - startTime;
            AdStatReporter.reportWaterfallRequestErrorChannel4(positionMeta.auPositionId, period, "原生广告全部加载失败");
            callback.onNativeAdError("原生信息流广告全部加载失败");
        }
    }


    public void release() {
        // After this, publish still runs but notifies no one, so late loader results are ignored.
        deleteObserver(this);
    }
}
