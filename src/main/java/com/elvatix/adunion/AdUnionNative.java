package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.core.config.AdUnionFacade;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.nativead.NativeAdHandler;

/**
 * A native ad for an ad-union position: it loads when created and hands its view to the listener.
 */
public class AdUnionNative {
    public AdUnionNative(Activity activity, String positionId, NativeAdSize size, AuNativeAdListener listener) {
        new NativeAdHandler(AdUnionFacade.getPositionMeta("4", positionId)).load(activity, size, listener);
    }
}
