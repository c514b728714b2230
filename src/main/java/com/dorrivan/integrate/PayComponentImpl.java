/*
 * The pay adapter that DYBPyComponent creates by reflection under this exact class name; if it is
 * moved or renamed, every order fails.
 */
package com.dorrivan.integrate;

import android.app.Activity;

import com.dorrivan.integrate.adapter.DYBPayAdapter;
import com.dorrivan.integrate.bean.PayParams;
import com.dorrivan.integrate.sdk.SDKImpl;

/**
 * The pay call is forwarded unchanged to the SDKImpl singleton.
 */
public class PayComponentImpl extends DYBPayAdapter {

    /**
     * ComponentFactory needs this exact one-Activity signature to create the class.
     */
    public PayComponentImpl(Activity activity) {
        super(activity);
    }

    @Override
    public void pay(Activity activity, PayParams params) {
        SDKImpl.getInstance().pay(activity, params);
    }
}
