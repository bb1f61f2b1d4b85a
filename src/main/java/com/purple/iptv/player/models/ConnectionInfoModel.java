/*
 * Stores one saved connection as a Room row and carries it between screens as a Parcelable. The
 * fields are plain state behind getters and setters. writeToParcel and CREATOR write and read
 * every field in the same fixed order, so the two must always change together. Booleans travel as
 * single bytes, and null strings survive the round trip through writeString and readString.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One saved login: an Xtream account or a playlist, or a sub-profile of one. */
@Entity
public class ConnectionInfoModel implements Parcelable {

    /**
     * 0 until Room assigns an id on insert. Other screens key their content queries on this id,
     * for example the search screen's repository calls.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String friendly_name;
    private String domain_url;
    private String username;
    /**
     * Persisted and parcelled like every other string field; toString leaves it out, together with
     * the username, the tokens and the code-login data.
     */
    private String password;
    private String type;
    private String epg_mode;
    private String epg_offset;
    private String epg_url;
    private String vod_url;
    private String user_agent;
    private String group_channel_numbering;
    private String resolvebeforedomain;
    private String sub_profile_name;
    private String sub_profile_ic_name;
    private String codelogindata;
    private String codemodetoken;
    /**
     * A String rather than a boolean, so any test of it compares text.
     */
    private String iscodemode;
    private long expire_date;
    /**
     * Holds the uid of another row and defaults to 0.
     */
    private long parent_profile_id;
    /** -1 until the connection's content is first copied: never updated, no data yet. */
    private long last_live_updated_time = -1;
    /**
     * Unlike the live time above, these three times start at 0, not -1.
     */
    private long last_live_updated_time247;
    private long last_vod_updated_time;
    private long last_series_updated_time;
    /**
     * Every flag here defaults to false and is parcelled as one byte.
     */
    private boolean online;
    private boolean is_main_profile;
    private boolean is_sub_profile;
    private boolean is_default_login_profile;
    private boolean is_default_sub_login_profile;
    private boolean last_login;
    private boolean last_sub_profile_login;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getFriendly_name() {
        return friendly_name;
    }

    public void setFriendly_name(String friendly_name) {
        this.friendly_name = friendly_name;
    }

    public String getDomain_url() {
        return domain_url;
    }

    public void setDomain_url(String domain_url) {
        this.domain_url = domain_url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEpg_mode() {
        return epg_mode;
    }

    public void setEpg_mode(String epg_mode) {
        this.epg_mode = epg_mode;
    }

    public String getEpg_offset() {
        return epg_offset;
    }

    public void setEpg_offset(String epg_offset) {
        this.epg_offset = epg_offset;
    }

    public String getEpg_url() {
        return epg_url;
    }

    public void setEpg_url(String epg_url) {
        this.epg_url = epg_url;
    }

    public String getVod_url() {
        return vod_url;
    }

    public void setVod_url(String vod_url) {
        this.vod_url = vod_url;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getGroup_channel_numbering() {
        return group_channel_numbering;
    }

    public void setGroup_channel_numbering(String group_channel_numbering) {
        this.group_channel_numbering = group_channel_numbering;
    }

    public String getResolvebeforedomain() {
        return resolvebeforedomain;
    }

    public void setResolvebeforedomain(String resolvebeforedomain) {
        this.resolvebeforedomain = resolvebeforedomain;
    }

    public String getSub_profile_name() {
        return sub_profile_name;
    }

    public void setSub_profile_name(String sub_profile_name) {
        this.sub_profile_name = sub_profile_name;
    }

    public String getSub_profile_ic_name() {
        return sub_profile_ic_name;
    }

    public void setSub_profile_ic_name(String sub_profile_ic_name) {
        this.sub_profile_ic_name = sub_profile_ic_name;
    }

    public String getCodelogindata() {
        return codelogindata;
    }

    public void setCodelogindata(String codelogindata) {
        this.codelogindata = codelogindata;
    }

    public String getCodemodetoken() {
        return codemodetoken;
    }

    public void setCodemodetoken(String codemodetoken) {
        this.codemodetoken = codemodetoken;
    }

    public String getIscodemode() {
        return iscodemode;
    }

    public void setIscodemode(String iscodemode) {
        this.iscodemode = iscodemode;
    }

    public long getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(long expire_date) {
        this.expire_date = expire_date;
    }

    public long getParent_profile_id() {
        return parent_profile_id;
    }

    public void setParent_profile_id(long parent_profile_id) {
        this.parent_profile_id = parent_profile_id;
    }

    public long getLast_live_updated_time() {
        return last_live_updated_time;
    }

    public void setLast_live_updated_time(long last_live_updated_time) {
        this.last_live_updated_time = last_live_updated_time;
    }

    public long getLast_live_updated_time247() {
        return last_live_updated_time247;
    }

    public void setLast_live_updated_time247(long last_live_updated_time247) {
        this.last_live_updated_time247 = last_live_updated_time247;
    }

    public long getLast_vod_updated_time() {
        return last_vod_updated_time;
    }

    public void setLast_vod_updated_time(long last_vod_updated_time) {
        this.last_vod_updated_time = last_vod_updated_time;
    }

    public long getLast_series_updated_time() {
        return last_series_updated_time;
    }

    public void setLast_series_updated_time(long last_series_updated_time) {
        this.last_series_updated_time = last_series_updated_time;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isIs_main_profile() {
        return is_main_profile;
    }

    public void setIs_main_profile(boolean is_main_profile) {
        this.is_main_profile = is_main_profile;
    }

    public boolean isIs_sub_profile() {
        return is_sub_profile;
    }

    public void setIs_sub_profile(boolean is_sub_profile) {
        this.is_sub_profile = is_sub_profile;
    }

    public boolean isIs_default_login_profile() {
        return is_default_login_profile;
    }

    public void setIs_default_login_profile(boolean is_default_login_profile) {
        this.is_default_login_profile = is_default_login_profile;
    }

    public boolean isIs_default_sub_login_profile() {
        return is_default_sub_login_profile;
    }

    public void setIs_default_sub_login_profile(boolean is_default_sub_login_profile) {
        this.is_default_sub_login_profile = is_default_sub_login_profile;
    }

    public boolean isLast_login() {
        return last_login;
    }

    public void setLast_login(boolean last_login) {
        this.last_login = last_login;
    }

    public boolean isLast_sub_profile_login() {
        return last_sub_profile_login;
    }

    public void setLast_sub_profile_login(boolean last_sub_profile_login) {
        this.last_sub_profile_login = last_sub_profile_login;
    }

    @Override
    public String toString() {
        // Shows only the id, names, address and type, so logging this object does not print the
        // credentials or the code-login fields.
        return "ConnectionInfoModel{uid=" + uid + ", friendly_name=" + friendly_name + ", domain_url=" + domain_url + ", type=" + type + ", sub_profile_name=" + sub_profile_name + "}";
    }

    @Override
    public int describeContents() {
        // 0 means that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with createFromParcel: uid first as a long, then
        // the seventeen strings, then the six longs, then the seven flag bytes. A field added,
        // removed or moved on one side only shifts every later read.
        dest.writeLong(uid);
        dest.writeString(friendly_name);
        dest.writeString(domain_url);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(type);
        dest.writeString(epg_mode);
        dest.writeString(epg_offset);
        dest.writeString(epg_url);
        dest.writeString(vod_url);
        dest.writeString(user_agent);
        dest.writeString(group_channel_numbering);
        dest.writeString(resolvebeforedomain);
        dest.writeString(sub_profile_name);
        dest.writeString(sub_profile_ic_name);
        dest.writeString(codelogindata);
        dest.writeString(codemodetoken);
        dest.writeString(iscodemode);
        dest.writeLong(expire_date);
        dest.writeLong(parent_profile_id);
        dest.writeLong(last_live_updated_time);
        dest.writeLong(last_live_updated_time247);
        dest.writeLong(last_vod_updated_time);
        dest.writeLong(last_series_updated_time);
        // Each flag becomes one byte, 1 for true and 0 for false, because this parcel code writes
        // no booleans directly.
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (is_main_profile ? 1 : 0));
        dest.writeByte((byte) (is_sub_profile ? 1 : 0));
        dest.writeByte((byte) (is_default_login_profile ? 1 : 0));
        dest.writeByte((byte) (is_default_sub_login_profile ? 1 : 0));
        dest.writeByte((byte) (last_login ? 1 : 0));
        dest.writeByte((byte) (last_sub_profile_login ? 1 : 0));
    }

    /**
     * Android finds the Parcelable factory through this public static field named CREATOR, so the
     * name must stay.
     */
    public static final Creator<ConnectionInfoModel> CREATOR = new Creator<ConnectionInfoModel>() {
        @Override
        public ConnectionInfoModel createFromParcel(Parcel in) {
            // The no-argument constructor sets last_live_updated_time to -1 first, but the read
            // below overwrites it with the parcelled value.
            ConnectionInfoModel m = new ConnectionInfoModel();
            m.uid = in.readLong();
            m.friendly_name = in.readString();
            m.domain_url = in.readString();
            m.username = in.readString();
            m.password = in.readString();
            m.type = in.readString();
            m.epg_mode = in.readString();
            m.epg_offset = in.readString();
            m.epg_url = in.readString();
            m.vod_url = in.readString();
            m.user_agent = in.readString();
            m.group_channel_numbering = in.readString();
            m.resolvebeforedomain = in.readString();
            m.sub_profile_name = in.readString();
            m.sub_profile_ic_name = in.readString();
            m.codelogindata = in.readString();
            m.codemodetoken = in.readString();
            m.iscodemode = in.readString();
            m.expire_date = in.readLong();
            m.parent_profile_id = in.readLong();
            // Reads back whatever was written, including -1 for a connection whose content was
            // never copied.
            m.last_live_updated_time = in.readLong();
            m.last_live_updated_time247 = in.readLong();
            m.last_vod_updated_time = in.readLong();
            m.last_series_updated_time = in.readLong();
            // Any nonzero byte reads as true, so the 1 written for true comes back as true.
            m.online = in.readByte() != 0;
            m.is_main_profile = in.readByte() != 0;
            m.is_sub_profile = in.readByte() != 0;
            m.is_default_login_profile = in.readByte() != 0;
            m.is_default_sub_login_profile = in.readByte() != 0;
            m.last_login = in.readByte() != 0;
            m.last_sub_profile_login = in.readByte() != 0;
            return m;
        }

        @Override
        public ConnectionInfoModel[] newArray(int size) {
            // Used by the parcel code to build arrays of this type; the slots start out null.
            return new ConnectionInfoModel[size];
        }
    };
}
