package com.talvavia.rhsdk.real.entity;

/**
 * A permission name with its grant code (PackageManager.PERMISSION_GRANTED is 0) and a
 * description of its state.
 */
public class CRPermission {
    private String permission;
    private int code;
    private String describe;

    public CRPermission(String permission) {
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }

    public int getCode() {
        return code;
    }

    public CRPermission setCode(int code) {
        this.code = code;
        return this;
    }

    public String getDescribe() {
        return describe;
    }

    public CRPermission setDescribe(String describe) {
        this.describe = describe;
        return this;
    }
}
