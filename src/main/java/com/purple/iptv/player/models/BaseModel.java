package com.purple.iptv.player.models;

import android.os.Parcelable;

/** The common type of the channels, movies, series and episodes that the screens list together. */
public abstract class BaseModel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
