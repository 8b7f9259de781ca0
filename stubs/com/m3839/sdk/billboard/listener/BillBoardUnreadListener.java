// Stand-in for the billboard/update SDK's BillBoardUnreadListener.
package com.m3839.sdk.billboard.listener;

public interface BillBoardUnreadListener {
    void onResult(boolean unread);

    void onFailed(int code, String msg);
}
