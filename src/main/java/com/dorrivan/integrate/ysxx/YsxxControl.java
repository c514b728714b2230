/*
 * Shared, lazily made controller for the consent bar: init puts the YsxxFloatView into the given
 * activity's content, while isConfirmed and hide pass straight through to YsxxFloatView.
 */
package com.dorrivan.integrate.ysxx;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorrivan.integrate.bean.SDKConfigData;

/**
 * The consent bar: the user agreement and privacy policy box at the bottom of the game's screen.
 */
public class YsxxControl {

    private static YsxxControl mInstance;

    public static YsxxControl getInstance() {
        if (mInstance == null) {
            mInstance = new YsxxControl();
        }
        return mInstance;
    }

    /**
     * Shows the bar at the bottom of the activity; the bar reads its links from the config itself.
     */
    public void init(Activity activity, SDKConfigData params) {
        YsxxFloatView view = YsxxFloatView.getInstance(activity);
        // A view may have only one parent, and addContentView throws IllegalStateException if the
        // bar is still attached, for example when init runs a second time.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Full width, its own height, pinned by Gravity.BOTTOM; addContentView adds it after the
        // existing content, so it draws over the game.
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * True once the user has ticked the box (the tick is saved).
     */
    public boolean isConfirmed(Activity activity) {
        return YsxxFloatView.getStatus(activity);
    }

    public void hide(Activity activity) {
        YsxxFloatView.getInstance(activity).hide();
    }
}
