/*
 * Checks the launcher activity that shows the user agreement dialog: agreeing starts
 * SplashActivity with the launch intent's from extra and finishes the launcher, declining only
 * finishes it, and once agreed later launches skip the dialog.
 */
package com.dorrivan.integrate;

import static com.dorrivan.integrate.SdkTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private PrivacyAgreementActivity launch() {
        // The app's launch intent plus a from extra, which must reach the started game screen.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        intent.putExtra("from", "launcher");
        return Robolectric.buildActivity(PrivacyAgreementActivity.class, intent).setup().get();
    }

    private void answer(int button) {
        // Clicks the shown dialog's button and drains the main looper so the click's effects have
        // run.
        shownDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The hand-off is SplashActivity by class name, keeping the from extra, with the launcher
     * finishing.
     */
    private void assertHandedOffToGame(PrivacyAgreementActivity launcher) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("org.cocos2dx.javascript.SplashActivity", started.getComponent().getClassName());
        assertEquals("launcher", started.getStringExtra("from"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void firstLaunchShowsAgreementAndAgreeingHandsOffToTheGame() {
        PrivacyAgreementActivity launcher = launch();
        // The launcher window has no title bar and is fullscreen.
        assertTrue(launcher.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("用户协议与隐私政策", shadowOf(shownDialog()).getTitle());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertHandedOffToGame(launcher);
    }

    @Test
    public void decliningClosesTheLauncherAndStartsNothing() {
        PrivacyAgreementActivity launcher = launch();
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(launcher.isFinishing());
        // Declining starts no activity at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void laterLaunchOnceAgreedHandsOffAtOnce() {
        launch();
        answer(AlertDialog.BUTTON_POSITIVE);
        // Drops the first hand-off so the assertion sees only the second launch's start.
        shadowOf(app).clearNextStartedActivities();
        PrivacyAgreementActivity again = launch();
        // The agreement is remembered, so no dialog is shown.
        assertNull(shownDialog());
        assertHandedOffToGame(again);
    }
}
