// Stand-in for the GTS SDK's activation and gift codes, a licence check: it always refuses
// (device not activated, codes invalid). The dialog forms ask for a code and refuse it the same way.
package com.gts.sdk.code;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.gts.sdk.code.listener.GtsActivationCodeListener;
import com.gts.sdk.code.listener.GtsGiftCodeListener;

public class GtsCode {

    public static void checkDevice(String deviceId, GtsActivationCodeListener listener) {
        listener.onFailed(2001, "device not activated");
    }

    public static void useActivationCode(String deviceId, String code, GtsActivationCodeListener listener) {
        listener.onFailed(2002, "activation code invalid");
    }

    public static void useGiftCode(String deviceId, String code, GtsGiftCodeListener listener) {
        listener.onFailed(2003, "gift code invalid");
    }

    public static void useActivationCodeWithDialog(Activity activity, String deviceId, GtsActivationCodeListener listener) {
        EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("激活码").setView(input)
                .setPositiveButton("确定", (dialog, which) -> useActivationCode(deviceId, input.getText().toString(), listener))
                .show();
    }

    public static void useGiftCodeWithDialog(Activity activity, String deviceId, GtsGiftCodeListener listener) {
        EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("礼包码").setView(input)
                .setPositiveButton("确定", (dialog, which) -> useGiftCode(deviceId, input.getText().toString(), listener))
                .show();
    }
}
