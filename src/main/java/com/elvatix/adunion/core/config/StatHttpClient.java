/*
 * Posts one statistics parameter map to the given URL through the shared NetworkManager and only
 * logs the reply or the error.
 */
package com.elvatix.adunion.core.config;

import com.elvatix.library.network.NetworkCallback;
import com.elvatix.library.network.NetworkManager;
import com.elvatix.library.network.volley.VolleyError;
import com.elvatix.library.util.Logger;

import java.util.Map;

public class StatHttpClient {

    public static void sendStat(String url, final Map<String, String> params) {
        // The response is never parsed. Both callbacks only log under the "STAT" tag, so a failed
        // send is not retried.
        NetworkManager.getInstance().request(url, params, new NetworkCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger.log("STAT", response);
            }

            @Override
            public void onError(VolleyError error) {
                Logger.log("STAT", error.getMessage());
            }
        });
    }
}
