/*
 * Runs one banner request for a single ad position. A bidding loader and a waterfall loader start
 * together, and each hands back its list of adapters. The handler observes itself, so both results
 * pass through notifyObservers into update, where a counter waits for the second report. It then
 * picks the ready adapter with the highest eCPM, tells every collected adapter whether it won or
 * lost, and gives the wrapped listener the winner's view or a failure.
 */
package com.elvatix.adunion.ads.banner;

import android.app.Activity;

import com.elvatix.adunion.banner.api.BannerAdapter;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuBannerLoadListener;
import com.elvatix.library.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerAdHandler extends Observable implements Observer {

    private Activity activity;
    private BannerAdCallback adListener;
    private BannerBiddingAdLoader biddingLoader;
    private BannerWaterfallLoader waterfallLoader;
    private AtomicInteger loadFlag = new AtomicInteger(0);
    private List<BannerAdapter> allAds = new ArrayList<BannerAdapter>();
    /**
     * Top two prices among ready adapters, reset by each load so a reload does not carry over the
     * previous auction.
     */
    private int highestEcpm = 0;
    private int secondEcpm = 0;
    private long startTime;
    private BannerAdapter selectedAd;
    private AdPositionMeta positionMeta;

    public BannerAdHandler(AdPositionMeta adPositionMeta) {
        positionMeta = adPositionMeta;
    }

    /**
     * 加载当前广告位的横幅广告
     */
    public void load(Activity activity, OnAuBannerAdListener adListener) {
        this.activity = activity;
        this.adListener = new BannerAdCallback(adListener);

        if (positionMeta == null) {
            this.adListener.onBannerFailed("Can not load ad,please check the posId is correct");
            return;
        }
        // Observable ignores an observer that is already registered, so repeated loads do not
        // cause duplicate update calls.
        addObserver(this);
        allAds.clear();
        loadFlag.set(0);
        startTime = System.currentTimeMillis();
        selectedAd = null;

        biddingLoader = new BannerBiddingAdLoader(positionMeta.biddingAdPositionList);
        waterfallLoader = new BannerWaterfallLoader(positionMeta.adPositionList);
        highestEcpm = 0;
        secondEcpm = 0;

        // Both loaders start without waiting for each other; the order of their results does not
        // matter because update only counts them.
        loadBiddingAds();
        loadWaterfallAds();
    }

    private void loadBiddingAds() {
        biddingLoader.load(activity, new OnAuBannerLoadListener() {
            @Override
            public void onResult(List<BannerAdapter> adList) {
                Logger.debug(BannerAdHandler.class.getSimpleName(), "biding size = " + adList.size());
                // Copied into allAds because the loader keeps and clears its own list on its next
                // load.
                allAds.addAll(adList);
                notifyAdsLoaded(adList);
            }
        });
    }

    private void loadWaterfallAds() {
        waterfallLoader.load(activity, new OnAuBannerLoadListener() {
            @Override
            public void onResult(List<BannerAdapter> adList) {
                Logger.debug(BannerAdHandler.class.getSimpleName(), "waterfall size = " + adList.size());
                allAds.addAll(adList);
                notifyAdsLoaded(adList);
            }
        });
    }

    private void notifyAdsLoaded(List<BannerAdapter> adList) {
        // setChanged must come first; without it notifyObservers does nothing.
        setChanged();
        notifyObservers(adList);
    }

    @Override
    public void update(Observable o, Object arg) {
        loadFlag.incrementAndGet();

        Logger.debug(BannerAdHandler.class.getSimpleName(), "loadFlag.get() = " + loadFlag.get());
        // Both the bidding and the waterfall loader have reported
        if (loadFlag.get() >= 2) {
            // With nothing collected from either loader, the request fails at once with an empty
            // message and no auction runs.
            if (allAds.isEmpty()) {
                long outtime = System.currentTimeMillis() - startTime;
                AdStatReporter.reportWaterfallRequestErrorChannel1(positionMeta.auPositionId, outtime, "");
                adListener.onBannerFailed("");
            } else {
                doBiding();
            }
        }
    }

    private void doBiding() {
        int size = allAds.size();
        Logger.debug(BannerAdHandler.class.getSimpleName(), "doBiding allAdApiList.size = " + allAds.size());
        for (int i = 0; i < size; i++) {
            BannerAdapter adApi = allAds.get(i);
            // Adapters that are not ready stay out of the auction but still get a loss report
            // below.
            if (adApi.isReady()) {
                // category 2 marks a bidding ad
                if (adApi.getCategory() == 2) {
                    Logger.debug(BannerAdHandler.class.getSimpleName(), "加载成功的横幅biding广告：posId = " + adApi.getAdPosition().positionId
                            + ", platform = " + adApi.getAdPosition().platformName + ""
                            + adApi.getEcpm());
                    // Bidding adapters are priced by their own getEcpm, waterfall adapters by the
                    // fixed ecpm on their position, and with <= a later adapter of equal price
                    // takes the lead. Example: ready prices 50 (waterfall), 80 (bidding), 60
                    // (waterfall) give highest/second 50/0, then 80/50, then 60 only raises
                    // second, ending at 80/60 with the bidding adapter selected.
                    if (highestEcpm <= adApi.getEcpm()) {
                        secondEcpm = highestEcpm;
                        highestEcpm = adApi.getEcpm();
                        selectedAd = adApi;
                    } else if (secondEcpm < adApi.getEcpm()) {
                        secondEcpm = adApi.getEcpm();
                    }
                } else {
                    Logger.debug(BannerAdHandler.class.getSimpleName(), "加载成功的横幅waterfall广告：posId = " + adApi.getAdPosition().positionId
                            + ", platform = " + adApi.getAdPosition().platformName + ""
                            + adApi.getAdPosition().ecpm);
                    // Because highestEcpm starts at zero, an ad priced 0 can still win here, while
                    // a negative price never can.
                    if (highestEcpm <= adApi.getAdPosition().ecpm) {
                        secondEcpm = highestEcpm;
                        highestEcpm = adApi.getAdPosition().ecpm;
                        selectedAd = adApi;
                    } else if (secondEcpm <= adApi.getAdPosition().ecpm) {
                        secondEcpm = adApi.getAdPosition().ecpm;
                    }
                }
            }
        }
        // Each collected adapter gets one outcome: the winner gets the top and second prices, the
        // rest get the winning price and platform, or zero and "0" when nothing was ready.
        for (int i = 0; i < size; i++) {
            BannerAdapter adApi = allAds.get(i);
            if (adApi == selectedAd) {
                adApi.reportWin(highestEcpm, secondEcpm, adApi.getAdPosition().platformName);
            } else {
                if (selectedAd != null) {
                    AdResult result = new AdResult();
                    result.ecpm = highestEcpm;
                    result.platformName = selectedAd.getAdPosition().platformName;
                    result.code = 0;
                    adApi.reportLoss(result);
                } else {
                    AdResult result = new AdResult();
                    result.ecpm = 0;
                    result.platformName = "0";
                    result.code = 0;
                    adApi.reportLoss(result);
                }
            }
        }
        if (selectedAd != null) {
            // The winner's events now go to the wrapping callback, which forwards them and reports
            // shows and clicks.
            selectedAd.setAdListener(adListener);
            long outtime = System.currentTimeMillis() - startTime;
            AdStatReporter.reportWaterfallRequestSuccessChannel1(selectedAd.getAdPosition(), outtime, highestEcpm);
            adListener.onBannerLoaded(selectedAd.getView());
        } else {
            long outtime = System.currentTimeMillis() - startTime;
            AdStatReporter.reportWaterfallRequestErrorChannel1(positionMeta.auPositionId, outtime, "");
            adListener.onBannerFailed("");
        }
    }

    public void release() {
        // Only unregisters the observer; later loader results still reach notifyObservers but no
        // longer reach update.
        deleteObserver(this);
    }
}
