package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for Huawei's update library: a newer version on offer. The stand-in never offers one.
 */
public class ApkUpgradeInfo implements Serializable {
}
