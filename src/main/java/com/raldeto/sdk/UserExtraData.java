/*
 * Mutable holder of one role report, filled through setters that store what they get without
 * checks. Fields never set read as 0 for numbers and null for strings, so a report missing its
 * server id carries 0. Role level is text, while server id, VIP level and diamond are numbers.
 */
package com.raldeto.sdk;

/**
 * Role data the game reports; dataType says when (2, 3 and 4 are submitted to the channel).
 */
public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String roleSex;
    private String roleType;
    /**
     * An int, while PayParams keeps serverId as a String, so moving a server id between them needs
     * a conversion.
     */
    private int serverID;
    private String serverName;
    /**
     * registTime and changeTime are longs, like diamond, so values beyond the int range fit.
     */
    private long registTime;
    private long changeTime;
    private String custom;
    private String partyName;
    private int vipLevel;
    private long diamond;
    private String moneyType;

    /**
     * Stores the type as given; there is no range check here.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleSex(String roleSex) {
        this.roleSex = roleSex;
    }

    public String getRoleSex() {
        return roleSex;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setRegistTime(long registTime) {
        this.registTime = registTime;
    }

    public long getRegistTime() {
        return registTime;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getCustom() {
        return custom;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public long getDiamond() {
        return diamond;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getMoneyType() {
        return moneyType;
    }
}
