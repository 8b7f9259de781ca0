// Stand-in for the FN host SDK's event bus: plug-ins observe events by name, the host posts them
// (eventName, eventState "1" for success, eventData as JSON).
package com.lanvelor.fnsdk.core.listener;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * postEvent calls a snapshot of the event's observers outside the lock, on the caller's thread,
 * with code 0.
 */
public class FNEventManager {
    private static final FNEventManager INSTANCE = new FNEventManager();
    private final Map<String, List<SsjjFNListener>> observers = new HashMap<>();

    public static FNEventManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addObserver(String[] events, SsjjFNListener listener) {
        for (String event : events) {
            observers.computeIfAbsent(event, k -> new ArrayList<>()).add(listener);
        }
    }

    public void postEvent(String eventName, String eventState, String eventData) {
        List<SsjjFNListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(observers.getOrDefault(eventName, new ArrayList<>()));
        }
        SsjjFNParams params = new SsjjFNParams();
        params.put("eventName", eventName);
        params.put("eventState", eventState);
        params.put("eventData", eventData);
        for (SsjjFNListener listener : targets) {
            listener.onCallback(0, eventName, params);
        }
    }
}
