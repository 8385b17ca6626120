package com.talvavia.rhsdk.real;

/**
 * Result listener kept by the SDK (setResultListener / getResultListener). It declares no callback.
 */
public interface ResultListener {
}
