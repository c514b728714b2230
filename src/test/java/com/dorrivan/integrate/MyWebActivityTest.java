/*
 * Opens MyWebActivity on a fixed page address under Robolectric and checks how it loads the page,
 * closes when the page asks, and answers the page's file picker with and without storage
 * permission.
 */
package com.dorrivan.integrate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.cocos2dx.javascript.MyWebActivity;
import org.cocos2dx.javascript.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWebActivityTest {

    /**
     * Passed in the url extra; the activity must load exactly this address.
     */
    private static final String PAGE = "https://game.example/pay/index.html";

    private MyWebActivity activity;
    private WebView web;
    private final List<Uri[]> picked = new ArrayList<>();

    @Before
    public void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebActivity.class).putExtra("url", PAGE);
        activity = Robolectric.buildActivity(MyWebActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.wView);
    }

    /**
     * Calls the WebChromeClient the activity installed, as the page would, with null chooser
     * params, and records whatever Uri[] the activity answers with.
     */
    private void askForFile() {
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked.add(value);
            }
        }, null);
    }

    @Test
    public void showsTheGivenPageWithJavaScriptAndBridge() {
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The activity itself is bound as the JavaScript object named bridge.
        assertSame(activity, shadowOf(web).getJavascriptInterface("bridge"));
    }

    @Test
    public void pageCloseWebviewFinishesTheScreen() {
        activity.closeWebview();
        // The finish is checked only after the main looper is drained, so it may come from a
        // posted task.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileRequestWithoutStoragePermissionAsksForItAndAnswersThePageWithNothing() {
        askForFile();
        // Without the permission the activity toasts, asks for WRITE_EXTERNAL_STORAGE and answers
        // the callback with null at once instead of opening a chooser.
        assertEquals("没有写入权限", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, picked.size());
        assertNull(picked.get(0));
    }

    @Test
    public void fileRequestWithPermissionReturnsPickedImageOrNullWhenCancelled() {
        // Granting on the application makes the permission check pass, so the activity opens a
        // chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri image = Uri.parse("content://media/external/images/media/7");
        askForFile();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for result under request code 5678, and receiveResult feeds each
        // result back under that code.
        assertEquals(5678, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(image));
        askForFile();
        chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        // The first request got the picked image as a one-element array; the cancelled second got
        // null.
        assertArrayEquals(new Uri[]{image}, picked.get(0));
        assertNull(picked.get(1));
    }
}
