// Stand-in for the Kuaishou ad SDK's request: the placement (a number) and the screen orientation.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.SplashAdExtraData;

import java.util.Map;

/**
 * Keeps only the placement id; the other builder setters ignore their arguments, unlike the real
 * SDK.
 */
public class KsScene {
    final long posId;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder setSplashExtraData(SplashAdExtraData data) {
            return this;
        }

        public Builder adNum(int count) {
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder height(int height) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
