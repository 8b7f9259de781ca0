// Stand-in for the FN host SDK's plug-in base: the host creates a plug-in by class name
// (FNSDK.loadPlugin) and calls these methods; a plug-in overrides all of them.
package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

/**
 * Every method is abstract with no default body, so a plug-in subclass must implement each one,
 * including lifecycle calls such as onStart and onActivityResult that it may leave empty.
 */
public abstract class SsjjFNAdapter {
    public abstract boolean isSurportFunc(String func);
    public abstract void init(Activity act, SsjjFNInitListener listener);
    public abstract boolean invoke(Activity act, String func, SsjjFNParams in, SsjjFNListener cb);
    public abstract void exit(SsjjFNExitListener listener);
    public abstract void showPlatformExitDialog(SsjjFNExitDialogListener listener);
    public abstract void setUserListener(SsjjFNUserListener userListener);
    public abstract void login(Activity act);
    public abstract void logLoginFinish(String uid);
    public abstract void logout(Activity act);
    public abstract void switchUser(Activity act);
    public abstract void pay(Activity act, SsjjFNProduct product, SsjjFNPayListener listener);
    public abstract void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName);
    public abstract void logCreateRole(String roleId, String roleName, String serverId, String serverName);
    public abstract void logSelectServer(String roleId, String roleName, String serverId);
    public abstract void logRoleLevel(String level, String roleId);
    public abstract void showUserCenter(Activity act);
    public abstract void showBBS(Activity act);
    public abstract void onStart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onNewIntent(Intent intent);
    public abstract void onRestart();
    public abstract void share(Activity act);
    public abstract void showFloatBar(Activity act);
    public abstract void hideFloatBar(Activity act);
    public abstract void showGameCenter(Activity act);
    public abstract void setOauthData(Activity act, String args);
    public abstract void checkAndUpdateVersion(Activity act, SsjjFNUpdateListener listener);
}
