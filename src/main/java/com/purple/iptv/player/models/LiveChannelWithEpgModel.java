/*
 * Joins one live channel with its guide rows for Room and passes the pair through a Parcel: Room
 * fills the embedded channel from the queried row, then loads each EPGModel whose epg_channel_id
 * equals the channel's.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/** A live channel with the guide entries of its epg_channel_id. */
public class LiveChannelWithEpgModel extends BaseModel {

    /**
     * Embedded means the channel's columns come from the queried row itself, and its
     * epg_channel_id column is the parent key that the list below is matched on.
     */
    @Embedded
    private LiveChannelModel liveTVModel;
    @Relation(parentColumn = "epg_channel_id", entityColumn = "epg_channel_id")
    private List<EPGModel> epg_list;

    public LiveChannelModel getLiveTVModel() {
        return liveTVModel;
    }

    public void setLiveTVModel(LiveChannelModel liveTVModel) {
        this.liveTVModel = liveTVModel;
    }

    public List<EPGModel> getEpg_list() {
        return epg_list;
    }

    public void setEpg_list(List<EPGModel> epg_list) {
        this.epg_list = epg_list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read in this same order, channel first and then the list. A null
        // channel or a null list is written as a marker and read back as null.
        dest.writeParcelable(liveTVModel, flags);
        dest.writeTypedList(epg_list);
    }

    public static final Creator<LiveChannelWithEpgModel> CREATOR = new Creator<LiveChannelWithEpgModel>() {
        @Override
        public LiveChannelWithEpgModel createFromParcel(Parcel in) {
            LiveChannelWithEpgModel m = new LiveChannelWithEpgModel();
            m.liveTVModel = in.readParcelable(LiveChannelModel.class.getClassLoader());
            m.epg_list = in.createTypedArrayList(EPGModel.CREATOR);
            return m;
        }

        @Override
        public LiveChannelWithEpgModel[] newArray(int size) {
            return new LiveChannelWithEpgModel[size];
        }
    };
}
