/*
 * Stores one package name per Room row so the app list can be rebuilt from the database.
 */
package com.purple.iptv.player.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** An installed app the user added to the app list. */
@Entity
public class ExternalAppModel {

    /**
     * Left at 0 on a new instance so Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String player_package_name;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPlayer_package_name() {
        return player_package_name;
    }

    public void setPlayer_package_name(String player_package_name) {
        this.player_package_name = player_package_name;
    }
}
