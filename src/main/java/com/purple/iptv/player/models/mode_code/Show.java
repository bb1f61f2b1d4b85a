package com.purple.iptv.player.models.mode_code;

/** The series server account of a code login. */
public class Show {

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
