/*
 * Pushes one personalized-ads choice to each ad SDK registered here. A static table maps string
 * keys to setter classes. applyPersonalAds walks that table, builds each setter by reflection the
 * first time it is needed, caches it under the same key and calls setPersonalAds on it. Each
 * setter checks for its own SDK, so a missing SDK only produces a debug log.
 */
package com.elvatix.adunion.personalize;

import com.elvatix.adunion.ads.personalize.api.PersonalAdsSetter;
import com.elvatix.adunion.personalize.impl.BaiduPersonalAdsSetter;
import com.elvatix.adunion.personalize.impl.GdtPersonalAdsSetter;
import com.elvatix.adunion.personalize.impl.KsPersonalAdsSetter;
import com.elvatix.adunion.personalize.impl.TouTiaoPersonalAdsSetter;
import com.elvatix.adunion.personalize.impl.WindMillPersonalAdsSetter;
import com.elvatix.library.util.Logger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class PersonalizeManager {

    /**
     * Setter cache filled lazily by applyPersonalAds; a key stays absent until its setter has been
     * built once.
     */
    private static final Map<String, PersonalAdsSetter> instances = new HashMap<>();
    /**
     * Registration table; a HashMap gives no fixed order for the loop in applyPersonalAds.
     */
    private static final Map<String, Class<? extends PersonalAdsSetter>> setterClasses = new HashMap<>();

    static {
        setterClasses.put("1", GdtPersonalAdsSetter.class);
        setterClasses.put("5", TouTiaoPersonalAdsSetter.class);
        setterClasses.put("6", KsPersonalAdsSetter.class);
        setterClasses.put("7", BaiduPersonalAdsSetter.class);
        setterClasses.put("20", WindMillPersonalAdsSetter.class);
    }

    /**
     * 对接入的联盟，进行是否应用个性化推荐的设置
     *
     * @param isDisplayAds 是否展示个性化广告
     */
    public static void applyPersonalAds(boolean isDisplayAds) {
        // An exception skips only the setter that threw; the others still get the choice.
        for (String key : setterClasses.keySet()) {
            try {
                PersonalAdsSetter setter = instances.get(key);
                if (setter == null) {
                    // When instantiate throws, put is skipped, so the next call tries to build
                    // that setter again.
                    setter = instantiate(setterClasses.get(key));
                    instances.put(key, setter);
                }
                setter.setPersonalAds(isDisplayAds);
            } catch (Exception e) {
                Logger.debug("IPersonalizeApi instantiate failed," + e.getMessage());
            }
        }
    }

    protected static PersonalAdsSetter instantiate(Class<? extends PersonalAdsSetter> clazz) throws Exception {
        // Needs a no-argument constructor; setAccessible lets a non-public one be used.
        Constructor<? extends PersonalAdsSetter> c = clazz.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }
}
