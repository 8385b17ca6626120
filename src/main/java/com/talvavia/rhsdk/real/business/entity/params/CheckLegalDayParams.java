package com.talvavia.rhsdk.real.business.entity.params;

/**
 * Asks whether play is allowed now. It sends only the base keys.
 */
public class CheckLegalDayParams extends BaseParams {
}
