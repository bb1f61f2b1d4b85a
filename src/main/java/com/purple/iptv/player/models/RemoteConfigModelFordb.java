package com.purple.iptv.player.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A stored remote configuration. */
@Entity
public class RemoteConfigModelFordb {

    /**
     * Room replaces a uid of 0 with a generated one when the row is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
