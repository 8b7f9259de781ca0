package cn.m4399.operate.support.app;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class ProgressDialog extends Dialog {
    public ProgressDialog(Activity activity, int messageRes) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setPadding(40, 40, 40, 40);
        layout.addView(new ProgressBar(activity));
        TextView message = new TextView(activity);
        message.setText(messageRes);
        layout.addView(message);
        setContentView(layout);
        setCancelable(false);
    }
}
