/*
 * Fans lifecycle, account, order and role events out to the plugins listed in the dyb_plugin.xml
 * asset. The constructor reads the plugin entries through XMLParser and instantiates each entry's
 * class by reflection, keeping each instance in a map keyed by its entry. Every event method then
 * walks that map and calls the matching PluginInterface method with the same arguments. Entries
 * whose class cannot be loaded, cast or constructed get no instance and so receive no events.
 */
package com.dorrivan.integrate.plugin;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PluginManager {

    /**
     * Holds the same instances as the map values, in load order; the event methods read the map,
     * not this list.
     */
    private List<PluginInterface> mListeners;
    /**
     * Parsed entries in file order; this can include entries for which no instance was created.
     */
    private List<PluginBean> mPlugins;
    /**
     * HashMap iteration order is unspecified, so plugins are not necessarily notified in file
     * order.
     */
    private Map<PluginBean, PluginInterface> map;

    public PluginManager(Activity activity) {
        // XMLParser returns a list, never null, holding the entries completed before any parse
        // failure, possibly none, so a missing asset means zero plugins.
        mPlugins = XMLParser.getPluginConfig(activity);
        initInterface();
    }

    public void init(Activity activity) {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            // Each plugin receives the maps value of its own entry, which XMLParser sets from that
            // entry's configs element; an exception thrown by a plugin ends the loop, so plugins
            // later in map order miss the event.
            pluginItf.onInit(activity, bean.getMaps());
        }
    }

    public void onResume() {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onResume();
        }
    }

    // 支付成功以后，各插件的回调
    public void onPaySuccess(final PluginPayParams payParams) {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onPaySucess(payParams);
        }
    }

    public void onPause() {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onPause();
        }
    }

    public void onRegister() {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onRegister();
        }
    }


    // 各个插件的用户登录成功的回调
    public void onLoginSuccess(String uid) {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onLoginSuccess(uid);
        }
    }

    public void onLogoutSuccess(){
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onLogoutSuccess();
        }
    }

    // 各个插件的预订单创建成功的回调
    public void onCreateOrder(PluginPayParams payParams) {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onCreateOrder(payParams);
        }
    }

    // 各个插件的进入游戏成功的回调
    public void onEnterGame(PluginRoleParams roleParams) {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onEnterGame(roleParams);
        }
    }

    // 各个插件的创建角色成功的回调
    public void onRoleCreate(PluginRoleParams roleParams) {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onRoleCreate(roleParams);
        }

    }

    // 各个插件的升级成功的回调
    public void onRoleUpgrade(PluginRoleParams roleParams) {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onRoleUpgrade(roleParams);
        }
    }

    // 各个插件的app退出成功的回调
    public void onExitApp() {
        if (mPlugins == null) return;
        Iterator<PluginBean> iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PluginBean bean = iter.next();
            PluginInterface pluginItf = map.get(bean);
            pluginItf.onExitApp();
        }
    }

    /**
     * Builds the listener list and the map from mPlugins; Class.forName plus newInstance needs a
     * public no-argument constructor, and a failure for one entry is printed before moving to the
     * next.
     */
    private void initInterface() {
        mListeners = new ArrayList<>();
        map = new HashMap<>();
        for (int i = 0; i < mPlugins.size(); i++) {
            PluginBean bean = mPlugins.get(i);
            try {
                Class<?> clazz = Class.forName(bean.getClassName());
                // Throws ClassCastException, caught below, when the named class does not implement
                // PluginInterface.
                PluginInterface itf = (PluginInterface) clazz.newInstance();
                mListeners.add(itf);
                map.put(bean, itf);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
