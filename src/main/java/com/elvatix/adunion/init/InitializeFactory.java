/*
 * Maps a platform name from PlatformData to an initializer class name and creates one adapter per
 * class by reflection, reusing it on later calls. The factory is a singleton reached through a
 * holder class. createAdapter returns null for null data and, after logging, for any exception
 * thrown while resolving or constructing the class.
 */
package com.elvatix.adunion.init;

import com.elvatix.adunion.channel.init.adapter.ChannelAdapter;
import com.elvatix.adunion.initializer.BaiduInitializer;
import com.elvatix.adunion.initializer.GdtInitializer;
import com.elvatix.adunion.initializer.GroMoreInitializer;
import com.elvatix.adunion.initializer.KsInitializer;
import com.elvatix.adunion.initializer.ToBidInitializer;
import com.elvatix.adunion.initializer.TouTiaoInitializer;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.Logger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 负责按平台名创建对应渠道的初始化器
 *
 */
public class InitializeFactory {

    /**
     * Keys are the same String objects held as values in classNames, which keeps them strongly
     * reachable, so these weak entries are not dropped.
     */
    private static Map<String, ChannelAdapter> instances = new WeakHashMap<>();
    private static Map<String, String> classNames = new HashMap<>();

    static {
        // Keys are the PlatformData.name values; any other name maps to null.
        classNames.put("1", GdtInitializer.class.getName());
        classNames.put("5", TouTiaoInitializer.class.getName());
        classNames.put("6", KsInitializer.class.getName());
        classNames.put("7", BaiduInitializer.class.getName());
        classNames.put("9", GroMoreInitializer.class.getName());
        classNames.put("20", ToBidInitializer.class.getName());
    }

    private InitializeFactory() {
    }

    public static InitializeFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ChannelAdapter createAdapter(PlatformData platformData) {
        try {
            if (null == platformData) {
                return null;
            }
            String platformName = platformData.name;
            // For an unknown name, channelClassName is null, Class.forName(null) then throws a
            // NullPointerException, and the catch below returns null.
            String channelClassName = classNames.get(platformName);
            ChannelAdapter channelAdapter = getOrCreateAdapter(channelClassName);
            // Logged only once an adapter has been obtained.
            Logger.debug("InitializeFactory", "InitializeSDK instantiate success channelClassName = " + channelClassName);
            return channelAdapter;
        } catch (Exception ex) {
            Logger.error("InitializeFactory", "InitializeSDK instantiate failed," + ex.getMessage());
        }
        return null;
    }

    private ChannelAdapter getOrCreateAdapter(String channelClassName) throws Exception {
        ChannelAdapter channelAdapter;
        // The first request for a class creates and caches the adapter, and later requests reuse
        // it, so every position of a platform shares one adapter instance.
        if (instances.get(channelClassName) == null) {
            channelAdapter = instantiate(channelClassName, ChannelAdapter.class);
            instances.put(channelClassName, channelAdapter);
        } else {
            channelAdapter = instances.get(channelClassName);
        }
        return channelAdapter;
    }

    protected ChannelAdapter instantiate(String name, Class<ChannelAdapter> clazz) throws Exception {
        // asSubclass throws ClassCastException if the class is not a ChannelAdapter. setAccessible
        // lets a non-public no-argument constructor be used.
        Class<? extends ChannelAdapter> adapterClass = Class.forName(name).asSubclass(clazz);
        Constructor<? extends ChannelAdapter> constructor = adapterClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }


    private static class SingletonHolder {
        /**
         * Created once, when getInstance first loads the holder class.
         */
        public static final InitializeFactory INSTANCE = new InitializeFactory();
    }
}
