package com.huawei.hms.jos.games.buoy;

/**
 * Stand-in for Huawei's game services: the float window. Nothing is drawn; showing and hiding are
 * recorded for tests.
 */
public class BuoyClient {
    /** Test-facing: whether the float window is shown now. */
    public static boolean shown;
    /** Test-facing: how many times it was shown and hidden. */
    public static int showCount;
    public static int hideCount;

    public void showFloatWindow() {
        shown = true;
        showCount++;
    }

    public void hideFloatWindow() {
        shown = false;
        hideCount++;
    }
}
