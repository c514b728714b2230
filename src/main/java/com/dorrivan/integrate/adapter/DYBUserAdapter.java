/*
 * The contract for a channel account adapter, driven by DYBUserComponent: init once, then login,
 * logout, account switch, role data, exit and real-name calls, each with the current activity.
 */
package com.dorrivan.integrate.adapter;

import android.app.Activity;

import com.dorrivan.integrate.bean.SubmitExtraDataParams;

/**
 * A channel's account adapter, created by class name with the activity that started the SDK.
 */
public abstract class DYBUserAdapter {

    /**
     * Subclasses must keep a public constructor with this single Activity parameter, because
     * ComponentFactory finds it by reflection.
     */
    public DYBUserAdapter(Activity activity) {
    }

    public abstract boolean isSupportRealName();

    public abstract void init(Activity activity);

    public abstract void login(Activity activity, String exInfo);

    public abstract void logout(Activity activity);

    public abstract void exit(Activity activity);

    public abstract void setData(Activity activity, SubmitExtraDataParams params);

    public abstract void switchAccount(Activity activity);

    public abstract void getRealNameInfo(Activity activity);

    public abstract void registerRealName(Activity activity);

    /**
     * Permission results for a channel that asks for permissions; none by default.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
