/*
 * Creates the pay adapter by reflection when SDKDYB.initSDK runs, then routes each order to it.
 * isSimulate reports whether that lookup found nothing.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBPayAdapter;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.helper.SDKHelper;

/**
 * Holds the channel's pay adapter. Without one the SDK runs simulated: init success is reported
 * by the SDK itself and every payment fails.
 */
public class DYBPyComponent {

    private static final String ADAPTER_CLASS = "com.dorrivan.integrate.PayComponentImpl";

    private static DYBPyComponent mInstance;

    private DYBPayAdapter mAdapter;

    public static DYBPyComponent getInstance() {
        if (mInstance == null) {
            mInstance = new DYBPyComponent();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        // Each init replaces the adapter, and a failed lookup sets it back to null.
        mAdapter = (DYBPayAdapter) ComponentFactory.getInstance().initComponent(activity, ADAPTER_CLASS);
    }

    public boolean isSimulate() {
        return mAdapter == null;
    }

    public void pay(Activity activity, PayParams params) {
        // The adapter is also null before init has run, so early orders fail through
        // SDKHelper.payFail.
        if (mAdapter == null) {
            SDKHelper.payFail();
            return;
        }
        mAdapter.pay(activity, params);
    }
}
