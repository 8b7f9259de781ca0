package com.elvatix.adunion.listener;

import com.elvatix.adunion.ad.rewardvideo.api.RewardVideoAdapter;

import java.util.List;

/** A loader's result: the adapters it tried, loaded or not. */
public interface OnAuRewardVideoLoadListener {
    void onResult(List<RewardVideoAdapter> ads);
}
