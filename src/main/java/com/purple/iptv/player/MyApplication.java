package com.purple.iptv.player;

import android.app.Application;

/** The application: one instance, reached by the screens through getInstance(). */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
