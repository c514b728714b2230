package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

/**
 * Stand-in for the channel's game-center SDK, which this project cannot ship; it is no sign-in or
 * billing service. Login answers at once with a local account and a new session; pay answers
 * unpaid (the cancel code) unless a test's own call sets another code; exit asks with a plain
 * confirm dialog.
 */
public class MiCommplatform {

    public static final int LOGIN_SUCCESS = 0;
    public static final int PAY_CANCEL = -18004;
    public static final int EXIT_CONFIRM = 10001;
    public static final int EXIT_CANCEL = -1;
    private static final String LOCAL_UID = "100001";

    private static MiCommplatform mInstance;

    private int mLoginCode = LOGIN_SUCCESS;
    private int mPayCode = PAY_CANCEL;

    public static MiCommplatform getInstance() {
        if (mInstance == null) {
            mInstance = new MiCommplatform();
        }
        return mInstance;
    }

    /**
     * For tests only: the code the next logins answer with.
     */
    public void setLoginCode(int code) {
        mLoginCode = code;
    }

    /**
     * For tests only: the code the next payments answer with.
     */
    public void setPayCode(int code) {
        mPayCode = code;
    }

    public void onUserAgreed(Activity activity) {
        Log.i("MiCommplatform", "user agreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        MiAccountInfo account = mLoginCode == LOGIN_SUCCESS
                ? new MiAccountInfo(LOCAL_UID, UUID.randomUUID().toString()) : null;
        listener.finishLoginProcess(mLoginCode, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        listener.finishPayProcess(mPayCode);
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CONFIRM);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CANCEL);
                    }
                })
                .show();
    }
}
