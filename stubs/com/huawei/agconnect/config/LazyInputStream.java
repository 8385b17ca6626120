package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

/**
 * Stand-in for Huawei's AppGallery Connect configuration: a configuration input that is opened
 * only when the config reads it.
 */
public abstract class LazyInputStream {

    public LazyInputStream(Context context) {
    }

    /** The stream to read, or null when there is none. */
    public abstract InputStream get(Context context);
}
