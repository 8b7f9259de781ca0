// Stand-in for the GTS SDK's GtsGiftCodeListener.
package com.gts.sdk.code.listener;

public interface GtsGiftCodeListener {
    void onSucceed(String giftName);

    void onFailed(int code, String msg);
}
