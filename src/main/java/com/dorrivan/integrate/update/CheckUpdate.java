/*
 * Update check that contacts nothing: check calls the listener's onFinish at once, on the caller's
 * thread, before it returns.
 */
package com.dorrivan.integrate.update;

/**
 * The SDK's update check. No update server is named in this build, so the check ends at once.
 */
public class CheckUpdate {

    public interface OnCheckUpdateListener {
        void onFinish();
    }

    public static void check(OnCheckUpdateListener listener) {
        listener.onFinish();
    }
}
