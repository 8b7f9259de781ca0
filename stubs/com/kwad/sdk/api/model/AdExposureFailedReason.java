// Stand-in for the Kuaishou ad SDK's lost-bid report.
package com.kwad.sdk.api.model;

public class AdExposureFailedReason {
    public int winEcpm;
    public int adnType;
    public String adnName;

    @Override
    public String toString() {
        return "winEcpm=" + winEcpm + " adnType=" + adnType + " adnName=" + adnName;
    }
}
