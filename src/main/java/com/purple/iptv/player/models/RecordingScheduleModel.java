/*
 * Room entity for one planned recording, holding the source URL, the channel and show names, a
 * status text and a start time, with an id that Room generates on insert.
 */
package com.purple.iptv.player.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A scheduled recording. */
@Entity
public class RecordingScheduleModel {

    @PrimaryKey(autoGenerate = true)
    private long uid;
    /**
     * connection_id is a plain column with no declared foreign key, so Room does not check that it
     * refers to an existing row.
     */
    private long connection_id;
    private String url;
    /**
     * status is free text, and no set of allowed values is enforced here.
     */
    private String status;
    private String channelName;
    private String showName;
    /**
     * startTime is a long, and this class applies no unit conversion to it.
     */
    private long startTime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getConnection_id() {
        return connection_id;
    }

    public void setConnection_id(long connection_id) {
        this.connection_id = connection_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
