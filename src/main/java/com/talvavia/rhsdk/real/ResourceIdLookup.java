package com.talvavia.rhsdk.real;

import android.content.Context;

/**
 * Resolves resource names to ids at runtime in the context's package. Each method returns 0 when
 * nothing of that name exists.
 */
public class ResourceIdLookup {

    /**
     * Types searched by getId, in this order; the first match wins.
     */
    private static final String[] TYPES = {"id", "string", "style", "layout", "drawable", "dimen", "color"};

    private final Context context;

    public ResourceIdLookup(Context context) {
        this.context = context;
    }

    private int getIdentifier(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * A resource of any type, as getId.
     */
    public int getResId(String name) {
        return getId(name);
    }

    public int getStringId(String name) {
        return getIdentifier(name, "string");
    }

    /**
     * Serves view ids as well as strings, styles and other named resources.
     */
    public int getId(String name) {
        for (String type : TYPES) {
            int id = getIdentifier(name, type);
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }
}
