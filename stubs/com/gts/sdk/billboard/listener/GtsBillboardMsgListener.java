// Stand-in for the GTS SDK's GtsBillboardMsgListener.
package com.gts.sdk.billboard.listener;

public interface GtsBillboardMsgListener {
    void onSucceed(boolean unread);

    void onFailed(int code, String msg);
}
