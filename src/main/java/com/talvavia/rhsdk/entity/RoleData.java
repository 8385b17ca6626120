/*
 * Collects a game role's profile for reporting, plus a free-form string map of per-channel extras.
 * Every setter returns the same instance for chaining. Numeric setters other than
 * setCreateRoleTime clamp negatives to 0. String setters trim their input and replace null or
 * blank input with the same placeholder each string field starts with. The extras map can be
 * edited entry by entry, iterated through a live view, or turned into JSON object text.
 */
package com.talvavia.rhsdk.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * <p>描述:  游戏角色信息类</p>
 */

public final class RoleData {

    //================枚举类字段=================

    /**
     * <p>描述:  角色上传（上报）时机</p>
     */
    public enum UploadSceneType {
        CREATE, //创建（注册/第一次上传）
        ENTER, //角色选择（登录成功/二次上传）
        UPDATE, //角色等级提升（升级成功/三次上传）
        EXIT, //角色下线（游戏退出/多次上报）
    }

    /**
     * <p>描述:  用户性别定义</p>
     * <p>性别0-男，1-女，2-未知</p>
     */
    public enum Gender {
        MALE((byte) 0), //男
        FEMALE((byte) 1), //女
        NONE((byte) 2); //未知
        /**
         * Each constant passes its own value to the constructor, so this initializer of 2 is
         * always overwritten.
         */
        private byte value = 2;

        Gender(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    //===============普通字段===================

    private UploadSceneType uploadSceneType = UploadSceneType.ENTER; //上报时机
    private int zoneId = 0; //区服ID
    private String zoneName = "无"; //区服名称
    private long roleId = 0; //角色ID
    private String roleName = "无"; //角色名称
    private short roleLevel = 0; //角色等级
    private int professionId = 0; //职业ID
    private String professionName = "无"; //职业名称
    private Gender gender = Gender.NONE; //用户性别
    private int partyId = 0; //仙盟ID/部队ID
    private String partyName = "无"; //仙盟名称/部队名称
    private int power = 0; //战力
    private short vip = 0; //VIP等级
    private int balanceId = 0; //当前身上游戏币ID
    private String balanceName = "无"; //当前身上游戏币名称
    private int balance = 0; //当前身上剩余游戏币
    private byte age = 0; //年龄
    /**
     * Taken once when the object is built, converted to seconds by integer division: for example,
     * 5,999 ms gives 5.
     */
    private long createRoleTime = System.currentTimeMillis() / 1000; //角色创建时间戳（秒级）

    /**
     * 各渠道间的自定义差异参数
     */
    private Map<String, String> extraDataMap = new HashMap<>();

    //===========私有方法===============

    /**
     * 去除字符串首尾的空格，若为空，则赋值为"无"
     */
    private String trimContent(String content) {
        // Uses the same placeholder the string fields start with, so a blank name reads the same
        // as one never set.
        return trimContent(content, "无");
    }

    /**
     * 去除字符串首尾的空格，若为空，则赋值为默认值
     */
    private String trimContent(String content, String defaultValue) {
        // Trims once for the test and again for the result: "  Hero " gives "Hero", while null, ""
        // or "   " give defaultValue.
        return content != null && !content.trim().isEmpty() ? content.trim() : defaultValue;
    }

    //===========普通方法===========

    public RoleData addExtraData(String key, String value) {
        // A repeated key replaces its earlier value.
        extraDataMap.put(key, value);
        return this;
    }

    public RoleData clearExtraData() {
        extraDataMap.clear();
        return this;
    }

    /**
     * Returns the map's live entry view, so removing entries or calling setValue through it
     * changes this object.
     */
    public Set<Map.Entry<String, String>> extraDataEntrySet() {
        return extraDataMap.entrySet();
    }

    public byte getAge() {
        return age;
    }

    public int getBalance() {
        return balance;
    }

    public int getBalanceId() {
        return balanceId;
    }

    public String getBalanceName() {
        return balanceName;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public String getExtraData(String key) {
        // Returns null both when the key is absent and when it was stored with a null value.
        return extraDataMap.get(key);
    }

    public String getExtraDataJson() {
        JSONObject data = new JSONObject();
        for (Map.Entry<String, String> entry : extraDataMap.entrySet()) {
            // Each entry is put inside its own try, so an entry that fails is printed and skipped
            // while the rest are still written.
            try {
                data.put(entry.getKey(), entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An empty map yields an empty JSON object.
        return data.toString();
    }

    public Gender getGender() {
        return gender;
    }

    public int getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public int getPower() {
        return power;
    }

    public int getProfessionId() {
        return professionId;
    }

    public String getProfessionName() {
        return professionName;
    }

    public long getRoleId() {
        return roleId;
    }

    public short getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public UploadSceneType getUploadSceneType() {
        return uploadSceneType;
    }

    public short getVip() {
        return vip;
    }

    public int getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public RoleData removeExtraData(String key) {
        extraDataMap.remove(key);
        return this;
    }

    public RoleData setAge(byte age) {
        // Negative ages become 0, and the byte type caps accepted ages at 127.
        this.age = age < 0 ? 0 : age;
        return this;
    }

    public RoleData setBalance(int balance) {
        this.balance = balance < 0 ? 0 : balance;
        return this;
    }

    public RoleData setBalanceId(int balanceId) {
        this.balanceId = balanceId < 0 ? 0 : balanceId;
        return this;
    }

    public RoleData setBalanceName(String balanceName) {
        this.balanceName = trimContent(balanceName);
        return this;
    }

    /**
     * Stored as given, with no clamping; pass seconds to match the default.
     */
    public RoleData setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
        return this;
    }

    public RoleData setGender(Gender gender) {
        // Null maps to NONE, so getGender never returns null.
        this.gender = gender == null ? Gender.NONE : gender;
        return this;
    }

    public RoleData setPartyId(int partyId) {
        this.partyId = partyId < 0 ? 0 : partyId;
        return this;
    }

    public RoleData setPartyName(String partyName) {
        this.partyName = trimContent(partyName);
        return this;
    }

    public RoleData setPower(int power) {
        this.power = power < 0 ? 0 : power;
        return this;
    }

    public RoleData setProfessionId(int professionId) {
        this.professionId = professionId < 0 ? 0 : professionId;
        return this;
    }

    public RoleData setProfessionName(String professionName) {
        this.professionName = trimContent(professionName);
        return this;
    }

    public RoleData setRoleId(long roleId) {
        // For example, -5 becomes 0 while 42 stays 42.
        this.roleId = roleId < 0 ? 0 : roleId;
        return this;
    }

    public RoleData setRoleLevel(short roleLevel) {
        this.roleLevel = roleLevel < 0 ? 0 : roleLevel;
        return this;
    }

    public RoleData setRoleName(String roleName) {
        this.roleName = trimContent(roleName);
        return this;
    }

    public RoleData setUploadSceneType(UploadSceneType uploadSceneType) {
        this.uploadSceneType = uploadSceneType;
        return this;
    }

    public RoleData setVip(short vip) {
        this.vip = vip < 0 ? 0 : vip;
        return this;
    }

    public RoleData setZoneId(int zoneId) {
        this.zoneId = zoneId < 0 ? 0 : zoneId;
        return this;
    }

    public RoleData setZoneName(String zoneName) {
        this.zoneName = trimContent(zoneName);
        return this;
    }

    @Override
    public String toString() {
        // extraDataMap prints through the map's own toString, as {key=value, ...}.
        return "RoleData{" +
                "uploadSceneType=" + uploadSceneType +
                ", zoneId=" + zoneId +
                ", zoneName='" + zoneName + '\'' +
                ", roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", professionId=" + professionId +
                ", professionName='" + professionName + '\'' +
                ", gender=" + gender +
                ", partyId=" + partyId +
                ", partyName='" + partyName + '\'' +
                ", power=" + power +
                ", vip=" + vip +
                ", balanceId=" + balanceId +
                ", balanceName='" + balanceName + '\'' +
                ", balance=" + balance +
                ", age=" + age +
                ", extraDataMap=" + extraDataMap +
                ", createRoleTime=" + createRoleTime +
                '}';
    }
}
