package com.purple.iptv.player.models.mode_code;

/** The live TV server of a code login. */
public class Livetv {

    private String url;

    public String getUrl() {
        return url;
    }
}
