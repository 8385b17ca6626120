package com.talvavia.rhsdk.real;

/**
 * Base of the plugin bridges. It loads the plugin class named by {@link #realClassName()} with its
 * no-arg constructor; when that class is absent or cannot be made, realObj stays null and every
 * bridge call is a no-op.
 */
public abstract class RealObjProxy {
    protected Object realObj;

    public RealObjProxy() {
        try {
            realObj = Class.forName(realClassName()).getConstructor().newInstance();
        } catch (Throwable e) {
            // No such plugin in this build: realObj stays null.
        }
    }

    protected boolean isNullOfRealObj() {
        return realObj == null;
    }

    /** Fully qualified name of the plugin class this bridge wraps. */
    protected abstract String realClassName();
}
