package com.talvavia.rhsdk.real;

/**
 * Result listener kept by the SDK (setResultListener / getResultListener). It has no callback yet.
 */
public interface ResultListener {
}
