// Stand-in for the billboard/update SDK's BillBoardPanelListener.
package com.m3839.sdk.billboard.listener;

public interface BillBoardPanelListener {
    void onPanelClose();

    void onFailed(int code, String msg);
}
