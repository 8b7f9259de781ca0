// Stand-in for the GTS SDK's core: init needs a game id and a key; the billboard works once it
// has succeeded.
package com.gts.sdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.gts.sdk.core.listener.GtsInitListener;

public class GtsCore {
    private static volatile GtsCoreOptions options;

    public static void init(Context context, GtsCoreOptions coreOptions, GtsInitListener listener) {
        if (TextUtils.isEmpty(coreOptions.gameId) || TextUtils.isEmpty(coreOptions.key)) {
            listener.onFailed(1001, "gameId and key are needed");
            return;
        }
        options = coreOptions;
        listener.onSucceed();
    }

    public static boolean isInitialized() {
        return options != null;
    }
}
