/*
 * The contract an ad network adapter meets for DYBAdComponent: init once with a callback, then
 * show banner, video or interstitial ads, each reporting through its own callback.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.callback.DybAdInitCallback;
import com.dorrivan.integrate.callback.DybBannerAdCallback;
import com.dorrivan.integrate.callback.DybInsertAdCallback;
import com.dorrivan.integrate.callback.DybVideoAdCallback;

/**
 * An ad network's adapter, created by class name with the activity that initialises ads.
 */
public abstract class DYBAdAdapter {

    /**
     * ComponentFactory needs this exact one-Activity signature to create subclasses; the base
     * class ignores the argument.
     */
    public DYBAdAdapter(Activity activity) {
    }

    public abstract void init(Activity activity, DybAdInitCallback callback);

    public abstract void showBannerAd(Activity activity, DybBannerAdCallback callback);

    public abstract void showVideoAd(Activity activity, DybVideoAdCallback callback);

    public abstract void showInsertAd(Activity activity, DybInsertAdCallback callback);
}
