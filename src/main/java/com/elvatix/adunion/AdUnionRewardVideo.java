/*
 * Passes each call to the shared RewardVideoAdController, keyed by position id. The constructors
 * start loading, isReady asks the controller, and show plays with the stored activity.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.model.RewardUserData;
import com.elvatix.adunion.reward.RewardVideoAdController;

/**
 * A rewarded video for an ad-union position: it starts loading when created. Orientation 1 is
 * portrait, 2 landscape.
 */
public class AdUnionRewardVideo {
    private final Activity activity;
    private final String positionId;

    public AdUnionRewardVideo(Activity activity, String positionId, int orientation, RewardUserData userData,
                              OnAuRewardVideoAdListener listener) {
        this.activity = activity;
        this.positionId = positionId;
        RewardVideoAdController.getInstance().loadAd(activity, positionId, orientation, userData, listener);
    }

    public AdUnionRewardVideo(Activity activity, String positionId, int orientation, OnAuRewardVideoAdListener listener) {
        // Without user data, null is passed on to the controller.
        this(activity, positionId, orientation, null, listener);
    }

    public boolean isReady() {
        // Only the position id is passed, so two instances for one id get the same answer.
        return RewardVideoAdController.getInstance().isReady(positionId);
    }

    public void show() {
        RewardVideoAdController.getInstance().showAd(activity, positionId);
    }
}
