package com.elvatix.adunion.model;

/**
 * Who is rewarded and what the game's server is sent with the reward, for server-side checks.
 */
public class RewardUserData {
    private final String userId;
    private final String extraInfo;

    public RewardUserData(String userId, String extraInfo) {
        this.userId = userId;
        this.extraInfo = extraInfo;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
