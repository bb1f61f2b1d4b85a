/*
 * Holds one channel as a Room row and as a Parcelable, keyed by a Room-generated uid and tied to
 * its connection by connection_id. Apart from the accessors, the work is done in writeToParcel and
 * CREATOR.createFromParcel, which copy all twenty-three fields in one fixed sequence: three longs,
 * thirteen strings, two ints and five booleans. A new field must be added at the same position in
 * both methods, or every later value is read into the wrong field.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A live TV or radio channel of a connection. */
@Entity
public class LiveChannelModel extends BaseModel {

    /**
     * Left at 0 on a new instance so Room generates the key on insert, while a channel rebuilt
     * from a parcel keeps the key it was written with.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    /**
     * Scopes the row to one connection, and the parcel carries it so the receiver keeps that link.
     */
    private long connection_id;
    private long num;
    /**
     * The fields from here to user_agent are stored as given, with no parsing or validation in
     * this class. Any of them may be null, and Parcel carries null strings through.
     */
    private String stream_id;
    private String stream_type;
    private String name;
    private String stream_icon;
    private String epg_channel_id;
    private String added;
    private String category_id;
    private String category_name;
    private String custom_sid;
    /**
     * Kept as text beside the boolean archive and channelarchive flags, and this class does not
     * keep them in step.
     */
    private String tv_archive;
    private String tv_archive_duration;
    private String direct_source;
    private String user_agent;
    /**
     * Plain ints with no range check here, and both default to 0 on a new instance.
     */
    private int default_category_index;
    private int channel_count_per_group;
    /**
     * Each flag defaults to false and travels in the parcel as one byte, 1 for true and 0 for
     * false.
     */
    private boolean favourite;
    private boolean parental_control;
    private boolean archive;
    private boolean channelarchive;
    private boolean set_as_default;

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

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public String getAdded() {
        return added;
    }

    public void setAdded(String added) {
        this.added = added;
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

    public String getCustom_sid() {
        return custom_sid;
    }

    public void setCustom_sid(String custom_sid) {
        this.custom_sid = custom_sid;
    }

    public String getTv_archive() {
        return tv_archive;
    }

    public void setTv_archive(String tv_archive) {
        this.tv_archive = tv_archive;
    }

    public String getTv_archive_duration() {
        return tv_archive_duration;
    }

    public void setTv_archive_duration(String tv_archive_duration) {
        this.tv_archive_duration = tv_archive_duration;
    }

    public String getDirect_source() {
        return direct_source;
    }

    public void setDirect_source(String direct_source) {
        this.direct_source = direct_source;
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

    public boolean isChannelarchive() {
        return channelarchive;
    }

    public void setChannelarchive(boolean channelarchive) {
        this.channelarchive = channelarchive;
    }

    public boolean isSet_as_default() {
        return set_as_default;
    }

    public void setSet_as_default(boolean set_as_default) {
        this.set_as_default = set_as_default;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in declaration order. createFromParcel reads the same sequence, so the two lists
        // must stay aligned line for line.
        dest.writeLong(uid);
        dest.writeLong(connection_id);
        dest.writeLong(num);
        // writeString accepts null, so unset strings are written without a check.
        dest.writeString(stream_id);
        dest.writeString(stream_type);
        dest.writeString(name);
        dest.writeString(stream_icon);
        dest.writeString(epg_channel_id);
        dest.writeString(added);
        dest.writeString(category_id);
        dest.writeString(category_name);
        dest.writeString(custom_sid);
        dest.writeString(tv_archive);
        dest.writeString(tv_archive_duration);
        dest.writeString(direct_source);
        dest.writeString(user_agent);
        // The two ints come after all thirteen strings, and readInt is called at the same point on
        // the way in.
        dest.writeInt(default_category_index);
        dest.writeInt(channel_count_per_group);
        // Each boolean is mapped to a byte, so favourite true writes 1 and false writes 0.
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeByte((byte) (parental_control ? 1 : 0));
        dest.writeByte((byte) (archive ? 1 : 0));
        dest.writeByte((byte) (channelarchive ? 1 : 0));
        dest.writeByte((byte) (set_as_default ? 1 : 0));
    }

    public static final Creator<LiveChannelModel> CREATOR = new Creator<LiveChannelModel>() {
        @Override
        public LiveChannelModel createFromParcel(Parcel in) {
            // Rebuilds the channel by assigning fields directly on a new instance, reading the
            // longs, strings and ints in write order.
            LiveChannelModel m = new LiveChannelModel();
            m.uid = in.readLong();
            m.connection_id = in.readLong();
            m.num = in.readLong();
            m.stream_id = in.readString();
            m.stream_type = in.readString();
            m.name = in.readString();
            m.stream_icon = in.readString();
            m.epg_channel_id = in.readString();
            m.added = in.readString();
            m.category_id = in.readString();
            m.category_name = in.readString();
            m.custom_sid = in.readString();
            m.tv_archive = in.readString();
            m.tv_archive_duration = in.readString();
            m.direct_source = in.readString();
            m.user_agent = in.readString();
            m.default_category_index = in.readInt();
            m.channel_count_per_group = in.readInt();
            // Any non-zero byte reads as true, so the 1 written for a set flag becomes true and 0
            // becomes false.
            m.favourite = in.readByte() != 0;
            m.parental_control = in.readByte() != 0;
            m.archive = in.readByte() != 0;
            m.channelarchive = in.readByte() != 0;
            m.set_as_default = in.readByte() != 0;
            return m;
        }

        @Override
        public LiveChannelModel[] newArray(int size) {
            // Gives Parcel a typed array when an array of channels is unparcelled.
            return new LiveChannelModel[size];
        }
    };
}
