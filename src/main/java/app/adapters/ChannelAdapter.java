/*
 * Binds live channels to rows and marks the one playing by comparing stream ids. Clicks, focus and
 * favourite removals go to the screen's ChannelClickListener. A long press builds a menu from the
 * repository's external players: entry 0 toggles the favourite and each later entry plays the
 * channel with one player. The favourite change is written to the repository first, then to the
 * in-memory model, and then the row is redrawn, so the list and the store agree.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.ExternalPlayerModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;

import java.util.ArrayList;
import java.util.List;

import app.database.dao.ContentRepository;

/**
 * The channel rows of the live, radio and search screens: number, logo, name and favourite mark, the
 * playing channel marked. A click plays the channel; a long press offers to add it to or remove it
 * from the favourites, or to play it with one of the external players the user added.
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ChannelViewHolder> {

    /** What the screen does with a row. */
    public interface ChannelClickListener {
        /**
         * Called on a plain click, with the adapter position read at click time.
         */
        void onItemClick(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position);

        /** Play with the player of that package (an external player chosen on the row). */
        void onItemClickWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position, String player, boolean fromMenu);

        /** The row's channel left the favourites. */
        default void onItemRemoved(int position) {
        }

        /** The row got the focus. */
        default void onChannelFocus(int position) {
        }

        /**
         * A no-op by default; nothing in this adapter calls it.
         */
        default void onNumberClick(int number) {
        }
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        final TextView number, name;
        final ImageView logo, favourite;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.text_channel_no);
            name = itemView.findViewById(R.id.text_channel_name);
            logo = itemView.findViewById(R.id.iv_channel_logo);
            favourite = itemView.findViewById(R.id.iv_favourite);
        }

        /** Shows one channel row: its number (when shown), name, favourite mark, logo, and whether it is playing. */
        public void bind(boolean showNumber, long num, String channelName, boolean isFavourite, boolean isPlaying, String icon) {
            number.setVisibility(showNumber ? View.VISIBLE : View.GONE);
            // The number text is set even when it is hidden, so a recycled row never keeps a stale
            // number.
            number.setText(String.valueOf(num));
            name.setText(channelName);
            favourite.setVisibility(isFavourite ? View.VISIBLE : View.GONE);
            // The activated state marks the playing row. Because it is set on every bind, a
            // recycled row loses the mark it had for an earlier channel.
            itemView.setActivated(isPlaying);
            // Glide is scoped to the row's view. The same TV drawable is the placeholder and the
            // error image, so a logo that is missing or fails to load still shows an icon.
            Glide.with(itemView).load(icon)
                    .apply(new RequestOptions().placeholder(R.drawable.ic_smart_tv_svg).error(R.drawable.ic_smart_tv_svg))
                    .into(logo);
        }
    }

    private final Activity activity;
    private final List<LiveChannelWithEpgModel> channels;
    private final LiveChannelWithEpgModel playing;
    private final boolean showNumber;
    private final ChannelClickListener listener;
    private final ConnectionInfoModel connectionInfoModel;

    public ChannelAdapter(Activity activity, List<LiveChannelWithEpgModel> channels, LiveChannelWithEpgModel playing,
                          boolean showNumber, ChannelClickListener listener, ConnectionInfoModel connectionInfoModel) {
        this.activity = activity;
        this.channels = channels;
        this.playing = playing;
        this.showNumber = showNumber;
        this.listener = listener;
        this.connectionInfoModel = connectionInfoModel;
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_live_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        LiveChannelModel channel = channels.get(position).getLiveTVModel();
        // A row counts as playing only when both stream ids are present and equal. A null playing
        // channel or a null stream id leaves every row unmarked.
        holder.bind(showNumber, channel.getNum(), channel.getName(), channel.isFavourite(), playing != null && channel.getStream_id() != null
                && channel.getStream_id().equals(playing.getLiveTVModel().getStream_id()), channel.getStream_icon());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, channel, holder.getAdapterPosition()));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) listener.onChannelFocus(holder.getAdapterPosition());
        });
        // Returning true consumes the long press, so no click, and so no playback, follows the
        // menu.
        holder.itemView.setOnLongClickListener(v -> {
            showOptions(holder, channel);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    /**
     * The account of the screen takes precedence; the channel's own connection id is used only
     * when the adapter was given no account.
     */
    private long connectionId(LiveChannelModel channel) {
        return connectionInfoModel != null ? connectionInfoModel.getUid() : channel.getConnection_id();
    }

    /** The long-press menu: the favourite toggle, then "Play with" each external player. */
    private void showOptions(ChannelViewHolder holder, LiveChannelModel channel) {
        // The players are read each time the menu opens, and the same list is used to resolve the
        // choice, so the menu indices and the players stay aligned.
        List<ExternalPlayerModel> players = ContentRepository.getInstance(activity).getExternalPlayers();
        List<String> items = new ArrayList<>();
        items.add(activity.getString(channel.isFavourite() ? R.string.live_favourite_remove : R.string.live_favourite_add));
        for (ExternalPlayerModel player : players) {
            items.add(activity.getString(R.string.live_play_with, player.getPlayer_name()));
        }
        new AlertDialog.Builder(activity)
                .setTitle(channel.getName())
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    int position = holder.getAdapterPosition();
                    // Index 0 is always the favourite toggle, and index i maps to players.get(i -
                    // 1). With two players, choosing entry 2 plays with the second player.
                    if (which == 0) {
                        toggleFavourite(channel, position);
                    } else {
                        listener.onItemClickWithPlayer(holder, channel, position, players.get(which - 1).getPlayer_package_name(), true);
                    }
                })
                .show();
    }

    private void toggleFavourite(LiveChannelModel channel, int position) {
        boolean favourite = !channel.isFavourite();
        // The new value is stored in the repository before the in-memory model changes, under the
        // id chosen by connectionId().
        ContentRepository.getInstance(activity).setLiveChannelFavourite(connectionId(channel), channel.getStream_id(), favourite);
        channel.setFavourite(favourite);
        Toast.makeText(activity, favourite ? R.string.live_favourite_added : R.string.live_favourite_removed, Toast.LENGTH_SHORT).show();
        // Redraws only this row, which shows or hides its favourite mark.
        notifyItemChanged(position);
        // Only a removal is reported, so a favourites screen can drop the row. Adding a favourite
        // reports nothing.
        if (!favourite) listener.onItemRemoved(position);
    }
}
