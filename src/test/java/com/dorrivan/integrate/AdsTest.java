/*
 * Checks banner, video and interstitial ads on the demo screen, first through the demo's buttons
 * and then through DYBAdComponent with a recording listener, and checks that ad calls made before
 * ad init each fail with a toast naming the ad type.
 */
package com.dorrivan.integrate;

import static com.dorrivan.integrate.SdkTestSupport.shownDialog;
import static com.dorrivan.integrate.SdkTestSupport.toasts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import com.dorrivan.integrate.manager.DYBAdComponent;
import com.dorrivan.integrate.sdk.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private MainActivity activity;
    /**
     * Records each ad callback name in seen, in the order the callbacks arrive.
     */
    private final SdkTestSupport.Events ad = new SdkTestSupport.Events();

    @Before
    public void startDemo() throws Exception {
        SdkTestSupport.resetSdk();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the dialog's positive button, then drains the main looper so the dismissal and any
     * posted callbacks run before the next assertion.
     */
    private void close(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerShowsOnTheDemoScreenAndReportsShowThenClick() {
        activity.bannerAd(null);
        DYBAdComponent.getInstance().showBannerAd(activity, ad);
        ArrayList<View> banners = new ArrayList<>();
        // Exactly one banner view must be found by its text, although both the demo button and the
        // direct call showed a banner.
        activity.getWindow().getDecorView().findViewsWithText(banners, "AD BANNER", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, banners.size());
        banners.get(0).performClick();
        // Show is reported before click, and nothing else is reported.
        assertEquals(Arrays.asList("onAdShow", "onAdClicked"), ad.seen);
    }

    @Test
    public void videoShowsAndClosingCompletesIt() {
        activity.videoAd(null);
        close(shownDialog());
        // The demo's own listener toasts this text, double space included, once the video is
        // closed.
        assertEquals("Video  play complete", toasts().get(toasts().size() - 1));
        DYBAdComponent.getInstance().showVideoAd(activity, ad);
        assertEquals("VIDEO AD", shadowOf(shownDialog()).getTitle());
        close(shownDialog());
        // A closed video reports show, complete, then closed.
        assertEquals(Arrays.asList("onAdShow", "onAdComplete", "onAdClosed"), ad.seen);
    }

    @Test
    public void insertShowsAndClosingReportsClosed() {
        activity.insertAd(null);
        assertEquals("INSERT AD", shadowOf(shownDialog()).getTitle());
        close(shownDialog());
        // No dialog remains once the insert ad is closed.
        assertNull(shownDialog());
        DYBAdComponent.getInstance().showInsertAd(activity, ad);
        close(shownDialog());
        assertEquals(Arrays.asList("onAdShow", "onAdClosed"), ad.seen);
    }

    @Test
    public void adsAskedBeforeAdInitFail() throws Exception {
        SdkTestSupport.resetSdk();
        MainActivity notStarted = Robolectric.buildActivity(MainActivity.class).get();
        notStarted.bannerAd(null);
        notStarted.videoAd(null);
        notStarted.insertAd(null);
        // Each call adds one failure toast, so the last three follow banner, video, insert order.
        List<String> failures = toasts().subList(toasts().size() - 3, toasts().size());
        assertEquals(Arrays.asList("Banner load failed: ad component not initialized",
                "Video  load failed: ad component not initialized",
                "Insert load failed: ad component not initialized"), failures);
    }
}
