/*
 * Helpers for the SDK's Robolectric tests. resetSdk clears the static state of the SDK's singleton
 * classes between tests by reflection. toasts, sdkLog and shownDialog read back what the app put
 * on screen or in the log. find searches a view tree for a view of a given type. Events is passed
 * to the SDK as every game callback at once and records each call as a string, so a test compares
 * one ordered list.
 */
package com.dorrivan.integrate;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.LoginResult;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;
import com.dorrivan.integrate.callback.GameLoginCallBack;
import com.dorrivan.integrate.callback.GameNewPayCallBack;
import com.dorrivan.integrate.callback.GameSetDataBack;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.manager.DYBAdComponent;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.manager.DYBUserComponent;
import com.dorrivan.integrate.sdk.SDKImpl;
import com.dorrivan.integrate.util.LifecycleCallbacks;
import com.dorrivan.integrate.util.PermissionUtils;
import com.dorrivan.integrate.ysxx.YsxxFloatView;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

final class SdkTestSupport {

    /**
     * The SDK keeps its state in static singletons, which Robolectric keeps from test to test.
     */
    static void resetSdk() throws IllegalAccessException {
        // Only the classes listed here are cleared; a class holding static state that is left out
        // of this list keeps its values into the next test.
        Class<?>[] holders = {SDKDYB.class, DYBUserComponent.class, DYBPyComponent.class, DYBAdComponent.class,
                SDKHelper.class, SDKImpl.class, YsxxFloatView.class, LifecycleCallbacks.class,
                PermissionUtils.class, MiCommplatform.class};
        for (Class<?> holder : holders) {
            for (Field field : holder.getDeclaredFields()) {
                // Static final fields are skipped and every other static is set to null. For
                // example MiCommplatform.mInstance becomes null, so the next getInstance builds a
                // fresh object whose login and pay codes are back at LOGIN_SUCCESS and PAY_CANCEL,
                // dropping any code a previous test set.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    // The fields are mostly private, so each one is made accessible before it is
                    // written.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    /**
     * Gives every toast shown since the test began, oldest first. The text is read from the
     * Robolectric shadow's field named "text", since Toast itself gives no getter for it.
     */
    static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Object toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            texts.add((String) ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        return texts;
    }

    /**
     * Gives only entries logged under the DYB_SDK tag, as bare messages in the order they were
     * logged; other tags are ignored.
     */
    static List<String> sdkLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DYB_SDK")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /**
     * Only the most recent alert dialog is looked at: once it is dismissed this gives null, even
     * if an older dialog is still showing.
     */
    static AlertDialog shownDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Depth-first: the view itself first, then each child in index order, so the first match in
     * that order wins and null means none. Unlike the word search in Start, hidden views are
     * searched too.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Records what the SDK reports to a game's callbacks, in order.
     */
    static class Events implements GameLoginCallBack, GameNewPayCallBack, GameSetDataBack,
            DybBannerAdCallback, DybVideoAdCallback, DybInsertAdCallback {
        /**
         * Calls are added in the order the SDK makes them and never cleared, so one Events object
         * serves a single test.
         */
        final List<String> seen = new ArrayList<>();

        public void loginSuccess(LoginResult data) { seen.add("loginSuccess " + data.getUserId()); }
        public void loginFail() { seen.add("loginFail"); }
        public void paySuccess() { seen.add("paySuccess"); }
        public void payFail() { seen.add("payFail"); }
        public void payCancel() { seen.add("payCancel"); }
        public void payTransactionId(String orderId) { seen.add("payTransactionId " + orderId); }
        public void setDataSuccess() { seen.add("setDataSuccess"); }
        public void setDataFail() { seen.add("setDataFail"); }
        public void onAdShow() { seen.add("onAdShow"); }
        public void onAdClicked() { seen.add("onAdClicked"); }
        /**
         * Only callback names are kept: onAdFailed drops its error text and onAdClosed its code,
         * so onAdFailed("a") and onAdFailed("b") record the same entry.
         */
        public void onAdFailed(String error) { seen.add("onAdFailed"); }
        public void onAdClosed(int code) { seen.add("onAdClosed"); }
        public void onAdComplete() { seen.add("onAdComplete"); }
    }
}
