/*
 * Channel adapter that maps the integration calls onto the Xiaomi game platform and reports
 * results back through SDKHelper. initSDK keeps the activity, reads the app secret from config,
 * reports success and starts the consent control. Login goes ahead only after the user has ticked
 * consent. Platform result codes are turned into success, cancel or fail calls on SDKHelper, and
 * code 0 passes the uid and session to UserManager. Payment converts PayParams into a MiBuyInfo,
 * and exit closes every activity and the process only on one result code.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.ysxx.YsxxControl;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKImpl {

    /**
     * Lazily created on the first call; every later call returns the same instance.
     */
    public static SDKImpl getInstance() {
        if (mInstance == null) {
            mInstance = new SDKImpl();
        }
        return mInstance;
    }

    private static SDKImpl mInstance;

    private String appSecret;

    private Activity mActivity;

    /**
     * Log tag used for the payment result messages.
     */
    private String TAG = "XIAOMIAD";

    /**
     * The config is parsed first, then the platform is initialised, then the consent control is
     * set up with the same params.
     */
    public void initSDK(Activity activity, SDKConfigData params) {
        mActivity = activity;
        parseSDKParams(params);
        initSDK(activity);
        YsxxControl.getInstance().init(activity, params);
    }

    private void parseSDKParams(SDKConfigData params) {
        appSecret = params.getValue("thirdAppSecretKey");
    }

    /**
     * Success goes to SDKHelper before onUserAgreed is called on the platform.
     */
    public void initSDK(Activity activity) {
        SDKHelper.initSuccess();
        MiCommplatform.getInstance().onUserAgreed(activity);
    }

    public void login(final Activity activity) {
        // Until the consent box is ticked, only the toast is shown. No login success, failure or
        // cancel callback fires in that case.
        if (!YsxxControl.getInstance().isConfirmed(activity)) {
            Toast.makeText(activity, "阅读并勾选同意下方的用户服务协议和隐私政策即可进入游戏。", Toast.LENGTH_SHORT).show();
            return;
        }
        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0:
                        // Builds a JSON object such as {"session":"s","uid":"u"} and hands its
                        // string to UserManager with "1". A JSONException is only printed, so a
                        // partly filled object is still sent.
                        String uid = accountInfo.getUid();
                        String session = accountInfo.getSessionId();
                        JSONObject jsonToken = new JSONObject();
                        try {
                            jsonToken.put("session", session);
                            jsonToken.put("uid", uid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        UserManager.getInstance().login(jsonToken.toString(), activity, "1");
                        break;
                    case -18006:
                        // login still in progress
                        break;
                    // -12 maps to loginCancel, -18006 fires nothing, and every other non-zero code
                    // maps to loginFail.
                    case -12:
                        SDKHelper.loginCancel();
                        break;
                    default:
                        SDKHelper.loginFail();
                        break;
                }
            }
        });
    }

    public void pay(final Activity activity, final PayParams data) {
        String orderId = data.getOrderId();
        // "6" parses to 6. Something like "6.5" or an empty string throws NumberFormatException
        // before the pay flow starts or any callback fires.
        int amount = Integer.parseInt(data.getMoney());

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(orderId);
        // The game's order id is used as both the order id and the user info.
        miBuyInfo.setCpUserInfo(orderId);
        miBuyInfo.setAmount(amount);
        MiCommplatform.getInstance().miUniPay(activity, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                Log.d(TAG, "pay result code=" + code);
                switch (code) {
                    case 0:
                        // On success the original PayParams go back to SDKHelper.
                        SDKHelper.paySuccess(data);
                        break;
                    case -18004:
                        SDKHelper.payCancel();
                        break;
                    // -18003 and any unlisted code both map to payFail. -18006 is only logged.
                    case -18003:
                        SDKHelper.payFail();
                        break;
                    case -18006:
                        Log.d(TAG, "操作正在进行中");
                        break;
                    default:
                        SDKHelper.payFail();
                }
            }
        });
    }

    public void setData(final Activity activity, SubmitExtraDataParams data) {
        // Only hides the consent control; the submitted data goes nowhere and no success or
        // failure is reported from here.
        YsxxControl.getInstance().hide(activity);
    }

    public void exit(final Activity activity) {
        MiCommplatform.getInstance().miAppExit(activity, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // Only 10001 closes the app; any other code returns and leaves everything running.
                if (code == 10001) {
                    System.out.println("xiaomi exit");
                    // Tracked activities are closed first, then the process is killed.
                    LifecycleCallbacks.getInstance().closeAllActivity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });
    }

    private void showToast(final Activity activity, final String text) {
        // With a null activity nothing is shown.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void switchAccount(final Activity context) {
        // Logout is reported before login starts. If consent is not ticked, login only shows the
        // toast, so the user is left logged out.
        SDKHelper.onLogout();
        login(context);
    }

    public void logout(final Activity context) {
        // Only notifies SDKHelper; the Xiaomi platform is not called.
        SDKHelper.onLogout();
    }

    public void getRealNameInfo(final Activity context) {
    }

    public void registerRealName(final Activity context) {
    }
}
