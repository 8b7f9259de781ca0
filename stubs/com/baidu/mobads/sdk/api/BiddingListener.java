// Stand-in for the Baidu ad SDK's bidding result callback.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean success, String code, HashMap<String, Object> extra);
}
