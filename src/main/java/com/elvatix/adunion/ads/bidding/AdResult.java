package com.elvatix.adunion.ads.bidding;

/**
 * The outcome of a bidding round as the losers hear it: the winning price and platform, and why
 * this one lost.
 */
public class AdResult {
    public int ecpm;
    public String platformName;
    public int reason;
    public int code;
}
