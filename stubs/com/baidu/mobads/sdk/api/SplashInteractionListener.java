// Stand-in for the Baidu ad SDK's splash listener.
package com.baidu.mobads.sdk.api;

public interface SplashInteractionListener {
    void onLpClosed();

    void onAdDismissed();

    void onAdSkip();

    void onADLoaded();

    void onAdFailed(String reason);

    void onAdPresent();

    void onAdExposed();

    void onAdClick();

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
