package com.talvavia.rhsdk.real.annotation;

/**
 * Kinds of injected resource. value() is the resource type name used with getIdentifier.
 */
public enum ResInjectType {
    VIEW("id"),
    STRING("string"),
    STYLE("style"),
    LAYOUT_ID("layout"),
    DIMEN_ID("dimen"),
    DRAWABLE_ID("drawable");

    private final String value;

    ResInjectType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
