/*
 * Holds the role data the page sends as JSON, filled only by reflection since it has no setters or
 * value constructor, so each field name is the key it reads. Keys absent from the JSON leave
 * numbers at 0 and strings at null.
 */
package com.raldeto.model;

/**
 * The page's role data JSON.
 */
public class ReportModel {
    private int submitType;
    private String playerId;
    private String playerName;
    private String playerLevel;
    private String roleSex;
    private String roleType;
    /**
     * An int here, while PayModel holds serverId as text.
     */
    private int serverId;
    private String serverName;
    /**
     * createRoleTime, upgradeTime and money are longs, so values beyond the int range fit.
     */
    private long createRoleTime;
    private long upgradeTime;
    private String ext;
    private String partyName;
    private int vipLevel;
    private long money;
    private String moneyType;

    public int getSubmitType() {
        return submitType;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public String getRoleSex() {
        return roleSex;
    }

    public String getRoleType() {
        return roleType;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public long getUpgradeTime() {
        return upgradeTime;
    }

    public String getExt() {
        return ext;
    }

    public String getPartyName() {
        return partyName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public long getMoney() {
        return money;
    }

    public String getMoneyType() {
        return moneyType;
    }
}
