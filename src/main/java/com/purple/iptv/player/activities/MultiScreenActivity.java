package com.purple.iptv.player.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.views.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import app.dashboard.MultiScreenFragment;
import app.database.dao.ContentRepository;
import app.xstream.net.AppPreferences;

/**
 * Several live channels at once: the tiles of the chosen multi-screen layout, each a
 * MultiScreenFragment playing its channel muted. Tapping an empty tile picks its channel; tapping a
 * playing tile gives it the sound (the others stay muted); a long press offers to change or remove the
 * channel or to change the layout.
 */
public class MultiScreenActivity extends AppCompatActivity implements MultiScreenFragment.PlayerActionListener {

    /** The account whose channels the tiles play. */
    public ConnectionInfoModel streamServer;
    private AppPreferences prefs;
    private FlowLayout flowLayout;
    /** The channel of each tile (null: an empty tile) and the id of the frame that holds it. */
    private final List<LiveChannelWithEpgModel> tileChannels = new ArrayList<>();
    private final List<Integer> containerIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tiles' frames get new ids each time, so no saved fragment state is restored into them
        super.onCreate(null);
        setContentView(R.layout.activity_multi_screen);
        streamServer = getIntent().getParcelableExtra("connectionInfoModel");
        prefs = MyApplication.getInstance().getPrefManager();
        flowLayout = findViewById(R.id.flow_multi_screen);
        showTiles(prefs.getMultiScreenDefaultLayout());
        if (prefs.isMultiScreenLayoutDialog()) showLayoutDialog();
    }

    /** Lets the user pick the layout; it is kept as the default one. "Don't ask again" keeps the current one. */
    public void showLayoutDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.multi_choose_layout)
                .setSingleChoiceItems(R.array.multi_screen_layouts, flowLayout.getLayoutType() - 1, (dialog, which) -> {
                    prefs.setMultiScreenDefaultLayout(which + 1);
                    showTiles(which + 1);
                    dialog.dismiss();
                })
                .setNeutralButton(R.string.multi_dont_ask, (dialog, which) -> prefs.setMultiScreenLayoutDialog(false))
                .show();
    }

    /** Builds the tiles of the layout; tiles it keeps keep their channels. */
    private void showTiles(int layout) {
        int count = FlowLayout.getTileCount(layout);
        FragmentTransaction remove = getSupportFragmentManager().beginTransaction();
        for (int id : containerIds) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(id);
            if (fragment != null) remove.remove(fragment);
        }
        remove.commitNow();
        flowLayout.removeAllViews();
        containerIds.clear();
        while (tileChannels.size() > count) tileChannels.remove(tileChannels.size() - 1);
        while (tileChannels.size() < count) tileChannels.add(null);
        flowLayout.setLayoutType(layout);
        FragmentTransaction add = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < count; i++) {
            FrameLayout frame = new FrameLayout(this);
            frame.setId(View.generateViewId());
            frame.setBackgroundResource(R.drawable.multi_tile_bg);
            int border = getResources().getDimensionPixelSize(R.dimen.multi_tile_border);
            frame.setPadding(border, border, border, border);
            flowLayout.addView(frame);
            containerIds.add(frame.getId());
            add.add(frame.getId(), MultiScreenFragment.newInstance(frame.getId(), tileChannels.get(i), this, i));
        }
        add.commitNow();
    }

    /** The tile's fragment, null when the index is not a tile. */
    public MultiScreenFragment getTile(int index) {
        if (index < 0 || index >= containerIds.size()) return null;
        return (MultiScreenFragment) getSupportFragmentManager().findFragmentById(containerIds.get(index));
    }

    /** Puts the channel (null: none) in the tile; the new tile starts muted. */
    private void setTileChannel(int index, LiveChannelWithEpgModel channel) {
        tileChannels.set(index, channel);
        int id = containerIds.get(index);
        findViewById(id).setSelected(false);
        getSupportFragmentManager().beginTransaction()
                .replace(id, MultiScreenFragment.newInstance(id, channel, this, index)).commitNow();
    }

    /** The category, then the channel, for the tile. */
    private void chooseChannel(int index) {
        if (streamServer == null) return;
        ContentRepository repository = ContentRepository.getInstance(this);
        long uid = streamServer.getUid();
        List<LiveChannelModel> categories = repository.getLiveChannelsWithCounts(uid, true, "live");
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) names[i] = categories.get(i).getCategory_name();
        new AlertDialog.Builder(this)
                .setTitle(R.string.multi_choose_category)
                .setItems(names, (dialog, which) -> {
                    List<LiveChannelWithEpgModel> channels = repository.getLiveChannelsByFilter(uid, names[which]);
                    String[] channelNames = new String[channels.size()];
                    for (int i = 0; i < channelNames.length; i++) channelNames[i] = channels.get(i).getLiveTVModel().getName();
                    new AlertDialog.Builder(this)
                            .setTitle(names[which])
                            .setItems(channelNames, (d, pick) -> setTileChannel(index, channels.get(pick)))
                            .show();
                })
                .show();
    }

    /** The tile gets the sound, or loses it when it has it; every other tile is muted. */
    private void toggleAudio(int index) {
        for (int i = 0; i < containerIds.size(); i++) {
            MultiScreenFragment tile = getTile(i);
            if (tile == null) continue;
            if (i == index && !tile.isAudioEnabled()) {
                tile.unmuteVolume();
            } else {
                tile.muteVolume();
            }
            findViewById(containerIds.get(i)).setSelected(tile.isAudioEnabled());
        }
    }

    @Override
    public void onItemClick(int containerId) {
        int index = containerIds.indexOf(containerId);
        if (index < 0) return;
        if (tileChannels.get(index) == null) {
            chooseChannel(index);
        } else {
            toggleAudio(index);
        }
    }

    @Override
    public void onItemLongClick(View view, int containerId) {
        int index = containerIds.indexOf(containerId);
        if (index < 0) return;
        String[] options = {getString(R.string.multi_change_channel), getString(R.string.multi_remove_channel),
                getString(R.string.multi_change_layout)};
        new AlertDialog.Builder(this)
                .setItems(options, (dialog, which) -> {
                    if (which == 0) chooseChannel(index);
                    else if (which == 1) setTileChannel(index, null);
                    else showLayoutDialog();
                })
                .show();
    }
}
