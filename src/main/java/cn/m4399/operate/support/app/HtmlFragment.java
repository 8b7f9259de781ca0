/*
 * Base fragment for a web screen. Creator packs the fragment class name, the url and the title
 * into an Intent for a host activity. onCreateView reads the url and title from the arguments,
 * binds m4399_webview and the error container by resource name, and routes load errors to
 * onUrlError. It then calls initView and wires the navigation bar. The url loads only in
 * onActivityCreated.
 */
package cn.m4399.operate.support.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.m4399.operate.support.AlChecker;
import cn.m4399.operate.support.Res;
import cn.m4399.operate.support.component.webview.AlWebView;

/**
 * A screen that shows a web page: it inflates its layout, binds the web view and the error view,
 * lets the subclass set up its views, then loads its url.
 */
public abstract class HtmlFragment extends Fragment {
    /**
     * Intent extra keys: EXTRA_CLASS carries the fragment class name, and the other two carry the
     * url and title that onCreateView reads from its arguments.
     */
    public static final String EXTRA_CLASS = "m4399.fragment";
    public static final String EXTRA_URL = "m4399.url";
    public static final String EXTRA_TITLE = "m4399.title";

    protected View rootView;
    protected AlWebView webView;
    protected View errorView;
    protected String url;
    private String title;

    /** Opens an HTML screen in a host activity. */
    public static Creator Creator() {
        return new Creator();
    }

    public static class Creator {
        private final Intent intent = new Intent();

        public Creator clazz(Class<? extends HtmlFragment> clazz) {
            intent.putExtra(EXTRA_CLASS, clazz.getName());
            return this;
        }

        public Creator url(String url) {
            intent.putExtra(EXTRA_URL, url);
            return this;
        }

        public Creator title(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        /**
         * A context that is not an Activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
         * is added for startActivity.
         */
        public void start(Context context, Class<? extends Activity> host) {
            intent.setClass(context, host);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected boolean useCustomNavigation() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set, or getString fails on null here. A missing title becomes an empty
        // string.
        Bundle args = getArguments();
        url = args.getString(EXTRA_URL);
        title = args.getString(EXTRA_TITLE, "");
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The layout must hold an AlWebView with id m4399_webview, or this cast or the later calls
        // fail. The error container may be absent, which onUrlError checks.
        webView = (AlWebView) rootView.findViewById(Res.id("m4399_webview"));
        errorView = rootView.findViewById(Res.id("m4399_webview_error_view_container"));
        webView.setUrlErrorListener(new AlWebView.UrlErrorListener() {
            @Override
            public void onUrlError(String bad, String failingUrl) {
                HtmlFragment.this.onUrlError(bad, failingUrl);
            }
        });
        // initView runs after webView and errorView are bound, so a subclass can use them, and
        // before the navigation bar is wired.
        initView();
        View nav = findView(Res.id("m4399_navigation_bar"));
        // The default bar is wired only when the layout has one and the subclass does not draw its
        // own. Back goes through onBackPressed, and the title from the arguments is shown.
        if (!useCustomNavigation() && nav != null) {
            new Navigation(nav).backAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            }).title(title);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity is created, after initView has set up the web view.
        webView.loadUrl(url);
    }

    /** A page failed to load: the error view shows in place of the web view. */
    public void onUrlError(String bad, String failingUrl) {
        webView.setVisibility(View.GONE);
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    /** Back goes a page back in the web view, else closes the screen; it is always handled. */
    public boolean onBackPressed() {
        if (!webView.goBack()) {
            close();
        }
        return true;
    }

    /** Called once when the host activity finishes. */
    public void onActivityFinish() {
    }

    public Context getContext() {
        return getActivity();
    }

    public String getTitle() {
        return title;
    }

    protected void setOrientation(int orientation) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(orientation);
        }
    }

    protected View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    protected void close() {
        Activity activity = getActivity();
        // An activity that is already finishing or destroyed is left alone, so repeated calls to
        // close finish it once.
        if (AlChecker.isActivityValid(activity)) {
            activity.finish();
        }
    }
}
