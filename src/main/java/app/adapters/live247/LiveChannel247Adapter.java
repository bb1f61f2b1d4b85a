/*
 * Shows 24/7 channel entries as ChannelAdapter's channel rows, and marks the row whose stream id
 * matches the entry that is playing. A click hands the channel and its current position to the
 * listener. A long press opens a dialog whose first item toggles the favourite through
 * ContentRepository. Each later item stands for one stored external player and asks the listener
 * to play with that player's package. The dialog's item indexes line up with the player list
 * shifted by one, so both are built in the same call.
 */
package app.adapters.live247;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.ExternalPlayerModel;
import com.purple.iptv.player.models.LiveChannel247WithEpgModel;
import com.purple.iptv.player.models.LiveChannelModel247;

import java.util.ArrayList;
import java.util.List;

import app.adapters.ChannelAdapter;
import app.database.dao.ContentRepository;

/** The rows of 24/7 channels, as ChannelAdapter shows live channels: click plays, long press offers favourite and players. */
public class LiveChannel247Adapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    public interface LiveChannel247Listener {
        void onItemRemoved(int position);

        void onItemClick(RecyclerView.ViewHolder holder, LiveChannelModel247 channel, int position);

        void onItemClickWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel247 channel, int position, String player, boolean fromMenu);
    }

    private final Activity activity;
    private final List<LiveChannel247WithEpgModel> channels;
    private final LiveChannel247WithEpgModel playing;
    private final boolean showNumber;
    private final LiveChannel247Listener listener;
    private final ConnectionInfoModel connectionInfoModel;

    public LiveChannel247Adapter(Activity activity, List<LiveChannel247WithEpgModel> channels, LiveChannel247WithEpgModel playing,
                                 boolean showNumber, LiveChannel247Listener listener, ConnectionInfoModel connectionInfoModel) {
        this.activity = activity;
        this.channels = channels;
        this.playing = playing;
        this.showNumber = showNumber;
        this.listener = listener;
        this.connectionInfoModel = connectionInfoModel;
    }

    @Override
    public ChannelAdapter.ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelAdapter.ChannelViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_live_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelAdapter.ChannelViewHolder holder, int position) {
        // Only the getLiveTVModel part of each wrapper is read here.
        LiveChannelModel247 channel = channels.get(position).getLiveTVModel();
        // The playing mark needs a non-null playing entry and a non-null, equal stream id, so a
        // channel without a stream id never shows as playing.
        holder.bind(showNumber, channel.getNum(), channel.getName(), channel.isFavourite(), playing != null && channel.getStream_id() != null
                && channel.getStream_id().equals(playing.getLiveTVModel().getStream_id()), channel.getStream_icon());
        // The position is read when the click happens, not taken from the bind, because rows can
        // shift after removals and the bound position would then be stale.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, channel, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            showOptions(holder, channel);
            // Returning true consumes the long press, so the click listener does not fire as well.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return channels == null ? 0 : channels.size();
    }

    private void showOptions(ChannelAdapter.ChannelViewHolder holder, LiveChannelModel247 channel) {
        // The players are fetched each time the dialog opens, so the item texts and the lambda's
        // players.get refer to the same list.
        List<ExternalPlayerModel> players = ContentRepository.getInstance(activity).getExternalPlayers();
        List<String> items = new ArrayList<>();
        // Index 0 is always the favourite toggle, worded by the current state.
        items.add(activity.getString(channel.isFavourite() ? R.string.live_favourite_remove : R.string.live_favourite_add));
        for (ExternalPlayerModel player : players) {
            items.add(activity.getString(R.string.live_play_with, player.getPlayer_name()));
        }
        new AlertDialog.Builder(activity)
                .setTitle(channel.getName())
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    int position = holder.getAdapterPosition();
                    // Player items start at index 1: with two players the items are [favourite,
                    // p1, p2], and which 2 picks players.get(1).
                    if (which > 0) {
                        listener.onItemClickWithPlayer(holder, channel, position, players.get(which - 1).getPlayer_package_name(), true);
                        return;
                    }
                    boolean favourite = !channel.isFavourite();
                    // The adapter's connection uid wins, and the channel's own connection id is
                    // used only when no connection was given.
                    long connectionId = connectionInfoModel != null ? connectionInfoModel.getUid() : channel.getConnection_id();
                    // setLive247Favourite writes the favourite flag of the row with this stream id and name
                    ContentRepository.getInstance(activity).setLive247Favourite(connectionId, channel.getStream_id(), favourite, channel.getName());
                    // Updating the in-memory model makes the rebind from notifyItemChanged show
                    // the new state, and makes the next dialog offer the opposite action.
                    channel.setFavourite(favourite);
                    Toast.makeText(activity, favourite ? R.string.live_favourite_added : R.string.live_favourite_removed, Toast.LENGTH_SHORT).show();
                    notifyItemChanged(position);
                    // Only a removal is reported, after the row is refreshed, so a favourites-only
                    // list can drop that row.
                    if (!favourite) listener.onItemRemoved(position);
                })
                .show();
    }
}
