/*
 * A wrapper around the Properties that ComponentFactory loads; it has no setters and returns no
 * default values.
 */
package com.dorrivan.integrate.bean;

import java.util.Properties;

/**
 * The SDK's settings, read from assets/dyb_config.properties.
 */
public class SDKConfigData {
    private Properties configs;

    public SDKConfigData(Properties configs) {
        this.configs = configs;
    }

    /**
     * Returns null for a key the config does not hold.
     */
    public String getValue(String key) {
        return configs.getProperty(key);
    }
}
