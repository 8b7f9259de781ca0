// Stand-in for the WindMill ad SDK's reward info: whether the network granted the reward.
package com.velrilio.sdk.reward;

public class WMRewardInfo {
    private final boolean reward;

    public WMRewardInfo(boolean reward) {
        this.reward = reward;
    }

    public boolean isReward() {
        return reward;
    }
}
