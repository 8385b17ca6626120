package com.talvavia.rhsdk.real.business.entity.params;

/**
 * Request of the init config call. It sends only the base keys.
 */
public class InitParams extends BaseParams {
}
