/*
 * Room entity for one series row belonging to a connection, which can also be passed between
 * Android components as a Parcel. Fields are filled through plain setters and read through
 * getters. writeToParcel flattens the whole object and CREATOR rebuilds it, which works only while
 * both sides use the same order and types. The uid primary key is generated by Room and also goes
 * into the parcel, so a copy rebuilt from a Parcel keeps the same row id.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A series of a connection. */
@Entity
public class SeriesModel extends BaseModel {

    /**
     * With autoGenerate, a uid of 0 on insert tells Room to assign the next id; any other value is
     * used as the key as given.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    /**
     * Id of the owning connection; no foreign key is declared on the entity, so nothing here
     * checks that the connection exists.
     */
    private long connection_id;
    private long num;
    /**
     * This and the other text fields hold values as supplied, null included; Parcel writes a null
     * string and reads it back as null.
     */
    private String series_id;
    private String name;
    private String stream_icon;
    private String last_modified;
    private String category_id;
    private String category_name;
    private String epg_channel_id;
    private String user_agent;
    /**
     * Plain ints with no range check; they stay 0 until set.
     */
    private int default_category_index;
    private int channel_count_per_group;
    /**
     * Flags default to false and each is parcelled as one byte.
     */
    private boolean favourite;
    private boolean parental_control;
    private boolean archive;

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

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public int getDefault_category_index() {
        return default_category_index;
    }

    public void setDefault_category_index(int default_category_index) {
        this.default_category_index = default_category_index;
    }

    public int getChannel_count_per_group() {
        return channel_count_per_group;
    }

    public void setChannel_count_per_group(int channel_count_per_group) {
        this.channel_count_per_group = channel_count_per_group;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isParental_control() {
        return parental_control;
    }

    public void setParental_control(boolean parental_control) {
        this.parental_control = parental_control;
    }

    public boolean isArchive() {
        return archive;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(connection_id);
        dest.writeLong(num);
        dest.writeString(series_id);
        dest.writeString(name);
        dest.writeString(stream_icon);
        dest.writeString(last_modified);
        dest.writeString(category_id);
        dest.writeString(category_name);
        dest.writeString(epg_channel_id);
        dest.writeString(user_agent);
        dest.writeInt(default_category_index);
        dest.writeInt(channel_count_per_group);
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeByte((byte) (parental_control ? 1 : 0));
        dest.writeByte((byte) (archive ? 1 : 0));
    }

    /**
     * Creates an empty SeriesModel and assigns its private fields straight from the Parcel, in
     * write order.
     */
    public static final Creator<SeriesModel> CREATOR = new Creator<SeriesModel>() {
        @Override
        public SeriesModel createFromParcel(Parcel in) {
            SeriesModel m = new SeriesModel();
            m.uid = in.readLong();
            m.connection_id = in.readLong();
            m.num = in.readLong();
            m.series_id = in.readString();
            m.name = in.readString();
            m.stream_icon = in.readString();
            m.last_modified = in.readString();
            m.category_id = in.readString();
            m.category_name = in.readString();
            m.epg_channel_id = in.readString();
            m.user_agent = in.readString();
            m.default_category_index = in.readInt();
            m.channel_count_per_group = in.readInt();
            // A byte reads as true when nonzero: favourite written as 1 reads back true, and 0
            // reads back false.
            m.favourite = in.readByte() != 0;
            m.parental_control = in.readByte() != 0;
            m.archive = in.readByte() != 0;
            return m;
        }

        @Override
        public SeriesModel[] newArray(int size) {
            return new SeriesModel[size];
        }
    };
}
