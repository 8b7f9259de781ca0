// Stand-in for the GTS SDK's GtsActivationCodeListener.
package com.gts.sdk.code.listener;

public interface GtsActivationCodeListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
