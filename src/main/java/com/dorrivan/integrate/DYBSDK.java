/*
 * Static facade that the game calls. Each method first stores its callback in SDKHelper, then
 * forwards to SDKDYB, the account and pay components or the plugin manager; results arrive later
 * through the stored callbacks. initSDK must run first because it creates the plugin manager and
 * the pay component. Several lifecycle hooks are empty, so the game can call all of them
 * unconditionally.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.plugin.PluginManager;
import com.dorrivan.integrate.plugin.PluginPayParams;
import com.dorrivan.integrate.plugin.PluginRoleParams;

/**
 * The game's entry to the SDK. Each call keeps the game's callback and goes to the channel's
 * components; results come back through the kept callbacks (see SDKHelper).
 */
public class DYBSDK {

    /**
     * The callback is stored before init starts, so an init result raised synchronously still
     * reaches it.
     */
    public static void initSDK(Activity activity, GameInitCallBack callBack) {
        SDKHelper.setInitCallBack(callBack);
        SDKDYB.getInstance().initSDK(activity);
    }

    public static void onCreate(Bundle savedInstanceState) {
    }

    /**
     * Only stores the callback; this facade does not call doSwitch itself.
     */
    public static void switchListener(Activity activity, SDKSwitchCallBack callBack) {
        SDKHelper.setSwitchCallBack(callBack);
    }

    /**
     * Storing replaces any earlier login callback, so only the latest login request hears the
     * result. Without an account adapter, loginFail is reported at once.
     */
    public static void login(Activity activity, String exInfo, GameLoginCallBack callBack) {
        SDKHelper.setLoginCallBack(callBack);
        DYBUserComponent.getInstance().login(activity, exInfo);
    }

    /**
     * Without an account adapter nothing happens and this callback is not called.
     */
    public static void logout(Activity activity, GameLogoutCallback callBack) {
        SDKHelper.setLogoutCallBack(callBack);
        DYBUserComponent.getInstance().logout(activity);
    }

    /**
     * The login that follows the channel's logout reports to this call's callback.
     */
    public static void switchAccount(Activity activity, GameLoginCallBack callBack) {
        SDKHelper.setLoginCallBack(callBack);
        DYBUserComponent.getInstance().switchAccount(activity);
    }

    public static void startPay(Activity activity, PayParams params, GameNewPayCallBack callBack) {
        SDKHelper.setPayCallBack(callBack);
        // The plugin manager is null before initSDK. In that case the plugins miss the order, but
        // the pay call still goes ahead.
        PluginManager plugins = SDKDYB.getInstance().getPluginManager();
        if (plugins != null) {
            // The plugins see the order before the channel payment starts.
            plugins.onCreateOrder(new PluginPayParams(params));
        }
        DYBPyComponent.getInstance().pay(activity, params);
    }

    /**
     * Submit types: 1 enter game, 2 create role, 3 level up, 4 exit. Before init completes the
     * channel cannot take the data and setDataFail is reported.
     */
    public static void setData(Activity activity, SubmitExtraDataParams params, GameSetDataBack callBack) {
        // False means there is no account adapter yet; the plugins are not told and the game gets
        // setDataFail.
        if (!DYBUserComponent.getInstance().setData(activity, params)) {
            callBack.setDataFail();
            return;
        }
        PluginManager plugins = SDKDYB.getInstance().getPluginManager();
        PluginRoleParams roleParams = new PluginRoleParams(params);
        // A type outside 1 to 4 reaches no plugin but still reports setDataSuccess, because the
        // channel has already taken the data.
        switch (params.getSubmitType()) {
            case 1:
                plugins.onEnterGame(roleParams);
                break;
            case 2:
                plugins.onRoleCreate(roleParams);
                break;
            case 3:
                plugins.onRoleUpgrade(roleParams);
                break;
            case 4:
                // For exit, no role data goes to the plugins.
                plugins.onExitApp();
                break;
        }
        callBack.setDataSuccess();
    }

    /**
     * No callback is stored here. The component calls didExit itself only when no account adapter
     * exists; otherwise the channel adapter handles the exit.
     */
    public static void exit(Activity activity, GameExitCallBack callBack) {
        DYBUserComponent.getInstance().exit(activity, callBack);
    }

    public static void onStart() {
    }

    /**
     * The null check is needed because lifecycle hooks can arrive before initSDK has built the
     * plugin manager.
     */
    public static void onResume() {
        PluginManager plugins = SDKDYB.getInstance().getPluginManager();
        if (plugins != null) {
            plugins.onResume();
        }
    }

    public static void onPause() {
        PluginManager plugins = SDKDYB.getInstance().getPluginManager();
        if (plugins != null) {
            plugins.onPause();
        }
    }

    public static void onStop() {
    }

    public static void onRestart() {
    }

    public static void onDestroy() {
    }

    public static void onBackPressed() {
    }

    public static void onNewIntent(Intent intent) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before the account adapter exists are queued and passed on once it
        // is created.
        DYBUserComponent.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
