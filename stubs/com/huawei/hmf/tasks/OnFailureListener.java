package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's task library: called on the main thread with the exception of a task that
 * failed.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
