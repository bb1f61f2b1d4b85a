package com.purple.iptv.player.models;

/** A notification shown on the dashboard ticker. */
public class ModelNotifications {

    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
