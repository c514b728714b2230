/*
 * Adapts the DYBUserAdapter user operations to the SDKImpl singleton. Every overridden method
 * except isSupportRealName forwards its activity, and setData also its params, to the SDKImpl
 * method of the same name. init also passes the SDK parameters held by the SDKDYB singleton.
 */
package com.dorrivan.integrate;

import android.app.Activity;

import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.api.SDKDYB;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.sdk.SDKImpl;

public class UserComponentImpl extends DYBUserAdapter {

    public UserComponentImpl(Activity activity) {
        super(activity);
    }

    @Override
    public boolean isSupportRealName() {
        // Always false here, while getRealNameInfo and registerRealName below still forward their
        // calls to SDKImpl.
        return false;
    }

    @Override
    public void init(Activity activity) {
        SDKImpl.getInstance().initSDK(activity, SDKDYB.getInstance().getSDKParams());
    }

    @Override
    public void login(Activity activity, String exInfo) {
        // exInfo is dropped; SDKImpl.login receives only the activity.
        SDKImpl.getInstance().login(activity);
    }

    @Override
    public void logout(Activity activity) {
        SDKImpl.getInstance().logout(activity);
    }

    @Override
    public void exit(Activity activity) {
        SDKImpl.getInstance().exit(activity);
    }

    @Override
    public void setData(Activity activity, SubmitExtraDataParams params) {
        SDKImpl.getInstance().setData(activity, params);
    }

    @Override
    public void switchAccount(Activity activity) {
        SDKImpl.getInstance().switchAccount(activity);
    }

    @Override
    public void getRealNameInfo(Activity activity) {
        SDKImpl.getInstance().getRealNameInfo(activity);
    }

    @Override
    public void registerRealName(Activity activity) {
        SDKImpl.getInstance().registerRealName(activity);
    }
}
