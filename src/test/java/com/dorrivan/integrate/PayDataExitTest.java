/*
 * Checks payment, role submission and back-key exit on the demo screen: the channel's pay result
 * code decides which toasts appear, each role submit type toasts and reaches plugins, and the exit
 * dialog can be cancelled. newToasts drops the two init toasts, so each list holds only what the
 * test itself caused.
 */
package com.dorrivan.integrate;

import static com.dorrivan.integrate.SdkTestSupport.find;
import static com.dorrivan.integrate.SdkTestSupport.sdkLog;
import static com.dorrivan.integrate.SdkTestSupport.shownDialog;
import static com.dorrivan.integrate.SdkTestSupport.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import com.dorrivan.integrate.sdk.MainActivity;
import com.dorrivan.integrate.ysxx.YsxxFloatView;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayDataExitTest {

    private MainActivity activity;

    @Before
    public void startDemo() throws Exception {
        SdkTestSupport.resetSdk();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<String> newToasts() {
        return toasts().subList(2, toasts().size());
    }

    @Test
    public void payGoesThroughTheChannelAndIsUnpaidByDefault() {
        // With no pay code set the result is a cancel toast, while plugins still hear of the
        // order.
        activity.pay(null);
        assertEquals(Collections.singletonList("DYBSDK 支付取消！"), newToasts());
        assertTrue(sdkLog().contains("TestPlugin onCreateOrder"));
    }

    @Test
    public void paySuccessGivesTransactionIdThenSuccessAndTellsPlugins() {
        MiCommplatform.getInstance().setPayCode(0);
        activity.pay(null);
        // Success toasts a numeric, possibly negative, transaction id first and the success
        // message second.
        assertTrue(newToasts().get(0), newToasts().get(0).matches("DYBSDK 交易流水号：-?\\d+"));
        assertEquals("DYBSDK 支付成功！", newToasts().get(1));
        assertTrue(sdkLog().contains("TestPlugin onPaySuccess"));
    }

    @Test
    public void failedAndUnlistedPayCodesFailAndInProgressReportsNothing() {
        // Three pays give only two failure toasts: -18003 and -1 each toast a failure, while
        // -18006 toasts nothing.
        for (int code : new int[]{-18003, -1, -18006}) {
            MiCommplatform.getInstance().setPayCode(code);
            activity.pay(null);
        }
        assertEquals(Arrays.asList("DYBSDK 支付失败！", "DYBSDK 支付失败！"), newToasts());
    }

    @Test
    public void roleDataOfEachSubmitTypeIsReportedHidesConsentBarAndTellsPlugins() {
        activity.entry(null);
        // Entering the game hides the consent bar.
        assertFalse(find(activity.getWindow().getDecorView(), YsxxFloatView.class).isShowing());
        activity.create(null);
        activity.levelup(null);
        activity.exitGame(null);
        // The text must match exactly, including the missing space before CREATE_ROLE.
        assertEquals(Arrays.asList("DYBSDK 用户信息上传成功！ ENTER_GAME", "DYBSDK 用户信息上传成功！CREATE_ROLE",
                "DYBSDK 用户信息上传成功！ LEVEL_UP", "DYBSDK 用户信息上传成功！ EXIT"), newToasts());
        List<String> log = sdkLog();
        // exitGame's submission reaches plugins as onExitApp.
        assertEquals(Arrays.asList("TestPlugin onRoleCreate", "TestPlugin onRoleUpgrade", "TestPlugin onExitApp"),
                log.subList(log.size() - 3, log.size()));
    }

    @Test
    public void roleDataBeforeInitCompletesFails() throws Exception {
        SdkTestSupport.resetSdk();
        MainActivity notStarted = Robolectric.buildActivity(MainActivity.class).get();
        // Data type 3 is the one toasted as LEVEL_UP; without init the upload reports failure.
        notStarted.setData(3);
        assertEquals("DYBSDK 用户信息上传失败！ LEVEL_UP", toasts().get(toasts().size() - 1));
    }

    @Test
    public void backShowsChannelExitDialogAndCancelKeepsAppRunning() {
        // onKeyDown returns true for back, so the key is consumed and the exit dialog shown
        // instead.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = shownDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownDialog());
        assertFalse(activity.isFinishing());
        // Cancelling leaves the activity running and adds no toast.
        assertTrue(newToasts().isEmpty());
    }
}
