package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;

import java.util.List;

/**
 * The poster grid of series: MediaGridAdapter's tiles, with a listener that hears a click and a long
 * press (the row's removal, in the favourites).
 */
public class VodSeriesAdapter extends MediaGridAdapter {

    public interface SeriesItemListener {
        void onItemRemoved(int position);

        void onItemClick(RecyclerView.ViewHolder holder, BaseModel model, int position);
    }

    private final Context context;

    public VodSeriesAdapter(Context context, List<BaseModel> items, SeriesItemListener listener,
                            ConnectionInfoModel connectionInfoModel) {
        super(context, items, new MediaItemListener() {
            @Override
            public void onItemFocused(int position) {
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, BaseModel model, int position) {
                listener.onItemClick(holder, model, position);
            }

            @Override
            public void onItemLongClicked(int position) {
                listener.onItemRemoved(position);
            }
        }, connectionInfoModel, null, false, "");
        this.context = context;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeriesViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media_grid, parent, false));
    }

    /** One series tile. */
    public static class SeriesViewHolder extends MediaViewHolder {
        SeriesViewHolder(View view) {
            super(view);
        }
    }
}
