// Stand-in for the WindMill SDK's dip conversion.
package com.czhj.sdk.common.utils;

import android.content.Context;

public class Dips {
    public static int asIntPixels(float dips, Context context) {
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipsToIntPixels(float dips, Context context) {
        return asIntPixels(dips, context);
    }
}
