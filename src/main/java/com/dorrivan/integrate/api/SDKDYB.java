/*
 * A singleton, created on first use, that holds the SDK's process-wide state set by initSDK: the
 * launching activity, the config read from assets and the plugin manager. Other classes read this
 * state through the getters, which return null until initSDK has run.
 */
package com.dorrivan.integrate.api;

import android.app.Activity;
import android.app.Application;

import com.dorrivan.integrate.ComponentFactory;
import com.dorrivan.integrate.bean.SDKConfigData;
import com.dorrivan.integrate.manager.DYBPyComponent;
import com.dorrivan.integrate.plugin.PluginManager;
import com.dorrivan.integrate.update.CheckUpdate;
import com.dorrivan.integrate.util.LifecycleCallbacks;

/**
 * The SDK's state: the activity that started it, its config and its plugins.
 */
public class SDKDYB {

    private static SDKDYB mInstance;

    private Activity mActivity;
    private SDKConfigData mSDKParams;
    private PluginManager mPluginManager;

    public static SDKDYB getInstance() {
        if (mInstance == null) {
            mInstance = new SDKDYB();
        }
        return mInstance;
    }

    /**
     * Loads the config and the plugins and creates the pay component; the account component is
     * created once the update check has ended (SDKDYBCheckUpdateListener).
     */
    public void initSDK(Activity activity) {
        mActivity = activity;
        mSDKParams = ComponentFactory.getInstance().getSDKConfigData(activity);
        LifecycleCallbacks lifecycle = LifecycleCallbacks.getInstance();
        Application application = activity.getApplication();
        // Unregistering first stops a repeated initSDK from registering the same callbacks twice.
        application.unregisterActivityLifecycleCallbacks(lifecycle);
        application.registerActivityLifecycleCallbacks(lifecycle);
        // The init activity was created before the callbacks were registered.
        lifecycle.onActivityCreated(activity, null);
        // Each call creates a new plugin manager that replaces any earlier one.
        mPluginManager = new PluginManager(activity);
        mPluginManager.init(activity);
        DYBPyComponent.getInstance().init(activity);
        CheckUpdate.check(new SDKDYBCheckUpdateListener(this));
    }

    public Activity getActivity() {
        return mActivity;
    }

    public SDKConfigData getSDKParams() {
        return mSDKParams;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }
}
