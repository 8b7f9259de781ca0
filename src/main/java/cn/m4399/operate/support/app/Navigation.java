/*
 * Wires an existing navigation bar view. Each method finds a child inside the bar by resource
 * name, sets it up and returns this for chaining. The bar must hold m4399_navigation_back,
 * m4399_navigation_title and, for toolsLayout, m4399_navigation_tools, or the lookup yields null
 * and the call fails.
 */
package cn.m4399.operate.support.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.operate.support.Res;

/**
 * The top bar of an SDK screen: a back button, a title and a tools area.
 */
public class Navigation {
    private final View bar;

    public Navigation(View bar) {
        this.bar = bar;
    }

    public Navigation backAction(View.OnClickListener listener) {
        bar.findViewById(Res.id("m4399_navigation_back")).setOnClickListener(listener);
        return this;
    }

    public Navigation title(String title) {
        ((TextView) bar.findViewById(Res.id("m4399_navigation_title"))).setText(title);
        return this;
    }

    public Navigation toolsLayout(int layoutRes, ToolItem... items) {
        ViewGroup tools = (ViewGroup) bar.findViewById(Res.id("m4399_navigation_tools"));
        // The old tools are removed first, so a second call replaces them rather than stacking
        // them. Each ToolItem id must exist in the inflated layout.
        tools.removeAllViews();
        View layout = LayoutInflater.from(bar.getContext()).inflate(layoutRes, tools, true);
        for (ToolItem item : items) {
            layout.findViewById(item.viewId).setOnClickListener(item.listener);
        }
        return this;
    }

    public static class ToolItem {
        final int viewId;
        final View.OnClickListener listener;

        public ToolItem(int viewId, View.OnClickListener listener) {
            this.viewId = viewId;
            this.listener = listener;
        }
    }
}
