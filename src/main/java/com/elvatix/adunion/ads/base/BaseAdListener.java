package com.elvatix.adunion.ads.base;

import com.elvatix.adunion.core.model.AdPosition;

/**
 * Base of the listeners that pass an ad's events on and report them to the stats server when
 * reportEnabled, with the position and the price it won at.
 */
public abstract class BaseAdListener {
    protected boolean reportEnabled;
    protected AdPosition adPosition;
    protected int ecpm;

    public BaseAdListener() {
    }

    public BaseAdListener(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setPosition(AdPosition position) {
        adPosition = position;
    }

    public void setEcpm(int price) {
        ecpm = price;
    }
}
