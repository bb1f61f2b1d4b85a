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
import com.purple.iptv.player.models.SeriesModel;

import java.util.List;

import app.database.dao.ContentRepository;

/**
 * The poster grid of series: MediaGridAdapter's tiles. A click goes to the listener; a long press takes
 * the series out of the favourites (or puts it back), and a removal goes to the listener.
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
                // a long press takes the series out of the favourites (or puts it back)
                if (!(items.get(position) instanceof SeriesModel) || connectionInfoModel == null) return;
                SeriesModel series = (SeriesModel) items.get(position);
                series.setFavourite(!series.isFavourite());
                ContentRepository.getInstance(context).setSeriesFavourite(connectionInfoModel.getUid(), series.getSeries_id(), series.isFavourite());
                if (!series.isFavourite()) listener.onItemRemoved(position);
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
