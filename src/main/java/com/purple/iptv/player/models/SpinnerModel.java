/*
 * Holds a time zone display name and its time text as two separate strings, each set and returned
 * unchanged without validation.
 */
package com.purple.iptv.player.models;

/** A time zone choice. */
public class SpinnerModel {

    private String gmtName;
    private String gmttime;

    public String getGmtName() {
        return gmtName;
    }

    public void setGmtName(String gmtName) {
        this.gmtName = gmtName;
    }

    public void setGmttime(String gmttime) {
        this.gmttime = gmttime;
    }

    public String getGmttime() {
        return gmttime;
    }
}
