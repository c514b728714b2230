/*
 * Builds the account adapter by reflection in init and forwards account calls to it; every method
 * checks for the adapter first and falls back when it is missing. Besides the cases the class
 * comment lists, switchAccount also reports loginFail, logout does nothing, and permission results
 * are queued in PermissionUtils. init passes those queued results on after the adapter's own init
 * has run.
 */
package com.dorrivan.integrate.manager;

import android.app.Activity;
import android.util.Log;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.adapter.DYBUserAdapter;
import com.dorrivan.integrate.bean.PermissionBean;
import com.dorrivan.integrate.bean.SubmitExtraDataParams;
import com.dorrivan.integrate.callback.GameExitCallBack;
import com.dorrivan.integrate.helper.SDKHelper;
import com.dorrivan.integrate.util.PermissionUtils;

/**
 * Holds the channel's account adapter. Until init has created it, the SDK is not ready: login
 * fails, role data is refused and exit is left to the game.
 */
public class DYBUserComponent {

    private static final String ADAPTER_CLASS = "com.dorrivan.integrate.UserComponentImpl";

    private static DYBUserComponent mInstance;

    private DYBUserAdapter mAdapter;

    public static DYBUserComponent getInstance() {
        if (mInstance == null) {
            mInstance = new DYBUserComponent();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mAdapter = (DYBUserAdapter) ComponentFactory.getInstance().initComponent(activity, ADAPTER_CLASS);
        // If the class is missing or cannot be created, the adapter stays null and queued
        // permission results stay queued.
        if (mAdapter == null) {
            return;
        }
        // The adapter's init runs before the queue is replayed, so the adapter can handle the
        // results once its own state is set up.
        mAdapter.init(activity);
        // Permission results that arrived before the adapter existed are handed on now.
        PermissionUtils.noticedPermission();
    }

    public void login(Activity activity, String exInfo) {
        if (mAdapter == null) {
            Log.i("DYB_SDK", "login before init");
            SDKHelper.loginFail();
            return;
        }
        mAdapter.login(activity, exInfo);
    }

    public void logout(Activity activity) {
        if (mAdapter != null) {
            mAdapter.logout(activity);
        }
    }

    public void switchAccount(Activity activity) {
        if (mAdapter == null) {
            // Reported through the login callback that DYBSDK.switchAccount has just stored.
            SDKHelper.loginFail();
            return;
        }
        mAdapter.switchAccount(activity);
    }

    /**
     * Without the channel there is no exit screen, so the game decides at once.
     */
    public void exit(Activity activity, GameExitCallBack callBack) {
        if (mAdapter == null) {
            callBack.didExit();
            return;
        }
        // When the adapter exists, the game's exit callback is not passed on.
        mAdapter.exit(activity);
    }

    /**
     * Returns false when the channel cannot take the data yet.
     */
    public boolean setData(Activity activity, SubmitExtraDataParams params) {
        if (mAdapter == null) {
            return false;
        }
        // Returns true once the data is handed over; the adapter's own outcome is not reported
        // back.
        mAdapter.setData(activity, params);
        return true;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mAdapter == null) {
            // The result is held here until init creates the adapter.
            PermissionUtils.addUnnoticedPermission(new PermissionBean(requestCode, permissions, grantResults));
            return;
        }
        Log.i("DYB_SDK", "onRequestPermissionsResult requestCode=" + requestCode);
        mAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
