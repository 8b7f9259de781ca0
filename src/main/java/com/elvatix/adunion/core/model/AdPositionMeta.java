/*
 * Keeps the waterfall and bidding lists exactly as the constructor receives them, with no copy or
 * null check. Either list may be null, and changes the caller makes show through. toString labels
 * them waterfall and competitive.
 */
package com.elvatix.adunion.core.model;

import java.util.List;

/**
 * An ad-union position: its waterfall placements and the ones that bid.
 */
public class AdPositionMeta {
    public String auPositionId;
    public List<AdPosition> adPositionList;
    public List<AdPosition> biddingAdPositionList;

    public AdPositionMeta(String positionId, List<AdPosition> waterfall, List<AdPosition> competitive) {
        this.auPositionId = positionId;
        this.adPositionList = waterfall;
        this.biddingAdPositionList = competitive;
    }

    @Override
    public String toString() {
        return "AdPositionMeta{auPositionId=" + auPositionId + ", waterfall=" + adPositionList
                + ", competitive=" + biddingAdPositionList + "}";
    }
}
