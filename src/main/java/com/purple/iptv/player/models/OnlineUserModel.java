/*
 * Holds an account id, an app type, two flags and two lists of saved entries, each entry a static
 * nested class of plain fields with no checks. The flags default to false and the lists to null
 * until they are set. The lists can be replaced through setters, but no getter in this class reads
 * them back, and each nested class exposes getters for only part of what it stores.
 */
package com.purple.iptv.player.models;

import java.util.ArrayList;

/** The signed-in online user and the playlists saved on the account. */
public class OnlineUserModel {

    private String userId;
    private String app_type;
    /**
     * premium and privateAccess are independent, and nothing here ties privateAccess to
     * RemoteConfigModel's is_private_access_on.
     */
    private boolean premium;
    private boolean privateAccess;
    private ArrayList<M3uList> m3uArrayList;
    private ArrayList<XstreamList> xstreamArrayList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getApp_type() {
        return app_type;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isPrivateAccess() {
        return privateAccess;
    }

    public void setPrivateAccess(boolean privateAccess) {
        this.privateAccess = privateAccess;
    }

    /**
     * The list is stored by reference, not copied, so changes the caller makes to it later appear
     * here.
     */
    public void setM3uArrayList(ArrayList<M3uList> m3uArrayList) {
        this.m3uArrayList = m3uArrayList;
    }

    public void setXstreamArrayList(ArrayList<XstreamList> xstreamArrayList) {
        this.xstreamArrayList = xstreamArrayList;
    }

    /** A saved M3U playlist. */
    public static class M3uList {

        /**
         * id and userid are written only through setters. userid here is a separate value from the
         * outer userId, and nothing keeps the two equal.
         */
        private String id;
        private String userid;
        private String name;
        private String url;
        /**
         * epg_url is separate from url, and either may be null on its own.
         */
        private String epg_url;
        private String userAgent;

        public void setId(String id) {
            this.id = id;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getEpg_url() {
            return epg_url;
        }

        public void setEpg_url(String epg_url) {
            this.epg_url = epg_url;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }
    }

    /** A saved Xtream account. */
    public static class XstreamList {

        private String id;
        private String userid;
        private String name;
        private String url;
        private String username;
        /**
         * pwd is held as given and returned unchanged by getPwd.
         */
        private String pwd;
        private String userAgent;

        public void setId(String id) {
            this.id = id;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public void setUserAgent(String userAgent) {
            this.userAgent = userAgent;
        }
    }
}
