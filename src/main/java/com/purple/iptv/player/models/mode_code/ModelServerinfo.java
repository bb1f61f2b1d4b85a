package com.purple.iptv.player.models.mode_code;

/** The server details of a code login, read by Gson from ConnectionInfoModel.getCodelogindata(). */
public class ModelServerinfo {

    private ServerInfo serverInfo;
    private UserInfo userInfo;

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
