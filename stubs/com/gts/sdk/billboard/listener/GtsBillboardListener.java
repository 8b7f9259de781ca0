// Stand-in for the GTS SDK's GtsBillboardListener.
package com.gts.sdk.billboard.listener;

public interface GtsBillboardListener {
    void onClose();

    void onFailed(int code, String msg);
}
