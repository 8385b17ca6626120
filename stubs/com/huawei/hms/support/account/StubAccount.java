package com.huawei.hms.support.account;

/**
 * Stand-in for Huawei's account services: the settings of the one account the stand-in signs in
 * and the game services describe. Tests may change these fields.
 */
public final class StubAccount {
    public static String openId = "stub_open_id_1";
    public static String unionId = "stub_union_id_1";
    public static String uid = "stub_uid_1";
    public static String displayName = "华为玩家";
    public static String avatarUri = "";
    public static String email = null;
    public static int accountFlag = 0;
    public static String playerId = "stub_player_1";
    /** Real-name and adult flags and play duration, as the game services report them. */
    public static boolean realName = true;
    public static boolean adult = true;
    public static int playerDuration = 0;

    private StubAccount() {
    }
}
