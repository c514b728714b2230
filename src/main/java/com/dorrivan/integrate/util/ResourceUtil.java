/*
 * Turns a resource name into its id within the app's own package through Resources.getIdentifier,
 * which returns 0 when no resource of that name and type exists, so callers must treat 0 as not
 * found.
 */
package com.dorrivan.integrate.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
