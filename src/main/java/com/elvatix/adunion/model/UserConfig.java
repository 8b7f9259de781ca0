/*
 * A mutable holder of the player's uid, oaid and imei strings. Each stays null until assigned, and
 * the getters return the stored value as is.
 */
package com.elvatix.adunion.model;

/**
 * The player's identity that ad requests and stats carry.
 */
public class UserConfig {
    private String uid;
    private String oaid;
    private String imei;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getImei() {
        return imei;
    }
}
