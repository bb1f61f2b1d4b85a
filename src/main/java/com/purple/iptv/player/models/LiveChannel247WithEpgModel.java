/*
 * Pairs a 24/7 channel with its guide entries for Room queries and for passing as a Parcelable.
 * Room fills the embedded channel from the row's columns and loads the list through the relation,
 * and the parcel form writes the channel first and then the list, in the order CREATOR reads them.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/** A 24/7 channel with the guide entries of its epg_channel_id. */
public class LiveChannel247WithEpgModel extends BaseModel {

    @Embedded
    private LiveChannelModel247 liveTVModel;
    /**
     * Room fills this with every EPGModel row whose epg_channel_id equals the embedded channel's.
     */
    @Relation(parentColumn = "epg_channel_id", entityColumn = "epg_channel_id")
    private List<EPGModel> epg_list;

    public LiveChannelModel247 getLiveTVModel() {
        return liveTVModel;
    }

    public void setLiveTVModel(LiveChannelModel247 liveTVModel) {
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
        dest.writeParcelable(liveTVModel, flags);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(epg_list);
    }

    public static final Creator<LiveChannel247WithEpgModel> CREATOR = new Creator<LiveChannel247WithEpgModel>() {
        @Override
        public LiveChannel247WithEpgModel createFromParcel(Parcel in) {
            LiveChannel247WithEpgModel m = new LiveChannel247WithEpgModel();
            m.liveTVModel = in.readParcelable(LiveChannelModel247.class.getClassLoader());
            m.epg_list = in.createTypedArrayList(EPGModel.CREATOR);
            return m;
        }

        @Override
        public LiveChannel247WithEpgModel[] newArray(int size) {
            return new LiveChannel247WithEpgModel[size];
        }
    };
}
