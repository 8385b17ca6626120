package com.huawei.hms.jos;

/**
 * Stand-in for Huawei's JOS library: told when anti-addiction rules end the player's game.
 */
public interface AntiAddictionCallback {
    void onExit();
}
