/*
 * Shows a full-screen customer-service web page that manages its own navigation and back handling.
 * initView may lock the orientation from a shared setting and exposes a BasicJsProvider as
 * "basicNativeApi" so the page can close itself and handle back presses. It also registers a
 * global-layout listener on the activity's fragment container. adjustForKeyboard then resizes the
 * container whenever the visible window height changes: it shrinks the container to the visible
 * area while the keyboard is open and restores the full height, minus any navigation bar, when it
 * closes. onActivityFinish reports how long the page was open, and onDestroyView removes the
 * layout listener.
 */
package cn.m4399.operate.extension.ics;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.component.HtmlFullScreenBackGameFragment;
import cn.m4399.operate.component.HtmlFullScreenFragment54;
import cn.m4399.operate.component.web.BasicJsProvider;
import cn.m4399.operate.EventForwarder;
import cn.m4399.operate.support.AlChecker;
import cn.m4399.operate.support.AlLog;
import cn.m4399.operate.support.Res;
import cn.m4399.operate.support.app.Navigation;
import cn.m4399.operate.support.component.webview.AlWebView;
import cn.m4399.operate.ScreenUtils;

import org.json.JSONObject;

public class CustomerServiceFragment54 extends HtmlFullScreenBackGameFragment {

    private View fragmentContainer;
    /**
     * Starts at 0, so the first layout pass always runs the resize logic.
     */
    private int lastVisibleHeight;
    private FrameLayout.LayoutParams containerParams;
    private long startTime;
    private BasicJsProvider jsProvider;
    /**
     * -1 means not yet measured; getNavigationBarHeight fills it in and onResume resets it.
     */
    private int cachedNavBarHeight = -1;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    protected int getLayoutId() {
        return Res.layout("m4399_ope_support_fragment_html");
    }

    @Override
    protected boolean useCustomNavigation() {
        return true;
    }

    // Applies the system gesture inset as the WebView's bottom margin.
    private void fixWebViewBottomMargin() {
        // Delayed 200 ms on the main looper so the view is attached and its window insets are
        // available when they are read.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // The inner WebView is looked up inside the AlWebView wrapper; its layout
                    // params are cast to RelativeLayout.LayoutParams, so that view must sit in a
                    // RelativeLayout.
                    WebView webView = (WebView) CustomerServiceFragment54.this.webView.findViewById(Res.id("m4399_native_webview"));
                    if (webView == null) {
                        return;
                    }
                    WindowInsets rootWindowInsets = CustomerServiceFragment54.this.webView.getRootWindowInsets();
                    if (rootWindowInsets == null) {
                        return;
                    }
                    if (rootWindowInsets.getSystemGestureInsets() != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                        params.bottomMargin = rootWindowInsets.getSystemGestureInsets().bottom;
                        webView.setLayoutParams(params);
                    }
                }
            }
        }, 200);
    }

    private int getNavigationBarHeight() {
        if (cachedNavBarHeight == -1) {
            cachedNavBarHeight = ScreenUtils.getNavigationBarHeight(false, getContext());
        }
        return cachedNavBarHeight;
    }

    private void adjustForKeyboard() {
        Rect visibleRect = new Rect();
        fragmentContainer.getWindowVisibleDisplayFrame(visibleRect);
        // Height of the part of the window not covered by the keyboard or system bars.
        int newHeight = visibleRect.bottom - visibleRect.top;

        // requestLayout below starts another layout pass, which calls this method again; the
        // changed-height check makes that second call return without work.
        if (newHeight != lastVisibleHeight) {
            int rootViewHeight = fragmentContainer.getRootView().getHeight();
            int heightDiff = rootViewHeight - newHeight;

            // A keyboard is assumed when more than a quarter of the root height is hidden.
            // Example: root 2000 px and visible 1200 px gives a difference of 800, which is over
            // 500, so the container becomes 1200 px. With visible 1900 px the difference of 100
            // counts as no keyboard.
            if (heightDiff > rootViewHeight / 4) {
                // Keyboard appeared, adjust height by subtracting the difference
                containerParams.height = rootViewHeight - heightDiff;
            } else {
                // Keyboard hidden, determine appropriate height based on navigation bar presence
                // and the requested orientation
                if (AlChecker.isActivityValid(getActivity())) {
                    // The navigation bar height is subtracted only when the navigation bar
                    // background view exists and the requested orientation is not landscape. A
                    // "behind" orientation also counts as landscape unless the SDK config is
                    // portrait.
                    if (getActivity().findViewById(android.R.id.navigationBarBackground) != null
                            && getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            && (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_BEHIND
                            || OperateCenter.getInstance().getConfig().isPortrait())
                    ) {
                        containerParams.height = rootViewHeight - getNavigationBarHeight();
                    } else {
                        // No navigation bar, full height
                        containerParams.height = rootViewHeight;
                    }
                }
            }
            fragmentContainer.requestLayout();
            lastVisibleHeight = newHeight;
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // Only on API 35 (Vanilla Ice Cream) and later, the bottom system inset is applied as
        // bottom padding on the root view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
                    int bottom = insets.getSystemWindowInsetBottom();
                    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
                    // The insets are consumed so child views do not apply the same bottom inset
                    // again.
                    return insets.consumeSystemWindowInsets();
                }
            });
        }

        startTime = System.currentTimeMillis();

        // Reads a shared static setting: "port" or "land" locks the orientation, and any other
        // value leaves it unchanged.
        final String orientation = HtmlFullScreenFragment54.orientation;
        if ("port".equals(orientation)) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if ("land".equals(orientation)) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        jsProvider = new BasicJsProvider() {
            @JavascriptInterface
            @Override
            public void dismiss() {
                // JavaScript interface methods run on a WebView background thread, so close() is
                // moved to the UI thread.
                if(getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomerServiceFragment54.this.close();
                        }
                    });
                }
            }

            @Override
            protected Activity getActivity() {
                return CustomerServiceFragment54.this.getActivity();
            }

            @Override
            protected AlWebView getWebView() {
                return CustomerServiceFragment54.this.webView;
            }
        };

        // Back key presses on the inner WebView go to onBackPressed. Only ACTION_DOWN is handled,
        // so one press is not handled twice (down and up).
        webView.findViewById(Res.id("m4399_native_webview")).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    return onBackPressed();
                }
                return false;
            }
        });

        webView.addJsInterface(jsProvider, "basicNativeApi");

        // Custom navigation is enabled above, so the bar's back button is wired here when the
        // layout has one.
        final View nav = findView(Res.id("m4399_navigation_bar"));
        if (nav != null) {
            new Navigation(nav).backAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        registerLayoutListener();

        // The bottom-margin change is applied only when Build.MODEL matches this exact string.
        if ("M2101K9C".equals(Build.MODEL)) {
            fixWebViewBottomMargin();
        }
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        try {
            JSONObject object = new JSONObject();
            // Time since initView, in milliseconds, sent as a string in the "duration" field.
            object.put("duration", String.valueOf(System.currentTimeMillis() - startTime));

            // forward basic event
            EventForwarder.forwardBasic(99,
                    object.toString()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBackPressed() {
        AlLog.v("[FAB] #### onBackPressed");
        // When the error page is shown, the web page cannot handle back, so the fragment closes
        // directly.
        if(isErrorViewVisible()) {
            close();
            return true;
        }
        // The page gets the "e_back_pressed" event first; only when it does not handle it does the
        // default back handling run.
        return jsProvider == null ? super.onBackPressed() :
                jsProvider.handleEvent("e_back_pressed") || super.onBackPressed();
    }

    @Override
    public void onResume() {
        // Recalculate navigation bar height
        cachedNavBarHeight = -1;
        // Trigger a layout update to recalculate proper dimensions when fragment returns to focus
        if (fragmentContainer != null) {
            // The resize listener only reacts to a changed visible height, so returning to the
            // fragment with the same height will not resize the container again.
            fragmentContainer.requestLayout();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The container outlives this view, so its listener goes with the view.
        if (fragmentContainer != null && layoutListener != null) {
            fragmentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDestroyView();
    }

    protected final boolean isErrorViewVisible() {
        final View error = findView(Res.id("m4399_webview_error_view_container"));
        return error != null && error.getVisibility() == View.VISIBLE;
    }

    public void registerLayoutListener() {
        if (AlChecker.isActivityValid(getActivity())) {
            // The container is looked up in the activity, not in this fragment's view; its params
            // are cast to FrameLayout.LayoutParams, so its parent must be a FrameLayout.
            fragmentContainer = getActivity().findViewById(Res.id("m4399_ope_fragment_container"));
            if (fragmentContainer != null) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustForKeyboard();
                    }
                };
                fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                // adjustForKeyboard changes this same params object in place and then calls
                // requestLayout.
                containerParams = (FrameLayout.LayoutParams) fragmentContainer.getLayoutParams();
            }
        }
    }

}
