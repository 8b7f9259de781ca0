package com.elvatix.adunion.core.model;

/**
 * One network's placement under an ad-union position, as the config gives it.
 */
public class AdPosition {
    /** The platform id, such as "1". */
    public String platformName;
    /** The network's own placement id. */
    public String positionId;
    public String auPositionId;
    /** The least time between two requests, in milliseconds. */
    public long coolingTime;
    public int category;
    public int ecpm;

    public AdPosition(String platform, String channelPosId, String auPositionId, String channelPlacementId,
                      long limitTime, int category, int ecpm) {
        this.platformName = platform;
        this.positionId = channelPosId;
        this.auPositionId = auPositionId;
        this.coolingTime = limitTime;
        this.category = category;
        this.ecpm = ecpm;
    }

    /** Names this placement across positions and platforms. */
    public String getUnionKey() {
        return auPositionId + "_" + platformName + "_" + positionId;
    }

    @Override
    public String toString() {
        return "AdPosition{platform=" + platformName + ", positionId=" + positionId + ", auPositionId=" + auPositionId
                + ", category=" + category + ", ecpm=" + ecpm + ", coolingTime=" + coolingTime + "}";
    }
}
