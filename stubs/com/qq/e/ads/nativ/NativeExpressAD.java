// Stand-in for the GDT ad SDK's native ad loader: a placement id gives one view to render.
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

import adnetwork.StubAds;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    private final Activity activity;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Activity activity, ADSize size, String posId, NativeExpressADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
    }

    /**
     * The count is ignored here and at most one view is delivered, unlike the SDK, which can
     * return up to count views.
     */
    public void loadAD(int count) {
        StubAds.later(() -> {
            if (StubAds.fills(posId)) {
                listener.onADLoaded(Collections.singletonList(new NativeExpressADView(activity, posId, listener)));
            } else {
                listener.onNoAD(new AdError(5004, "no fill for " + posId));
            }
        });
    }
}
