package com.purple.iptv.player.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A stored design image of one type. */
@Entity
public class AppDesignModel {

    /**
     * 0 on a new object. For an autoGenerate long key Room treats 0 as unset and assigns the next
     * id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String type;
    /**
     * Stored as a BLOB column, holding the whole image in the row.
     */
    private byte[] byteArray;
    private String urls;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

    public void setByteArray(byte[] byteArray) {
        this.byteArray = byteArray;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }
}
