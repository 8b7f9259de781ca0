// Stand-in for the GTS SDK's billboard switch: the billboard is on once GTS core has started.
package com.gts.sdk.billboard;

import com.gts.sdk.core.GtsCore;

public class BillboardManager {
    private static final BillboardManager INSTANCE = new BillboardManager();

    public static BillboardManager getInstance() {
        return INSTANCE;
    }

    public boolean isBillboardEnable() {
        return GtsCore.isInitialized();
    }
}
