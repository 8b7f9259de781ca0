// Stand-in for the WindMill SDK's registry of adapters that are loading or loaded.
package com.velrilio.sdk.utils;

import com.velrilio.sdk.custom.WMAdBaseAdapter;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdapterManager {
    private static final AdapterManager INSTANCE = new AdapterManager();
    private final Set<WMAdBaseAdapter> adapters = ConcurrentHashMap.newKeySet();

    public static AdapterManager getInstance() {
        return INSTANCE;
    }

    public void addAdapter(WMAdBaseAdapter adapter) {
        adapters.add(adapter);
    }

    public void removeAdapter(WMAdBaseAdapter adapter) {
        if (adapter != null) {
            adapters.remove(adapter);
        }
    }
}
