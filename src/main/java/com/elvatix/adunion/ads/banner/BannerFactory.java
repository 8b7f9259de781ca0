/*
 * Creates banner adapters by platform code. A static table maps each supported code to an adapter
 * class name, and createBanner instantiates that class with the inherited instantiate and the
 * position's union key. The factory is a lazily created singleton shared by both loaders.
 */
package com.elvatix.adunion.ads.banner;

import com.elvatix.adunion.banner.api.BannerAdapter;
import com.elvatix.adunion.banner.impl.GdtBannerAdapter;
import com.elvatix.adunion.banner.impl.GroMoreBannerAdapter;
import com.elvatix.adunion.banner.impl.TouTiaoBannerAdapter;
import com.elvatix.adunion.banner.impl.WindMillBannerAdapter;
import com.elvatix.adunion.ads.base.AdFactory;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class BannerFactory extends AdFactory<BannerAdapter> {

    /**
     * Four platform codes are supported; the table is filled once when the class is loaded.
     */
    private static Map<String, String> classNames = new HashMap<>();

    static {
        classNames.put("1", GdtBannerAdapter.class.getName());
        classNames.put("5", TouTiaoBannerAdapter.class.getName());
        classNames.put("9", GroMoreBannerAdapter.class.getName());
        classNames.put("20", WindMillBannerAdapter.class.getName());

    }

    private static class InstanceHolder {
        public final static BannerFactory INSTANCE = new BannerFactory();
    }

    private BannerFactory() {
    }

    public static BannerFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public BannerAdapter createBanner(AdPosition adPosition) {
        BannerAdapter bannerApi = null;
        try {
            String bannerClazz = classNames.get(adPosition.platformName);
            bannerApi = instantiate(adPosition.getUnionKey(), bannerClazz, BannerAdapter.class);
            Logger.debug(BannerFactory.class.getSimpleName(), "banner instantiate success");
        } catch (Exception e) {
            Logger.error(BannerFactory.class.getSimpleName(), "banner instantiate failed," + e.getMessage());
        }
        return bannerApi;
    }


}
