/*
 * On init, loads the ad adapter by reflection and wraps the adapter's init callback so that
 * success sets a ready flag; every show call checks that flag first. Each init resets the flag
 * before it starts, so while a re-init is pending, or after it fails, ads are refused even if an
 * earlier init succeeded.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBAdAdapter;
import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

/**
 * Holds the ad network's adapter. Ads asked for before its init has succeeded fail at once.
 */
public class DYBAdComponent {

    /**
     * The class name the ad build must provide, with a constructor that takes an Activity.
     */
    private static final String ADAPTER_CLASS = "com.dorrivan.integrate.AdComponentImpl";
    private static final String NOT_READY = "ad component not initialized";

    private static DYBAdComponent mInstance;

    private DYBAdAdapter mAdapter;
    /**
     * Set from the adapter's callback, which may arrive after init has returned.
     */
    private boolean mReady;

    public static DYBAdComponent getInstance() {
        if (mInstance == null) {
            mInstance = new DYBAdComponent();
        }
        return mInstance;
    }

    public void init(Activity activity, final DybAdInitCallback callback) {
        mReady = false;
        mAdapter = (DYBAdAdapter) ComponentFactory.getInstance().initComponent(activity, ADAPTER_CLASS);
        // When this build has no adapter class, the game's callback fails at once and mReady stays
        // false.
        if (mAdapter == null) {
            callback.onFail("no ad component");
            return;
        }
        // The wrapper sets mReady before the game hears of success, so a show call made from
        // inside onSuccess goes through.
        mAdapter.init(activity, new DybAdInitCallback() {
            @Override
            public void onSuccess() {
                mReady = true;
                callback.onSuccess();
            }

            @Override
            public void onFail(String error) {
                // The failure passes straight through and mReady stays false.
                callback.onFail(error);
            }
        });
    }

    public void showBannerAd(Activity activity, DybBannerAdCallback callback) {
        if (!mReady) {
            callback.onAdFailed(NOT_READY);
            return;
        }
        mAdapter.showBannerAd(activity, callback);
    }

    public void showVideoAd(Activity activity, DybVideoAdCallback callback) {
        if (!mReady) {
            callback.onAdFailed(NOT_READY);
            return;
        }
        mAdapter.showVideoAd(activity, callback);
    }

    public void showInsertAd(Activity activity, DybInsertAdCallback callback) {
        if (!mReady) {
            callback.onAdFailed(NOT_READY);
            return;
        }
        mAdapter.showInsertAd(activity, callback);
    }
}
