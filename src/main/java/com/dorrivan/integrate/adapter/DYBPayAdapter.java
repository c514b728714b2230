/*
 * The contract for a channel pay adapter; DYBPyComponent forwards each order to pay once an
 * adapter has been created.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.PayParams;

/**
 * A channel's pay adapter, created by class name with the activity that started the SDK.
 */
public abstract class DYBPayAdapter {

    public DYBPayAdapter(Activity activity) {
    }

    public abstract void pay(Activity activity, PayParams params);
}
