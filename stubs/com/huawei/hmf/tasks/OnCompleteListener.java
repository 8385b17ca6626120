package com.huawei.hmf.tasks;

/**
 * Stand-in for Huawei's task library: called on the main thread with a task once it is complete,
 * whether it succeeded or failed.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
