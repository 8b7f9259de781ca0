// Stand-in for the WindMill SDK's server config: how long a ready ad may be reused, and the
// strategies (network placements, in order) of each ad placement, which a test or the example sets.
package com.velrilio.sdk.strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WMSdkConfig {
    private static final WMSdkConfig INSTANCE = new WMSdkConfig();
    private final Map<String, List<String>> strategies = new ConcurrentHashMap<>();

    public static WMSdkConfig sharedInstance() {
        return INSTANCE;
    }

    public long getReadyExpired() {
        return 30 * 60 * 1000L;
    }

    /** The placement's strategies: network placement ids, tried in this order. */
    public void setStrategies(String placementId, String... channelPlacementIds) {
        strategies.put(placementId, List.of(channelPlacementIds));
    }

    /** New strategies for one load of the placement. */
    List<AdStrategy> strategiesFor(String placementId, long loadTimeout) {
        List<AdStrategy> list = new ArrayList<>();
        for (String channelPlacementId : strategies.getOrDefault(placementId, Collections.emptyList())) {
            list.add(new AdStrategy("windmill-" + list.size(), 1, channelPlacementId, 0, loadTimeout));
        }
        return list;
    }
}
