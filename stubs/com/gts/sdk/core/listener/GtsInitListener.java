// Stand-in for the GTS SDK's GtsInitListener.
package com.gts.sdk.core.listener;

public interface GtsInitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
