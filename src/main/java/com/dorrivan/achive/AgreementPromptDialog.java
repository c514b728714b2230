/*
 * Shows a privacy agreement dialog that cannot be cancelled and stores agreement in private shared
 * preferences, so canShow returns false from then on. Agreeing stores the flag before calling the
 * listener, so a listener that checks canShow already sees false. Declining finishes the host
 * activity and stores nothing, so the prompt comes back on the next launch. Callers check canShow
 * before they construct and show the dialog.
 */
package com.dorrivan.achive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorrivan.integrate.callback.PrivacyAgreementListener;

/**
 * The privacy agreement shown at first launch. Agreeing is saved, so it shows until agreed once;
 * declining closes the entry activity.
 */
public class AgreementPromptDialog {

    /**
     * canShow and the agree button share this preference file and key; renaming either one makes
     * every user see the prompt again.
     */
    private static final String PREFS = "dyb_agreement";
    private static final String KEY_AGREED = "agreed";

    private final Activity mActivity;
    private final PrivacyAgreementListener mListener;

    public AgreementPromptDialog(Activity activity, PrivacyAgreementListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public static boolean canShow(Context context) {
        // A missing key defaults to false, so a fresh install shows the prompt.
        return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    public void show() {
        // The dialog cannot be cancelled, so back or an outside touch does not dismiss it; the two
        // buttons are the only way out.
        new AlertDialog.Builder(mActivity)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎来到游戏！请您仔细阅读《用户服务协议》和《隐私政策》。"
                        + "点击“同意”即表示您已阅读并同意上述协议，我们将依法保护您的个人信息。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply writes to disk asynchronously but updates the in-memory value at
                        // once, so canShow returns false straight away.
                        mActivity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                .putBoolean(KEY_AGREED, true).apply();
                        mListener.onAgreePrivacy();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing is saved, so the dialog appears again on the next launch.
                        mActivity.finish();
                    }
                })
                .show();
    }
}
