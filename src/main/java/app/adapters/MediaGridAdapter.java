/*
 * Shows VodModel, SeriesModel or episode items as poster tiles, with their name, a favourite mark
 * and, in an episode list, a watched mark. The caller's list is used directly as the displayed
 * list. A separate snapshot keeps the full set, so filter() can narrow the list and widen it
 * again. Clicks, long presses and focus changes report the current binding position, and a click
 * also passes the item found at that position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.SeriesInfoModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The poster grid of movies, series or episodes. It shows the list it was given, so the caller's sorts
 * and changes show after a notify; filter() narrows that list in place, so a position the grid reports
 * is the same position in the caller's list.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.MediaViewHolder> {

    /** What the user does with a tile. */
    public interface MediaItemListener {
        void onItemFocused(int position);

        void onItemClick(RecyclerView.ViewHolder holder, BaseModel model, int position);

        void onItemLongClicked(int position);
    }

    private final Context context;
    /**
     * This is the caller's own list, not a copy; filter() rewrites it in place.
     */
    private final List<BaseModel> items;
    /** Every item, in the order of the unfiltered list. */
    private final List<BaseModel> all;
    private final MediaItemListener listener;
    private final boolean isEpisodeList;
    /** The series poster, shown for an episode that has no picture of its own. */
    private final String fallbackImage;

    public MediaGridAdapter(Context context, List<BaseModel> items, MediaItemListener listener,
                            ConnectionInfoModel connectionInfoModel, String displayMode, boolean isEpisodeList,
                            String accountKey) {
        this.context = context;
        this.items = items;
        // The snapshot starts as a copy of the caller's list at construction.
        this.all = new ArrayList<>(items);
        this.listener = listener;
        this.isEpisodeList = isEpisodeList;
        this.fallbackImage = accountKey;
    }

    /** Keeps the items whose name contains the text, ignoring case; an empty text keeps them all. */
    public void filter(String text) {
        // When the list is at least as large as the snapshot, it is taken as the full set and the
        // snapshot is refreshed. For example, with 10 items, a filter leaving 3 keeps the snapshot
        // at 10, so the next filter searches all 10 again.
        if (items.size() >= all.size()) {
            all.clear();
            all.addAll(items);
        }
        // A null text becomes "", which every non-null name contains. Items whose nameOf() is null
        // are dropped even then.
        String query = text == null ? "" : text.toLowerCase(Locale.getDefault());
        List<BaseModel> matches = new ArrayList<>();
        for (BaseModel model : all) {
            String name = nameOf(model);
            if (name != null && name.toLowerCase(Locale.getDefault()).contains(query)) matches.add(model);
        }
        // Clear-then-add keeps the same list object, so the caller sees the filtered items at the
        // same positions the grid reports.
        items.clear();
        items.addAll(matches);
        notifyDataSetChanged();
    }

    /**
     * Movies and series use getName(), episodes use getTitle(), and any other type has no name.
     */
    private static String nameOf(BaseModel model) {
        if (model instanceof VodModel) return ((VodModel) model).getName();
        if (model instanceof SeriesModel) return ((SeriesModel) model).getName();
        if (model instanceof SeriesInfoModel.Episodes) return ((SeriesInfoModel.Episodes) model).getTitle();
        return null;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        BaseModel model = items.get(position);
        String image = null;
        boolean favourite = false;
        // Only movies and series carry a favourite flag; episodes never show the mark.
        if (model instanceof VodModel) {
            image = ((VodModel) model).getStream_icon();
            favourite = ((VodModel) model).isFavourite();
        } else if (model instanceof SeriesModel) {
            image = ((SeriesModel) model).getStream_icon();
            favourite = ((SeriesModel) model).isFavourite();
        } else if (model instanceof SeriesInfoModel.Episodes) {
            image = ((SeriesInfoModel.Episodes) model).getMovie_image();
            // An episode with no picture, or an empty one, uses fallbackImage instead.
            if (image == null || image.isEmpty()) image = fallbackImage;
        }
        holder.name.setText(nameOf(model));
        holder.favourite.setVisibility(favourite ? View.VISIBLE : View.GONE);
        // The watched mark needs both the episode-list mode and an episode model whose isWatched()
        // is true.
        holder.watched.setVisibility(isEpisodeList && model instanceof SeriesInfoModel.Episodes
                && ((SeriesInfoModel.Episodes) model).isWatched() ? View.VISIBLE : View.GONE);
        // A null image or a failed load shows the default cover.
        Glide.with(context).load(image).placeholder(R.drawable.cover_vod).error(R.drawable.cover_vod).into(holder.poster);

        holder.itemFrame.setOnClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            // NO_POSITION is skipped, so a tile that is being removed reports nothing. The item is
            // read from the current list at click time, not captured at bind.
            if (pos != RecyclerView.NO_POSITION) listener.onItemClick(holder, items.get(pos), pos);
        });
        holder.itemFrame.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) listener.onItemLongClicked(pos);
            // The long press is consumed even when the position is NO_POSITION, so no click
            // follows it.
            return true;
        });
        holder.itemFrame.setOnFocusChangeListener((v, hasFocus) -> {
            int pos = holder.getBindingAdapterPosition();
            if (hasFocus && pos != RecyclerView.NO_POSITION) listener.onItemFocused(pos);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** One tile: itemFrame is the focusable frame (R.id.frame_vod). */
    public static class MediaViewHolder extends RecyclerView.ViewHolder {
        public final View itemFrame;
        final ImageView poster, favourite;
        final TextView name, watched;

        MediaViewHolder(View view) {
            super(view);
            itemFrame = view.findViewById(R.id.frame_vod);
            poster = view.findViewById(R.id.iv_media_poster);
            favourite = view.findViewById(R.id.iv_media_favourite);
            name = view.findViewById(R.id.tv_media_name);
            watched = view.findViewById(R.id.tv_media_watched);
        }
    }
}
