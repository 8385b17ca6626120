package com.talvavia.rhsdk.real.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.talvavia.rhsdk.real.entity.CRPermission;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 设备相关工具
 */
public class PhoneUtil {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The code is what checkSelfPermission gives; checkPermission with this process's ids answers
     * the same and also exists below API 23.
     */
    public static CRPermission checkPermission(Context context, String permission) {
        int code = context.checkPermission(permission, Process.myPid(), Process.myUid());
        return new CRPermission(permission).setCode(code)
                .setDescribe(code == PackageManager.PERMISSION_GRANTED ? "已授权" : "未授权");
    }

    /**
     * True when the name is one of the constants in android.Manifest.permission (only static
     * fields are read; a runtime may add instance fields to the class).
     */
    public static boolean isPermissionExist(String permission) {
        for (Field field : Manifest.permission.class.getFields()) {
            try {
                if (Modifier.isStatic(field.getModifiers()) && field.get(null).equals(permission)) {
                    return true;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
