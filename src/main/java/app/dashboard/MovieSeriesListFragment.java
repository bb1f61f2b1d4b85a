/*
 * Shows one category of movies or series, or the episodes of a series, in a grid, and handles
 * playing, sorting, searching, favourites and casting for it. onCreateView binds the views and
 * Cast controls. loadInitialData then reads the connection, selected model and media type from the
 * host MovieSeriesActivity, starts MediaLoadTask to read the list from ContentRepository off the
 * main thread, and fills the header. When loading ends, showMediaList sorts by the saved sort
 * mode, builds a MediaGridAdapter and routes item clicks to onMediaClick. The mediaList field is
 * the shared state: loading replaces it, sorting reorders it in place, and favourite events and
 * watched marks change its items by position.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.MediaInfo;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.MovieSeriesActivity;
import com.purple.iptv.player.activities.MovieSeriesDetailActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.PlayerModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.SeriesInfoModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.WatchedEpisodeHistoryModel;
import com.purple.iptv.player.views.PageHeaderView;
import com.purple.iptv.player.views.SearchEditTextView;

import app.adapters.MediaGridAdapter;
import app.database.dao.ContentRepository;
import app.events.FavoriteChangeEvent;
import app.util.AppConstants;
import app.utils.AppUtils;
import app.utils.GridUtils;
import app.xstream.net.DeviceUtil;
import app.xstream.net.DialogCallbacks;
import app.xstream.net.ParentalControlDialog;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be attached to a MovieSeriesActivity. onCreate casts the host to that type, and loading,
 * the header and clicks read its public fields: connectionInfoModel, selectedModel, mediaType,
 * seriesInfoModel, seasonNumber, displayMode and accountKey.
 */
public class MovieSeriesListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "MovieSeriesListFragment";
    /**
     * Static so that the static markEpisodeWatched can refresh an episode row after playback. It
     * is replaced each time an episode list is shown, so it refers to the episode grid built most
     * recently by any instance.
     */
    public static MediaGridAdapter episodeAdapter;
    /**
     * Adapter for movie and series lists. It stays null until a non-episode list has been shown,
     * and updateFavorite and the regular sort path do nothing while it is null.
     */
    public MediaGridAdapter mediaAdapter;
    private CastContext mCastContext;
    public ProgressDialog progressDialog;
    private String mParam1;
    private String mParam2;
    private VerticalGridView gridView;
    private TextView noDataText;
    private MovieSeriesActivity activity;
    private String mediaType;
    /**
     * Current items in display order. MediaLoadTask replaces it with a new list, sortMediaList and
     * applySortMode reorder it in place, and updateFavorite and markEpisodeWatched change items by
     * adapter position. A position is therefore only valid against the order the list had when the
     * position was taken.
     */
    private List<BaseModel> mediaList;
    private ProgressBar progressBar;
    /**
     * The item chosen on the previous screen. For movie and series lists it is cast to VodModel or
     * SeriesModel to read the category id and category name.
     */
    private BaseModel currentModel;
    /**
     * Connection whose uid scopes every repository query and every watched-episode record made
     * here.
     */
    private ConnectionInfoModel connectionInfo;
    private PageHeaderView headerView;
    public String seriesTitle = "";
    public String accountKey;
    /**
     * Index of the grid item last selected, or -1 before any selection. It is restored when a new
     * adapter is set, and handleKeyEvent uses it to decide whether focus is in the first row.
     */
    private int currentSelectedPosition = -1;
    private String searchQuery = "";
    private int currentPage = 0;
    private boolean isInitialLoad = true;
    /**
     * Static flags shared by every instance. The Cast session listener and playOnCast set them,
     * and only a successful queueLoad sets isPlaybackStarted to true.
     */
    public static boolean isPlaybackStarted = false;
    public static boolean isCastSessionAvailable = false;
    // Cast related fields
    private SessionManagerListener<CastSession> mSessionListener;
    /**
     * Built by playOnCast for the last cast request. loadRemoteMedia sends it again when a session
     * starts or resumes, and does nothing while it is null.
     */
    public MediaInfo mediaInfo;
    private CastSession mCastSession;
    /**
     * Computed once when the class loads and again in every bindViews call. showMediaList and
     * handleKeyEvent read it as the grid's column count.
     */
    public static int columns = GridUtils.getColumnCount();
    /**
     * Written on a worker thread by playOnCast and read back in its onPostExecute on the main
     * thread.
     */
    public String castUrl = "";
    /**
     * Set to true once showMediaList has run, whether or not any items were found.
     */
    public boolean isListLoaded = false;
    private String castTitle = "";
    /**
     * Sort type as the comparators use it: 1 sorts by number ascending, 2 by added or
     * last-modified date with the newest first, 3 by name A to Z, and 4 by name Z to A.
     * applySortMode overwrites it from preferences for movie and series lists.
     */
    public int sortMode = 2;
    /**
     * One-element final array, so the anonymous selection listeners can replace the view they
     * marked. It holds the item frame to un-select when the selection moves.
     */
    public final View[] rv_selected_view = {null};

    public MovieSeriesListFragment() {
    }

    /**
     * Arguments are stored under ARG_PARAM1 and ARG_PARAM2 and read back in onCreate under the
     * same keys.
     */
    public static MovieSeriesListFragment newInstance(String param1, String param2) {
        MovieSeriesListFragment fragment = new MovieSeriesListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the host activity's fields on every call, so calling it again after the activity
     * changes them loads a different list. The load task is skipped when there is no connection or
     * media type, but the header is bound in either case. searchFromList also calls it to restore
     * the unfiltered list, which sets the header's search and sort listeners again.
     */
    private void loadInitialData() {
        connectionInfo = activity.connectionInfoModel;
        currentModel = activity.selectedModel;
        mediaType = activity.mediaType;

        if (connectionInfo != null && mediaType != null) {
            // executeOnExecutor runs onPreExecute synchronously on this thread, so progressBar and
            // gridView must already be bound. The thread pool lets this load run alongside other
            // AsyncTasks instead of queuing behind them.
            new MediaLoadTask(mediaType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        bindHeader();
    }

    /**
     * Looks up the views and sets up the Cast route button. On a TV device the button is hidden
     * and no Cast objects are created, so mCastContext and mSessionListener stay null and onResume
     * and onPause skip listener registration.
     */
    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.progressBar);
        gridView = view.findViewById(R.id.list_recycler);
        noDataText = view.findViewById(R.id.text_no_data_found);
        headerView = view.findViewById(R.id.page_header_view);
        columns = GridUtils.getColumnCount();
        // The route button is wired to Cast before the TV check, and on TV it is then hidden.
        CastButtonFactory.setUpMediaRouteButton(activity, headerView.mediaRouteButton);
        if (DeviceUtil.isTvDevice(activity)) {
            headerView.mediaRouteButton.setVisibility(View.GONE);
        } else {
            headerView.mediaRouteButton.setVisibility(View.VISIBLE);
            headerView.castContainer.setVisibility(View.VISIBLE);
            try {
                // The listener is created before CastContext is fetched, and it is only added to
                // the session manager in onResume. If getting the shared CastContext throws, the
                // cast controls are hidden and casting stays unavailable for this view.
                createSessionListener();
                mCastContext = CastContext.getSharedInstance(activity);
                // Picks up a session that was already connected before this fragment appeared, so
                // an episode clicked right away can be cast.
                mCastSession = mCastContext.getSessionManager().getCurrentCastSession();
            } catch (Exception e) {
                e.printStackTrace();
                headerView.mediaRouteButton.setVisibility(View.GONE);
                headerView.castContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sorts the list in place with the sort type saved for movies or series. For any other media
     * type, such as seasons or episodes, it returns before sorting, so episode lists keep their
     * loaded order. Pairs of different model types, and pairs the switch does not cover, compare
     * as equal. Collections.sort is stable, so such items keep their relative order.
     */
    private void applySortMode(List<BaseModel> mediaList) {
        if (mediaType.equalsIgnoreCase("series")) {
            sortMode = MyApplication.getInstance().getPrefManager().getCurrentlySeriesSort();
        } else if (mediaType.equalsIgnoreCase("movie")) {
            sortMode = MyApplication.getInstance().getPrefManager().getCurrentlyMoviesSort();
        } else {
            return;
        }

        try {
            Collections.sort(mediaList, new Comparator<BaseModel>() {
                @Override
                public int compare(BaseModel model1, BaseModel model2) {
                    // For example, with sortMode 3 and the names beta and Alpha,
                    // compareToIgnoreCase puts Alpha first. Mode 4 swaps the operands, so beta
                    // comes first.
                    switch (sortMode) {
                        case 3:
                            if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                return ((VodModel) model1).getName().compareToIgnoreCase(((VodModel) model2).getName());
                            } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                return ((SeriesModel) model1).getName().compareToIgnoreCase(((SeriesModel) model2).getName());
                            }
                            break;
                        case 4:
                            if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                return ((VodModel) model2).getName().compareToIgnoreCase(((VodModel) model1).getName());
                            } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                return ((SeriesModel) model2).getName().compareToIgnoreCase(((SeriesModel) model1).getName());
                            }
                            break;
                        case 2:
                            // Both values must match this pattern (two-digit day, month
                            // abbreviation in the default locale, four-digit year, 24-hour time).
                            // The operands of compareTo are swapped so newer items come first. A
                            // parse failure makes the pair compare as equal.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.getDefault());
                            try {
                                if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                    Date date1 = sdf.parse(((VodModel) model1).getAdded());
                                    Date date2 = sdf.parse(((VodModel) model2).getAdded());
                                    return date2.compareTo(date1);
                                } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                    Date date1 = sdf.parse(((SeriesModel) model1).getLast_modified());
                                    Date date2 = sdf.parse(((SeriesModel) model2).getLast_modified());
                                    return date2.compareTo(date1);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                // Ascending by num, with the difference cast to int. For nums 7
                                // and 3 the result is 4, so the item with 3 sorts first.
                                return (int) (((VodModel) model1).getNum() - ((VodModel) model2).getNum());
                            } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                return (int) (((SeriesModel) model1).getNum() - ((SeriesModel) model2).getNum());
                            }
                            break;
                    }
                    return 0;
                }
            });
        } catch (Exception e) {
            // Ignore sorting errors
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is assigned only here, and onCreateView reads activity.accountKey, so this must
        // have run before onCreateView.
        activity = (MovieSeriesActivity) getActivity();
        // Arguments are optional; without them, mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_movie_series_list, container, false);

        // Copied before loading because the adapters and the cast MediaInfo receive accountKey.
        accountKey = activity.accountKey;

        // bindViews must run before loadInitialData. bindHeader and the load task's onPreExecute
        // use headerView and progressBar, which are null until they are bound.
        bindViews(rootView);
        loadInitialData();

        // Pairs with unregister in onDestroyView. EventBus rejects registering the same subscriber
        // twice, so the two calls must stay matched.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removal pairs with addSessionManagerListener in onResume, so session changes while the
     * fragment is paused do not reach loadRemoteMedia from here.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: 'called");
        // onResume adds the session listener again.
        if (mCastContext != null && mSessionListener != null) {
            mCastContext.getSessionManager().removeSessionManagerListener(mSessionListener, CastSession.class);
        }
    }

    /**
     * Episodes play through DeviceUtil.playMedia and are then recorded as watched. Movies and
     * series open the detail screen when the connection has both a username and a password;
     * otherwise they play directly.
     */
    public void onMediaClick(Context context, ConnectionInfoModel connectionInfoModel, List<BaseModel> mediaModelList, int adapterpos, String player) {
        // adapterpos indexes mediaModelList, the list the adapter was built with; a position past
        // its end throws.
        BaseModel model = mediaModelList.get(adapterpos);
        if (model instanceof SeriesInfoModel.Episodes) {
            Log.e(TAG, "onMediaClick: called position:" + adapterpos);
            // The callback lets DeviceUtil.playMedia hand back a PlayerModel when the episode is
            // to be cast. Its media name becomes the cast title and its URL goes to playOnCast.
            DeviceUtil.PlayerCallback playbackListener = new DeviceUtil.PlayerCallback() {
                @Override
                public void onResult(Object... args) {
                    // Play on cast
                    if (args != null && args[0] instanceof PlayerModel) {
                        // Only the first value passed back is checked; a value that is not a
                        // PlayerModel is ignored.
                        PlayerModel playerModel = (PlayerModel) args[0];
                        castTitle = playerModel.getMedia_name();
                        playOnCast(playerModel.getMedia_url());
                        Toast.makeText(context, "Currently playing with Cast", Toast.LENGTH_SHORT).show();
                    }

                }
            };
            // Tells playMedia whether a Cast session is connected right now. The session is the
            // one picked up in bindViews or reported by the session listener.
            boolean isCastConnected = mCastSession != null && mCastSession.isConnected();
            DeviceUtil.playMedia(context, connectionInfoModel, model, player, playbackListener, isCastConnected);
            // Records the episode as watched as soon as playback is requested, whether it plays
            // locally or on Cast. It writes into the fragment's mediaList at adapterpos, which
            // matches mediaModelList when the click came from the grid built by showMediaList.
            markEpisodeWatched(model, connectionInfoModel, mediaList, context, adapterpos);
        } else {
            // Movie or series item
            if (connectionInfoModel != null && !TextUtils.isEmpty(connectionInfoModel.getUsername()) && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
                AppUtils.log("pac123_", String.valueOf(context));
                AppUtils.log("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));
                boolean parental_control = false;
                if (model instanceof VodModel) {
                    parental_control = ((VodModel) model).isParental_control();
                } else if (model instanceof SeriesModel) {
                    parental_control = ((SeriesModel) model).isParental_control();
                }
                // Items flagged for parental control open the detail screen only after
                // ParentalControlDialog reports success; cancelling leaves the user on the grid.
                if (parental_control) {
                    ParentalControlDialog.show(context, new DialogCallbacks.ParentalControlCallback() {
                        @Override
                        public void onCancel(Dialog dialog) {

                        }

                        @Override
                        public void onSuccess(Dialog dialog) {
                            Intent movieSeriesDetailIntent = new Intent(context, MovieSeriesDetailActivity.class);
                            movieSeriesDetailIntent.putExtra("connectionInfoModel", connectionInfoModel);
                            // The item is read from the list again when the dialog succeeds, so it
                            // reflects any change made to the list while the dialog was open.
                            movieSeriesDetailIntent.putExtra("media_model", mediaModelList.get(adapterpos));
                            movieSeriesDetailIntent.putExtra("adapterpos", adapterpos);
                            context.startActivity(movieSeriesDetailIntent);
                        }
                    });
                } else {
                    Intent movieSeriesDetailIntent = new Intent(context, MovieSeriesDetailActivity.class);
                    movieSeriesDetailIntent.putExtra("connectionInfoModel", connectionInfoModel);
                    movieSeriesDetailIntent.putExtra("media_model", mediaModelList.get(adapterpos));
                    // adapterpos is sent along with the model. updateFavorite indexes mediaList by
                    // positions in this same list order.
                    movieSeriesDetailIntent.putExtra("adapterpos", adapterpos);
                    context.startActivity(movieSeriesDetailIntent);
                }
            } else {
                // The player argument is not used on this path. The player comes from preferences
                // by item type, and any other model gets AppConstants.DEFAULT_PLAYER. With no
                // callback and false for the cast flag, this path never casts.
                String itemPlayer = AppConstants.DEFAULT_PLAYER;
                if (model instanceof VodModel) {
                    itemPlayer = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                } else if (model instanceof SeriesModel) {
                    itemPlayer = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
                }
                DeviceUtil.playMedia(context, connectionInfoModel, model, itemPlayer, null, false);
            }
        }
    }

    private void updateMediaItems(List<BaseModel> items, int bufferSize) {
    }

    @Override
    public void onResume() {
        Log.e(TAG, "onResume: called");
        if (mCastContext != null && mSessionListener != null) {
            // Added before super.onResume. On TV, or when Cast setup threw in bindViews,
            // mCastContext or mSessionListener is null and nothing is registered.
            mCastContext.getSessionManager().addSessionManagerListener(mSessionListener, CastSession.class);
        }
        super.onResume();
        if (isListLoaded) {

        }
    }

    /**
     * Prepares a stream URL for Cast on a worker thread, then queues it on the current Cast
     * session on the main thread. castTitle must be set before the call. The MediaInfo is stored
     * in the field even when no session is connected, so the session listener's loadRemoteMedia
     * can send it once a session starts.
     */
    @SuppressLint("StaticFieldLeak")
    public void playOnCast(String url) {
        Log.e(TAG, "playoncast: called url is:");
        Log.e(TAG, "playoncast: 1");
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // Every occurrence of .ts is replaced; for example, a URL ending /1234.ts becomes
                // /1234.m3u8. A URL without .ts passes through unchanged.
                castUrl = url.replace(".ts", ".m3u8");
                Log.e(TAG, "playoncast: 2 beforeurl");
                try {
                    // On any failure, castUrl keeps the rewritten .m3u8 form from the line above.
                    castUrl = UrlResolver.resolve(new URL(castUrl)).toString();
                    Log.e(TAG, "playoncast onCreate: after url" + castUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            public void onPostExecute(Void avoid) {
                super.onPostExecute(avoid);
                Log.e(TAG, "playoncast: 3");
                // Runs on the main thread after the lookup. The title is castTitle, which
                // onMediaClick sets to the episode's media name just before calling playOnCast.
                // accountKey fills both of its argument slots.
                mediaInfo = AppUtils.buildMediaInfo(castTitle, "", "", 333, castUrl, castUrl.contains(".m3u8") ? "application/x-mpegurl" : "video/mp4", accountKey, accountKey, null);
                // The content type follows the final URL. A URL that still contains .m3u8 is sent
                // as application/x-mpegurl, and any other URL, for example one ending .mp4, as
                // video/mp4.
                if (mediaInfo != null) {
                    if (mCastSession != null && mCastSession.isConnected()) {
                        Log.e(TAG, "playoncast: 4");
                        if (mCastSession != null && !mCastSession.isConnected()) {
                            mCastSession.isConnecting();
                        }
                        // A one-item queue with autoplay. setPreloadTime asks the receiver to
                        // start buffering this item 20 seconds before it would play.
                        MediaQueueItem[] mediaItems = new MediaQueueItem[]{
                                new MediaQueueItem.Builder(mediaInfo)
                                        .setAutoplay(true)
                                        .setPreloadTime(20.0)
                                        .build()
                        };
                        // The session is fetched again from the shared CastContext at this point
                        // instead of relying on the mCastSession field, because the state may have
                        // changed during the URL lookup.
                        CastSession castSession = CastContext.getSharedInstance(activity)
                                .getSessionManager()
                                .getCurrentCastSession();
                        if (castSession == null || !castSession.isConnected()) {
                            Log.e(TAG, "playoncast: 5");
                            isCastSessionAvailable = false;
                            Log.w(TAG, "showQueuePopup(): not connected to a cast device");
                        } else {
                            // queueLoad starts at index 0 with repeat mode 0, which means no
                            // repeat, and no custom data. This is the only path that sets
                            // isPlaybackStarted.
                            castSession.getRemoteMediaClient().queueLoad(mediaItems, 0, 0, null);

                            isPlaybackStarted = true;
                            isCastSessionAvailable = true;
                        }
                    } else {
                        isCastSessionAvailable = false;
                        Log.e(TAG, "playoncast: 6");
                    }
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the last prepared mediaInfo to the session's receiver, starting at position and
     * optionally autoplaying. The session listener calls it with 0 and true when a session starts
     * or resumes. It returns without effect when there is no session, no remote client, or nothing
     * prepared by playOnCast yet.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        Log.e(TAG, "loadRemoteMedia: called 1");
        if (mCastSession == null) {
            return;
        }
        Log.e(TAG, "loadRemoteMedia: called 2");
        final RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        if (mediaInfo == null) {
            Log.e(TAG, "loadRemoteMedia: mediaInfo is null");
            return;
        }
        Log.e(TAG, "loadRemoteMedia: called 3");
        // The callback removes itself on the first status update, so each call adds one callback
        // that stays only until the receiver reports back.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {

            @Override
            public void onStatusUpdated() {
                Log.e(TAG, "loadRemoteMedia: called 4");
                remoteMediaClient.unregisterCallback(this);
            }
        });
        Log.e(TAG, "loadRemoteMedia: called 5");

        // setCurrentTime takes the start offset in milliseconds, so the 0 passed by the session
        // listener starts from the beginning.
        remoteMediaClient.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(autoPlay)
                .setCurrentTime(position)
                .build());
    }


    @Override
    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Receives FavoriteChangeEvent on the main thread while the view exists; it is registered in
     * onCreateView and unregistered in onDestroyView. It sets the favourite flag of the item at
     * the event's position in mediaList and redraws that row through mediaAdapter. Events with
     * position -1, an empty list or no mediaAdapter are ignored, and items that are neither
     * VodModel nor SeriesModel, such as episodes, are left unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavorite(FavoriteChangeEvent event) {
        Log.e(TAG, "updateFavorite: called currentSelectedPosition:" + currentSelectedPosition);
        if (event != null) {
            Log.e(TAG, "updateFavorite: adapterpos:" + event.getAdapterPosition());
            Log.e(TAG, "updateFavorite: mediaList size:" + (mediaList != null ? mediaList.size() : "mediaList is null"));
            Log.e(TAG, "updateFavorite: adapter:" + mediaAdapter);
            Log.e(TAG, "updateFavorite: event.isadd()?:" + event.isAdd());
            if (event.getAdapterPosition() == -1) return;
            if (mediaList == null || mediaList.isEmpty() || mediaAdapter == null)
                return;
            Log.e(TAG, "updateFavorite: ---------1");
            BaseModel mediaModel = null;

            if (mediaList.get(event.getAdapterPosition()) instanceof VodModel) {
                Log.e(TAG, "updateFavorite: ---------2 vod model");
                mediaModel = mediaList.get(event.getAdapterPosition());
                ((VodModel) mediaModel).setFavourite(event.isAdd());
            } else if (mediaList.get(event.getAdapterPosition()) instanceof SeriesModel) {
                Log.e(TAG, "updateFavorite: ---------3 vod SeriesModel");
                mediaModel = mediaList.get(event.getAdapterPosition());
                ((SeriesModel) mediaList.get(event.getAdapterPosition())).setFavourite(event.isAdd());
            } else {
                Log.e(TAG, "updateFavorite: ---------4 error");
                return;
            }

            // The item was changed in place, so this puts back the same object. notifyItemChanged
            // then rebinds only that row.
            mediaList.set(event.getAdapterPosition(), mediaModel);
            mediaAdapter.notifyItemChanged(event.getAdapterPosition());
        }
    }

    /**
     * Inner task that fills the fragment's mediaList field for one media type. It reads
     * currentModel, connectionInfo and activity from the fragment, so loadInitialData must set
     * them before the task runs. Any type other than movie, series, seasons or episodes leaves the
     * list empty, which shows the no-data text.
     */
    @SuppressLint("StaticFieldLeak")
    public class MediaLoadTask extends AsyncTask<Void, Void, Void> {
        private String type;

        public MediaLoadTask(String type) {
            this.type = type;
        }

        @Override
        public Void doInBackground(Void... params) {
            // A fresh list is assigned on the worker thread; the previous one was already emptied
            // in onPreExecute.
            mediaList = new ArrayList<>();

            // The movie list depends on the archive preference: with it off, getVodByCategory is
            // used, otherwise getVodByCategoryAlt. Both read the selected category for this
            // connection. The series branch follows the same pattern with its own preference.
            if (type.equalsIgnoreCase("movie")) {
                VodModel movieModel = (VodModel) currentModel;
                if (!(MyApplication.getInstance().getPrefManager().isShowHideArchiveMovie())) {
                    List<? extends BaseModel> vodList = ContentRepository.getInstance(activity)
                            .getVodByCategory(connectionInfo.getUid(), movieModel.getCategory_id());
                    Log.e(TAG, "doInBackground: total movies:" + vodList.size());
                    mediaList.addAll(vodList);
                } else {
                    List<? extends BaseModel> vodList = ContentRepository.getInstance(activity)
                            .getVodByCategoryAlt(connectionInfo.getUid(), movieModel.getCategory_id());
                    mediaList.addAll(vodList);
                }

            } else if (type.equalsIgnoreCase("series")) {
                SeriesModel seriesModel = (SeriesModel) currentModel;
                if (!(MyApplication.getInstance().getPrefManager().isShowHideArchiveSeries())) {
                    List<? extends BaseModel> seriesList = ContentRepository.getInstance(activity)
                            .getSeriesByCategory(connectionInfo.getUid(), seriesModel.getCategory_id());
                    mediaList.addAll(seriesList);
                } else {
                    List<? extends BaseModel> seriesList = ContentRepository.getInstance(activity)
                            .getSeriesWithCategories(connectionInfo.getUid(), seriesModel.getCategory_id());
                    mediaList.addAll(seriesList);
                }
            } else if (type.equalsIgnoreCase("seasons")) {
                // Without series info from the activity, both episode branches leave the list
                // empty.
                if (activity.seriesInfoModel != null) {
                    SeriesInfoModel series_info = activity.seriesInfoModel;
                    ArrayList<SeriesInfoModel.Episodes> episodes = series_info.getEpisodesList();

                    // Titles of episodes already watched on this connection
                    List<WatchedEpisodeHistoryModel> watchedHistory = ContentRepository.getInstance(activity).getWatchedEpisodes(connectionInfo.getUid());
                    List<String> watchedTitles = new ArrayList<>();
                    for (WatchedEpisodeHistoryModel model : watchedHistory) {
                        watchedTitles.add(model.getEpisodename());
                    }

                    if (episodes != null) {
                        for (int i = 0; i < episodes.size(); i++) {
                            SeriesInfoModel.Episodes episode = episodes.get(i);
                            // Only episodes whose season equals the activity's seasonNumber are
                            // kept. Watched state is matched by title alone, so an episode counts
                            // as watched when its title appears anywhere in the connection's
                            // history, whatever its season or series.
                            if (episode.getSeason().equals(activity.seasonNumber)) {
                                if (watchedTitles.contains(episode.getTitle())) {
                                    episode.setWatched(true);
                                } else {
                                    episode.setWatched(false);
                                }
                                mediaList.add(episode);
                            }
                        }
                    }
                }
            } else if (type.equalsIgnoreCase("episodes")) {
                if (activity.seriesInfoModel != null) {
                    SeriesInfoModel series_info = activity.seriesInfoModel;
                    ArrayList<SeriesInfoModel.Episodes> episodes = series_info.getEpisodesList();

                    List<WatchedEpisodeHistoryModel> watchedHistory = ContentRepository.getInstance(activity).getWatchedEpisodes(connectionInfo.getUid());
                    List<String> watchedTitles = new ArrayList<>();
                    if (watchedHistory != null && !watchedHistory.isEmpty()) {
                        for (WatchedEpisodeHistoryModel model : watchedHistory) {
                            watchedTitles.add(model.getEpisodename());
                        }
                    }

                    if (episodes != null && !episodes.isEmpty()) {
                        for (SeriesInfoModel.Episodes episode : episodes) {
                            // Uses the same title matching as the season branch, but lists every
                            // episode of the series in getEpisodesList order. A null or empty
                            // history simply marks none as watched.
                            episode.setWatched(watchedTitles.contains(episode.getTitle()));
                            mediaList.add(episode);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after loading. It hides the spinner and passes the field to
            // showMediaList, which builds a new adapter.
            progressBar.setVisibility(View.GONE);
            showMediaList(mediaList);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AppUtils.log("progressBar123_groupList", String.valueOf(progressBar));
            progressBar.setVisibility(View.VISIBLE);
            // Empties the previous results before the worker runs; the worker then assigns a fresh
            // list anyway. The grid's adapter shows this list, so it is told of the change.
            if (mediaList != null && !mediaList.isEmpty()) {
                mediaList.clear();
                if (gridView.getAdapter() != null) gridView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Persists the chosen sort for movie and series lists, then re-sorts mediaList in place on a
     * worker thread and refreshes the grid. While the sort runs, the grid is hidden and the
     * spinner shown. Nothing is sorted if the list is empty or the matching adapter is null.
     */
    @SuppressLint("StaticFieldLeak")
    private void sortMediaList(int sortType) {
        // Saved before the empty-list check, so the choice is kept even when there is nothing to
        // sort.
        saveSortMode(sortType);
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }

        // Check if we're dealing with episodes or regular media
        if (mediaList.get(0) instanceof SeriesInfoModel.Episodes) {
            // Handle episode sorting
            if (episodeAdapter != null) {
                // Uses the same four modes as for movies and series, extended for episodes with
                // title order, the numeric added value, and season-then-episode order.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... params) {
                        try {
                            Collections.sort(mediaList, new Comparator<BaseModel>() {
                                @Override
                                public int compare(BaseModel model1, BaseModel model2) {
                                    switch (sortType) {
                                        case 3:
                                            if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                                return ((VodModel) model1).getName().compareToIgnoreCase(((VodModel) model2).getName());
                                            } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                                return ((SeriesModel) model1).getName().compareToIgnoreCase(((SeriesModel) model2).getName());
                                            } else if (model1 instanceof SeriesInfoModel.Episodes && model2 instanceof SeriesInfoModel.Episodes) {
                                                return ((SeriesInfoModel.Episodes) model1).getTitle().compareToIgnoreCase(((SeriesInfoModel.Episodes) model2).getTitle());
                                            }
                                            break;
                                        case 4:
                                            if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                                return ((VodModel) model2).getName().compareToIgnoreCase(((VodModel) model1).getName());
                                            } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                                return ((SeriesModel) model2).getName().compareToIgnoreCase(((SeriesModel) model1).getName());
                                            } else if (model1 instanceof SeriesInfoModel.Episodes && model2 instanceof SeriesInfoModel.Episodes) {
                                                return ((SeriesInfoModel.Episodes) model2).getTitle().compareToIgnoreCase(((SeriesInfoModel.Episodes) model1).getTitle());
                                            }
                                            break;
                                        case 2:
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.getDefault());
                                            try {
                                                if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                                    Date date1 = sdf.parse(((VodModel) model1).getAdded());
                                                    Date date2 = sdf.parse(((VodModel) model2).getAdded());
                                                    return date2.compareTo(date1);
                                                } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                                    Date date1 = sdf.parse(((SeriesModel) model1).getLast_modified());
                                                    Date date2 = sdf.parse(((SeriesModel) model2).getLast_modified());
                                                    return date2.compareTo(date1);
                                                } else if (model1 instanceof SeriesInfoModel.Episodes && model2 instanceof SeriesInfoModel.Episodes) {
                                                    // An episode's added is the panel's epoch seconds, as received.
                                                    return Long.compare(Long.parseLong(((SeriesInfoModel.Episodes) model2).getAdded()), Long.parseLong(((SeriesInfoModel.Episodes) model1).getAdded()));
                                                }
                                            } catch (ParseException e) {
                                                // Only ParseException from the date pattern is
                                                // caught here. A non-numeric episode added value
                                                // throws NumberFormatException, which the outer
                                                // catch swallows, ending the sort.
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 1:
                                            if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                                return (int) (((VodModel) model1).getNum() - ((VodModel) model2).getNum());
                                            } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                                return (int) (((SeriesModel) model1).getNum() - ((SeriesModel) model2).getNum());
                                            } else if (model1 instanceof SeriesInfoModel.Episodes && model2 instanceof SeriesInfoModel.Episodes) {
                                                // Episodes go back to the series order: by season, then by episode number.
                                                SeriesInfoModel.Episodes episode1 = (SeriesInfoModel.Episodes) model1, episode2 = (SeriesInfoModel.Episodes) model2;
                                                // Example: season 1 episode 10 and season 2 episode
                                                // 1 differ by season, so S1E10 comes first. Within
                                                // season 1, episode 2 comes before episode 10
                                                // because the numbers are compared as ints, not as
                                                // strings.
                                                int bySeason = Integer.compare(Integer.parseInt(episode1.getSeason()), Integer.parseInt(episode2.getSeason()));
                                                return bySeason != 0 ? bySeason : Integer.compare(Integer.parseInt(episode1.getEpisode_num()), Integer.parseInt(episode2.getEpisode_num()));
                                            }
                                            break;
                                    }
                                    return 0;
                                }
                            });
                        } catch (Exception e) {
                            // Ignore sorting errors
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        progressBar.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        // notifyDataSetChanged rebinds every row from the reordered list.
                        episodeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        progressBar.setVisibility(View.VISIBLE);
                        // The grid stays hidden for the whole worker sort and is shown again in
                        // onPostExecute.
                        gridView.setVisibility(View.GONE);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            // Handle regular media sorting
            if (mediaAdapter != null) {
                // Same comparator as applySortMode, but it uses the sortType just chosen instead
                // of the saved sortMode field.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    public Void doInBackground(Void... params) {
                        try {
                            Collections.sort(mediaList, new Comparator<BaseModel>() {
                                @Override
                                public int compare(BaseModel model1, BaseModel model2) {
                                    switch (sortType) {
                                        case 3:
                                            if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                                return ((VodModel) model1).getName().compareToIgnoreCase(((VodModel) model2).getName());
                                            } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                                return ((SeriesModel) model1).getName().compareToIgnoreCase(((SeriesModel) model2).getName());
                                            }
                                            break;
                                        case 4:
                                            if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                                return ((VodModel) model2).getName().compareToIgnoreCase(((VodModel) model1).getName());
                                            } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                                return ((SeriesModel) model2).getName().compareToIgnoreCase(((SeriesModel) model1).getName());
                                            }
                                            break;
                                        case 2:
                                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.getDefault());
                                            try {
                                                if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                                    Date date1 = sdf.parse(((VodModel) model1).getAdded());
                                                    Date date2 = sdf.parse(((VodModel) model2).getAdded());
                                                    return date2.compareTo(date1);
                                                } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                                    Date date1 = sdf.parse(((SeriesModel) model1).getLast_modified());
                                                    Date date2 = sdf.parse(((SeriesModel) model2).getLast_modified());
                                                    return date2.compareTo(date1);
                                                }
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 1:
                                            if (model1 instanceof VodModel && model2 instanceof VodModel) {
                                                return (int) (((VodModel) model1).getNum() - ((VodModel) model2).getNum());
                                            } else if (model1 instanceof SeriesModel && model2 instanceof SeriesModel) {
                                                return (int) (((SeriesModel) model1).getNum() - ((SeriesModel) model2).getNum());
                                            }
                                            break;
                                    }
                                    return 0;
                                }
                            });
                        } catch (Exception e) {
                            // Ignore sorting errors
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        progressBar.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        mediaAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        progressBar.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * An empty query reloads the whole list from the repository through loadInitialData. The saved
     * movie or series sort is applied again, while an episode sort is lost. Other text goes to the
     * current adapter's filter, chosen by the type of the first item. With no items loaded, the
     * query is only logged.
     */
    private void searchFromList(String text) {
        Log.e(TAG, "onSearchFromList: key_word-->" + text);
        if (text != null && text.equalsIgnoreCase("")) {
            // Reload original data
            loadInitialData();
        } else {
            if (mediaList != null && !mediaList.isEmpty()) {
                Log.e(TAG, "onSearchFromList: search result :" + mediaList.size());
                // Apply search filter
                if (mediaList.get(0) instanceof SeriesInfoModel.Episodes) {
                    episodeAdapter.filter(text);
                } else {
                    mediaAdapter.filter(text);
                }
            } else {
                Log.e(TAG, "onSearchFromList: search result is empty or null");
            }
        }
    }

    /**
     * Builds a new MediaGridAdapter around the list and configures the grid, or shows the no-data
     * text when the list is null or empty. Episode lists go to the static episodeAdapter and other
     * lists to mediaAdapter; the two branches otherwise set up the grid the same way. isListLoaded
     * becomes true in every case.
     */
    private void showMediaList(List<BaseModel> mediaList) {
        if (mediaList != null && mediaList.size() > 0) {
            // We have media items
            if (mediaList.get(0) instanceof SeriesInfoModel.Episodes) {
                gridView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);

                applySortMode(mediaList);

                // The click handler picks the player saved for series for an episode and the one
                // saved for movies for a VodModel. Any other model gets an empty player string,
                // which onMediaClick only uses for episodes.
                episodeAdapter = new MediaGridAdapter(activity, mediaList, new MediaGridAdapter.MediaItemListener() {
                    @Override
                    public void onItemFocused(int listNo) {

                    }

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder mediaViewHolder, BaseModel mediaModel, int adapterpos) {
                        String type = "";
                        if (mediaModel instanceof VodModel) {
                            type = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                        } else if (mediaModel instanceof SeriesInfoModel.Episodes) {
                            type = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
                        }
                        onMediaClick(activity, connectionInfo, mediaList, adapterpos, type);
                    }

                    @Override
                    public void onItemLongClicked(int position) {
                    }
                }, connectionInfo, activity.displayMode, (mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons")), accountKey);

                // On TV, Leanback's VerticalGridView sets its column count directly. On other
                // devices, a GridLayoutManager with the same count replaces the grid's own layout
                // manager.
                if (DeviceUtil.isTvDevice(activity)) {
                    gridView.setNumColumns(columns);
                } else {
                    gridView.setLayoutManager(new GridLayoutManager(activity, columns, GridLayoutManager.VERTICAL, false));
                }
                gridView.setVerticalSpacing(10);
                gridView.setHorizontalSpacing(10);
                gridView.setPreserveFocusAfterLayout(true);
                gridView.setHasFixedSize(true);
                gridView.setAdapter(episodeAdapter);
                // Restores the selection from an earlier list in this fragment, for example after
                // clearing a search reloads the list.
                if (currentSelectedPosition != -1)
                    gridView.setSelectedPosition(currentSelectedPosition);

                gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                    @Override
                    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                        super.onChildViewHolderSelected(parent, child, position, subposition);
                        // Clears the previous item's selected state before marking the new one, so
                        // at most one item frame shows as selected.
                        if (rv_selected_view[0] != null) {
                            rv_selected_view[0].setSelected(false);
                        }
                        try {
                            if (child != null && ((MediaGridAdapter.MediaViewHolder) child).itemFrame != null) {
                                rv_selected_view[0] = ((MediaGridAdapter.MediaViewHolder) child).itemFrame;

                                rv_selected_view[0].setSelected(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        currentSelectedPosition = position;
                        Log.e(TAG, "onChildViewHolderSelected: currentSelectedPosition" + currentSelectedPosition);
                    }
                });

            } else {
                gridView.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);

                applySortMode(mediaList);

                // Kept in mediaAdapter so updateFavorite and sortMediaList can refresh it later.
                mediaAdapter = new MediaGridAdapter(activity, mediaList, new MediaGridAdapter.MediaItemListener() {
                    @Override
                    public void onItemFocused(int listNo) {

                    }

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder mediaViewHolder, BaseModel mediaModel, int adapterpos) {
                        String type = "";
                        if (mediaModel instanceof VodModel) {
                            type = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                        } else if (mediaModel instanceof SeriesInfoModel.Episodes) {
                            type = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
                        }
                        onMediaClick(activity, connectionInfo, mediaList, adapterpos, type);
                    }

                    @Override
                    public void onItemLongClicked(int position) {

                    }
                }, connectionInfo, activity.displayMode, (mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons")), accountKey);

                if (DeviceUtil.isTvDevice(activity)) {
                    gridView.setNumColumns(columns);
                } else {
                    gridView.setLayoutManager(new GridLayoutManager(activity, columns, GridLayoutManager.VERTICAL, false));
                }
                gridView.setVerticalSpacing(10);
                gridView.setHorizontalSpacing(10);
                gridView.setPreserveFocusAfterLayout(true);
                gridView.setHasFixedSize(true);
                gridView.setAdapter(mediaAdapter);
                if (currentSelectedPosition != -1)
                    gridView.setSelectedPosition(currentSelectedPosition);

                gridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                    @Override
                    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                        super.onChildViewHolderSelected(parent, child, position, subposition);
                        if (rv_selected_view[0] != null) {
                            rv_selected_view[0].setSelected(false);
                        }
                        try {
                            if (child != null && ((MediaGridAdapter.MediaViewHolder) child).itemFrame != null) {
                                rv_selected_view[0] = ((MediaGridAdapter.MediaViewHolder) child).itemFrame;

                                rv_selected_view[0].setSelected(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        currentSelectedPosition = position;
                        Log.e(TAG, "onChildViewHolderSelected: currentSelectedPosition" + currentSelectedPosition);
                    }
                });
            }
        } else {
            // No media items
            gridView.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            // Focus goes to the message so D-pad navigation still has a target while the grid is
            // hidden.
            noDataText.requestFocus();
        }

        isListLoaded = true;
    }

    /**
     * Fills the header for the media type and wires up search and sort. Movie and series views
     * cast currentModel to read the category name, which is also stored in activity.categoryName.
     * Seasons and episodes views take the series name from activity.seriesInfoModel and keep it in
     * seriesTitle for the sort request dialog.
     */
    private void bindHeader() {
        headerView.actionView.setVisibility(View.GONE);
        headerView.secondaryActionView.setVisibility(View.GONE);
        if (mediaType.equalsIgnoreCase("movie")) {
            headerView.titleText.setText(activity.getString(R.string.str_dashboard_movie));
            VodModel category = (VodModel) currentModel;
            activity.categoryName = category.getCategory_name();
            headerView.subtitleText.setText(category.getCategory_name());
            headerView.castContainer.setVisibility(View.VISIBLE);
        } else if (mediaType.equalsIgnoreCase("series")) {
            headerView.titleText.setText(activity.getString(R.string.str_dashboard_series));
            SeriesModel category = (SeriesModel) currentModel;
            activity.categoryName = category.getCategory_name();
            headerView.subtitleText.setText(category.getCategory_name());
            // Series category headers hide the cast container; movie, seasons and episodes headers
            // show it.
            headerView.castContainer.setVisibility(View.GONE);
        } else if (mediaType.equalsIgnoreCase("seasons")) {
            if (activity.seriesInfoModel != null) {
                SeriesInfoModel series_infoModel = activity.seriesInfoModel;
                headerView.titleText.setText(series_infoModel.getName());
                headerView.titleText.setSelected(true);
                this.seriesTitle = series_infoModel.getName();
                // The subtitle is Season followed by the activity's seasonNumber as it stands.
                headerView.subtitleText.setText("Season " + activity.seasonNumber);
                headerView.castContainer.setVisibility(View.VISIBLE);
            }
        } else if (mediaType.equalsIgnoreCase("episodes")) {
            if (activity.seriesInfoModel != null) {
                SeriesInfoModel series_infoModel = activity.seriesInfoModel;
                this.seriesTitle = series_infoModel.getName();
                headerView.titleText.setText(series_infoModel.getName());
                headerView.subtitleText.setText("All Episodes");
                headerView.castContainer.setVisibility(View.VISIBLE);
            }
        }
        headerView.titleText.setSelected(true);
        // Every text change runs searchFromList, so clearing the box reloads the full list.
        headerView.searchView.setSearchListener(new SearchEditTextView.SearchListener() {
            @Override
            public void onSearchTextChanged(CharSequence text) {
                searchFromList(text.toString());
            }
        });

        headerView.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
                // The request-style dialog is used only for episodes and seasons, and only when
                // the remote config's movie_show_request equals true in any letter case. Otherwise
                // the plain sort dialog is shown.
                if ((mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons")) && (remoteConfig.getMovie_show_request() != null && remoteConfig.getMovie_show_request().equalsIgnoreCase("true"))) {
                    headerView.showSortRequestDialog(headerView.sortButton, new DialogCallbacks.DialogItemCallback() {
                        @Override
                        public void onItemSelected(Dialog dialog, int index) {
                            // The chosen index is passed unchanged as the sort type. Values other
                            // than 1 to 4 compare every pair as equal and leave the order as it
                            // is.
                            sortMediaList(index);
                        }
                    }, mediaType, seriesTitle, activity.seasonNumber);
                } else {
                    headerView.showSortDialog(headerView.sortButton, new DialogCallbacks.DialogItemCallback() {
                        @Override
                        public void onItemSelected(Dialog dialog, int index) {
                            sortMediaList(index);
                        }
                    }, mediaType);
                }
            }
        });
    }

    /**
     * Only movie and series choices are stored, matching applySortMode, which reads only those two
     * preferences. An episode sort lasts only until the list is reloaded.
     */
    private void saveSortMode(int sortType) {
        if (mediaType != null) {
            if (mediaType.equalsIgnoreCase("movie")) {
                MyApplication.getInstance().getPrefManager().setCurrentlyMoviesSort(sortType);
            } else if (mediaType.equalsIgnoreCase("series")) {
                MyApplication.getInstance().getPrefManager().setCurrentlySeriesSort(sortType);
            }
        }
    }

    private void createSessionListener() {
        // Maps Cast session events to two outcomes. Started or resumed counts as connected; ended,
        // or failure to start or resume, counts as disconnected. The starting, ending, resuming
        // and suspended callbacks do nothing.
        mSessionListener = new SessionManagerListener<CastSession>() {
            private void onConnected(CastSession castSession) {
                isCastSessionAvailable = true;
                mCastSession = castSession;
                Log.e(TAG, "onApplicationConnected: called");
                // Sends any MediaInfo that playOnCast prepared earlier to the new session, from
                // the start and with autoplay.
                loadRemoteMedia(0, true);
            }

            private void onDisconnected() {
                isCastSessionAvailable = false;
                Log.e(TAG, "onApplicationDisconnected: called");
                // Both static flags are cleared, so any code reading them sees no session and no
                // playback.
                isPlaybackStarted = false;
            }

            @Override
            public void onSessionEnded(CastSession session, int error) {
                onDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {
                onConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {
            }
        };
    }

    /**
     * Returns true when the key was handled here, so the caller can stop further handling. Example
     * with 5 columns: positions 0 to 4 form the first row and move focus up to the header, while
     * position 5 is in the second row and returns false. A position of -1, before any selection,
     * also counts as the first row.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Move focus from the first grid row up to the header
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP
                && activity.getCurrentFocus() != null && activity.getCurrentFocus().getId() == R.id.frame_vod
                && currentSelectedPosition < columns) {
            // The search field takes focus when its container is shown; otherwise the back button
            // does.
            if (headerView.searchContainer.getVisibility() == View.VISIBLE)
                headerView.searchView.requestFocus();
            else
                headerView.backButton.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Number of columns that fit if each takes 180 density-independent pixels, truncated. Example:
     * a screen 1920 px wide at density 2.0 is 960 dp, and 960 / 180 = 5.33 gives 5.
     */
    public static int computeColumnCount(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (dm.widthPixels / dm.density / 180.0F);
    }

    /**
     * Static so it can be called without a fragment instance. It stores a watched record for the
     * episode on a worker thread, then marks the episode watched in the given list and refreshes
     * its row through the static episodeAdapter. Models that are not episodes are ignored in both
     * steps.
     */
    @SuppressLint("StaticFieldLeak")
    public static void markEpisodeWatched(BaseModel model, ConnectionInfoModel connectionInfo, List<BaseModel> mediaList, Context context, final int position) {
        new AsyncTask<Void, Void, Void>() {

            @SuppressLint("StaticFieldLeak")
            @Override
            public Void doInBackground(Void... voids) {
                if (model instanceof SeriesInfoModel.Episodes) {
                    Log.e(TAG, "doInBackground: inserttowatchedlist ");
                    SeriesInfoModel.Episodes episode = (SeriesInfoModel.Episodes) model;

                    WatchedEpisodeHistoryModel ep_history = new WatchedEpisodeHistoryModel();
                    ep_history.setEpisodename(episode.getTitle());
                    ep_history.setStream_id(episode.getId());
                    ep_history.setStream_type("episode");
                    ep_history.setConnection_id(connectionInfo.getUid());
                    // timedate holds the current time in milliseconds, as a decimal string.
                    ep_history.setTimedate(String.valueOf(System.currentTimeMillis()));

                    // Getting watched episode list
                    List<WatchedEpisodeHistoryModel> watchedHistory = ContentRepository.getInstance(context).getWatchedEpisodes(connectionInfo.getUid());

                    // Titles of every watched episode for this connection, read fresh on each
                    // call.
                    List<String> watchedTitles = new ArrayList<>();
                    for (WatchedEpisodeHistoryModel model : watchedHistory) {
                        watchedTitles.add(model.getEpisodename());
                    }

                    // A record is written only when no record with the same title exists for this
                    // connection, so repeated plays of one episode leave a single entry.
                    if (!watchedTitles.contains(episode.getTitle())) {
                        ContentRepository.getInstance(context).saveWatchedEpisode(ep_history);
                    }

                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null list means only the database record is written.
                if (mediaList == null) return;
                if (model instanceof SeriesInfoModel.Episodes) {
                    SeriesInfoModel.Episodes e = (SeriesInfoModel.Episodes) model;
                    // An episode already marked watched when it was loaded needs no refresh, so
                    // the row update is skipped. This check runs after the save step above.
                    if (e.isWatched()) return;
                    // The position is checked against the list size because the list may have
                    // changed since the click. An out-of-range position only skips the in-memory
                    // update; the database record is still saved.
                    if (!mediaList.isEmpty() && mediaList.size() > position) {
                        e.setWatched(true);
                        mediaList.set(position, e);
                        try {
                            if (episodeAdapter != null) {
                                Handler handler = new Handler(Looper.getMainLooper());
                                // The row is redrawn one second later on the main looper, and
                                // notifyItemChanged rebinds only that row.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        episodeAdapter.notifyItemChanged(position);
                                    }
                                }, 1000);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
