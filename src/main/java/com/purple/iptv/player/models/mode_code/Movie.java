package com.purple.iptv.player.models.mode_code;

/** The movie server account of a code login. */
public class Movie {

    private String username;
    private String passowrd;
    private String type;

    public String getUsername() {
        return username;
    }

    public String getPassowrd() {
        return passowrd;
    }

    public String getType() {
        return type;
    }
}
