// Stand-in for the FN host SDK's lib-level callback: state 1 is success.
package com.lanvelor.fnsdk.lib.sdk;

public interface FNBack {
    void onBack(int state, String msg, FNParam p);
}
