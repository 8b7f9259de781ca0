/*
 * Contract for one platform's native ad: load it for a position and size, then expose its view and
 * let the caller's listener be swapped.
 */
package com.elvatix.adunion.nativead.api;

import android.app.Activity;
import android.view.View;

import com.elvatix.adunion.ads.base.AdAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;

public interface NativeAd extends AdAdapter {

    /**
     * 加载广告
     *
     * @param activity           页面上下文
     * @param adPosition         广告位置信息
     * @param adSize       选用的广告模板类型
     * @param listener   广告加载监听器，通过这个参数将调用者的广告监听器传递进来
     */
    void loadAd(Activity activity, AdPosition adPosition, NativeAdSize adSize, AuNativeAdListener listener);
    View getAdView();

    /**
     * Replaces the listener given to loadAd; the handler uses it to send the winner's later events
     * to the caller.
     */
    void setListener(AuNativeAdListener callback);

}
