/*
 * Maps a ResType to the matching Resources or Context getter and returns the resource boxed as an
 * Object, which callers cast to the type they asked for.
 */
package com.framework.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Loads a resource of the app by type and id
 */
public class ResourceLoader {
    public enum ResType {
        String, StringArray, Color, Drawable, Dimension, Boolean, Integer
    }

    private ResourceLoader() {
    }

    public static Object loadResource(ResType type, Context context, int id) {
        Resources res = context.getResources();
        switch (type) {
            case String:
                return res.getString(id);
            case StringArray:
                return res.getStringArray(id);
            case Color:
                return context.getColor(id);
            case Drawable:
                return context.getDrawable(id);
            case Dimension:
                // A dimension comes back as a float already scaled to pixels by the display
                // metrics.
                return res.getDimension(id);
            case Boolean:
                return res.getBoolean(id);
            case Integer:
                return res.getInteger(id);
        }
        // Every constant returns above, so this is reached only by a constant added to ResType
        // without a case.
        return null;
    }
}
