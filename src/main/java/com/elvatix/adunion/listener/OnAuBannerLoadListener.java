package com.elvatix.adunion.listener;

import com.elvatix.adunion.banner.api.BannerAdapter;

import java.util.List;

/** A banner loader's result: the adapters it tried. */
public interface OnAuBannerLoadListener {
    void onResult(List<BannerAdapter> ads);
}
