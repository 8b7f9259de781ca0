// Stand-in for the GDT ad SDK's global settings: the personalised state is logged.
package com.qq.e.comm.managers.setting;

import android.util.Log;

public class GlobalSetting {
    public static void setPersonalizedState(int state) {
        Log.i("adnetwork", "GlobalSetting.setPersonalizedState " + state);
    }
}
