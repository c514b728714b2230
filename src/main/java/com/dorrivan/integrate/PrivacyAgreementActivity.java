/*
 * Gates the game's start behind the privacy agreement. On create it goes fullscreen with no title
 * bar, then either shows AgreementPromptDialog when AgreementPromptDialog.canShow allows, passing
 * itself as the listener, or calls onAgreePrivacy at once. onAgreePrivacy copies this activity's
 * intent extras into a new intent, starts the class named by gameMainActivity and finishes this
 * activity.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dorrivan.achive.AgreementPromptDialog;
import com.dorrivan.integrate.callback.PrivacyAgreementListener;

public class PrivacyAgreementActivity extends Activity implements PrivacyAgreementListener {

    private String gameMainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this comes before the
        // dialog can be shown.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        gameMainActivity = "org.cocos2dx.javascript.SplashActivity";
        if (AgreementPromptDialog.canShow(this)) {
            AgreementPromptDialog dialog = new AgreementPromptDialog(this, this);
            dialog.show();
            // Returning here means the next activity starts only when the dialog calls back
            // onAgreePrivacy.
            return;
        }

        onAgreePrivacy();

    }

    @Override
    public void onAgreePrivacy() {
        try {
            Intent fromIntent = getIntent();
            Intent startIntent = new Intent();
            if (fromIntent != null && fromIntent.getExtras() != null) {
                startIntent.putExtras(fromIntent.getExtras());
            }
            // The target class is loaded by name at runtime; if loading or starting fails, the
            // exception is only printed and this activity stays open.
            Class<?> activityCls = Class.forName(gameMainActivity);
            startIntent.setClass(this, activityCls);
            startActivity(startIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
