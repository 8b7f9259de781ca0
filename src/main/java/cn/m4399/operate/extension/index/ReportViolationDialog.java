/*
 * Shows a report page in a dialog. A vertical layout holds a title text above an AlWebView. A
 * ComplaintsJSHandler is exposed to the page, and the dialog dismisses itself when the page calls
 * commitSuccess(). Each entry of params travels to the page as a query parameter of the url.
 */
package cn.m4399.operate.extension.index;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import cn.m4399.operate.support.component.webview.AlWebView;

/**
 * The report page in a dialog: the report's parameters go in the page's query, and the dialog
 * closes once the page says the report was sent.
 */
public class ReportViolationDialog extends Dialog {
    public ReportViolationDialog(Activity activity, Map<String, String> params, String title, String url) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        layout.addView(titleView);
        AlWebView webView = new AlWebView(activity, null);
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        ComplaintsJSHandler handler = new ComplaintsJSHandler();
        handler.setListener(new ComplaintsJSHandler.OnCommitListener() {
            @Override
            public void onCommitSuccess() {
                dismiss();
            }
        });
        // The page reaches the handler under this name. commitSuccess() posts to the main thread,
        // so dismiss() runs there.
        webView.addJsInterface(handler, "CommitComplaintsSuccess");
        Uri.Builder page = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Uri.Builder encodes keys and values and adds them after any query the url
                // already has. For example, url?a=1 with {b: 2} becomes url?a=1&b=2; a null map
                // leaves the url as given.
                page.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        webView.loadUrl(page.build().toString());
    }
}
