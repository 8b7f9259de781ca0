// Shared by the ad network stand-ins (stubs/com/qq, com/bytedance, com/kwad, com/baidu,
// com/velrilio): a placement id fills, an empty one (or "0") does not; results arrive on the main
// thread after the call, as from a network; each network bids the price a test or the example sets.
package adnetwork;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubAds {
    /** The price each network bids, by name: gdt, csj, ks, baidu, windmill. */
    public static final Map<String, Integer> PRICES = new ConcurrentHashMap<>();

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static int price(String network) {
        return PRICES.getOrDefault(network, 0);
    }

    public static boolean fills(String placementId) {
        return placementId != null && !placementId.isEmpty() && !"0".equals(placementId);
    }

    public static void later(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void log(String message) {
        Log.i("adnetwork", message);
    }
}
