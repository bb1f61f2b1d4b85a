package com.purple.iptv.player.models;

/** A panel server offered on the login form. */
public class DnsModel {

    private String mUrl;
    private String dnsTitle;

    public String getmUrl() {
        return mUrl;
    }

    public String getDnsTitle() {
        return dnsTitle;
    }
}
