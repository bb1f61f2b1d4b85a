/*
 * Holds the live TV, movie and series entries of a code login; a getter returns null when its
 * field was never filled.
 */
package com.purple.iptv.player.models.mode_code;

/** The servers of a code login. */
public class ServerInfo {

    private Livetv livetv;
    private Movie movie;
    private Show show;

    public Livetv getLivetv() {
        return livetv;
    }

    public Movie getMovie() {
        return movie;
    }

    public Show getShow() {
        return show;
    }
}
