/*
 * Holds one guide programme both as a Room table row and as a Parcelable, so the same object can
 * be loaded from the database and passed between Android components. writeToParcel and
 * CREATOR.createFromParcel copy the seven fields in one fixed order of longs and strings, and any
 * field added later must go at the same position in both.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One programme of a channel's guide; times in epoch milliseconds. */
@Entity
public class EPGModel implements Parcelable {

    /**
     * Room assigns this key on insert when it is 0, which is the default on a new instance, so
     * callers leave it unset for new rows.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private long connection_id;
    /**
     * LiveChannel247WithEpgModel joins on this key to collect a channel's programmes.
     */
    private String epg_channel_id;
    /**
     * Both times are epoch milliseconds, so a programme from 1000 to 4000 spans 3000 ms of the
     * guide.
     */
    private long start_time;
    private long end_time;
    private String programme_title;
    private String programme_desc;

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

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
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

    public String getProgramme_title() {
        return programme_title;
    }

    public void setProgramme_title(String programme_title) {
        this.programme_title = programme_title;
    }

    public String getProgramme_desc() {
        return programme_desc;
    }

    public void setProgramme_desc(String programme_desc) {
        this.programme_desc = programme_desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout, and createFromParcel reads the same sequence back; a
        // mismatch would shift every later field into the wrong slot.
        dest.writeLong(uid);
        dest.writeLong(connection_id);
        dest.writeString(epg_channel_id);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
        dest.writeString(programme_title);
        dest.writeString(programme_desc);
    }

    public static final Creator<EPGModel> CREATOR = new Creator<EPGModel>() {
        @Override
        public EPGModel createFromParcel(Parcel in) {
            // Each field is assigned directly on a new instance in write order, and a null string
            // written by writeString reads back as null.
            EPGModel m = new EPGModel();
            m.uid = in.readLong();
            m.connection_id = in.readLong();
            m.epg_channel_id = in.readString();
            m.start_time = in.readLong();
            m.end_time = in.readLong();
            m.programme_title = in.readString();
            m.programme_desc = in.readString();
            return m;
        }

        @Override
        public EPGModel[] newArray(int size) {
            return new EPGModel[size];
        }
    };
}
