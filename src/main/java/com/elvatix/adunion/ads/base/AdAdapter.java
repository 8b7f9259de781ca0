package com.elvatix.adunion.ads.base;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.model.AdPosition;

/**
 * One network's ad for one placement, as the handlers compare and notify them.
 */
public interface AdAdapter {
    boolean isReady();

    /** 1 for a waterfall placement (configured price), 2 for a bidding one (the network's price). */
    int getCategory();

    AdPosition getAdPosition();

    int getEcpm();

    /** This ad won at price; second is the runner-up's price. */
    void reportWin(int price, int second, String platformName);

    void reportLoss(AdResult result);
}
