/*
 * A static relay between the channel and the game. DYBSDK stores one callback of each kind here,
 * and channel code calls the report methods. Each report method calls the stored game callback if
 * there is one; for login success, pay success and logout it then tells the plugin manager. Each
 * setter replaces the previous callback, so only the latest request of a kind is answered. Those
 * three reports use SDKDYB's plugin manager, so they belong after initSDK.
 */
package com.dorrivan.integrate.helper;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.plugin.PluginPayParams;

/**
 * Keeps the game's latest callbacks and reports the channel's results to them and to the
 * plugins. A result with no kept callback reaches only the plugins.
 */
public class SDKHelper {

    /**
     * Each callback is null until the game's first call of that kind; the report methods skip the
     * game while it is null.
     */
    private static GameInitCallBack mInitCallBack;
    private static GameLoginCallBack mLoginCallBack;
    private static GameLogoutCallback mLogoutCallBack;
    private static GameNewPayCallBack mPayCallBack;
    private static SDKSwitchCallBack mSwitchCallBack;

    public static void setInitCallBack(GameInitCallBack callBack) {
        mInitCallBack = callBack;
    }

    public static void setLoginCallBack(GameLoginCallBack callBack) {
        mLoginCallBack = callBack;
    }

    public static void setLogoutCallBack(GameLogoutCallback callBack) {
        mLogoutCallBack = callBack;
    }

    public static void setPayCallBack(GameNewPayCallBack callBack) {
        mPayCallBack = callBack;
    }

    public static void setSwitchCallBack(SDKSwitchCallBack callBack) {
        mSwitchCallBack = callBack;
    }

    public static void initSuccess() {
        if (mInitCallBack != null) {
            mInitCallBack.initSuccess();
        }
    }

    public static void loginSuccess(LoginResult result) {
        if (mLoginCallBack != null) {
            mLoginCallBack.loginSuccess(result);
        }
        // The plugins get only the user id, not the session token.
        SDKDYB.getInstance().getPluginManager().onLoginSuccess(result.getUserId());
    }

    public static void loginFail() {
        if (mLoginCallBack != null) {
            mLoginCallBack.loginFail();
        }
    }

    /**
     * The game's login callback has no cancel, so a cancelled login is a failed one.
     */
    public static void loginCancel() {
        loginFail();
    }

    public static void paySuccess(PayParams params) {
        if (mPayCallBack != null) {
            // The transaction id is delivered before paySuccess, so the game already has the id
            // when it handles success.
            mPayCallBack.payTransactionId(params.getOrderId());
            mPayCallBack.paySuccess();
        }
        SDKDYB.getInstance().getPluginManager().onPaySuccess(new PluginPayParams(params));
    }

    /**
     * Failures and cancels go only to the game; the plugins hear only about successful payments.
     */
    public static void payFail() {
        if (mPayCallBack != null) {
            mPayCallBack.payFail();
        }
    }

    public static void payCancel() {
        if (mPayCallBack != null) {
            mPayCallBack.payCancel();
        }
    }

    public static void onLogout() {
        if (mLogoutCallBack != null) {
            mLogoutCallBack.onLogout();
        }
        // The plugins hear about the logout after the game does.
        SDKDYB.getInstance().getPluginManager().onLogoutSuccess();
    }
}
