/*
 * Reads the dyb_plugin.xml asset with a pull parser and turns each plugin element into a
 * PluginBean. Each bean gets the plugin's name attribute, the text of its applicationName and
 * className children, and a map built from config elements inside configs, keyed by each config's
 * name attribute. Beans are appended as their plugin element closes, so the list follows file
 * order. Any exception ends parsing and is logged, and the beans completed so far are returned.
 */
package com.dorrivan.integrate.plugin;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class XMLParser {

    private static final String Tag = "DYB_SDK";
    private static final String PLUGIN_CONFIG_FILE = "dyb_plugin.xml";

    public static ArrayList<PluginBean> getPluginConfig(Context context) {
        ArrayList<PluginBean> beans;
        // bean and maps carry state across events: the plugin entry being built and the configs
        // map being filled.
        PluginBean bean = null;
        Map<String, String> maps = null;
        beans = new ArrayList<PluginBean>();

        AssetManager manager = context.getAssets();
        XmlPullParser parser = Xml.newPullParser();
        try (InputStream is = manager.open(PLUGIN_CONFIG_FILE)) {
            parser.setInput(is, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        // Read for every start tag, though only plugin and config use it; a
                        // missing attribute yields null.
                        String nameAttribute = parser.getAttributeValue(null, "name");
                        if (TextUtils.equals(name, "plugin")) {
                            bean = new PluginBean();
                            bean.setName(nameAttribute);
                        }

                        // These child tags assume a plugin element is already open; before one,
                        // bean is null and the resulting exception ends parsing through the catch
                        // below.
                        if (TextUtils.equals("applicationName", name)) {
                            // nextText leaves the parser on the matching end tag, which
                            // parser.next() then skips, so the END_TAG case never sees these text
                            // elements.
                            bean.setApplicationName(parser.nextText());
                        }

                        if (TextUtils.equals("className", name)) {
                            bean.setClassName(parser.nextText());
                        }

                        if (TextUtils.equals("configs", name)) {
                            maps = new HashMap<>();
                        }
                        if (TextUtils.equals("config", name)) {
                            // For a config element named appId with text 123, this puts appId
                            // mapped to 123; a repeated name keeps the last value.
                            maps.put(nameAttribute, parser.nextText());
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (TextUtils.equals(parser.getName(), "plugin")) {
                            Log.i(Tag, "PluginBean=" + bean.toString());
                            beans.add(bean);
                        }
                        if (TextUtils.equals(parser.getName(), "configs")) {
                            // The map is attached only when configs closes, so a plugin without
                            // configs keeps whatever maps value PluginBean starts with.
                            bean.setMaps(maps);
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.i(Tag, e.getMessage());
            e.printStackTrace();
        }
        Log.i(Tag, "PluginBeans size=" + beans.size());
        return beans;
    }

}
