/*
 * Holds the pay request the page sends as JSON. It has no setters and no constructor taking
 * values, so its fields get values only by reflection, such as a JSON mapper matching keys to
 * field names. Renaming a field therefore changes which key it reads, and a missing key leaves
 * null.
 */
package com.raldeto.model;

/**
 * The page's pay JSON.
 */
public class PayModel {
    private String openId;
    private String playerId;
    private String playerName;
    private String playerLevel;
    private String serverId;
    private String serverName;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as text like every field here, timestamp included; any conversion to a number is up to
     * whoever reads it.
     */
    private String amount;
    private String timestamp;
    private String ext;
    private String exchange;

    public String getOpenId() {
        return openId;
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

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getAmount() {
        return amount;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getExt() {
        return ext;
    }

    public String getExchange() {
        return exchange;
    }
}
