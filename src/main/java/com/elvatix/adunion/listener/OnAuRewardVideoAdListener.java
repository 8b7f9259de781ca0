/*
 * Events of a rewarded video from load to close. onRewardVerify carries the verification flag and
 * a map of extra values.
 */
package com.elvatix.adunion.listener;

import java.util.Map;

public interface OnAuRewardVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdFailed(String message);

    void onVideoAdClicked();

    void onVideoAdClosed();

    void onRewardVerify(boolean rewardVerify, Map<String, Object> extra);

    void onVideoAdComplete();
}
