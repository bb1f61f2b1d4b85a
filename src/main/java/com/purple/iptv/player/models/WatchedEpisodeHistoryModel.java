/*
 * Room entity recording one watched episode for a connection, with its details as strings and a
 * Room-generated uid; the accessors only read and write fields.
 */
package com.purple.iptv.player.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A series episode the user has watched. */
@Entity
public class WatchedEpisodeHistoryModel {

    /**
     * A uid of 0 on insert makes Room assign a new id; a nonzero uid is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private long connection_id;
    private String episodename;
    private String stream_id;
    private String stream_type;
    /**
     * Kept as text exactly as supplied, so sorting or comparing rows by it is textual and matches
     * time order only if the stored format sorts that way.
     */
    private String timedate;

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

    public String getEpisodename() {
        return episodename;
    }

    public void setEpisodename(String episodename) {
        this.episodename = episodename;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getStream_type() {
        return stream_type;
    }

    public void setStream_type(String stream_type) {
        this.stream_type = stream_type;
    }

    public String getTimedate() {
        return timedate;
    }

    public void setTimedate(String timedate) {
        this.timedate = timedate;
    }
}
