package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's task library: called on the main thread with the result of a task that
 * succeeded.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
