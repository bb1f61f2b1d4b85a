/*
 * Shows one kind of search-history or favourites result (live channels, 24/7 channels, movies,
 * series or unclassified channels) in a leanback VerticalGridView inside
 * UniversalSearchHistoryLiveActivity. The kind comes from the "media_type" argument, but the item
 * lists themselves are read from public fields of the hosting activity. That activity is also held
 * in a static field and used to start intents and show dialogs. A click passes through a
 * parental-control dialog when the item is flagged, then opens the built-in live player, an
 * external player with a stream URL, or the movie/series detail screen. Grid selection is written
 * to the shared SelectionState.selectedPosition, which onKeyDown reads to hand focus back to the
 * tab strip. EventBus subscriptions, live from onCreateView to onDestroyView, update that position
 * and favourite flags.
 */
package app.dashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.LiveTVActivity247;
import com.purple.iptv.player.activities.MovieSeriesDetailActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannel247WithEpgModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelModel247;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.SeriesInfoModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.adapters.ChannelAdapter;
import app.adapters.MediaGridAdapter;
import app.adapters.VodSeriesAdapter;
import app.adapters.live247.LiveChannel247Adapter;
import app.xstream.net.DeviceUtil;
import app.xstream.net.DialogCallbacks;
import app.xstream.net.ParentalControlDialog;
import app.events.FavoriteChangeEvent;
import app.events.PositionEvent;
import app.util.AppConstants;
import app.utils.AppUtils;
import app.utils.SelectionState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHistoryLiveFragment extends Fragment {
    /**
     * Keys for the parcelable lists read in onCreateView. Whatever those reads return is cleared
     * and then replaced in bindData by the activity's own lists.
     */
    private static final String LIVE_LIST_KEY = "mLiveList";
    private static final String VOD_LIST_KEY = "mVodList";
    private static final String SERIES_LIST_KEY = "mSeriesList";
    private static final String UNKNOWN_LIST_KEY = "mUnknownList";
    private static final String LIVE_247_LIST_KEY = "mLiveList247";
    private static final String LOG_TAG = "UniversalSearchHistfrag";
    private static final String MEDIA_TYPE_KEY = "media_type";
    /**
     * Static, so every instance shares it. It holds only the type from the most recent newInstance
     * call, while each instance's own type is listType.
     */
    public static String mediaType;
    /**
     * Static host shared by all instances. newInstance sets it, and onCreate sets it again from
     * getActivity(), so it always points to the most recently attached host.
     */
    public static UniversalSearchHistoryLiveActivity activity;
    private String title;
    private String label;
    /**
     * Read from the arguments in onCreateView. bindData calls equals on it, so arguments
     * containing MEDIA_TYPE_KEY must be set before the view is created.
     */
    private String listType;
    private VerticalGridView gridView;
    private ArrayList<LiveChannelWithEpgModel> liveList, unknownList;
    private ConnectionInfoModel connectionInfo;
    private ArrayList<VodModel> vodList;
    /**
     * BaseModel copy of vodList, built in bindData. The adapter, long-click removal and
     * updateFavorite all index into this copy, not into activity.vodList.
     */
    public List<BaseModel> vodBaseList;
    private ArrayList<SeriesModel> seriesList;
    /**
     * BaseModel copy of seriesList, built in bindData and indexed by the series adapter, its
     * removals and updateFavorite.
     */
    public List<BaseModel> seriesBaseList;
    private ChannelAdapter liveAdapter;
    private ArrayList<LiveChannel247WithEpgModel> liveList247;
    private LiveChannel247Adapter liveAdapter247;
    private MediaGridAdapter vodAdapter;
    public VodSeriesAdapter seriesAdapter;

    /**
     * Returns a fragment with no arguments, so listType stays null and bindData is never given a
     * type to match.
     */
    public static Fragment createInstance() {
        return new SearchHistoryLiveFragment ();
    }


    /**
     * Only type is put into the arguments bundle, which is later read back as listType. The static
     * activity and mediaType are overwritten on every call, so all existing instances see the
     * newest values.
     */
    public static SearchHistoryLiveFragment newInstance(String type,
                                                        ArrayList<LiveChannelWithEpgModel> liveList,
                                                        ArrayList<VodModel> vodList,
                                                        ArrayList<SeriesModel> seriesList,
                                                        ArrayList<LiveChannelWithEpgModel> unknownList,
                                                        UniversalSearchHistoryLiveActivity searchHistoryLiveActivity) {
        SearchHistoryLiveFragment fragment = new SearchHistoryLiveFragment ();
        Bundle args = new Bundle ();
        activity = searchHistoryLiveActivity;
        mediaType = type;
        Log.e (LOG_TAG, "newInstance: media_type " + type);
        args.putString(MEDIA_TYPE_KEY, type);
        fragment.setArguments(args);


        return fragment;
    }

    // Takes the lists from the hosting activity and shows the one matching the media type.
    private void bindData() {

        if (vodList != null)
            vodList.clear();
        if (liveList != null)
            liveList.clear();
        if (seriesList != null)
            seriesList.clear();
        if (unknownList != null)
            unknownList.clear();
        if (liveList247 != null)
            liveList247.clear();

        // These are references, not copies. The live, 24/7 and unknown adapters therefore work on
        // the activity's own list objects, and removals in their onItemRemoved callbacks shrink
        // those lists too.
        liveList = activity.liveList;
        vodList = activity.vodList;
        seriesList = activity.seriesList;
        unknownList = activity.unknownList;
        liveList247 = activity.live247List;

        // Only the branch whose type matches and whose list is non-empty binds an adapter. The
        // strings are case-sensitive: "Unknown" has a capital U. For example, "movie" with an
        // empty vodList falls through to the log, and the grid keeps its layout visibility with no
        // adapter.
        if (listType.equals("live") && liveList != null && liveList.size() > 0) {
            setLiveAdapter(liveList);
        } else if (listType.equals("24_7") && liveList247 != null && liveList247.size() > 0) {

            setLive247Adapter(liveList247);
        } else if (listType.equals("movie") && vodList != null && vodList.size() > 0) {
            // MediaGridAdapter takes BaseModel items, so the movies are copied into a new list.
            // Later removals and favourite updates change only this copy.
            vodBaseList = new ArrayList<> ();
            vodBaseList.addAll(vodList);
            setVodAdapter(vodBaseList);
        } else if (listType.equals("series") && seriesList != null && seriesList.size() > 0) {
            seriesBaseList = new ArrayList<> ();
            seriesBaseList.addAll(seriesList);
            setSeriesAdapter(seriesBaseList);
        } else if (listType.equals("Unknown") && unknownList != null && unknownList.size() > 0) {
            setLiveAdapter(unknownList);
        } else {
            Log.e (LOG_TAG, "bindData: mtype blank");
        }

    }


    private void bindViews(View view) {

        // gridView must be bound before bindData, because every set*Adapter method uses it.
        gridView = view.findViewById(R.id.recycler_list);

    }

    /**
     * Always starts from the static activity, even when handleItemClick received a different
     * context. The list position travels as the "adapterpos" extra.
     */
    private void openMovieDetail(BaseModel model, int pos, ConnectionInfoModel connectionInfo) {
        Intent intent = new Intent (activity, MovieSeriesDetailActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("media_model", model);
        intent.putExtra("adapterpos", pos);
        activity.startActivity(intent);
    }

    /**
     * The default player stores the channel in the application singleton and opens LiveTVActivity
     * fullscreen with the channel's category name. Any other player gets a URL: a stream_id
     * containing "http" is used as it is, while a plain id such as "1234" is passed to
     * DeviceUtil.buildStreamUrl with "live" and "ts". A null URL means nothing is launched.
     */
    private void playLiveChannel(String player,
                                 LiveChannelWithEpgModel currentPlayingLiveStream) {

        if (player.equals(AppConstants.DEFAULT_PLAYER) || player.equals(AppConstants.DEFAULT_PLAYER)) {
            MyApplication.getInstance().setPlayingChannel(currentPlayingLiveStream);
            Intent liveTVIntent = new Intent(activity, LiveTVActivity.class);
            liveTVIntent.putExtra(MEDIA_TYPE_KEY, "live_fullscreen");
            liveTVIntent.putExtra("connectionInfoModel", activity.connectionInfoModel);
            liveTVIntent.putExtra("currentlySelectedGroupName", currentPlayingLiveStream.getLiveTVModel().getCategory_name());
            activity.startActivity(liveTVIntent);
        } else {
            String streamUrl;
            if (currentPlayingLiveStream.getLiveTVModel().getStream_id().contains("http")) {
                streamUrl = currentPlayingLiveStream.getLiveTVModel().getStream_id();
            } else {
                streamUrl = DeviceUtil.buildStreamUrl(activity, activity.connectionInfoModel,
                        "live", currentPlayingLiveStream.getLiveTVModel().getStream_id(), "ts");
            }


            if (streamUrl != null) {

                DeviceUtil.playWithPlayer(activity, player, streamUrl);

            }

        }


    }

    /**
     * Same flow as playLiveChannel, but it opens LiveTVActivity247 and builds URLs with the "247"
     * segment instead of "live".
     */
    private void playLive247Channel(String player,
                                    LiveChannel247WithEpgModel currentPlayingLiveStream) {
        if (player.equals(AppConstants.DEFAULT_PLAYER) || player.equals(AppConstants.DEFAULT_PLAYER)) {
            MyApplication.getInstance().setPlayingChannel(currentPlayingLiveStream);
            Intent liveTVIntent = new Intent(activity, LiveTVActivity247.class);
            liveTVIntent.putExtra(MEDIA_TYPE_KEY, "live_fullscreen");
            liveTVIntent.putExtra("connectionInfoModel", activity.connectionInfoModel);
            liveTVIntent.putExtra("currentlySelectedGroupName", currentPlayingLiveStream.getLiveTVModel().getCategory_name());
            activity.startActivity(liveTVIntent);
        } else {
            String streamUrl;
            if (currentPlayingLiveStream.getLiveTVModel().getStream_id().contains("http")) {
                streamUrl = currentPlayingLiveStream.getLiveTVModel().getStream_id();
            } else {
                streamUrl = DeviceUtil.buildStreamUrl(activity, activity.connectionInfoModel,
                        "247", currentPlayingLiveStream.getLiveTVModel().getStream_id(), "ts");
            }
            if (streamUrl != null) {
                DeviceUtil.playWithPlayer(activity, player, streamUrl);
            }
        }
    }

    /**
     * position indexes the same list that the adapter was built from. For flagged channels,
     * playback happens only in onSuccess; cancelling the dialog does nothing. The channel and
     * player are captured at click time, so the dialog's result uses those values even if the list
     * changes meanwhile.
     */
    private void handleLiveChannelClick(List<LiveChannelWithEpgModel> channels, int position, String player) {
        LiveChannelWithEpgModel currentPlayingLiveStream = channels.get(position);
        if (currentPlayingLiveStream.getLiveTVModel().isParental_control()) {
            Log.e(LOG_TAG, "onLiveChannelClick: its parent");
            ParentalControlDialog.show(activity, new DialogCallbacks.ParentalControlCallback() {
                @Override
                public void onCancel(Dialog dialog) {
                }

                @Override
                public void onSuccess(Dialog dialog) {
                    playLiveChannel(player, currentPlayingLiveStream);
                }
            });
        } else {
            Log.e(LOG_TAG, "onLiveChannelClick: its not parent");
            playLiveChannel(player, currentPlayingLiveStream);
        }
    }

    /**
     * 24/7 counterpart of handleLiveChannelClick, with the same parental-control gating, capture
     * of channel and player, and no-op cancel.
     */
    private void handleLive247ChannelClick(List<LiveChannel247WithEpgModel> channels, int position, String player) {
        LiveChannel247WithEpgModel currentPlayingLiveStream = channels.get(position);
        if (currentPlayingLiveStream.getLiveTVModel().isParental_control()) {
            Log.e(LOG_TAG, "onLiveChannelClick: its parent");
            ParentalControlDialog.show(activity, new DialogCallbacks.ParentalControlCallback() {
                @Override
                public void onCancel(Dialog dialog) {
                }

                @Override
                public void onSuccess(Dialog dialog) {
                    playLive247Channel(player, currentPlayingLiveStream);
                }
            });
        } else {
            Log.e(LOG_TAG, "onLiveChannelClick: its not parent");
            playLive247Channel(player, currentPlayingLiveStream);
        }
    }

    /**
     * Binds a ChannelAdapter in two columns. An empty or null list hides the grid instead. The
     * listener handles removal, in favourites mode only, and clicks with either the stored or an
     * explicitly chosen player.
     */
    private void setLiveAdapter(List<LiveChannelWithEpgModel> channels) {
        if (channels != null && channels.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            liveAdapter = new ChannelAdapter(activity, channels, null, true, new ChannelAdapter.ChannelClickListener() {
                @Override
                public void onItemRemoved(int pos) {
                    Log.e(LOG_TAG, "notifyitemaddedremoved: called frag");
                    // This reads the activity's own mediaType field, not this class's static
                    // mediaType, so removal depends on how the host was opened.
                    if (activity.mediaType.equals("universal_favourite")) {
                        // For live and unknown lists, channels is the activity's list object, so
                        // removing an item here also removes it there.
                        channels.remove(pos);
                        liveAdapter.notifyItemRemoved(pos);
                        liveAdapter.notifyItemRangeRemoved(pos, channels.size());
                        liveAdapter.notifyDataSetChanged();
                        // When the last favourite is removed, the activity is restarted in
                        // "universal_favourite" mode with the connectionInfo captured in onCreate,
                        // and the current one finishes. The new screen replaces the empty one.
                        if (channels.isEmpty()) {
                          Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                            intent.putExtra("connectionInfoModel", connectionInfo);
                            intent.putExtra(MEDIA_TYPE_KEY, "universal_favourite");
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                }

                @Override
                public void onItemClickWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel liveTVModel, int position,
                              String player, boolean fromMenu) {
                    handleLiveChannelClick(channels, position, player);
                }

                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, LiveChannelModel liveTVModel, int position) {
                    // A plain click uses the stored live-TV player preference.
                    // onItemClickWithPlayer instead uses whatever player the adapter passes in.
                    String player = MyApplication.getInstance().getPrefManager().getPlayerForLiveTv();
                    handleLiveChannelClick(channels, position, player);
                }

            }, connectionInfo);
            // Two columns on every device. This matches the "< 2" first-row test that onKeyDown
            // applies to live items.
            if (DeviceUtil.isTvDevice(activity)) {
                gridView.setNumColumns(2);
            } else {
                gridView.setLayoutManager(new GridLayoutManager(activity, 2));
            }

            gridView.setVerticalSpacing(10);
            gridView.setHorizontalSpacing(10);
            gridView.setPreserveFocusAfterLayout(true);
            gridView.setAdapter(liveAdapter);
            // Stores the focused adapter index. With two columns, indexes 0 and 1 form the first
            // row that onKeyDown checks.
            gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                              int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    SelectionState.selectedPosition = position;

                }
            });

        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * 24/7 version of setLiveAdapter. It uses the same favourites removal and restart, the same
     * two-column layout, and the 24/7 player preference for plain clicks.
     */
    private void setLive247Adapter(List<LiveChannel247WithEpgModel> channels) {

        if (channels != null && channels.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            liveAdapter247 = new LiveChannel247Adapter(activity, channels,
                    null, true, new LiveChannel247Adapter.LiveChannel247Listener() {
                @Override
                public void onItemRemoved(int pos) {
                    Log.e(LOG_TAG, "notifyitemaddedremoved: called frag");
                    if (activity.mediaType.equals("universal_favourite")) {
                        channels.remove(pos);

                        liveAdapter247.notifyItemRemoved(pos);
                        liveAdapter247.notifyItemRangeRemoved(pos, channels.size());
                        liveAdapter247.notifyDataSetChanged();
                        if (channels.isEmpty()) {
                            Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                            intent.putExtra("connectionInfoModel", connectionInfo);
                            intent.putExtra(MEDIA_TYPE_KEY, "universal_favourite");
                            activity.startActivity(intent);
                            activity.finish();
                        }


                    }
                }

                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, LiveChannelModel247 channel, int position) {
                    String player = MyApplication.getInstance().getPrefManager().getPlayerFor247();
                    handleLive247ChannelClick(channels, position, player);
                }

                @Override
                public void onItemClickWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel247 channel, int position, String player, boolean fromMenu) {
                    handleLive247ChannelClick(channels, position, player);
                }
            },
                    connectionInfo);
            if (DeviceUtil.isTvDevice(activity)) {
                gridView.setNumColumns(2);
            } else {
                gridView.setLayoutManager(new GridLayoutManager(activity, 2));
            }

            gridView.setVerticalSpacing(10);
            gridView.setHorizontalSpacing(10);
            gridView.setPreserveFocusAfterLayout(true);
            gridView.setAdapter(liveAdapter247);
            gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                              int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    SelectionState.selectedPosition = position;

                }
            });
        } else {
            gridView.setVisibility(View.GONE);

        }

    }

    /**
     * Binds a MediaGridAdapter for movies, with the column count taken from
     * MovieSeriesListFragment.columns. In favourites mode, a long click removes an item, and
     * emptying the list restarts the host. A click chooses a player by model type and hands off to
     * handleItemClick.
     */
    private void setVodAdapter(List<BaseModel> vodItems) {
        Log.e(LOG_TAG, "setSeriesVodAdapter: called seriesList:" + vodItems.size());

        // Last selected item view, so its selected state can be cleared on the next selection.
        final View[] previousView = {null};

        if (vodItems != null && vodItems.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            vodAdapter = new MediaGridAdapter(
                    activity,
                    vodItems,

                    new MediaGridAdapter.MediaItemListener() {
                        @Override
                        public void onItemLongClicked(int position) {
                            if (activity.mediaType.equalsIgnoreCase("universal_favourite")) {

                                vodItems.remove(position);

                                vodAdapter.notifyItemRemoved(position);
                                vodAdapter.notifyItemRangeRemoved(position, vodItems.size());
                                vodAdapter.notifyDataSetChanged();
                                if (vodItems.isEmpty()) {
                                    Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                                    intent.putExtra("connectionInfoModel", connectionInfo);
                                    intent.putExtra(MEDIA_TYPE_KEY, "universal_favourite");
                                    activity.startActivity(intent);
                                    activity.finish();
                                }

                            }
                        }


                        @Override
                        public void onItemClick(RecyclerView.ViewHolder holder, BaseModel baseModel, int position) {
                            // The movie player is used for VodModel and the series player for
                            // episodes; anything else keeps "". handleItemClick reads player only
                            // for episodes, so the empty value never reaches playback for movies
                            // or series, which open the detail screen instead.
                            String player = "";
                            if (baseModel instanceof VodModel) {
                                player = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                            } else if (baseModel instanceof SeriesInfoModel.Episodes) {
                                player = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
                            }
                            handleItemClick(activity, activity.connectionInfoModel, vodItems, position, player);
                        }

                        @Override
                        public void onItemFocused(int position) {

                        }
                    }, connectionInfo,
                    null,
                    false,

                    "");

            gridView.setVerticalSpacing(10);
            gridView.setHorizontalSpacing(10);
            gridView.setPreserveFocusAfterLayout(true);
            if (DeviceUtil.isTvDevice(activity)) {
                // Movie and series grids share MovieSeriesListFragment.columns, which
                // onKeyDown also uses to detect the first row.
                gridView.setNumColumns(MovieSeriesListFragment.columns);
            } else {
                gridView.setLayoutManager(new GridLayoutManager(activity, MovieSeriesListFragment.columns, GridLayoutManager.VERTICAL, false));
            }
            gridView.setAdapter(vodAdapter);
            // Rebinds all cells after the adapter is attached.
            vodAdapter.notifyDataSetChanged();

            gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                              int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    SelectionState.selectedPosition = position;

                    // The one-element array lets the anonymous listener replace a captured
                    // variable. Clearing the old view before marking the new one leaves a single
                    // item view in the selected state.
                    View v = previousView[0];
                    if (v != null) {
                        v.setSelected(false);
                    }
                    // If child is not a MediaViewHolder, the cast throws and is printed.
                    // previousView then still holds the old view, which is already unselected.
                    try {
                        MediaGridAdapter.MediaViewHolder holder = ((MediaGridAdapter.MediaViewHolder) child);
                        previousView[0] = holder.itemView;
                        previousView[0].setSelected(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Series counterpart of setVodAdapter, built on VodSeriesAdapter. Favourites removal comes
     * through onItemRemoved rather than a long click, and the adapter has no focus callback.
     */
    private void setSeriesAdapter(List<BaseModel> seriesItems) {
        Log.e(LOG_TAG, "setSeriesVodAdapter: called seriesList:" + seriesItems.size());

        // Last selected item view, so its selected state can be cleared on the next selection.
        final View[] previousView = {null};

        if (seriesItems != null && seriesItems.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            seriesAdapter = new VodSeriesAdapter(
                    activity,
                    seriesItems,

                    new VodSeriesAdapter.SeriesItemListener() {
                        @Override
                        public void onItemRemoved(int position) {
                            if (activity.mediaType.equalsIgnoreCase("universal_favourite")) {

                                seriesItems.remove(position);

                                seriesAdapter.notifyItemRemoved(position);
                                seriesAdapter.notifyItemRangeRemoved(position, seriesItems.size());
                                seriesAdapter.notifyDataSetChanged();
                                if (seriesItems.isEmpty()) {
                                   Intent intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                                    intent.putExtra("connectionInfoModel", connectionInfo);
                                    intent.putExtra(MEDIA_TYPE_KEY, "universal_favourite");
                                    activity.startActivity(intent);
                                    activity.finish();
                                }

                            }
                        }


                        @Override
                        public void onItemClick(RecyclerView.ViewHolder holder, BaseModel baseModel, int position) {
                            String player = "";
                            if (baseModel instanceof VodModel) {
                                player = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                            } else if (baseModel instanceof SeriesInfoModel.Episodes) {
                                player = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
                            }
                            // As with movies, player only matters for episodes. SeriesModel items
                            // open the detail screen whatever player was chosen.
                            handleItemClick(activity, activity.connectionInfoModel, seriesItems, position, player);
                        }

                    }, connectionInfo
            );

            gridView.setVerticalSpacing(10);
            gridView.setHorizontalSpacing(10);
            gridView.setPreserveFocusAfterLayout(true);
            if (DeviceUtil.isTvDevice(activity)) {
                gridView.setNumColumns(MovieSeriesListFragment.columns);
            } else {
                gridView.setLayoutManager(new GridLayoutManager(activity, MovieSeriesListFragment.columns, GridLayoutManager.VERTICAL, false));
            }
            gridView.setAdapter(seriesAdapter);
            seriesAdapter.notifyDataSetChanged();

            gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                              int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    SelectionState.selectedPosition = position;

                    View v = previousView[0];
                    if (v != null) {
                        v.setSelected(false);
                    }
                    try {
                        // A failed cast to SeriesViewHolder is caught and printed, leaving the
                        // previous view unselected and still stored.
                        VodSeriesAdapter.SeriesViewHolder holder = ((VodSeriesAdapter.SeriesViewHolder) child);
                        previousView[0] = holder.itemView;
                        previousView[0].setSelected(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires this fragment to be hosted by UniversalSearchHistoryLiveActivity; any
        // other host throws ClassCastException. connectionInfo is captured once here for the
        // adapters and restart intents, whereas click playback reads activity.connectionInfoModel
        // at click time.
        activity = (UniversalSearchHistoryLiveActivity) getActivity();
        connectionInfo = activity.connectionInfoModel;

    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        AppUtils.log("search123_onCreateView", "onCreateView");
        AppUtils.log("search123_getArguments", String.valueOf(getArguments()));

        // Without arguments, every field keeps its previous value and listType stays null when
        // bindData runs.
        if (getArguments() != null) {

            listType = getArguments().getString(MEDIA_TYPE_KEY);
            liveList = getArguments().getParcelableArrayList(LIVE_LIST_KEY);
            vodList = getArguments().getParcelableArrayList(VOD_LIST_KEY);
            seriesList = getArguments().getParcelableArrayList(SERIES_LIST_KEY);
            unknownList = getArguments().getParcelableArrayList(UNKNOWN_LIST_KEY);
            liveList247 = getArguments().getParcelableArrayList(LIVE_247_LIST_KEY);
        }

        View view = inflater.inflate(R.layout.fragment_universal_search_history_live,
                container, false);

        // bindViews must run before bindData, since binding uses gridView.
        bindViews(view);
        bindData();
        // This registration pairs with the unregister in onDestroyView. EventBus throws if the same
        // subscriber is registered twice, so registration must stay balanced if the view is
        // recreated.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Not a Fragment callback, so it runs only when called from outside. It returns true when it
     * consumed the key by moving focus, and false otherwise so normal navigation continues. For
     * example, a live item focused at position 1 is below 2, so focus goes to the tab; a movie at
     * position 3 with 5 columns is also in the first row.
     */
    public boolean onKeyDown(
            int keyCode,
            KeyEvent event
    ) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.e(LOG_TAG, "onKeyDown: currentlySelectedlivePosition:" + SelectionState.selectedPosition);

            // Moving up from the first row gives focus back to the selected tab.
            if (activity != null && activity.getCurrentFocus() != null && ((activity.getCurrentFocus().getId() == R.id.ll_live_channel_item && SelectionState.selectedPosition < 2) || (activity.getCurrentFocus().getId() == R.id.frame_vod && SelectionState.selectedPosition < MovieSeriesListFragment.columns))) {

                // Throws NullPointerException if the tab at selectedTab or its custom view is
                // missing. The exception is not caught here.
                View selectedTabView = Objects.requireNonNull(Objects.requireNonNull(activity.tabLayout.getTabAt(activity.selectedTab)).getCustomView());
                selectedTabView.requestFocus();
                return true;

            }

        }
        return false;
    }


    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Balances the register call in onCreateView, so a recreated view can register again
        // without EventBus rejecting a duplicate subscriber.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Episodes play directly through DeviceUtil.playMedia with the given player. VodModel and
     * SeriesModel items open the detail screen, behind the parental dialog when flagged, and any
     * other model type is ignored. position must index list, the same list the adapter shows.
     */
    public void handleItemClick(Context context,
                                ConnectionInfoModel connectionInfoModel, List<BaseModel> list, int position, String player) {
        BaseModel model = list.get (position);
        if (model instanceof SeriesInfoModel.Episodes) {
            DeviceUtil.playMedia(context, connectionInfoModel, model, player, null, false);

        } else {
            AppUtils.log("pac123_", String.valueOf(context));
            AppUtils.log("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));
            if (model instanceof VodModel) {
                if (((VodModel) model).isParental_control()) {
                    ParentalControlDialog.show(context, new DialogCallbacks.ParentalControlCallback() {
                        @Override
                        public void onCancel(Dialog dialog) {

                        }

                        @Override
                        public void onSuccess(Dialog dialog) {
                            openMovieDetail(model, position, connectionInfoModel);
                        }

                    });
                } else {
                    openMovieDetail(model, position, connectionInfoModel);
                }
            } else if (model instanceof SeriesModel) {
                if (((SeriesModel) model).isParental_control()) {
                    ParentalControlDialog.show(context, new DialogCallbacks.ParentalControlCallback() {
                        @Override
                        public void onCancel(Dialog dialog) {

                        }

                        @Override
                        public void onSuccess(Dialog dialog) {
                            openMovieDetail(model, position, connectionInfoModel);
                        }


                    });
                } else {
                    openMovieDetail(model, position, connectionInfoModel);
                }
            }
        }
    }

    /**
     * Runs on the main thread and overwrites the shared selection with the event's position.
     * onKeyDown's first-row test then uses that value even if the grid did not report it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleposition(PositionEvent positionEvent) {
        if (positionEvent != null) {
            SelectionState.selectedPosition = positionEvent.getPosition();
            Log.e(LOG_TAG, "handleposition: :currentlySelectedlivePosition: " + SelectionState.selectedPosition);
        }
    }

    /**
     * An adapter position of -1 is ignored. The event's model only chooses which list to update:
     * the favourite flag is set on the element already stored at that position in vodBaseList or
     * seriesBaseList. Live-channel changes instead ask the host to reload its current label's
     * list. Any exception, such as an index beyond the list or an element of another type, is
     * caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavorite(FavoriteChangeEvent favoriteChangeEvent) {
        if (favoriteChangeEvent != null) {
            try {
                Log.e(LOG_TAG, "updateFavorite: adapterpos:" + favoriteChangeEvent.getAdapterPosition());
                if (favoriteChangeEvent.getAdapterPosition() != -1) {
                    if (favoriteChangeEvent.getModel() != null) {
                        if (favoriteChangeEvent.getModel() instanceof VodModel) {
                            VodModel model;
                            if (vodBaseList == null || vodBaseList.isEmpty() || vodAdapter == null)
                                return;
                            model = (VodModel) vodBaseList.get(favoriteChangeEvent.getAdapterPosition());
                            model.setFavourite(favoriteChangeEvent.isAdd());
                            // Writes the same instance back. notifyItemChanged then rebinds only
                            // that cell, so the favourite mark updates without a full refresh.
                            vodBaseList.set(favoriteChangeEvent.getAdapterPosition(), model);
                            vodAdapter.notifyItemChanged(favoriteChangeEvent.getAdapterPosition());
                        } else if (favoriteChangeEvent.getModel() instanceof SeriesModel) {

                            SeriesModel model;
                            if (seriesBaseList == null || seriesBaseList.isEmpty() || seriesAdapter == null) {
                                return;
                            }
                            model = (SeriesModel) seriesBaseList.get(favoriteChangeEvent.getAdapterPosition());
                            model.setFavourite(favoriteChangeEvent.isAdd());
                            seriesBaseList.set(favoriteChangeEvent.getAdapterPosition(), model);
                            seriesAdapter.notifyItemChanged(favoriteChangeEvent.getAdapterPosition());
                        }else if (favoriteChangeEvent.getModel() instanceof LiveChannelModel) {
                            // Skips the refresh once the host is destroyed or when no label has
                            // been chosen yet.
                            if (activity != null && !activity.isDestroyed() ) {
                                if (activity.currentLabel!=null)
                                    activity.refreshList(activity.currentLabel);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
