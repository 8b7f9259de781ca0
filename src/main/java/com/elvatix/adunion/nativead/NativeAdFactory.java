/*
 * Maps a platform id from the config to the class name of that platform's native adapter. Through
 * AdFactory it keeps one adapter per placement union key, so later loads of a placement reuse that
 * object. createAd turns any creation failure into a logged null.
 */
package com.elvatix.adunion.nativead;

import com.elvatix.adunion.ads.base.AdFactory;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.nativead.api.NativeAd;
import com.elvatix.adunion.nativead2.BaiduNativeAd;
import com.elvatix.adunion.nativead2.GdtNativeExpressAd;
import com.elvatix.adunion.nativead2.GroMoreNativeAd;
import com.elvatix.adunion.nativead2.KsNativeAd;
import com.elvatix.adunion.nativead2.ToutiaoNativeAdAdapter;
import com.elvatix.adunion.nativead2.WindmillNativeAdAdapter;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class NativeAdFactory extends AdFactory<NativeAd> {

    /**
     * Filled once by the static block; a platform id not listed here, such as "3", gets no native
     * adapter.
     */
    private static final Map<String, String> platformClassNames = new HashMap<>();

    static {
        platformClassNames.put("1", GdtNativeExpressAd.class.getName());
        platformClassNames.put("5", ToutiaoNativeAdAdapter.class.getName());
        platformClassNames.put("6", KsNativeAd.class.getName());
        platformClassNames.put("7", BaiduNativeAd.class.getName());
        platformClassNames.put("9", GroMoreNativeAd.class.getName());
        platformClassNames.put("20", WindmillNativeAdAdapter.class.getName());
    }

    private NativeAdFactory() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * guards that step across threads.
     */
    private static class SingletonHolder {
        public static final NativeAdFactory instance = new NativeAdFactory();
    }

    public static NativeAdFactory getInstance() {
        return SingletonHolder.instance;
    }

    /** The platform's native ad for the position, or null when the platform has none. */
    public NativeAd createAd(AdPosition adPosition) {
        // For an unlisted platform the class name is null, so Class.forName throws and the catch
        // returns null; a listed class that is not a NativeAd fails in asSubclass the same way.
        try {
            return instantiate(adPosition.getUnionKey(), platformClassNames.get(adPosition.platformName), NativeAd.class);
        } catch (Exception e) {
            Logger.error(NativeAdFactory.class.getSimpleName(), "native ad instantiate failed," + e.getMessage());
            return null;
        }
    }
}
