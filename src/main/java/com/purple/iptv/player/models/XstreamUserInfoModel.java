/*
 * A Room entity holding the account details one connection reports. It is tied to its connection
 * by connection_id. Apart from the two ids, every field is kept as a raw string, with no parsing
 * or checking here. The test stores one of these with saveXstreamUserInfo and reads it back with
 * getXstreamUserInfo, using the connection's uid as the key.
 */
package com.purple.iptv.player.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The account details the panel reports for a connection. */
@Entity
public class XstreamUserInfoModel {

    /**
     * When uid is left at 0, Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long uid;
    /**
     * This is the uid of the owning ConnectionInfoModel; the repository test sets it to that uid
     * before saving.
     */
    private long connection_id;
    private String user_name;
    /**
     * This is free text such as "Active", which the test stores and compares as a string.
     */
    private String account_status;
    private String expiry_date;
    /**
     * The trial flag is a string, not a boolean, so callers compare its text.
     */
    private String is_trial;
    /**
     * Connection counts are stored as text as well, so they need parsing before any comparison.
     */
    private String active_connection;
    private String created_at;
    private String max_connection;
    private String timezone;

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

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAccount_status() {
        return account_status;
    }

    public void setAccount_status(String account_status) {
        this.account_status = account_status;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getIs_trial() {
        return is_trial;
    }

    public void setIs_trial(String is_trial) {
        this.is_trial = is_trial;
    }

    public String getActive_connection() {
        return active_connection;
    }

    public void setActive_connection(String active_connection) {
        this.active_connection = active_connection;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMax_connection() {
        return max_connection;
    }

    public void setMax_connection(String max_connection) {
        this.max_connection = max_connection;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
