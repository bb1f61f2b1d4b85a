/*
 * A Room entity for one plugin: its package name, an on/off status and a key that Room generates.
 */
package com.purple.iptv.player.models.plugins;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A plugin app the remote config offers. */
@Entity
public class PluginsModel {

    /**
     * When uid is left at 0, Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    /**
     * This is a primitive boolean, so it is false until it is set.
     */
    private boolean status;
    private String pkg_name;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getPkg_name() {
        return pkg_name;
    }

    public void setPkg_name(String pkg_name) {
        this.pkg_name = pkg_name;
    }
}
