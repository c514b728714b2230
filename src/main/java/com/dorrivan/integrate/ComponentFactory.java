/*
 * Provides two lookups for the SDK: reading key-value settings from a properties asset, and
 * building an adapter by reflection from a class name that has a one-Activity constructor. Both
 * lookups catch and log their failures, so callers get an empty config or a null adapter instead
 * of an exception.
 */
package com.dorrivan.integrate;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dorrivan.integrate.bean.SDKConfigData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Reads the SDK's config and creates the channel's component adapters by class name, so a
 * channel build only has to ship its adapter classes.
 */
public class ComponentFactory {

    private static final String CONFIG_FILE = "dyb_config.properties";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ComponentFactory mInstance;

    public static ComponentFactory getInstance() {
        if (mInstance == null) {
            mInstance = new ComponentFactory();
        }
        return mInstance;
    }

    /**
     * Reads assets/dyb_config.properties. A missing file gives an empty config, never null.
     */
    public SDKConfigData getSDKConfigData(Context context) {
        Properties properties = new Properties();
        try (InputStream is = context.getAssets().open(CONFIG_FILE)) {
            // The file is read as UTF-8 so non-ASCII values survive; Properties.load on a plain
            // stream assumes ISO-8859-1.
            properties.load(new InputStreamReader(is, "UTF-8"));
        } catch (IOException e) {
            // A missing or unreadable asset leaves the properties empty, so every getValue returns
            // null.
            Log.i("DYB_SDK", "config not read: " + e.getMessage());
        }
        return new SDKConfigData(properties);
    }

    /**
     * Creates the adapter through its (Activity) constructor; null when the class is not in this
     * build or cannot be created.
     */
    public Object initComponent(Activity activity, String className) {
        try {
            // The class needs a public constructor that takes exactly an Activity; a class with
            // only a no-arg constructor fails here and yields null.
            return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.i("DYB_SDK", "component not loaded: " + className + " " + e);
            return null;
        }
    }
}
