// Stand-in for the update SDK's forced-update module. Its server knows games by numeric id: an
// id that is not one (the config's placeholder, for one) fails the init.
package com.m3839.sdk.auxs;

import android.app.Activity;

import com.m3839.sdk.auxs.listener.HykbV2AuxInitListener;

public class HykbAuxSDK {
    public static void init(Activity activity, String gameId, int orientation, HykbV2AuxInitListener listener) {
        if (gameId == null || !gameId.matches("[0-9]+")) {
            listener.onFailed(1001, "unknown gameId " + gameId);
            return;
        }
        listener.onSucceed();
    }
}
