// Stand-in for the GTS SDK's statistics: each committed event is written to the log (tag
// "GtsStat") with the current uid, where the GTS server would receive it.
package com.gts.sdk.stat;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class GtsStat {
    private static volatile String uid = "";

    public static class Event {
        private final String name;
        private final Map<String, Object> values;

        Event(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values;
        }

        public void commit() {
            Log.i("GtsStat", name + " " + values + " uid=" + uid);
        }
    }

    private static Event of(String name, Object... keysAndValues) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return new Event(name, values);
    }

    public static void setUid(String newUid) {
        uid = newUid;
    }

    public static Event startEvent() {
        return of("start");
    }

    public static Event rechargeEvent(float price, String productName) {
        return of("recharge", "price", price, "productName", productName);
    }

    public static Event event(String eventName, Map<String, Object> values) {
        return new Event(eventName, values);
    }

    public static Event loginEvent(String account, boolean success) {
        return of("login", "account", account, "success", success);
    }

    public static Event createRoleEvent(String roleName) {
        return of("createRole", "roleName", roleName);
    }

    public static Event updateLevelEvent(int level) {
        return of("updateLevel", "level", level);
    }
}
