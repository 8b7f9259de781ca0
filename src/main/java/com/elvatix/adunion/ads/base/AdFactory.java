package com.elvatix.adunion.ads.base;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates a format's adapter by class name, one per placement (its union key), so a placement's
 * request throttle outlives a load.
 */
public abstract class AdFactory<T> {
    private final Map<String, T> instances = new ConcurrentHashMap<>();

    public T instantiate(String unionKey, String className, Class<T> type) throws Exception {
        T instance = instances.get(unionKey);
        if (instance == null) {
            Constructor<? extends T> constructor = Class.forName(className).asSubclass(type).getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
            instances.put(unionKey, instance);
        }
        return instance;
    }
}
