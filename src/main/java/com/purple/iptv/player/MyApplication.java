package com.purple.iptv.player;

import android.app.Application;
import android.util.Log;

import com.google.gson.Gson;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.SeriesInfoModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.xstream.net.AppPreferences;

/** The application: one instance, reached by the screens through getInstance(). */
public class MyApplication extends Application {

    private static MyApplication instance;
    private AppPreferences prefManager;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefManager = new AppPreferences(this);
        if (prefManager.getRemoteConfigString().isEmpty()) {
            loadRemoteConfig();
        }
    }

    public AppPreferences getPrefManager() {
        return prefManager;
    }

    /** The remote configuration as the preferences hold it. */
    public static RemoteConfigModel getRemoteConfig() {
        return instance.prefManager.getRemoteConfig();
    }

    /** First run: the shipped settings file assets/remote_config.json becomes the remote configuration. */
    private void loadRemoteConfig() {
        try (InputStream in = getAssets().open("remote_config.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String json = out.toString("UTF-8");
            prefManager.setRemoteConfig(json);
            prefManager.saveRemoteConfig(new Gson().fromJson(json, RemoteConfigModel.class));
        } catch (IOException e) {
            Log.e("MyApplication", "remote_config.json not readable", e);
        }
    }

    private SeriesInfoModel seriesInfo;

    /** The seasons and episodes of the series whose details were last shown, for the next screen. */
    public void setSeriesInfo(SeriesInfoModel seriesInfo) {
        this.seriesInfo = seriesInfo;
    }

    public SeriesInfoModel getSeriesInfo() {
        return seriesInfo;
    }

    private BaseModel playingChannel;

    /** The live or 24/7 channel a screen hands to the player screen it opens (LiveTVActivity, LiveTVActivity247). */
    public void setPlayingChannel(BaseModel playingChannel) {
        this.playingChannel = playingChannel;
    }

    public BaseModel getPlayingChannel() {
        return playingChannel;
    }
}
