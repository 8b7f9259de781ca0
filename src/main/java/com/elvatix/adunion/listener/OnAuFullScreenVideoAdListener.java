package com.elvatix.adunion.listener;

public interface OnAuFullScreenVideoAdListener {
    void onVideoAdLoaded();

    void onVideoAdShow();

    void onVideoAdFailed(String message);

    void onAdVideoBarClick();

    void onVideoAdClosed();

    /** skipped is true when the player skipped the video. */
    void onVideoAdComplete(boolean skipped);
}
