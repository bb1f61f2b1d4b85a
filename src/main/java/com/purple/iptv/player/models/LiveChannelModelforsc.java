/*
 * Stores one reminder as a Room row with its own generated key in ids, while uid, connection_id
 * and stream_id are ordinary columns that callers set. It also keeps the programme's title, its
 * start and end times, and a free-text status. Unlike the channel models, it is not Parcelable.
 */
package com.purple.iptv.player.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A programme reminder. */
@Entity
public class LiveChannelModelforsc {

    /**
     * Room generates this key rather than uid, so several reminders may carry the same uid.
     */
    @PrimaryKey(autoGenerate = true)
    private long ids;
    private long uid;
    private long connection_id;
    private String stream_id;
    private String programme_title;
    /**
     * Both times are plain longs, and nothing here checks that start_time comes before end_time.
     */
    private long start_time;
    private long end_time;
    private String channelstatus;

    public long getIds() {
        return ids;
    }

    public void setIds(long ids) {
        this.ids = ids;
    }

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

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getProgramme_title() {
        return programme_title;
    }

    public void setProgramme_title(String programme_title) {
        this.programme_title = programme_title;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getChannelstatus() {
        return channelstatus;
    }

    public void setChannelstatus(String channelstatus) {
        this.channelstatus = channelstatus;
    }
}
