package com.elvatix.adunion.listener;

import com.elvatix.adunion.nativead.api.NativeAd;

import java.util.List;

/** A native loader's result: the ads it tried. */
public interface OnAuNativeLoadListener {
    void onResult(List<NativeAd> ads);
}
