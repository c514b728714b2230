/*
 * Contract between the SDK and each configured plugin: onInit delivers the activity and that
 * plugin's own settings, and the other methods report lifecycle, account, order, role and exit
 * events as they happen.
 */
package com.dorrivan.integrate.plugin;

import android.app.Activity;

import java.util.Map;

/**
 * A plugin listed in assets/dyb_plugin.xml; PluginManager hands it every SDK event.
 */
public interface PluginInterface {
    void onInit(Activity activity, Map<String, String> configs);

    void onResume();

    void onPaySucess(PluginPayParams payParams);

    void onPause();

    void onRegister();

    void onCreateOrder(PluginPayParams payParams);

    void onLoginSuccess(String uid);

    void onLogoutSuccess();

    void onEnterGame(PluginRoleParams roleParams);

    void onRoleCreate(PluginRoleParams roleParams);

    void onRoleUpgrade(PluginRoleParams roleParams);

    void onExitApp();
}
