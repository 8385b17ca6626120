package com.talvavia.rhsdk.real;

/**
 * Called with the request code of a permission request once that request has ended.
 */
public interface RequestPermissionListener {

    void onCallback(int requestCode);
}
