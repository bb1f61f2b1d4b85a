/*
 * Lists the categories of the current media type from ContentRepository, or the seasons held by
 * MyApplication for "seasons", in one RecyclerView. onCreate reads the extras, sets the title and
 * attaches an empty adapter. onResume refills the shared categories and seasons lists that the
 * adapter reads. A tap sends the connection and the media type on: a category opens
 * MovieSeriesActivity or a live player screen, and a season opens MovieSeriesActivity with its
 * number.
 */
package com.purple.iptv.player.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelModel247;
import com.purple.iptv.player.models.SeriesInfoModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.List;

import app.database.dao.ContentRepository;
import app.util.AppConstants;

/**
 * The categories of one media_type ("live", "24_7", "epg", "catch_up", "radio_streams"; "movie" and
 * "series"), with their "All" and "Favourites" rows; choosing one opens the screen that plays it. For
 * "seasons" the rows are the seasons of the series that the details screen handed over.
 */
public class CategoryListActivity extends AppCompatActivity {
    /**
     * Read from the intent; when it is null and the type is not "seasons", onResume loads no rows
     * and the empty-state text shows.
     */
    public ConnectionInfoModel connectionInfoModel;
    public String mediaType;
    /**
     * Shared by onResume, which fills it, and the adapter, which reads it; it holds the rows of
     * any of the four model types that name() and count() handle.
     */
    public List<BaseModel> categories = new ArrayList<>();
    /**
     * Filled only for "seasons"; while it has entries the adapter shows it instead of categories.
     */
    public List<SeriesInfoModel.Seasons> seasons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        // L5's 24/7 tile sends "live" with AppConstants.is247Selected set: it lists the 24/7 categories.
        if (AppConstants.is247Selected && "live".equals(mediaType)) mediaType = "24_7";
        ((TextView) findViewById(R.id.text_category_title)).setText(title());
        RecyclerView list = findViewById(R.id.recycler_categories);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no rows; onResume fills the lists and notifies it.
        list.setAdapter(new CategoryAdapter());
    }

    /** The rows and their counts are read each time the screen shows, so changes made behind it show. */
    @Override
    protected void onResume() {
        super.onResume();
        // Both lists are cleared before refilling, since onResume runs on every return to the
        // screen; without this the rows would be listed twice.
        categories.clear();
        seasons.clear();
        // The seasons path needs no connection; it reads what the details screen stored on
        // MyApplication, and a null series or season list leaves the screen empty.
        if ("seasons".equals(mediaType)) {
            SeriesInfoModel seriesInfo = MyApplication.getInstance().getSeriesInfo();
            if (seriesInfo != null && seriesInfo.getSeasonList() != null) seasons.addAll(seriesInfo.getSeasonList());
        } else if (connectionInfoModel != null) {
            categories.addAll(load(ContentRepository.getInstance(this), connectionInfoModel.getUid()));
        }
        // The empty-state text shows only when both lists are empty after the reload.
        findViewById(R.id.text_no_category).setVisibility(categories.isEmpty() && seasons.isEmpty() ? View.VISIBLE : View.GONE);
        ((RecyclerView) findViewById(R.id.recycler_categories)).getAdapter().notifyDataSetChanged();
    }

    private int title() {
        // String.valueOf turns a null media type into "null", so the switch does not throw and the
        // live title is used.
        switch (String.valueOf(mediaType)) {
            case "24_7": return R.string.live_category_24_7;
            case "epg": return R.string.live_category_epg;
            case "catch_up": return R.string.live_category_catch_up;
            case "radio_streams": return R.string.live_category_radio;
            case "movie": return R.string.live_category_movie;
            case "series": return R.string.live_category_series;
            case "seasons": return R.string.live_category_seasons;
            default: return R.string.live_category_live;
        }
    }

    /** The category rows of the media type, "All" and "Favourites" first where the type has them. */
    private List<? extends BaseModel> load(ContentRepository repository, long uid) {
        // A null or unknown type, "live" included, falls to the default and reads live channels
        // with counts; "epg" and "catch_up" pass null as the second argument.
        switch (String.valueOf(mediaType)) {
            case "24_7": return repository.getLive247Unlocked(uid, true, "live");
            case "epg": return repository.getLiveChannelsWithCategories(uid, null);
            case "catch_up": return repository.getLiveChannelsWithChannelCount(uid, null);
            case "radio_streams": return repository.getLiveChannelsWithCountsUnfiltered(uid, false, "radio_streams");
            case "movie": return repository.getVodWithCounts(uid, true);
            case "series": return repository.getSeriesWithCounts(uid, true);
            default: return repository.getLiveChannelsWithCounts(uid, true, "live");
        }
    }

    /**
     * Anything that is not a live, 24/7 or movie row is cast to SeriesModel, so rows of another
     * type would throw here.
     */
    private static String name(BaseModel row) {
        if (row instanceof LiveChannelModel) return ((LiveChannelModel) row).getCategory_name();
        if (row instanceof LiveChannelModel247) return ((LiveChannelModel247) row).getCategory_name();
        if (row instanceof VodModel) return ((VodModel) row).getCategory_name();
        return ((SeriesModel) row).getCategory_name();
    }

    /**
     * Uses the same type order and the same SeriesModel fallback as name().
     */
    private static int count(BaseModel row) {
        if (row instanceof LiveChannelModel) return ((LiveChannelModel) row).getChannel_count_per_group();
        if (row instanceof LiveChannelModel247) return ((LiveChannelModel247) row).getChannel_count_per_group();
        if (row instanceof VodModel) return ((VodModel) row).getChannel_count_per_group();
        return ((SeriesModel) row).getChannel_count_per_group();
    }

    /** Opens the chosen category: movies and series in their list, 24/7 and the live types in their player screen. */
    public void openCategory(BaseModel row) {
        Intent intent;
        // Movie and series rows travel whole as "selectedModel"; live-type rows send only their
        // category name.
        if ("movie".equals(mediaType) || "series".equals(mediaType)) {
            intent = new Intent(this, MovieSeriesActivity.class).putExtra("selectedModel", row);
        } else {
            // Only "24_7" opens LiveTVActivity247; "live", "epg", "catch_up" and "radio_streams"
            // all open LiveTVActivity, which receives the media type to tell them apart.
            intent = new Intent(this, "24_7".equals(mediaType) ? LiveTVActivity247.class : LiveTVActivity.class)
                    .putExtra("currentlySelectedGroupName", name(row));
        }
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        // This is the remapped type, so a 24/7 list opened from a "live" intent passes "24_7" on.
        intent.putExtra("media_type", mediaType);
        startActivity(intent);
    }

    /** Opens the episodes of the chosen season. */
    public void openSeason(SeriesInfoModel.Seasons season) {
        // Only the season number is sent; the season rows themselves come from MyApplication's
        // series info.
        startActivity(new Intent(this, MovieSeriesActivity.class)
                .putExtra("connectionInfoModel", connectionInfoModel)
                .putExtra("media_type", "seasons")
                .putExtra("season_number", season.getSeason_number()));
    }

    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(CategoryListActivity.this).inflate(R.layout.item_category, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The order matters: seasons come first, which matches getItemCount, so a position
            // always indexes the list that is shown.
            if (!seasons.isEmpty()) {
                SeriesInfoModel.Seasons season = seasons.get(position);
                ((TextView) holder.itemView.findViewById(R.id.text_category_name)).setText(season.getName());
                ((TextView) holder.itemView.findViewById(R.id.text_category_count)).setText(season.getEpisode_count());
                holder.itemView.setOnClickListener(v -> openSeason(season));
                return;
            }
            BaseModel row = categories.get(position);
            ((TextView) holder.itemView.findViewById(R.id.text_category_name)).setText(name(row));
            ((TextView) holder.itemView.findViewById(R.id.text_category_count)).setText(String.valueOf(count(row)));
            holder.itemView.setOnClickListener(v -> openCategory(row));
        }

        @Override
        public int getItemCount() {
            // Counts the same list that onBindViewHolder reads, so the two methods must change
            // together.
            return seasons.isEmpty() ? categories.size() : seasons.size();
        }
    }
}
