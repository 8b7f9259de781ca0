// Shared by the ad network stand-ins (stubs/com/qq, com/bytedance, com/kwad, com/baidu,
// com/velrilio): a placement id fills, an empty one (or "0") does not; results arrive on the main
// thread after the call, as from a network; each network bids the price a test or the example sets.
package adnetwork;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubAds {
    /** The price each network bids, by name: gdt, csj, ks, baidu, windmill. */
    public static final Map<String, Integer> PRICES = new ConcurrentHashMap<>();

    /** Placement ids whose network never answers a load (set by tests). */
    public static final java.util.Set<String> SILENT = ConcurrentHashMap.newKeySet();

    /** When set (by a test), a shown video is closed by the player before it completes. */
    public static volatile boolean skipVideos;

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

    /**
     * Makes the view a network's placeholder ad: its word in white on the network's colour. It
     * reports shown when it is attached to a window, clicked on a click, closed on a long click.
     */
    public static <T extends TextView> T dress(T view, String word, int color, Runnable shown, Runnable clicked, Runnable closed) {
        view.setText(word);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        view.setOnClickListener(v -> clicked.run());
        view.setOnLongClickListener(v -> {
            closed.run();
            return true;
        });
        return view;
    }
}
