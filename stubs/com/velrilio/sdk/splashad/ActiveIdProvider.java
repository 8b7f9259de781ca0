// Stand-in for the WindMill SDK's active id: one id for this run of the app.
package com.velrilio.sdk.splashad;

import java.util.UUID;

public class ActiveIdProvider {
    private static final ActiveIdProvider INSTANCE = new ActiveIdProvider();
    private final String activeId = UUID.randomUUID().toString();

    public static ActiveIdProvider getInstance() {
        return INSTANCE;
    }

    public String getActiveId() {
        return activeId;
    }
}
