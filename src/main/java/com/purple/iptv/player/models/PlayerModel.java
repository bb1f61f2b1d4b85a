/*
 * Carries a media name, a URL and a third text value to the player as a Parcelable. writeToParcel
 * writes the three strings and CREATOR reads them back in the same order.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/** What the video player is asked to play. */
public class PlayerModel implements Parcelable {

    private String media_name;
    private String media_url;
    private String what;

    public String getMedia_name() {
        return media_name;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }

    public void setWhat(String what) {
        this.what = what;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel strings carry no names, so this order (name, URL, what) must match
        // createFromParcel exactly. Swapping two lines would mix up the fields on the reading
        // side. Null strings survive the trip.
        dest.writeString(media_name);
        dest.writeString(media_url);
        dest.writeString(what);
    }

    public static final Creator<PlayerModel> CREATOR = new Creator<PlayerModel>() {
        @Override
        public PlayerModel createFromParcel(Parcel in) {
            PlayerModel m = new PlayerModel();
            m.media_name = in.readString();
            m.media_url = in.readString();
            m.what = in.readString();
            return m;
        }

        @Override
        public PlayerModel[] newArray(int size) {
            return new PlayerModel[size];
        }
    };
}
