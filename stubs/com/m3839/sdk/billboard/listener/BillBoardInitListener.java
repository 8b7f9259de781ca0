// Stand-in for the billboard/update SDK's BillBoardInitListener.
package com.m3839.sdk.billboard.listener;

public interface BillBoardInitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
