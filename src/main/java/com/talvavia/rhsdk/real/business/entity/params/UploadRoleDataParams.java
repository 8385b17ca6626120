/*
 * Role data sent to the server: sixteen annotated fields covering user, server, role and game
 * details, each sent under its alias with the base fields, timestamp and sign. Numeric fields are
 * read by reflection and enter the map boxed, so they are signed as their decimal text. Callers
 * never set uid directly; setUid() or getUid() copies it from the SDK login result, and this must
 * happen before toMap or the empty default is sent.
 */
package com.talvavia.rhsdk.real.business.entity.params;

import com.talvavia.rhsdk.real.FieldAlias;
import com.talvavia.rhsdk.real.RealShBSDK;

/**
 * 更新角色的请求参数
 */
public class UploadRoleDataParams extends BaseParams {

    /**
     * Empty until setUid() or getUid() runs; toMap reads this field directly, so an empty uid is
     * signed and sent otherwise.
     */
    @FieldAlias(name = "uid")
    private String uid = "";                   //登录用户的uid

    /**
     * Defaults to 2 and is sent as that unless setDataType changes it.
     */
    @FieldAlias(name = "data_type")
    private int dataType = 2;               //数据类型

    @FieldAlias(name = "server_id")
    private int serverId = 0;           // 服务器id

    @FieldAlias(name = "server_name")
    private String serverName = "";            // 服务器名称

    /**
     * A long, so IDs beyond the int range fit; 0 is sent when unset.
     */
    @FieldAlias(name = "role_id")
    private long roleId = 0;               //角色id

    @FieldAlias(name = "role_name")
    private String roleName = "";              //角色名称

    @FieldAlias(name = "role_level")
    private int roleLevel = 0;              //角色等级

    @FieldAlias(name = "role_vip")
    private int roleVip = 0;                //角色的vip等级

    /**
     * Sent as a plain number; no unit conversion is done here.
     */
    @FieldAlias(name = "role_create_time")
    private long roleCreateTime = 0;        //角色创建时间

    @FieldAlias(name = "role_level_update_time")
    private long roleLevelUpdateTime = 0;   //角色等级更新时间

    @FieldAlias(name = "role_balance")
    private int roleBalance = 0;            //角色的金额

    @FieldAlias(name = "role_profession_name")
    private String roleProfessionName = "";    //角色的职业名称

    @FieldAlias(name = "game_name")
    private String gameName = "";              //游戏名

    @FieldAlias(name = "game_version")
    private String gameVersion = "";           //游戏版本

    @FieldAlias(name = "package_name")
    private String packageName = "";            //游戏包名
    
    @FieldAlias(name = "ext")
    private String ext = "";


    public int getDataType() {
        return dataType;
    }

    public String getExt() {
        return ext;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRoleBalance() {
        return roleBalance;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public long getRoleLevelUpdateTime() {
        return roleLevelUpdateTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleProfessionName() {
        return roleProfessionName;
    }

    public int getRoleVip() {
        return roleVip;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    /**
     * Overwrites the field with the login result uid, so calling this getter also changes what
     * toMap will send.
     */
    public String getUid() {
        uid = RealShBSDK.getInstance().getLoginResult().getUid();
        return uid;
    }

    public UploadRoleDataParams setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public UploadRoleDataParams setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public UploadRoleDataParams setGameName(String gameName) {
        this.gameName = gameName;
        return this;
    }

    public UploadRoleDataParams setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
        return this;
    }

    public UploadRoleDataParams setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public UploadRoleDataParams setRoleBalance(int roleBalance) {
        this.roleBalance = roleBalance;
        return this;
    }

    public UploadRoleDataParams setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public UploadRoleDataParams setRoleId(long roleId) {
        this.roleId = roleId;
        return this;
    }

    public UploadRoleDataParams setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public UploadRoleDataParams setRoleLevelUpdateTime(long roleLevelUpdateTime) {
        this.roleLevelUpdateTime = roleLevelUpdateTime;
        return this;
    }

    public UploadRoleDataParams setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public UploadRoleDataParams setRoleProfessionName(String roleProfessionName) {
        this.roleProfessionName = roleProfessionName;
        return this;
    }

    public UploadRoleDataParams setRoleVip(int roleVip) {
        this.roleVip = roleVip;
        return this;
    }

    public UploadRoleDataParams setServerId(int serverId) {
        this.serverId = serverId;
        return this;
    }

    public UploadRoleDataParams setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    /**
     * Takes no argument; the value is whatever the SDK login result holds at the moment of this
     * call.
     */
    public UploadRoleDataParams setUid() {
        this.uid = RealShBSDK.getInstance().getLoginResult().getUid();
        return this;
    }
}
