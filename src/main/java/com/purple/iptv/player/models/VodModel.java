/*
 * Room entity for one movie row tied to a connection, which can also be carried between Android
 * components as a Parcel. Setters and getters give plain field access. writeToParcel flattens
 * every field and CREATOR rebuilds the object by reading the same values in the same order and
 * types. The layout follows SeriesModel, except that stream_id takes the place of series_id, added
 * takes the place of last_modified, and container_extension is an extra string after user_agent,
 * so the two parcels cannot be swapped for each other.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A movie of a connection. */
@Entity
public class VodModel extends BaseModel {

    /**
     * With autoGenerate, a uid of 0 on insert makes Room assign a new id; a nonzero uid is stored
     * as given and is also kept across parcelling.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    /**
     * Id of the owning connection; the entity declares no foreign key, so nothing here checks that
     * the connection row exists.
     */
    private long connection_id;
    private long num;
    /**
     * Identifiers and other text are kept as strings as supplied, null included; Parcel writes a
     * null string and returns it as null on read.
     */
    private String stream_id;
    private String name;
    private String stream_icon;
    private String added;
    private String category_id;
    private String category_name;
    private String epg_channel_id;
    private String user_agent;
    /**
     * Stored as given, with no check on its format; it is the ninth string in the parcel, written
     * right after user_agent.
     */
    private String container_extension;
    /**
     * Ints without range checks that stay 0 until set, parcelled as two consecutive ints.
     */
    private int default_category_index;
    private int channel_count_per_group;
    /**
     * Flags default to false and each takes one byte in the parcel.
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

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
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

    public String getContainer_extension() {
        return container_extension;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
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
        dest.writeString(stream_id);
        dest.writeString(name);
        dest.writeString(stream_icon);
        dest.writeString(added);
        dest.writeString(category_id);
        dest.writeString(category_name);
        dest.writeString(epg_channel_id);
        dest.writeString(user_agent);
        dest.writeString(container_extension);
        dest.writeInt(default_category_index);
        dest.writeInt(channel_count_per_group);
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeByte((byte) (parental_control ? 1 : 0));
        dest.writeByte((byte) (archive ? 1 : 0));
    }

    /**
     * Builds an empty VodModel and fills its private fields straight from the Parcel, in the same
     * order writeToParcel used.
     */
    public static final Creator<VodModel> CREATOR = new Creator<VodModel>() {
        @Override
        public VodModel createFromParcel(Parcel in) {
            VodModel m = new VodModel();
            m.uid = in.readLong();
            m.connection_id = in.readLong();
            m.num = in.readLong();
            m.stream_id = in.readString();
            m.name = in.readString();
            m.stream_icon = in.readString();
            m.added = in.readString();
            m.category_id = in.readString();
            m.category_name = in.readString();
            m.epg_channel_id = in.readString();
            m.user_agent = in.readString();
            m.container_extension = in.readString();
            m.default_category_index = in.readInt();
            m.channel_count_per_group = in.readInt();
            // Nonzero means true: a flag written as 1 reads back true and 0 reads back false.
            m.favourite = in.readByte() != 0;
            m.parental_control = in.readByte() != 0;
            m.archive = in.readByte() != 0;
            return m;
        }

        @Override
        public VodModel[] newArray(int size) {
            return new VodModel[size];
        }
    };
}
