package com.huawei.hms.support.account.request;

/**
 * Stand-in for Huawei's account services: what a game asks of sign-in. The stand-in keeps nothing
 * in it.
 */
public class AccountAuthParams {
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();

    private AccountAuthParams() {
    }
}
