package com.purple.iptv.player.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.MimeTypes;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.RewardedAd;
import app.dashboard.LiveClassicFragment;
import app.dashboard.LiveFullScreenFragment;
import app.database.dao.ContentRepository;
import app.utils.AppUtils;
import app.xstream.net.DeviceUtil;

/**
 * The live TV and radio screens over one player. media_type "radio_streams" shows the radio list
 * (LiveClassicFragment); "live_fullscreen", "live", "epg" and "catch_up" show the full-screen player
 * with its channel list (LiveFullScreenFragment), starting in the category currentlySelectedGroupName.
 * "catch_up" opens the catch-up list of the playing channel.
 */
public class LiveTVActivity extends AppCompatActivity {
    /** Set before the full-screen screen opens: it shows the catch-up list of the playing channel. */
    public static boolean openCatchUp;

    public ConnectionInfoModel connectionInfoModel;
    public String mediaType;
    public RemoteConfigModel remoteConfigModel;
    public RewardedAd rewardedAd = new RewardedAd();
    /** The category rows the category keys step through. */
    public List<LiveChannelModel> categoryList;
    public String currentCategory;
    /** Channels of a category already chosen for this screen (the guide's and catch-up's own selections). */
    public HashMap<String, List<LiveChannelWithEpgModel>> categoryChannelMap = new HashMap<>();
    public LiveChannelWithEpgModel currentlyPlayingChannel;
    public boolean isFullScreen;
    public int sortOption = 1;
    public SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private Fragment screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        currentCategory = getIntent().getStringExtra("currentlySelectedGroupName");
        currentlyPlayingChannel = getIntent().getParcelableExtra("currentPlayingChannel");
        // a channel handed over through the application (search, history, favourites) plays first
        if (currentlyPlayingChannel == null && MyApplication.getInstance().getPlayingChannel() instanceof LiveChannelWithEpgModel) {
            currentlyPlayingChannel = (LiveChannelWithEpgModel) MyApplication.getInstance().getPlayingChannel();
        }
        MyApplication.getInstance().setPlayingChannel(null);
        remoteConfigModel = MyApplication.getRemoteConfig();

        trackSelector = new DefaultTrackSelector(this);
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        ((PlayerView) findViewById(R.id.live_player_view)).setPlayer(player);

        loadCategories();
        if ("catch_up".equals(mediaType)) openCatchUp = true;
        List<LiveChannelWithEpgModel> chosen = categoryChannelMap.get(currentCategory);
        if (currentlyPlayingChannel == null && chosen != null && !chosen.isEmpty()) {
            // the guide and catch-up start on their category's first channel (catch-up lists its programmes)
            currentlyPlayingChannel = chosen.get(0);
        }
        if (currentlyPlayingChannel != null) playLiveChannel(currentlyPlayingChannel.getLiveTVModel());
        changeScreenMode("radio_streams".equals(mediaType) ? 0 : 1);
    }

    /** The categories of this screen's media type, and the channels the guide and catch-up keep per category. */
    private void loadCategories() {
        if (connectionInfoModel == null) return;
        ContentRepository repository = ContentRepository.getInstance(this);
        long uid = connectionInfoModel.getUid();
        if ("radio_streams".equals(mediaType)) {
            categoryList = repository.getLiveChannelsWithCountsUnfiltered(uid, false, "radio_streams");
        } else if ("epg".equals(mediaType)) {
            categoryList = repository.getLiveChannelsWithCategories(uid, null);
        } else if ("catch_up".equals(mediaType)) {
            categoryList = repository.getLiveChannelsWithChannelCount(uid, null);
        } else {
            categoryList = repository.getLiveChannelsWithCounts(uid, true, "live");
        }
        if (currentCategory == null && categoryList != null && !categoryList.isEmpty()) {
            currentCategory = categoryList.get(0).getCategory_name();
        }
        if (categoryList == null || !("epg".equals(mediaType) || "catch_up".equals(mediaType))) return;
        for (LiveChannelModel category : categoryList) {
            String name = category.getCategory_name();
            categoryChannelMap.put(name, "epg".equals(mediaType) ? repository.getLiveChannelsWithEpgByCategory(uid, name)
                    : repository.getLiveChannelWithEpgByKey(uid, name));
        }
    }

    /** 1: the full-screen player with its channel list; 0: the radio list. */
    public void changeScreenMode(int mode) {
        screen = mode == 1 ? LiveFullScreenFragment.newInstance(mediaType, currentCategory)
                : LiveClassicFragment.newInstance(mediaType, currentCategory);
        getSupportFragmentManager().beginTransaction().replace(R.id.live_tv_container, screen).commitNow();
    }

    /** Plays the channel's stream from the panel (or its own address) in the screen's player. */
    public void playLiveChannel(LiveChannelModel channel) {
        if (channel == null || channel.getStream_id() == null) return;
        String url = channel.getStream_id().contains("http") ? channel.getStream_id()
                : DeviceUtil.buildStreamUrl(this, connectionInfoModel, "live", channel.getStream_id(), "ts");
        if (url == null) return;
        AppUtils.addToHistory(this, connectionInfoModel, "live", channel.getStream_id());
        player.setMediaItem(MediaItem.fromUri(url));
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** Position of the playing channel in the list, -1 when it is not there. */
    public int getSelectedChannelPosition(List<LiveChannelWithEpgModel> channels) {
        if (currentlyPlayingChannel == null || channels == null) return -1;
        String streamId = currentlyPlayingChannel.getLiveTVModel().getStream_id();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).getLiveTVModel().getStream_id().equals(streamId)) return i;
        }
        return -1;
    }

    /** Position of the current category among the category rows, -1 when it is not there. */
    public int getSelectedCategoryPosition() {
        if (categoryList == null || currentCategory == null) return -1;
        for (int i = 0; i < categoryList.size(); i++) {
            if (currentCategory.equals(categoryList.get(i).getCategory_name())) return i;
        }
        return -1;
    }

    /** Lets the user pick one of the stream's subtitle languages, or none. */
    public void showSubtitleDialog() {
        List<String> languages = new ArrayList<>();
        TrackGroupArray groups = player.getCurrentTrackGroups();
        for (int g = 0; g < groups.length; g++) {
            for (int t = 0; t < groups.get(g).length; t++) {
                Format format = groups.get(g).getFormat(t);
                if (MimeTypes.isText(format.sampleMimeType) && format.language != null && !languages.contains(format.language)) {
                    languages.add(format.language);
                }
            }
        }
        if (languages.isEmpty()) {
            Toast.makeText(this, R.string.live_no_subtitles, Toast.LENGTH_SHORT).show();
            return;
        }
        languages.add(0, getString(R.string.live_subtitles_off));
        new AlertDialog.Builder(this)
                .setTitle(R.string.live_subtitles)
                .setItems(languages.toArray(new String[0]), (dialog, which) -> {
                    DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
                    for (int i = 0; i < player.getRendererCount(); i++) {
                        if (player.getRendererType(i) == C.TRACK_TYPE_TEXT) parameters.setRendererDisabled(i, which == 0);
                    }
                    if (which > 0) parameters.setPreferredTextLanguage(languages.get(which));
                    trackSelector.setParameters(parameters);
                })
                .show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = screen instanceof LiveFullScreenFragment ? ((LiveFullScreenFragment) screen).handleKeyDown(keyCode, event)
                : screen instanceof LiveClassicFragment && ((LiveClassicFragment) screen).handleKeyDown(keyCode, event);
        return handled || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if (screen instanceof LiveFullScreenFragment && ((LiveFullScreenFragment) screen).handleBack()) return;
        if (screen instanceof LiveClassicFragment && ((LiveClassicFragment) screen).handleBackPressed()) return;
        if (isFullScreen && "radio_streams".equals(mediaType)) {
            // full screen opened from the radio list goes back to it
            isFullScreen = false;
            changeScreenMode(0);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
