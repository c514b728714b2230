/*
 * Demo screen that drives each DYBSDK feature from button handlers and shows every outcome as a
 * toast. On create it starts SDK init, and only after init succeeds does it start the ad
 * component. Login, switching account, logout, payment and role-data upload each call DYBSDK with
 * a callback that toasts the result. Role data is uploaded through setData, whose integer type
 * picks only the toast label. The back key opens the SDK exit flow. Every Activity lifecycle event
 * is forwarded to DYBSDK after the framework call.
 */
package com.dorrivan.integrate.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dorrivan.integrate.DYBSDK;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.callback.GameInitCallBack;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameLogoutCallback;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.callback.SDKSwitchCallBack;
import com.dorrivan.integrate.manager.DYBAdComponent;
import com.dorrivan.rhsdk.R;

import java.util.Random;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_action);
        // Ad setup is nested inside initSuccess, so ads are initialised only after the SDK reports
        // success; after initFail the ad component is never set up.
        DYBSDK.initSDK(this, new GameInitCallBack() {
            @Override
            public void initSuccess() {
                toast("DYBSDK 初始化成功！");
                DYBAdComponent.getInstance().init(MainActivity.this, new DybAdInitCallback() {
                    @Override
                    public void onSuccess() {
                        toast("DYBSDK 广告初始化成功");
                    }

                    @Override
                    public void onFail(String error) {
                        toast("DYBSDK 广告初始化失败" + error);
                    }
                });
            }


            @Override
            public void initFail() {
                toast("DYBSDK 初始化失败，请退出重试！");
            }
        });
        // Forwards the saved state to the SDK, the same way the overrides at the end of the class
        // forward each later lifecycle event.
        DYBSDK.onCreate(savedInstanceState);
        // When the SDK asks for an account switch, login runs again; passing null is harmless
        // because login never reads its View argument.
        DYBSDK.switchListener(this, new SDKSwitchCallBack() {
            @Override
            public void doSwitch() {
                toast("DYBSDK 切换账号!");
                MainActivity.this.login(null);
            }
        });
    }

    /**
     * Only a successful logout is reported; the callback has no failure path.
     */
    public void logout(View v) {
        DYBSDK.logout(this, new GameLogoutCallback() {
            @Override
            public void onLogout() {
                toast("DYBSDK 账号退出成功!");
            }
        });
    }

    /**
     * Passes an empty string as the second argument; on success the toast shows the user id and
     * token joined by an underscore.
     */
    public void login(View v) {
        DYBSDK.login(this, "", new GameLoginCallBack() {
            @Override
            public void loginFail() {
                toast("DYBSDK 登录失败！");
            }

            @Override
            public void loginSuccess(LoginResult data) {
                toast("DYBSDK 登录成功！ " + data.getUserId() + "_" + data.getToken());
            }
        });
    }

    /**
     * Uses the same login callback type as login, so a switch ends with the same success or
     * failure toasts.
     */
    public void switchAccount(View v) {
        DYBSDK.switchAccount(this, new GameLoginCallBack() {
            @Override
            public void loginSuccess(LoginResult data) {
                toast("DYBSDK 登录成功！ " + data.getUserId() + "_" + data.getToken());
            }

            @Override
            public void loginFail() {
                toast("DYBSDK 登录失败！");
            }
        });
    }

    public void pay(View v) {
        // Every field is a fixed demo value except the order id and the extra info, which change
        // on each call.
        PayParams param = new PayParams();
        // nextInt covers the whole int range, so the id can be negative, for example "-52".
        param.setOrderId(String.valueOf(new Random().nextInt()));
        param.setServerId("2018");
        param.setServerName("班德尔城");
        param.setRoleId("666");
        param.setRoleLevel("999");
        param.setRoleName("李青");
        param.setExchangeRate("10");
        param.setRoleBalance("100");
        param.setRoleVIPLevel("10");
        param.setRoleParty("艾欧尼亚");
        param.setMoney("6");
        param.setCoinType("人民币");
        param.setProductId("1317");
        param.setProductName("60元宝");
        param.setProductDesc("获得10点劵");
        param.setCount(1);
        // Integer division turns milliseconds into whole seconds, for example 1700000000123 / 1000
        // = 1700000000.
        param.setrExInfo(String.valueOf(System.currentTimeMillis() / 1000));
        DYBSDK.startPay(this, param, new GameNewPayCallBack() {
            @Override
            public void paySuccess() {
                toast("DYBSDK 支付成功！");
            }

            @Override
            public void payFail() {
                toast("DYBSDK 支付失败！");
            }

            @Override
            public void payCancel() {
                toast("DYBSDK 支付取消！");
            }

            @Override
            public void payTransactionId(String orderId) {
                // The transaction id arrives through its own callback, separate from paySuccess.
                toast("DYBSDK 交易流水号：" + orderId);
            }
        });
    }

    // Submit types: 1 enter game, 2 create role, 3 level up, 4 exit
    public void entry(View v) {
        setData(1);
    }

    public void levelup(View v) {
        setData(3);
    }

    public void create(View v) {
        setData(2);
    }

    public void exitGame(View v) {
        setData(4);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the SDK exit flow instead of the default handling. Returning true
        // consumes the event, so super.onKeyDown is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DYBSDK.exit(this, new GameExitCallBack() {
                @Override
                public void didExit() {
                    // Only a confirmed exit ends the process; cancelExit does nothing and the app
                    // keeps running.
                    System.exit(0);
                }

                @Override
                public void cancelExit() {
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * All role fields are fixed demo values. The type, 1 to 4 as described above, goes into the
     * upload and picks which label the result toast shows.
     */
    public void setData(final int type) {
        try {
            SubmitExtraDataParams params = new SubmitExtraDataParams();
            params.setRoleLevel("999");
            params.setRoleId("666");
            params.setRoleName("李青");
            params.setRoleVIPLevel("10");
            params.setRoleBalance("100");
            params.setSubmitType(type);
            params.setServerName("班德尔城");
            params.setServerId("2018");
            params.setSociety("艾欧尼亚");
            params.setrExInfo("" + System.currentTimeMillis() / 1000);
            DYBSDK.setData(this, params, new GameSetDataBack() {
                @Override
                public void setDataSuccess() {
                    // Types outside 1 to 4 are still uploaded, but they match no case and produce
                    // no toast.
                    switch (type) {
                        case 1:
                            toast("DYBSDK 用户信息上传成功！ ENTER_GAME");
                            break;
                        case 2:
                            toast("DYBSDK 用户信息上传成功！CREATE_ROLE");
                            break;
                        case 3:
                            toast("DYBSDK 用户信息上传成功！ LEVEL_UP");
                            break;
                        case 4:
                            toast("DYBSDK 用户信息上传成功！ EXIT");
                            break;
                    }
                }

                @Override
                public void setDataFail() {
                    switch (type) {
                        case 1:
                            toast("DYBSDK 用户信息上传失败！ ENTER_GAME");
                            break;
                        case 2:
                            toast("DYBSDK 用户信息上传失败！ CREATE_ROLE");
                            break;
                        case 3:
                            toast("DYBSDK 用户信息上传失败！ LEVEL_UP");
                            break;
                        case 4:
                            toast("DYBSDK 用户信息上传失败！ EXIT");
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // Any exception thrown while building or submitting the params is shown as a toast
            // instead of propagating.
            toast(e.toString());
        }
    }

    private void toast(final String msg) {
        // Posting to the UI thread means toast can be called from SDK callbacks on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    // ===================== 广告演示 =====================

    public void bannerAd(View view) {
        // Only a failure is reported; show, click and close are ignored.
        DYBAdComponent.getInstance().showBannerAd(this, new DybBannerAdCallback() {
            @Override
            public void onAdShow() {}

            @Override
            public void onAdClicked() {}

            @Override
            public void onAdFailed(String error) {
                toast("Banner load failed: " + error);
            }

            @Override
            public void onAdClosed(int code) {}
        });
    }

    public void videoAd(View view) {
        DYBAdComponent.getInstance().showVideoAd(this, new DybVideoAdCallback() {
            @Override public void onAdShow() {}
            @Override public void onAdClicked() {}
            @Override public void onAdClosed(int from) {}

            @Override
            public void onAdFailed(String error) {
                toast("Video  load failed: " + error);
            }

            @Override
            public void onAdComplete() {
                // Completion is reported on its own callback, apart from onAdClosed.
                toast("Video  play complete");
            }
        });
    }
    public void insertAd(View view) {
        DYBAdComponent.getInstance().showInsertAd(this, new DybInsertAdCallback() {
            @Override
            public void onAdShow() {}

            @Override
            public void onAdClicked() {}

            @Override
            public void onAdFailed(String error) {
                toast("Insert load failed: " + error);
            }

            @Override
            public void onAdClosed(int from) {}
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override calls super first and then forwards the same event to DYBSDK.
        DYBSDK.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DYBSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DYBSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        DYBSDK.onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        DYBSDK.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DYBSDK.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Forwarded after the framework has already handled the back press.
        DYBSDK.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DYBSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DYBSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission results are passed to the SDK unchanged.
        DYBSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
