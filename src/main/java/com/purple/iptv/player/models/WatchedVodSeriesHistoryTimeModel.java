/*
 * A Room entity that records how far one stream has been played for one connection. Each row holds
 * a generated key, the connection id, the stream id and the played length, and the setters and
 * getters store and return them unchanged.
 */
package com.purple.iptv.player.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** How far a movie or episode has been played. */
@Entity
public class WatchedVodSeriesHistoryTimeModel {

    /**
     * When uid is left at 0, Room assigns the key on insert, so new rows should not set it.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private long connection_id;
    private String stream_id;
    /**
     * The length is stored as text, not as a number, so any arithmetic on it needs a parse first.
     */
    private String currentlyplayedlength;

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

    public String getCurrentlyplayedlength() {
        return currentlyplayedlength;
    }

    public void setCurrentlyplayedlength(String currentlyplayedlength) {
        this.currentlyplayedlength = currentlyplayedlength;
    }
}
