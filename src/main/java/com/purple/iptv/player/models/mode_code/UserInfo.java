package com.purple.iptv.player.models.mode_code;

/** The account of a code login. */
public class UserInfo {

    private String expDate;

    public String getExpDate() {
        return expDate;
    }
}
