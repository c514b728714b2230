/*
 * Drives the demo MainActivity under Robolectric to check the account flow: the init toasts and
 * consent bar, login gated by the consent tick, logout, account switching, the two consent links,
 * channel login failures and calls made before init. Each test resets the SDK and runs the
 * activity through setup, so toasts() already holds the two init toasts and later assertions read
 * from index 2 onward.
 */
package com.dorrivan.integrate;

import static com.dorrivan.integrate.SdkTestSupport.find;
import static com.dorrivan.integrate.SdkTestSupport.sdkLog;
import static com.dorrivan.integrate.SdkTestSupport.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrivan.integrate.api.UserManager;
import com.dorrivan.integrate.sdk.MainActivity;
import com.dorrivan.integrate.ysxx.YsxxFloatView;
import com.dorrivan.rhsdk.R;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {

    /**
     * Toast shown when login is asked for while the consent box is unticked.
     */
    private static final String CONSENT_TOAST = "阅读并勾选同意下方的用户服务协议和隐私政策即可进入游戏。";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startDemo() throws Exception {
        SdkTestSupport.resetSdk();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The bar is added by addContentView rather than by the layout, so it is searched for in the
     * whole decor view tree.
     */
    private YsxxFloatView consentBar() {
        return find(activity.getWindow().getDecorView(), YsxxFloatView.class);
    }

    private void tickConsent() {
        // Clicking the CheckBox ticks it as a user would, which also saves the tick.
        find(consentBar(), CheckBox.class).performClick();
    }

    @Test
    public void initShowsToastsConsentBarAndReachesPlugins() {
        assertEquals(Arrays.asList("DYBSDK 初始化成功！", "DYBSDK 广告初始化成功"), toasts());
        YsxxFloatView bar = consentBar();
        assertTrue(bar.isShowing());
        assertNotNull(((ImageView) bar.findViewById(R.id.dyb_fzsg_fv_im)).getDrawable());
        assertFalse(find(bar, CheckBox.class).isChecked());
        assertEquals("我已阅读并同意用户服务协议和隐私政策", ((TextView) bar.findViewById(R.id.dyb_fzsg_fv_tv)).getText().toString());
        // Pausing drives onPause; the last three log lines then prove plugins saw init, resume and
        // pause in that order.
        controller.pause();
        assertEquals(Arrays.asList("TestPlugin init", "TestPlugin onResume", "TestPlugin onPause"),
                sdkLog().subList(sdkLog().size() - 3, sdkLog().size()));
    }

    @Test
    public void loginWithConsentUntickedOnlyShowsTheConsentToast() {
        // The demo's button handler is called directly, with no View.
        activity.login(null);
        assertEquals(CONSENT_TOAST, toasts().get(2));
        // Three toasts means only the consent toast followed the two init ones.
        assertEquals(3, toasts().size());
        assertFalse(sdkLog().contains("TestPlugin onLoginSuccess"));
    }

    @Test
    public void tickedConsentIsSavedAndLoginSucceeds() {
        tickConsent();
        // The tick is kept in the yhxy preferences under the boolean status.
        assertTrue(activity.getSharedPreferences("yhxy", Context.MODE_PRIVATE).getBoolean("status", false));
        activity.login(null);
        String toast = toasts().get(2);
        // The toast must end in uid 100001, an underscore and a 36-character string of lowercase
        // hex digits and dashes.
        assertTrue(toast, toast.matches("DYBSDK 登录成功！ 100001_[0-9a-f-]{36}"));
        assertTrue(sdkLog().contains("TestPlugin onLoginSuccess"));
    }

    @Test
    public void logoutIsReportedToGameAndPlugins() {
        activity.logout(null);
        assertEquals("DYBSDK 账号退出成功!", toasts().get(2));
        assertTrue(sdkLog().contains("TestPlugin onLogoutSuccess"));
    }

    @Test
    public void switchAccountLogsOutThenLogsInThroughItsOwnCallback() {
        tickConsent();
        activity.logout(null);
        SdkTestSupport.Events switchCallback = new SdkTestSupport.Events();
        DYBSDK.switchAccount(activity, switchCallback);
        // The explicit logout gives the first logout toast and switchAccount's own logout the
        // second.
        assertEquals(Arrays.asList("DYBSDK 账号退出成功!", "DYBSDK 账号退出成功!"), toasts().subList(2, 4));
        assertEquals(Collections.singletonList("loginSuccess 100001"), switchCallback.seen);
        int logout = sdkLog().lastIndexOf("TestPlugin onLogoutSuccess");
        // The first onLoginSuccess must come after the last onLogoutSuccess, so plugins saw the
        // logout before the new login.
        assertTrue(logout >= 0 && sdkLog().indexOf("TestPlugin onLoginSuccess") > logout);
    }

    @Test
    public void consentLinksOpenAgreementThenPrivacyAddress() {
        TextView text = consentBar().findViewById(R.id.dyb_fzsg_fv_tv);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // getSpans gives no guaranteed order, so spans are sorted by start offset to put the
        // agreement link before the privacy link.
        Arrays.sort(links, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
        String[] expected = {"http://www.sdk-vendor.example/agreement.html", "http://www.sdk-vendor.example/privacy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            // getNextStartedActivity consumes the intent, so each pass sees only the one its own
            // click started.
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(expected[i], opened.getDataString());
        }
    }

    @Test
    public void cancelledAndFailedChannelLoginsReachLoginFail() {
        tickConsent();
        for (int code : new int[]{-12, -102}) {
            // Sets the channel's next login result code before each login; both codes must end in
            // the failure toast.
            MiCommplatform.getInstance().setLoginCode(code);
            activity.login(null);
        }
        assertEquals(Arrays.asList("DYBSDK 登录失败！", "DYBSDK 登录失败！"), toasts().subList(2, 4));
    }

    @Test
    public void unreadableChannelTokenFailsLogin() {
        SdkTestSupport.Events game = new SdkTestSupport.Events();
        DYBSDK.login(activity, "", game);
        // A JSON answer holding only a uid goes straight to UserManager.login after DYBSDK.login
        // registered the game listener, which must then see loginFail alone.
        UserManager.getInstance().login("{\"uid\":\"100001\"}", activity, "1");
        assertEquals(Collections.singletonList("loginFail"), game.seen);
    }

    @Test
    public void loginBeforeInitCompletesFails() throws Exception {
        // Reset again and build without setup, so onCreate never runs and the SDK is never
        // initialised; login then ends in the failure toast.
        SdkTestSupport.resetSdk();
        MainActivity notStarted = Robolectric.buildActivity(MainActivity.class).get();
        notStarted.login(null);
        assertEquals("DYBSDK 登录失败！", toasts().get(toasts().size() - 1));
    }
}
