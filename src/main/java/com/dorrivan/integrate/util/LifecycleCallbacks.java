/*
 * Keeps a list of activities from onActivityCreated until onActivityDestroyed, in one lazily made
 * shared instance, and closeAllActivity calls finish on every listed activity. The list fills only
 * after this instance is registered with the Application as its activity lifecycle callbacks.
 */
package com.dorrivan.integrate.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities so that the channel's exit can close them all.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static LifecycleCallbacks mInstance;

    private final List<Activity> mActivities = new ArrayList<>();

    public static LifecycleCallbacks getInstance() {
        if (mInstance == null) {
            mInstance = new LifecycleCallbacks();
        }
        return mInstance;
    }

    public void closeAllActivity() {
        // Loops over a copy, since a finished activity may reach onActivityDestroyed and remove
        // itself from mActivities, which would break iteration over the live list.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing an activity that was never added leaves the list unchanged.
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
