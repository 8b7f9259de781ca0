package cn.m4399.operate;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {
    /** The system navigation bar's height in pixels, 0 where the system defines none. */
    public static int getNavigationBarHeight(boolean landscape, Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(landscape ? "navigation_bar_height_landscape" : "navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : resources.getDimensionPixelSize(id);
    }
}
