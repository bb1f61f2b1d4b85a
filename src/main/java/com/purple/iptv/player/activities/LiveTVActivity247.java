/*
 * Plays the 24/7 channels of one category in a player beside their list. onCreate loads the
 * category's channels from the repository, starts one channel, then builds the adapter. The
 * adapter's callbacks either call play or pass the stream address to an outside player, and both
 * paths take that address from streamUrl. The player is built in onCreate and released in
 * onDestroy.
 */
package com.purple.iptv.player.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannel247WithEpgModel;
import com.purple.iptv.player.models.LiveChannelModel247;
import com.purple.iptv.player.views.LiveVerticalGridView;

import java.util.List;

import app.adapters.live247.LiveChannel247Adapter;
import app.database.dao.ContentRepository;
import app.utils.AppUtils;
import app.xstream.net.DeviceUtil;

/** The 24/7 channels of one category (currentlySelectedGroupName, "All" without one) beside the player. */
public class LiveTVActivity247 extends AppCompatActivity {
    public ConnectionInfoModel connectionInfoModel;
    public String currentCategory;
    public List<LiveChannel247WithEpgModel> channels;
    public LiveChannel247WithEpgModel currentlyPlayingChannel;
    public SimpleExoPlayer player;
    private LiveChannel247Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv247);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        currentCategory = getIntent().getStringExtra("currentlySelectedGroupName");
        // Without the extra, the category is "All", and that value also goes to the header text
        // and the repository filter.
        if (currentCategory == null) currentCategory = "All";
        player = new SimpleExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.player_view_247)).setPlayer(player);
        ((TextView) findViewById(R.id.text_247_category)).setText(currentCategory);
        // Without a connection no query runs, so channels stays null and the screen drops to the
        // empty state below.
        if (connectionInfoModel != null) {
            channels = ContentRepository.getInstance(this).getLive247ByFilter(connectionInfoModel.getUid(), currentCategory);
        }
        LiveVerticalGridView list = findViewById(R.id.recycler_247_channels);
        // On an empty result nothing plays and no adapter is made, so none of the list callbacks
        // can run.
        if (channels == null || channels.isEmpty()) {
            list.setVisibility(View.GONE);
            findViewById(R.id.text_247_no_channel).setVisibility(View.VISIBLE);
            return;
        }
        // a channel handed over through the application (search, history, favourites) plays first
        BaseModel handed = MyApplication.getInstance().getPlayingChannel();
        // The handed channel is cleared right after it is read, so it is used only once. A handed
        // object of another model type is ignored, and the first channel of the list plays
        // instead.
        MyApplication.getInstance().setPlayingChannel(null);
        play(handed instanceof LiveChannel247WithEpgModel ? (LiveChannel247WithEpgModel) handed : channels.get(0));
        // play has already set currentlyPlayingChannel, so the adapter receives the channel that
        // is now playing.
        adapter = new LiveChannel247Adapter(this, channels, currentlyPlayingChannel, true, new LiveChannel247Adapter.LiveChannel247Listener() {
            @Override
            public void onItemRemoved(int position) {
                // Rows are dropped only in the Favourites category; in any other category the list
                // stays as it is.
                if ("Favourites".equalsIgnoreCase(currentCategory)) {
                    channels.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, LiveChannelModel247 channel, int position) {
                // Plays the row of this screen's list at that position, which carries the wrapper
                // play needs, rather than the bare channel argument.
                play(channels.get(position));
            }

            @Override
            public void onItemClickWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel247 channel, int position, String playerPackage, boolean fromMenu) {
                DeviceUtil.playWithPlayer(LiveTVActivity247.this, playerPackage, streamUrl(channel));
            }
        }, connectionInfoModel);
        // Both branches give a single column: TV devices set it on the grid view, and other
        // devices use a one-column GridLayoutManager.
        if (DeviceUtil.isTvDevice(this)) {
            list.setNumColumns(1);
        } else {
            list.setLayoutManager(new GridLayoutManager(this, 1));
        }
        list.setAdapter(adapter);
    }

    /**
     * A stream id that contains "http" is used as the address itself; otherwise the address is
     * built from the connection with the "247" type and the "ts" extension.
     */
    private String streamUrl(LiveChannelModel247 channel) {
        return channel.getStream_id().contains("http") ? channel.getStream_id()
                : DeviceUtil.buildStreamUrl(this, connectionInfoModel, "247", channel.getStream_id(), "ts");
    }

    /** Plays the channel in this screen's player. */
    public void play(LiveChannel247WithEpgModel channel) {
        currentlyPlayingChannel = channel;
        // History is recorded under "24_7" before playback starts.
        AppUtils.addToHistory(this, connectionInfoModel, "24_7", channel.getLiveTVModel().getStream_id());
        player.setMediaItem(MediaItem.fromUri(streamUrl(channel.getLiveTVModel())));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
