/*
 * Loads a list of bidding ad positions one after another and reports them together. load stores
 * the parameters, resets the result list and index, and starts the first position. loadPosition
 * creates an adapter through RewardVideoAdFactory and loads it. Each load outcome either starts
 * the next position or, at the last one, hands the whole list to the listener. When no position is
 * available at the start, an empty list is reported at once.
 */
package com.elvatix.adunion.reward;

import android.app.Activity;

import com.elvatix.adunion.ads.base.BaseAdLoader;
import com.elvatix.adunion.ad.rewardvideo.api.RewardVideoAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.listener.OnAuRewardVideoLoadListener;
import com.elvatix.adunion.model.RewardUserData;
import com.elvatix.library.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RewardVideoBiddingAdLoader extends BaseAdLoader {


    /**
     * Weak, so a pending load does not keep the activity alive.
     */
    private WeakReference<Activity> activityRef;
    private OnAuRewardVideoLoadListener loadListener;
    /**
     * Every adapter that finished loading this round, ready or not; the same list is reused across
     * rounds.
     */
    private List<RewardVideoAdapter> loadedAds = new ArrayList<>();

    public RewardVideoBiddingAdLoader(List<AdPosition> adPositionList) {
        super(adPositionList);
    }

    /**
     * 加载广告对外暴露的接口
     */
    public void load(Activity activity,
                     int orientation,
                     RewardUserData rewardUserData,
                     OnAuRewardVideoLoadListener listener) {
        Logger.debug("RewardVideoBiddingAdLoader", "需要加载的biding广告位的数量是 total = " + total);
        activityRef = new WeakReference<>(activity);
        this.orientation = orientation;
        this.rewardUserData = rewardUserData;
        loadListener = listener;
        // The handler copies results with addAll, so clearing here leaves its earlier ads
        // untouched.
        loadedAds.clear();
        index = 0;
        if (!hasNextPosition()) {
            if (loadListener != null) {
                // Reported even with nothing to load, so the handler still receives its second
                // result and can finish the round.
                loadListener.onResult(new ArrayList<RewardVideoAdapter>());
            }
            return;
        }
        loadPositionAt(index);
    }


    /**
     * 核心方法：加载对应的广告位
     */
    @Override
    protected void loadPosition(AdPosition adPosition) {
        // Loads are chained from callbacks, so currentPosition names the one in flight, and the
        // callbacks log it.
        currentPosition = adPosition;
        final RewardVideoAdapter adapter = RewardVideoAdFactory.getInstance().createAd(adPosition);
        // The factory failed. Loading moves on, or reports what has loaded if this was the last
        // position. A skipped adapter is not added, so the round ends at the last position.
        if (adapter == null) {
            // Example with total 3: a failure at index 1 moves on, while a failure at index 2
            // reports the list collected so far.
            if (index < total - 1) {
                loadNextPosition();
            } else if (loadListener != null) {
                loadListener.onResult(loadedAds);
            }
            return;
        }
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Activity activity = activityRef.get();

        Logger.debug("RewardVideoBiddingAdLoader", "load ad =" + adPosition + ", index =" + index);
        // Only load outcomes matter here; the handler attaches its own listener to the winning
        // adapter through setListener for show and close events.
        adapter.loadAd(activity, adPosition, orientation, rewardUserData, new OnAuRewardVideoAdListener() {

            @Override
            public void onVideoAdLoaded() {
                Logger.debug("RewardVideoBiddingAdLoader", currentPosition.toString(), "加载成功");
                // The last position finishing ends the round.
                loadedAds.add(adapter);
                if (isLast()) {
                    // last one loaded
                    if (loadListener != null) {
                        loadListener.onResult(loadedAds);
                    }

                } else {
                    // The next position starts only after this one settles, which keeps a single
                    // load in flight.
                    loadNextPosition();
                }
            }

            @Override
            public void onVideoAdShow() {

            }


            @Override
            public void onVideoAdFailed(String error) {
                Logger.debug("RewardVideoBiddingAdLoader", currentPosition.toString(), "加载失败");
                // Failed adapters are added too; the handler filters them with isReady.
                loadedAds.add(adapter);
                if (isLast()) {
                    // last one loaded
                    if (loadListener != null) {
                        loadListener.onResult(loadedAds);
                    }

                } else {
                    loadNextPosition();
                }
            }

            @Override
            public void onVideoAdClicked() {

            }

            @Override
            public void onVideoAdClosed() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, Map<String, Object> rewardInfo) {

            }

            @Override
            public void onVideoAdComplete() {

            }
        });
    }
}
