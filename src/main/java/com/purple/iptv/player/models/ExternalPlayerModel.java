/*
 * Persists a player as a Room row that pairs a display name with its package name, and holds
 * nothing beyond accessors.
 */
package com.purple.iptv.player.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** An installed video player the user can choose. */
@Entity
public class ExternalPlayerModel {

    /**
     * Left at 0 for a new row so Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String player_name;
    private String player_package_name;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_package_name() {
        return player_package_name;
    }

    public void setPlayer_package_name(String player_package_name) {
        this.player_package_name = player_package_name;
    }
}
