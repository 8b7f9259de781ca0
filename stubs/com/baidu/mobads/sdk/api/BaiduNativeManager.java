// Stand-in for the Baidu ad SDK's native loader: an ad place id gives one express ad.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import adnetwork.StubAds;

public class BaiduNativeManager {
    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String message, ExpressResponse response);

        void onNoAd(int code, String message, ExpressResponse response);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    /**
     * The floor is ignored here, so none is applied, unlike the SDK, which sends it with its ad
     * request.
     */
    public void setBidFloor(int floor) {
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        StubAds.later(() -> {
            if (StubAds.fills(adPlaceId)) {
                listener.onNativeLoad(Collections.singletonList(new ExpressResponse(context, adPlaceId, listener::onLpClosed)));
            } else {
                listener.onNoAd(3040, "no fill for " + adPlaceId, null);
            }
        });
    }
}
