/*
 * Single-method callback that hands back a result typed as a BaseResult subclass.
 */
package com.talvavia.rhsdk.real.http;

import com.talvavia.rhsdk.real.business.entity.result.BaseResult;

public interface HttpCallback<T extends BaseResult> {

    void callback(T t);
}
