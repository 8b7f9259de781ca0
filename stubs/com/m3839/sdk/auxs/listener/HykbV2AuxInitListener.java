// Stand-in for the billboard/update SDK's HykbV2AuxInitListener.
package com.m3839.sdk.auxs.listener;

public interface HykbV2AuxInitListener {
    void onSucceed();

    void onFailed(int code, String msg);
}
