/*
 * Checks plugin loading and the permission helpers. Plugins come from assets/dyb_plugin.xml,
 * either the app's own or, through OtherAssetsActivity, a built zip or the system assets; an
 * unloadable class is skipped and a missing file gives no plugins. PermissionUtils is checked for
 * single and bulk requests, for the saved switch that stops requests, and for permission results
 * that arrive before init.
 */
package com.dorrivan.integrate;

import static com.dorrivan.integrate.SdkTestSupport.sdkLog;
import static com.dorrivan.integrate.SdkTestSupport.toasts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.widget.CheckBox;

import com.dorrivan.integrate.plugin.XMLParser;
import com.dorrivan.integrate.sdk.MainActivity;
import com.dorrivan.integrate.util.PermissionUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PluginsAndPermissionsTest {

    /**
     * Holds the zip built as an asset source; it is deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The demo screen reading its assets from another package than the app's.
     */
    public static class OtherAssetsActivity extends MainActivity {
        /**
         * Static so it can be set before Robolectric creates the activity; each test using
         * OtherAssetsActivity assigns it first.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Before
    public void resetSdk() throws Exception {
        SdkTestSupport.resetSdk();
    }

    /**
     * Keeps only plugin lines, since sdkLog also holds other SDK messages such as permission
     * results.
     */
    private static List<String> pluginLines() {
        List<String> lines = new ArrayList<>();
        for (String line : sdkLog()) {
            if (line.startsWith("TestPlugin")) {
                lines.add(line);
            }
        }
        return lines;
    }

    @Test
    public void configuredPluginGetsEveryEventTheDemoCauses() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Consent is ticked first, otherwise login would only toast and no onLoginSuccess would
        // follow.
        SdkTestSupport.find(activity.getWindow().getDecorView(), CheckBox.class).performClick();
        activity.login(null);
        activity.logout(null);
        MiCommplatform.getInstance().setPayCode(0);
        activity.pay(null);
        activity.entry(null);
        activity.create(null);
        activity.levelup(null);
        activity.exitGame(null);
        controller.pause();
        // One plugin line per demo action, in call order, between init and onResume at the start
        // and onPause at the end; entry adds no plugin line.
        assertEquals(Arrays.asList("TestPlugin init", "TestPlugin onResume", "TestPlugin onLoginSuccess",
                "TestPlugin onLogoutSuccess", "TestPlugin onCreateOrder", "TestPlugin onPaySuccess",
                "TestPlugin onRoleCreate", "TestPlugin onRoleUpgrade", "TestPlugin onExitApp", "TestPlugin onPause"),
                pluginLines());
        // The first configured plugin's settings parse to the single entry appId=demo.
        assertEquals("{appId=demo}", XMLParser.getPluginConfig(activity).get(0).getMaps().toString());
    }

    @Test
    public void pluginClassThatDoesNotLoadIsSkippedAndTheOthersLoad() throws Exception {
        File apk = folder.newFile("plugins.apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        // The only zip entry is the plugin file, listing an unloadable class before TestPlugin.
        zip.putNextEntry(new ZipEntry("assets/dyb_plugin.xml"));
        zip.write(("<plugins><plugin name=\"Gone\"><className>com.example.NoSuchPlugin</className></plugin>"
                + "<plugin name=\"Test\"><className>com.dorrivan.integrate.plugin.TestPlugin</className></plugin>"
                + "</plugins>").getBytes("UTF-8"));
        zip.close();
        AssetManager assets = new AssetManager();
        // The AssetManager reads the zip's assets/ entries as if it were an app package.
        assets.addAssetPath(apk.getPath());
        OtherAssetsActivity.assets = assets;
        Robolectric.buildActivity(OtherAssetsActivity.class).setup();
        // The missing class is skipped without stopping the loop, so TestPlugin still gets init
        // and onResume.
        assertEquals(Arrays.asList("TestPlugin init", "TestPlugin onResume"), pluginLines());
    }

    @Test
    public void missingConfigFilesGiveNoPluginsAndTheSdkStillInitialises() {
        // The system assets hold no dyb_plugin.xml, so the plugin list is empty.
        OtherAssetsActivity.assets = Resources.getSystem().getAssets();
        Robolectric.buildActivity(OtherAssetsActivity.class).setup();
        assertTrue(sdkLog().contains("PluginBeans size=0"));
        assertTrue(pluginLines().isEmpty());
        // Init still completes with both toasts.
        assertEquals(Arrays.asList("DYBSDK 初始化成功！", "DYBSDK 广告初始化成功"), toasts());
    }

    @Test
    public void checkPermissionIsTrueWhenGrantedElseRequestsWithCode88UnlessTurnedOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A granted permission gives true and no request.
        assertTrue(PermissionUtils.checkPermission(activity, Manifest.permission.CAMERA));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        assertFalse(PermissionUtils.checkPermission(activity, Manifest.permission.READ_PHONE_STATE));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A missing permission gives false and a request under code 88 for just that permission.
        assertEquals(88, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);

        activity.getSharedPreferences("TAN", Context.MODE_PRIVATE).edit().putBoolean("canRequestPermission", false).commit();
        assertFalse(PermissionUtils.checkPermission(activity, Manifest.permission.RECORD_AUDIO));
        // With canRequestPermission false in the TAN preferences the check is false and asks for
        // nothing, so the last request is still READ_PHONE_STATE.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void checkAllPermissionAndRequestAsksOnceUnderItsCodeForEveryMissingOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Six permissions are granted, so the helper must ask for the other nine only.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionUtils.checkAllPermissionAndRequest(activity, 7);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One request for all missing permissions, under the caller's code 7, in this order.
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_LOGS, Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA, Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK, Manifest.permission.WRITE_SETTINGS,
                Manifest.permission.RECEIVE_BOOT_COMPLETED}, request.requestedPermissions);
        // No log line mentions an automatic request.
        assertFalse(sdkLog().toString().contains("auto request permission"));
    }

    @Test
    public void permissionResultsBeforeInitAreKeptThenHandedOnInOrderOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        int[] granted = {0};
        // Before setup the SDK is not initialised, so both results are queued in
        // mUnnoticedPermissions rather than handed on.
        controller.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, granted);
        controller.get().onRequestPermissionsResult(2, new String[]{Manifest.permission.RECORD_AUDIO}, granted);
        assertEquals(2, PermissionUtils.mUnnoticedPermissions.size());
        controller.setup();
        // A second started activity must not hand the results on again: exactly two lines, codes 1
        // then 2, and an empty queue afterwards.
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> handedOn = new ArrayList<>();
        for (String line : sdkLog()) {
            if (line.startsWith("onRequestPermissionsResult")) {
                handedOn.add(line);
            }
        }
        assertEquals(Arrays.asList("onRequestPermissionsResult requestCode=1", "onRequestPermissionsResult requestCode=2"), handedOn);
        assertEquals(Collections.emptyList(), PermissionUtils.mUnnoticedPermissions);
    }
}
