package com.talvavia.rhsdk.real;

/**
 * Single-method callback. Whoever calls onCallback decides what the int means.
 */
public interface RequestPermissionListener {

    void onCallback(int i);
}
