/*
 * Shows the detail page for one movie or series item inside MovieSeriesDetailActivity and runs its
 * actions: play, play on a Cast receiver, trailer, seasons, episodes and favourites. onCreate
 * takes the host activity, its connection and the item from the arguments. onCreateView binds the
 * views and calls bindData, which either posts an info request or shows only the item's own name
 * and poster; when a request is posted, its callback parses the JSON reply and calls
 * showMediaInfo. Favourite toggles write to ContentRepository on a pool thread, swap the buttons,
 * post EventBus events and may send a cloud sync request whose body reads fields the toggle filled
 * in. Some Cast state lives in static fields, so every instance of the fragment shares castActive,
 * castConnected and lastPosterUrl.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;

import com.greendeep.universal.player.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.gson.Gson;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.MovieSeriesActivity;
import com.purple.iptv.player.activities.MovieSeriesDetailActivity;
import com.purple.iptv.player.activities.SettingListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.TrailerActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.MediaInfoModel;
import com.purple.iptv.player.models.PlayerModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.SeriesInfoModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.models.mode_code.Movie;
import com.purple.iptv.player.models.mode_code.Show;
import com.purple.iptv.player.views.PageHeaderView;

import app.xstream.net.ApiRequestTask;
import app.xstream.net.DeviceUtil;
import app.xstream.net.DialogCallbacks;
import app.xstream.net.ParentalControlDialog;
import app.database.dao.ContentRepository;
import app.events.FavoriteChangeEvent;
import org.greenrobot.eventbus.EventBus;
import app.util.AppConstants;
import app.utils.AppUtils;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MovieSeriesDetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MovieSeriesDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the item and onCreate reads it back; both sides
     * must use this same constant, or onCreate finds no item and the page stays empty.
     */
    private static final String ARG_BASE_MODEL = "baseModel";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The movie or series item the page shows, read from the arguments in onCreate. Its runtime
     * type, VodModel or SeriesModel, chooses the header title, the request, the parser and the
     * player preference across the class. With any other type, bindData returns without showing
     * details.
     */
    private BaseModel model;
    private String label;
    /**
     * Connection of the host activity, copied in onCreate. bindData needs it to be non-null and
     * builds the API address from its domain. The request bodies, the play calls and the cloud
     * sync also read it.
     */
    private ConnectionInfoModel connectionInfo;

    /**
     * Builds the fragment with its item stored as a Parcelable in the arguments, so the item comes
     * back when the system recreates the fragment from those arguments. The second value is stored
     * as a plain string under its own key.
     */
    public static MovieSeriesDetailFragment newInstance(BaseModel model, String param2) {
        MovieSeriesDetailFragment fragment = new MovieSeriesDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_BASE_MODEL, model);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Host activity, cast from getActivity in onCreate, so the fragment only works inside
     * MovieSeriesDetailActivity. It supplies the connection, the selectedPosition sent with
     * favourite events, and the context for requests, Glide, popups and dialogs.
     */
    private MovieSeriesDetailActivity activity;
    private PageHeaderView headerView;
    private ProgressBar progressBar;
    private LinearLayout mainLayout;
    private TextView errorText;
    private LinearLayout directedByLayout;
    private TextView directedByText;
    private LinearLayout releaseDateLayout;
    private TextView releaseDateText;
    private LinearLayout genreLayout;
    private TextView genreText;
    private LinearLayout durationLayout;
    private TextView durationText;
    private LinearLayout castLayout;
    private TextView castText;
    private LinearLayout plotLayout;
    private TextView plotText;
    private TextView playButton;
    private TextView playWithCastButton;
    private TextView episodesButton;
    private TextView seasonsButton;
    private TextView removeFavouriteButton;
    private TextView addFavouriteButton;
    private TextView trailerButton;
    private TextView nameText;
    private TextView descriptionText;
    private ImageView favouriteImage;
    private ImageView posterImage;
    private ImageView backdropImage;
    private RatingBar ratingBar;
    private LinearLayout seriesButtons;
    private TextView directorLabel, releaseDateLabel, genreLabel, durationLabel, castLabel, plotLabel;
    /**
     * Trailer id from the info shown last. A non-null value makes the trailer button visible, and
     * onClick passes it to TrailerActivity.
     */
    private String youtubeId;
    /**
     * Id of the item, sent as vod_id or series_id in the request bodies. bindData sets it from the
     * model before any task starts, so it must stay ahead of task.execute.
     */
    public String contentId;
    public String containerExtension;
    /**
     * Favourite state read from the model in bindData. showMediaInfo uses it to choose between the
     * add and remove buttons. toggleFavourite changes the buttons directly and leaves this field
     * as it was.
     */
    public boolean isFavourite;
    /**
     * Season and episode structure built by seriesCallback.onResponse. It stays null for movies
     * and until a series reply is parsed. The seasons and episodes buttons pass it to
     * MyApplication before opening the next screen.
     */
    private SeriesInfoModel seriesInfo;
    public MediaRouteButton mediaRouteButton;

    /**
     * Looks up every view of the inflated layout and makes this fragment the listener for the
     * action buttons. It uses activity, so onCreate must have run first. onCreateView calls it
     * before bindData, because bindData and showMediaInfo write to these views.
     */
    private void bindViews(View view) {
        headerView = view.findViewById(R.id.header_view);
        nameText = view.findViewById(R.id.tv_name);
        posterImage = view.findViewById(R.id.iv_poster);
        favouriteImage = view.findViewById(R.id.iv_favourite);
        directedByLayout = view.findViewById(R.id.ll_directedBy);
        directedByText = view.findViewById(R.id.tv_directedBy);
        releaseDateLayout = view.findViewById(R.id.ll_releaseDate);
        releaseDateText = view.findViewById(R.id.tv_releaseDate);
        genreLayout = view.findViewById(R.id.ll_genre);
        genreText = view.findViewById(R.id.tv_genre);
        durationLayout = view.findViewById(R.id.ll_duration);
        durationText = view.findViewById(R.id.tv_duration);
        castLayout = view.findViewById(R.id.ll_cast);
        castText = view.findViewById(R.id.tv_cast);
        plotLayout = view.findViewById(R.id.ll_plot);
        plotText = view.findViewById(R.id.tv_plot);
        playButton = view.findViewById(R.id.tv_btn_play);
        playWithCastButton = view.findViewById(R.id.tv_btn_playwithcast);
        trailerButton = view.findViewById(R.id.tv_btn_trailer);
        seriesButtons = view.findViewById(R.id.ll_series_btn);
        seasonsButton = view.findViewById(R.id.tv_btn_seasons);
        episodesButton = view.findViewById(R.id.tv_btn_episodes);
        addFavouriteButton = view.findViewById(R.id.tv_btn_add_favourite);
        removeFavouriteButton = view.findViewById(R.id.tv_btn_remove_favourite);
        errorText = view.findViewById(R.id.tv_error);
        descriptionText = view.findViewById(R.id.tv_description);
        mainLayout = view.findViewById(R.id.ll_main);
        progressBar = view.findViewById(R.id.pb);
        ratingBar = view.findViewById(R.id.rb);
        backdropImage = view.findViewById(R.id.image_backdrop);

        // All seven action buttons share this fragment as their listener, and onClick tells them
        // apart by view id. A new button needs both a listener here and a case there.
        playButton.setOnClickListener(this);
        playWithCastButton.setOnClickListener(this);
        trailerButton.setOnClickListener(this);
        seasonsButton.setOnClickListener(this);
        episodesButton.setOnClickListener(this);
        addFavouriteButton.setOnClickListener(this);
        removeFavouriteButton.setOnClickListener(this);
        directorLabel = view.findViewById(R.id.txt_lable_director);
        releaseDateLabel = view.findViewById(R.id.txt_lable_rdate);
        genreLabel = view.findViewById(R.id.txt_lable_genre);
        durationLabel = view.findViewById(R.id.txt_lable_duration);
        castLabel = view.findViewById(R.id.txt_lable_cast);
        plotLabel = view.findViewById(R.id.txt_lable_plot);

        // A TextView needs the selected state to marquee when its layout uses that ellipsize mode,
        // so long label text can scroll instead of being cut off.
        plotLabel.setSelected(true);
        castLabel.setSelected(true);
        durationLabel.setSelected(true);
        genreLabel.setSelected(true);
        releaseDateLabel.setSelected(true);
        directorLabel.setSelected(true);

        // The route button is set up before the visibility check, so it is configured whether or
        // not Cast ends up shown.
        CastButtonFactory.setUpMediaRouteButton(activity, headerView.mediaRouteButton);

        // When DeviceUtil reports Cast as disabled, neither the listener nor the CastContext is
        // created. castContext then stays null, and onResume and onPause skip listener
        // registration.
        if (DeviceUtil.isCastDisabled(activity)) {
            headerView.mediaRouteButton.setVisibility(View.GONE);
        } else {
            headerView.mediaRouteButton.setVisibility(View.VISIBLE);
            headerView.castContainer.setVisibility(View.VISIBLE);
            // getSharedInstance can throw when Cast cannot be initialised on the device; the catch
            // hides both cast controls so the rest of the page keeps working. The listener is
            // created before the lookup, but without a context it is never registered.
            try {
                createCastListener();
                castContext = CastContext.getSharedInstance(activity);
                castSession = castContext.getSessionManager().getCurrentCastSession();
            } catch (Exception ex) {
                ex.printStackTrace();
                headerView.mediaRouteButton.setVisibility(View.GONE);
                headerView.castContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the header's sort, date and search controls, sets the title by item type and sends the
     * header menu button to the settings popup. A model that is neither VodModel nor SeriesModel
     * leaves the title as the layout set it.
     */
    private void setupHeader() {
        headerView.sortButton.setVisibility(View.GONE);
        headerView.dateView.setVisibility(View.GONE);
        headerView.searchView.setVisibility(View.GONE);

        if (model instanceof VodModel) {
            headerView.titleText.setText(activity.getString(R.string.ongpressed_popup_movie_info));
        } else if (model instanceof SeriesModel) {
            headerView.titleText.setText(activity.getString(R.string.ongpressed_popup_series_info));
        }
        // Same selected-state marquee as the field labels in bindViews, so a long title can
        // scroll.
        headerView.titleText.setSelected(true);

        headerView.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeaderMenuClick(v);
            }
        });
    }

    /**
     * Shows only what the list item itself carries, its name and its icon as the poster, through
     * showMediaInfo. The other info fields stay unset, so director, genre, cast and duration show
     * "N/A", while the rating and trailer follow MediaInfoModel's defaults. Any other model type
     * returns without touching the views.
     */
    private void showBasicInfo(BaseModel item) {
        MediaInfoModel mediaModel = new MediaInfoModel();
        String type;

        if (item instanceof VodModel) {
            VodModel vod = (VodModel) item;
            type = "movie";
            mediaModel.setName(vod.getName());
            mediaModel.setPoster_image(vod.getStream_icon());
        } else if (item instanceof SeriesModel) {
            SeriesModel series = (SeriesModel) item;
            type = "series";
            mediaModel.setName(series.getName());
            mediaModel.setPoster_image(series.getStream_icon());
        } else {
            return;
        }

        showMediaInfo(type, mediaModel);
    }

    /**
     * Decides how the details are loaded. Without a model or a connection nothing happens, not
     * even the header setup. For a movie or series it reads the id and favourite flag, then starts
     * one ApiRequestTask and returns when credentials exist; every other case falls through to
     * showBasicInfo. From then on the chosen callback, movieCallback or seriesCallback, fills the
     * page.
     */
    private void bindData() {
        if (model == null || connectionInfo == null) {
            return;
        }

        setupHeader();

        // Every request without code login is posted to this one address; the action and the id
        // travel in the form body that the callback builds.
        final String baseApiUrl = connectionInfo.getDomain_url() + "/player_api.php";

        if (model instanceof VodModel) {
            // For a movie, the stream id, container extension and favourite flag are taken from
            // the list item before any request starts.
            contentId = ((VodModel) model).getStream_id();
            containerExtension = ((VodModel) model).getContainer_extension();
            isFavourite = ((VodModel) model).isFavourite();

            String requestUrl = baseApiUrl + "_" + contentId;
            AppUtils.log("MovieSeriesFrag123_url", requestUrl);

            // With code login, the credentials come from the JSON stored in the connection, parsed
            // by Gson into ModelServerinfo, and its movie section decides whether a request is
            // possible. getApiUrl(true, ...) picks the movie address for that login.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                Log.e("MovieSeriesFrag123_", "bindData: ________1");
                ModelServerinfo serverInfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                Movie movieInfo = serverInfo.getServerInfo().getMovie();
                // All three conditions must hold: a non-empty username, a non-empty password and a
                // type equal to the literal, ignoring case. If any of them fails, control leaves
                // the if chain and reaches showBasicInfo.
                if (!TextUtils.isEmpty(movieInfo.getUsername()) && !TextUtils.isEmpty(movieInfo.getPassowrd()) && movieInfo.getType().equalsIgnoreCase("Xtream")) {
                    Log.e("MovieSeriesFrag123_", "bindData: ________2");
                    ApiRequestTask task = new ApiRequestTask(
                            activity,
                            11111,
                            FetchDataActivity.getApiUrl(true, connectionInfo),
                            null,
                            movieCallback
                    );
                    // The return after starting the task skips the fallback below, so only the
                    // callback decides what the page shows from here on.
                    task.execute();
                    return;
                } else {
                    Log.e("MovieSeriesFrag123_", "bindData: ________3");
                }
            } else if (!TextUtils.isEmpty(connectionInfo.getUsername()) && !TextUtils.isEmpty(connectionInfo.getPassword())) {
                ApiRequestTask task = new ApiRequestTask(
                        activity,
                        11111,
                        baseApiUrl,
                        null,
                        movieCallback
                );
                task.execute();
                return;
            }

        } else if (model instanceof SeriesModel) {
            // Series use the series id instead of a stream id, and no container extension is read
            // for them.
            contentId = ((SeriesModel) model).getSeries_id();
            isFavourite = ((SeriesModel) model).isFavourite();

            String requestUrl = baseApiUrl + "_" + contentId;
            AppUtils.log("MovieSeriesFrag123_url", requestUrl);

            // Same decision as for movies, but made on the show section of the code-login data,
            // with getApiUrl(false, ...) picking the series address.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                ModelServerinfo serverInfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                Show showInfo = serverInfo.getServerInfo().getShow();
                if (!TextUtils.isEmpty(showInfo.getUsername()) && !TextUtils.isEmpty(showInfo.getPassowrd()) && showInfo.getType().equalsIgnoreCase("Xtream")) {
                    ApiRequestTask task = new ApiRequestTask(
                            activity,
                            11111,
                            FetchDataActivity.getApiUrl(false, connectionInfo),
                            null,
                            seriesCallback
                    );
                    task.execute();
                    return;
                }
            } else if (!TextUtils.isEmpty(connectionInfo.getUsername()) && !TextUtils.isEmpty(connectionInfo.getPassword())) {
                ApiRequestTask task = new ApiRequestTask(
                        activity,
                        11111,
                        baseApiUrl,
                        null,
                        seriesCallback
                );
                task.execute();
                return;
            }

        } else {
            return;
        }

        // Fallback: just display available info if API call is not possible
        showBasicInfo(model);
    }


    /**
     * Public no-argument constructor the fragment framework needs to recreate the fragment; the
     * item must be passed through newInstance instead.
     */
    public MovieSeriesDetailFragment() {
    }

    /**
     * Writes the favourite flag of the shown item on a pool thread, then updates the page on the
     * main thread. Any action other than "add", compared ignoring case, removes the favourite.
     * doInBackground also records the type, the ids and the new state in the sync fields, which
     * favouriteCallback reads when it builds the cloud request.
     */
    @SuppressLint("StaticFieldLeak")
    private void toggleFavourite(final String action, final BaseModel contentModel) {
        // executeOnExecutor with the thread pool runs this task at once, instead of queueing it
        // behind other AsyncTasks on the serial default executor.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Only VodModel and SeriesModel are written. For any other model nothing is stored
                // and streamType keeps its current value, which clearFavouriteState sets to the
                // empty string.
                if (contentModel instanceof VodModel) {
                    // isVodContent tells favouriteCallback whether to read vodFavourite or
                    // seriesFavourite when it picks the add or del request type.
                    isVodContent = true;
                    VodModel vod = (VodModel) contentModel;
                    favouriteStreamId = vod.getStream_id();
                    streamType = "movie";
                    connectionId = String.valueOf(vod.getConnection_id());

                    // The repository write and the model's own flag change together, so the model
                    // sent with the event below already carries the new state.
                    if (action.equalsIgnoreCase("add")) {
                        vodFavourite = true;
                        ContentRepository.getInstance(activity)
                                .setVodFavourite(vod.getConnection_id(), vod.getStream_id(), true);
                        vod.setFavourite(true);
                    } else {
                        vodFavourite = false;
                        AppUtils.log("favo1234_eee", "elseee");
                        ContentRepository.getInstance(activity)
                                .setVodFavourite(vod.getConnection_id(), vod.getStream_id(), false);
                        vod.setFavourite(false);
                    }
                } else if (contentModel instanceof SeriesModel) {
                    isVodContent = false;
                    SeriesModel series = (SeriesModel) contentModel;
                    streamType = "series";
                    favouriteSeriesId = series.getSeries_id();
                    connectionId = String.valueOf(series.getConnection_id());

                    if (action.equalsIgnoreCase("add")) {
                        seriesFavourite = true;
                        ContentRepository.getInstance(activity)
                                .setSeriesFavourite(series.getConnection_id(), series.getSeries_id(), true);
                        series.setFavourite(true);
                    } else {
                        seriesFavourite = false;
                        favouriteSeriesId = series.getSeries_id();
                        ContentRepository.getInstance(activity)
                                .setSeriesFavourite(series.getConnection_id(), series.getSeries_id(), false);
                        series.setFavourite(false);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Shows the favourite image and swaps the add button for the remove button. It
                // then moves focus onto the newly visible button, so remote-control focus does not
                // stay on a hidden view.
                if (action.equalsIgnoreCase("add")) {
                    getFavouriteImage().setVisibility(View.VISIBLE);
                    getAddFavouriteButton().setVisibility(View.GONE);
                    getRemoveFavouriteButton().setVisibility(View.VISIBLE);
                    getRemoveFavouriteButton().requestFocus();
                    // The first event carries the new state, the item's list position in the host
                    // activity and the changed model. The event with no arguments is posted
                    // afterwards for both actions.
                    EventBus.getDefault().post(new FavoriteChangeEvent(true, activity.selectedPosition, contentModel));
                } else {
                    getFavouriteImage().setVisibility(View.GONE);
                    getAddFavouriteButton().setVisibility(View.VISIBLE);
                    getRemoveFavouriteButton().setVisibility(View.GONE);
                    getAddFavouriteButton().requestFocus();
                    EventBus.getDefault().post(new FavoriteChangeEvent(false, activity.selectedPosition, contentModel));
                }
                EventBus.getDefault().post(new FavoriteChangeEvent());

                Log.e("MovieSeriesFrag123_", "favouriteTask: remoteConfigModel" + remoteConfig);
                Log.e("MovieSeriesFrag123_", "favouriteTask: connectionInfoModel" + connectionInfo);
                Log.e("MovieSeriesFrag123_", "favouriteTask: stream_type" + streamType);
                // The cloud flag must equal "true" exactly, so other casing does not enable the sync. An
                // empty streamType means no content was recorded, and then no request is sent. This
                // runs after doInBackground, so the sync fields hold this toggle's values.
                if (remoteConfig != null && remoteConfig.getCloud_recent_fav().equals("true") && connectionInfo != null && !streamType.equals("")) {
                    syncCloudFavourite();

                } else {
                    Log.e("MovieSeriesFrag123_", "favouriteTask: error");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private TextView getAddFavouriteButton() {
        return addFavouriteButton;
    }

    private TextView getRemoveFavouriteButton() {
        return removeFavouriteButton;
    }

    /**
     * Resets every field that favouriteCallback reads to false or empty, so a later sync request
     * cannot reuse the type or ids of an earlier toggle. It runs through resetFavouriteSync once
     * the sync request succeeds or fails.
     */
    private void clearFavouriteState() {
        isVodContent = false;
        vodFavourite = false;
        seriesFavourite = false;
        favouriteSeriesId = "";
        favouriteStreamId = "";
        connectionId = "";
        streamType = "";
    }

    /**
     * Sends castMediaInfo to the receiver of the current session, starting at the given position.
     * Each guard returns silently: no session, no remote client, or no media yet built by
     * playOnCast. Called from onConnected with (0, true), it loads the media built last and plays
     * it from its start.
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        Log.e("MovieSeriesFrag123_", "loadRemoteMedia: called 1");
        if (castSession == null) {
            return;
        }
        Log.e("MovieSeriesFrag123_", "loadRemoteMedia: called 2");
        final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        if (castMediaInfo == null) {
            Log.e("MovieSeriesFrag123_", "loadRemoteMedia: mediaInfo is null");
            return;
        }
        Log.e("MovieSeriesFrag123_", "loadRemoteMedia: called 3");
        // The callback unregisters itself on the first status update, so each call adds one
        // listener that lasts only until the receiver reports back.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                Log.e("MovieSeriesFrag123_", "loadRemoteMedia: called 4");
                remoteMediaClient.unregisterCallback(this);
            }
        });
        Log.e("MovieSeriesFrag123_", "loadRemoteMedia: called 5");
        // setCurrentTime takes milliseconds, so a position of 0 starts the media at its beginning.
        remoteMediaClient.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(castMediaInfo)
                .setAutoplay(autoPlay)
                .setCurrentTime(position)
                .build());
    }

    /**
     * Posts the favourite change to the cloud address from the remote config. favouriteCallback
     * builds the form body and clears the sync fields once the request ends, either way.
     */
    private void syncCloudFavourite() {
        String url = remoteConfig.getCloud_recent_fav_url();
        ApiRequestTask apiRequestTask = new ApiRequestTask(activity, 11111, url, null, favouriteCallback);
        apiRequestTask.execute();
    }


    /**
     * Record of the last favourite toggle for the cloud request: the type "movie" or "series", the
     * stream or series id, and the connection id as text. Empty strings mean no toggle has been
     * recorded since the last reset.
     */
    private String streamType = "", favouriteStreamId = "", favouriteSeriesId = "", connectionId = "";
    /**
     * Display name shown last, or "N/A". playOnCast uses it as the Cast media title.
     */
    public String titleText = "";
    /**
     * Connection the settings popup works with, set again each time the popup is built.
     */
    public ConnectionInfoModel menuConnectionInfo = null;
    private PopupWindow popupWindow;
    private boolean isVodContent, vodFavourite, seriesFavourite;
    /**
     * Remote config taken from MyApplication when the fragment object is created. It gates the
     * cloud favourite sync and supplies that sync's address and the about name sent with it.
     */
    private RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
    /**
     * castUrl holds the address playOnCast prepared for the receiver. posterUrl is the poster of
     * the info shown last, used as the Cast image and passed to the episodes screen.
     */
    public String castUrl = "", posterUrl = "";
    /**
     * Media description built by playOnCast. loadRemoteMedia sends it again when a Cast session
     * starts or resumes; it stays null until the first Cast play.
     */
    public MediaInfo castMediaInfo;
    public Drawable placeholderDrawable = null;


    /* View - Bind */
    private void showMediaInfo(String streamType, MediaInfoModel mediaInfoModel) {
        // The progress bar is hidden before the null checks, so even an early return leaves no
        // spinner running. The rest fills every field of the page, and streamType ("movie" or
        // "series") decides which buttons and rows appear.
        progressBar.setVisibility(View.GONE);

        if (mediaInfoModel == null || activity == null) {
            return;
        }

        // plot and description read the same getter. The plot row is hidden for both types, so the
        // plot reaches the user through descriptionText.
        String director = mediaInfoModel.getDirector();
        String releaseDate = mediaInfoModel.getRelease_date();
        String genre = mediaInfoModel.getGenre();
        String cast = mediaInfoModel.getCasts();
        String plot = mediaInfoModel.getPlot();
        String description = mediaInfoModel.getPlot();
        posterUrl = mediaInfoModel.getPoster_image();
        String backdropPath = mediaInfoModel.getBack_image();
        String streamRating = String.valueOf(mediaInfoModel.getRating());
        String streamDisplayName = mediaInfoModel.getName();
        youtubeId = mediaInfoModel.getYoutube_id();
        String duration = mediaInfoModel.getDuration();

        // Any non-null trailer id shows the button, an empty string included.
        if (youtubeId != null) {
            trailerButton.setVisibility(View.VISIBLE);
        } else {
            trailerButton.setVisibility(View.GONE);
        }

        // Movies get the play button and the duration row. The Cast play button appears only while
        // the static castConnected flag is set and Cast is allowed. Focus goes to play, so a
        // remote control starts there.
        if (streamType.equals("movie")) {
            seriesButtons.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);

            if (castConnected && !DeviceUtil.isCastDisabled(activity)) {
                playWithCastButton.setVisibility(View.VISIBLE);
            } else {
                playWithCastButton.setVisibility(View.GONE);
            }

            plotLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.VISIBLE);

            playButton.requestFocus();

        } else if (streamType.equals("series")) {
            // A series either plays directly, when the connection allows direct series play, or
            // offers the seasons and episodes buttons with focus on seasons. Any streamType other
            // than the two leaves the button visibility as it was.
            if (FetchDataActivity.isDirectSeriesPlay(connectionInfo)) {
                playButton.setVisibility(View.VISIBLE);
                seriesButtons.setVisibility(View.GONE);
                playButton.requestFocus();
            } else {
                seriesButtons.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                seasonsButton.requestFocus();
            }

            plotLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
        }

        // Bind text data with fallback
        directedByText.setText((director != null && director.length() > 0) ? director : "N/A");
        // Each field shows "N/A" when its value is null or empty. Only the description falls back
        // to an empty string, so the free-text area stays blank.
        releaseDateText.setText((releaseDate != null && releaseDate.length() > 0) ? releaseDate : "N/A");
        genreText.setText((genre != null && genre.length() > 0) ? genre : "N/A");
        castText.setText((cast != null && cast.length() > 0) ? cast : "N/A");
        plotText.setText((plot != null && plot.length() > 0) ? plot : "N/A");
        descriptionText.setText((description != null && description.length() > 0) ? description : "");

        // Duration formatting
        if (duration != null && !duration.equalsIgnoreCase("N/A")) {
            // The value is read as whole seconds and passed to formatDuration multiplied by 1000,
            // so "5400" becomes 5400000. A non-numeric value such as "1h 30m" throws, the
            // exception is ignored, and the text is shown as received.
            try {
                long durationSec = Long.parseLong(duration) * 1000;
                duration = AppUtils.formatDuration(durationSec, true);
            } catch (Exception e) {
                // Ignore if parsing fails
            }
        }
        // A null or empty duration shows "N/A". A value that is already "N/A" skips parsing and is
        // shown unchanged.
        durationText.setText((duration != null && duration.length() > 0) ? duration : "N/A");

        // Rating
        boolean hasRating = false;
        // The rating is halved for the bar, so 7.0 is shown as 3.5. A value that does not parse as
        // a float hides the bar instead.
        if (streamRating != null && !streamRating.equalsIgnoreCase("")) {
            try {
                float rating = Float.valueOf(streamRating) / 2;
                ratingBar.setRating(rating);
                ratingBar.setVisibility(View.VISIBLE);
                hasRating = true;
            } catch (Exception ignored) {
            }
        }
        if (!hasRating) {
            ratingBar.setVisibility(View.GONE);
        }

        AppUtils.log("name123_", String.valueOf(streamDisplayName));
        // The same name goes into titleText for the Cast title, so a missing name also gives the
        // receiver "N/A".
        if (streamDisplayName != null && streamDisplayName.length() > 0) {
            nameText.setText(streamDisplayName);
            titleText = streamDisplayName;
        } else {
            nameText.setText("N/A");
            titleText = "N/A";
        }

        // The cover placeholder shows while Glide loads the poster.
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.cover_vod);

        // Glide.with rejects an activity that is already destroyed, so both image loads are
        // skipped when a reply arrives after the activity has closed. lastPosterUrl is static and
        // keeps the poster loaded last, across instances.
        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    .load(posterUrl)
                    .apply(requestOptions)
                    .into(posterImage);

            lastPosterUrl = posterUrl;
        }

        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    .load(backdropPath)
                    .into(backdropImage);
        }


        // The buttons follow isFavourite from bindData, so an item already among the favourites
        // shows the remove button.
        if (isFavourite) {
            favouriteImage.setVisibility(View.VISIBLE);
            addFavouriteButton.setVisibility(View.GONE);
            removeFavouriteButton.setVisibility(View.VISIBLE);
        } else {
            favouriteImage.setVisibility(View.GONE);
            addFavouriteButton.setVisibility(View.VISIBLE);
            removeFavouriteButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be MovieSeriesDetailActivity, or this cast throws. connectionInfo is read
        // here, before any view exists, because bindData needs it during onCreateView.
        activity = (MovieSeriesDetailActivity) getActivity();

        connectionInfo = activity.connectionInfoModel;


        // Without arguments the model stays null, and bindData later shows nothing.
        if (getArguments() != null) {
            model = getArguments().getParcelable(ARG_BASE_MODEL);
            label = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it, binds the views, then starts loading. bindData
        // must come after bindViews, because it and its callbacks write to the bound views.
        View rootView = inflater.inflate(R.layout.fragment_movie_series_detail, container, false);
        bindViews(rootView);
        bindData();
        return rootView;
    }

    private PageHeaderView getHeaderView() {
        return headerView;
    }

    private PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private void onHeaderMenuClick(View v) {
        showSettingsPopup(v);
    }

    private ConnectionInfoModel getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Builds the header's overflow menu each time it is opened. A popup that is still showing is
     * dismissed first, so only one exists at a time, and every row dismisses the popup before it
     * acts.
     */
    private void showSettingsPopup(View view) {
        if (popupWindow != null) popupWindow.dismiss();
        final LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.layout_popup_header, null);

        final LinearLayout linear_home = popupView.findViewById(R.id.linear_home);
        final LinearLayout linear_sorting = popupView.findViewById(R.id.linear_sorting);
        final LinearLayout linearSetting = popupView.findViewById(R.id.linear_settings);
        final LinearLayout linearRequest = popupView.findViewById(R.id.linear_movies_series_request);
        final LinearLayout linear_close = popupView.findViewById(R.id.linear_close);
        final LinearLayout linearParentalSetting = popupView.findViewById(R.id.linear_parentalsetting);
        final LinearLayout linearShowArchive = popupView.findViewById(R.id.linear_showhidearchive);

        final TextView txtRequestType = popupView.findViewById(R.id.txt_requestType);

        // The label names the request kind; anything that is not a VodModel is labelled as series.
        txtRequestType.setText(String.format("Request %s", model instanceof VodModel ? "Movies" : "Series"));

        // The last argument makes the popup focusable so D-pad
        // keys reach its rows.
        popupWindow = new PopupWindow(popupView, (int) activity.getResources().getDimension(R.dimen.popup_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // menuConnectionInfo is cleared here and set from the host's connection below, so each
        // popup works with the connection current when it opens.
        menuConnectionInfo = null;

        RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();

        // The request row is only ever made visible here, when the remote flag reads "true"
        // ignoring case. Otherwise it keeps the visibility from the popup layout.
        if (remoteConfig.getMovie_show_request() != null && remoteConfig.getMovie_show_request().equalsIgnoreCase("true")) {
            linearRequest.setVisibility(View.VISIBLE);
        }

        linearRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindow() != null) {
                    getPopupWindow().dismiss();
                }
                Log.e("MovieSeriesFrag123_", "onClick: openpopupwithrequest:" + (model instanceof VodModel));
                // The header opens its own request popup, with true for a movie and false for any
                // other model.
                getHeaderView().openRequestPopup(model instanceof VodModel);
            }
        });

        linear_sorting.setVisibility(View.GONE);

        menuConnectionInfo = activity.connectionInfoModel;

        final LinearLayout linear_report_app = popupView.findViewById(R.id.linear_report_app);
        // The report row's visibility follows UrlResolver's check on the same remote config.
        if (UrlResolver.isReportAppEnabled(remoteConfig)) {
            linear_report_app.setVisibility(View.VISIBLE);
        } else {
            linear_report_app.setVisibility(View.GONE);
        }

        linear_report_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindow() != null) {
                    getPopupWindow().dismiss();
                }
                PageHeaderView.openReportApp(activity, menuConnectionInfo, "openpopupwithrequest movies series detail");
            }
        });

        // Connection captured when the popup is built, used by the menu entries below
        final ConnectionInfoModel popupConnectionInfo = menuConnectionInfo;

        linear_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindow() != null) {
                    getPopupWindow().dismiss();
                }
                // Home opens the dashboard only when a connection was captured. The parental and
                // settings rows pass the captured value on even when it is null.
                if (popupConnectionInfo != null) {
                    Intent intent = new Intent(activity, DashBoardActivity.class);
                    intent.putExtra("connectionInfoModel", popupConnectionInfo);
                    activity.startActivity(intent);
                }
            }
        });


        linearParentalSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindow() != null) {
                    getPopupWindow().dismiss();
                }
                Intent intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("req_name", AppConstants.REQ_PARENTAL_CONTROL);
                intent.putExtra("req_tag", 3);
                intent.putExtra("connectionInfoModel", popupConnectionInfo);
                activity.startActivity(intent);
            }
        });

        linearShowArchive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindow() != null) {
                    getPopupWindow().dismiss();
                }
                // Flips the archive-visibility preference of the shown type: a series uses the
                // series setting, any other model the movie setting. A true value becomes false,
                // and false becomes true.
                if (model instanceof SeriesModel ? MyApplication.getInstance().getPrefManager().isShowHideArchiveSeries() : MyApplication.getInstance().getPrefManager().isShowHideArchiveMovie()) {
                    if (model instanceof SeriesModel) MyApplication.getInstance().getPrefManager().setShowHideArchiveSeries(false); else MyApplication.getInstance().getPrefManager().setShowHideArchiveMovie(false);
                } else {
                    if (model instanceof SeriesModel) MyApplication.getInstance().getPrefManager().setShowHideArchiveSeries(true); else MyApplication.getInstance().getPrefManager().setShowHideArchiveMovie(true);
                }
            }
        });


        // The settings row is hidden when the L12 layout preference is set, but its listener is
        // still attached.
        if (MyApplication.getInstance().getPrefManager().isLayoutL12()) {
            linearSetting.setVisibility(View.GONE);
        } else {
            linearSetting.setVisibility(View.VISIBLE);
        }
        linearSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindow() != null) {
                    getPopupWindow().dismiss();
                }
                // Three outcomes. Settings open at once when allowed, or only after the parental
                // PIN dialog succeeds when they are PIN protected. Otherwise a no-permission toast
                // appears, and cancelling the PIN dialog does nothing.
                if (AppUtils.isSettingsAllowed(remoteConfig)) {
                    Intent intent = new Intent(activity, SettingListActivity.class);
                    intent.putExtra("connectionInfoModel", popupConnectionInfo);
                    activity.startActivity(intent);
                } else if (AppUtils.isSettingsPinProtected(remoteConfig)) {
                    ParentalControlDialog.show(activity, new DialogCallbacks.ParentalControlCallback() {
                        @Override
                        public void onSuccess(Dialog dialog) {
                            Intent intent = new Intent(activity, SettingListActivity.class);
                            intent.putExtra("connectionInfoModel", popupConnectionInfo);
                            activity.startActivity(intent);
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                        }
                    });
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }

            }
        });

        linear_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPopupWindow() != null) {
                    getPopupWindow().dismiss();
                }
            }
        });

        // The popup drops down below the clicked anchor view with no offset.
        if (popupWindow != null && view != null) {
            popupWindow.showAsDropDown(view, 0, 0);
        }
    }


    /**
     * Supplies the cloud favourite request started by syncCloudFavourite. The body is built from
     * the sync fields filled in by toggleFavourite, both outcomes clear those fields, and the
     * response text is ignored.
     */
    private ApiRequestTask.ApiCallback favouriteCallback = new ApiRequestTask.ApiCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(String s) {
        }

        @Override
        public RequestBody getRequestBody() {
            String type;
            // reqtype is "add" when the new state is a favourite and "del" otherwise, using the
            // flag of the content kind the toggle recorded.
            if (isVod()) {
                type = isVodFavourite() ? "add" : "del";
            } else {
                type = isSeriesFavourite() ? "add" : "del";
            }

            // Sends the about name, the connection's name, domain, username and password, and the
            // ids prefixed with "favorite_". stream_id is "favorite_" plus the stored stream id,
            // which the series branch of toggleFavourite does not set. series_id becomes
            // "favorite_42" for id "42", and an empty id stays empty.
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("fbname", getRemoteConfig().getAbout_name())
                    .addFormDataPart("friendlyname", getConnectionInfo().getFriendly_name())
                    .addFormDataPart("url", getConnectionInfo().getDomain_url())
                    .addFormDataPart("user", getConnectionInfo().getUsername())
                    .addFormDataPart("pass", getConnectionInfo().getPassword())
                    .addFormDataPart("type", "favorite")
                    .addFormDataPart("fav", "true")
                    .addFormDataPart("history", "false")
                    .addFormDataPart("stream_type", getStreamType())
                    .addFormDataPart("connectionId", getConnectionId())
                    .addFormDataPart("stream_id", "favorite_" + getFavouriteStreamId())
                    .addFormDataPart("series_id", getFavouriteSeriesId().equals("") ? "" : "favorite_" + getFavouriteSeriesId())
                    .addFormDataPart("operation", "")
                    .addFormDataPart("id", "")
                    .addFormDataPart("reqtype", type)
                    .build();
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        // Success and error both clear the sync fields, so the same request is not sent a second
        // time.
        @Override
        public void onSuccess() {
            Log.e("MovieSeriesFrag123_", "onSuccess: called");
            resetFavouriteSync();
        }

        @Override
        public void onError(String s) {
            Log.e("MovieSeriesFrag123_", "onError: called");
            resetFavouriteSync();
        }
    };

    /**
     * Content kind recorded by the last toggle; favouriteCallback uses it to pick which favourite
     * flag decides reqtype.
     */
    private boolean isVod() {
        return isVodContent;
    }

    private String getFavouriteStreamId() {
        return favouriteStreamId;
    }

    private String getStreamType() {
        return this.streamType;
    }

    private String getConnectionId() {
        return this.connectionId;
    }

    public boolean isVodFavourite() {
        return vodFavourite;
    }

    private String getFavouriteSeriesId() {
        return favouriteSeriesId;
    }

    private TextView getPlayWithCastButton() {
        return playWithCastButton;
    }

    private boolean isSeriesFavourite() {
        return seriesFavourite;
    }

    private ImageView getFavouriteImage() {
        return favouriteImage;
    }

    /**
     * Shared by both outcomes of favouriteCallback; clears the sync fields through
     * clearFavouriteState.
     */
    private void resetFavouriteSync() {
        clearFavouriteState();
    }

    private RemoteConfigModel getRemoteConfig() {
        return remoteConfig;
    }

    /**
     * Entry point used by the cast listener's onConnected to load the stored media.
     */
    private void loadRemoteMediaAt(final int position, final boolean autoPlay) {
        loadRemoteMedia(position, autoPlay);
    }

    private BaseModel getModel() {
        return model;
    }

    /* Cast */
    @Override
    public void onResume() {
        // Registers the session listener on every resume, so Cast start and end events update this
        // page. castContext is non-null only when bindViews obtained it.
        if (castContext != null && castSessionListener != null) {
            castContext.getSessionManager().addSessionManagerListener(castSessionListener, CastSession.class);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume adds the session listener again.
        if (castContext != null && castSessionListener != null) {
            // Removing the listener here pairs with the add in onResume, so a single registration
            // exists at a time and a paused page receives no session callbacks.
            castContext.getSessionManager().removeSessionManagerListener(castSessionListener, CastSession.class);
        }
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
     * Handles every button wired in bindViews, told apart by view id.
     */
    @Override
    public void onClick(View view) {
        final Intent intent;
        switch (view.getId()) {
            // Add and remove pass the action string that toggleFavourite compares against "add".
            case R.id.tv_btn_add_favourite:
                toggleFavourite("add", model);
                break;

            case R.id.tv_btn_remove_favourite:
                toggleFavourite("remove", model);
                break;

            case R.id.tv_btn_play:
                // castActive is static and set by playOnCast once a queue is loaded. Local play
                // therefore stays blocked in every detail page until onDisconnected clears the
                // flag.
                if (castActive) {
                    Toast.makeText(activity, "Please stop cast to play here", Toast.LENGTH_SHORT).show();
                    return;
                }
                String player;
                // The movie player preference applies to movies and to any other non-series model;
                // only a SeriesModel uses the series preference.
                if (model instanceof VodModel || !(model instanceof SeriesModel)) {
                    player = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                } else {
                    player = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
                }
                DeviceUtil.playMedia(activity, connectionInfo, model, player, null, false);
                break;

            // Always uses the movie player preference. The last argument tells playMedia whether a
            // Cast session is connected. When the callback's first result is a PlayerModel, its
            // media URL goes to playOnCast and a toast confirms it.
            case R.id.tv_btn_playwithcast:
                String castPlayer = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                DeviceUtil.playMedia(activity, connectionInfo, model, castPlayer, new DeviceUtil.PlayerCallback() {
                    @Override
                    public void onResult(Object... objects) {
                        if (objects != null) {
                            if (objects[0] instanceof PlayerModel) {
                                PlayerModel playerModel = (PlayerModel) objects[0];
                                playOnCast(playerModel.getMedia_url());
                                Toast.makeText(activity, "Currently playing with Cast", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, castSession != null && castSession.isConnected());
                break;

            // Episodes and seasons pass seriesInfo through MyApplication rather than the intent,
            // so the shared value must be set before the next screen starts. It is null when no
            // series reply has been parsed.
            case R.id.tv_btn_episodes:
                intent = new Intent(activity, MovieSeriesActivity.class);
                intent.putExtra("media_type", "episodes");
                intent.putExtra("connectionInfoModel", connectionInfo);
                MyApplication.getInstance().setSeriesInfo(seriesInfo);
                intent.putExtra("poster_image", posterUrl);
                startActivity(intent);
                break;

            case R.id.tv_btn_seasons:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "seasons");
                MyApplication.getInstance().setSeriesInfo(seriesInfo);
                activity.startActivity(intent);
                break;

            // Opens TrailerActivity with the trailer id last set by showMediaInfo.
            case R.id.tv_btn_trailer:
                intent = new Intent(activity, TrailerActivity.class);
                intent.putExtra("youtube_id", youtubeId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Static helper that stores a session on the given fragment and returns that same session. The
     * cast listener uses it to set castSession from inside its anonymous class.
     */
    public static CastSession setCastSession(MovieSeriesDetailFragment movieSeriesDetailFragment, CastSession castSession) {
        movieSeriesDetailFragment.castSession = castSession;
        return castSession;
    }

    /**
     * castContext is set in bindViews only when Cast is enabled and initialises. castSession
     * starts as the current session and is replaced by the listener. castSessionListener is
     * created in bindViews, before the context lookup.
     */
    private CastContext castContext;
    private CastSession castSession;
    private SessionManagerListener<CastSession> castSessionListener;

    public CastSession getCastSession() {
        return castSession;
    }

    /**
     * Maps Cast session events onto two handlers: started and resumed sessions call onConnected,
     * while failed starts, failed resumes and ended sessions call onDisconnected. The in-between
     * states are ignored.
     */
    private void createCastListener() {
        castSessionListener = new SessionManagerListener<CastSession>() {
            @Override
            public void onSessionSuspended(CastSession session, int reason) {
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {
                onConnected(session);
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
            public void onSessionEnded(CastSession session, int error) {
                onDisconnected();
            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onDisconnected();
            }

            @Override
            public void onSessionEnding(CastSession session) {
            }

            // Marks Cast as connected for every instance, stores the session and reloads any media
            // built by an earlier playOnCast, from its start with autoplay. The Cast play button
            // is then shown only for a movie, and only while Cast is allowed.
            private void onConnected(final CastSession session) {
                castConnected = true;
                setCastSession(MovieSeriesDetailFragment.this, session);
                Log.e("MovieSeriesFrag123_", "onApplicationConnected: called");
                loadRemoteMediaAt(0, true);
                if (getModel() != null && getModel() instanceof VodModel && !DeviceUtil.isCastDisabled(activity)) {
                    getPlayWithCastButton().setVisibility(View.VISIBLE);
                } else {
                    getPlayWithCastButton().setVisibility(View.GONE);
                }
            }

            // Clears both static flags, which unblocks the local play button, and hides the Cast
            // play button.
            private void onDisconnected() {
                castConnected = false;
                Log.e("MovieSeriesFrag123_", "onApplicationDisconnected: called");
                castActive = false;
                if (getPlayWithCastButton() != null && getPlayWithCastButton().getVisibility() == View.VISIBLE || getPlayWithCastButton().getVisibility() == View.INVISIBLE) {
                    getPlayWithCastButton().setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Static, so every instance shares them. castActive blocks local play while a queue runs on
     * the receiver, castConnected decides whether showMediaInfo offers Cast play, and
     * lastPosterUrl keeps the poster loaded last.
     */
    public static boolean castActive = false, castConnected = false;
    public static String lastPosterUrl = "";

    /**
     * Prepares the stream address in doInBackground, then builds the media, loads a one-item queue
     * and updates the button in onPostExecute on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public void playOnCast(final String url) {
        Log.e("MovieSeriesFrag123_", "playoncast: called url is:");
        Log.e("MovieSeriesFrag123_", "playoncast: 1");

        // Runs on the thread pool, like the favourite task, so it is not queued behind other
        // AsyncTasks.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Every ".ts" in the address becomes ".m3u8", so ".../1234.ts" is sent as
                // ".../1234.m3u8". The result is then passed through UrlResolver.resolve.
                castUrl = url.replace(".ts", ".m3u8");

                Log.e("MovieSeriesFrag123_", "playoncast: 2 beforeurl");

                // If building the URL or resolving it throws, castUrl keeps the replaced address,
                // and the load still goes ahead with it.
                try {
                    castUrl = UrlResolver.resolve(new URL(castUrl)).toString();
                    Log.e("MovieSeriesFrag123_", "playoncast onCreate: after url" + castUrl);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }

            @SuppressLint("StaticFieldLeak")
            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                Log.e("MovieSeriesFrag123_", "playoncast: 3");

                // The MIME type follows the prepared address: one containing ".m3u8" is sent as
                // "application/x-mpegurl", any other as "video/mp4". The title and both image URLs
                // come from the last showMediaInfo.
                castMediaInfo = AppUtils.buildMediaInfo(titleText, "", "", 333, castUrl, castUrl.contains(".m3u8") ? "application/x-mpegurl" : "video/mp4", posterUrl, posterUrl, null);
                if (castMediaInfo != null) {
                    // The stored session must be connected. If it is not, Cast is marked
                    // disconnected and the Cast play button is hidden.
                    if (getCastSession() != null && getCastSession().isConnected()) {
                        Log.e("MovieSeriesFrag123_", "playoncast: 4");

                        final MediaQueueItem[] mediaQueue = new MediaQueueItem[1];

                        if (getCastSession() != null && !getCastSession().isConnected()) {
                            getCastSession().isConnecting();
                        }

                        // A single queue item that starts playing on its own, with a preload time
                        // of 20 seconds.
                        final MediaQueueItem item = new MediaQueueItem.Builder(castMediaInfo).setAutoplay(true).setPreloadTime(20.0).build();

                        mediaQueue[0] = item;

                        // The session is read again from the shared CastContext just before
                        // loading, and only a connected one is used. On success, castActive blocks
                        // local play and the button text changes.
                        final CastSession currentSession = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
                        if (currentSession != null && currentSession.isConnected()) {
                            // The queue starts at index 0, its only item.
                            currentSession.getRemoteMediaClient().queueLoad(mediaQueue, 0, 0, null);
                            castActive = true;
                            castConnected = true;
                            getPlayWithCastButton().setText("Playing on cast");
                        } else {
                            Log.e("MovieSeriesFrag123_", "playoncast: 5");
                            castConnected = false;
                            Log.w("MovieSeriesFrag123_", "showQueuePopup(): not connected to a cast device");
                        }
                    } else {
                        castConnected = false;
                        getPlayWithCastButton().setVisibility(View.GONE);
                        Log.e("MovieSeriesFrag123_", "playoncast: 6");
                    }
                }
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Loads movie details with a get_vod_info request. onResponse turns the reply into mediaInfo;
     * onSuccess shows it, or shows the error text when nothing was parsed. The error text comes
     * from the layout, and the message passed to onError is never displayed.
     */
    private ApiRequestTask.ApiCallback movieCallback = new ApiRequestTask.ApiCallback() {
        private String errorMessage = null;
        private MediaInfoModel mediaInfo;

        @Override
        public void onStart() {
            // While the request runs only the progress bar is visible. The main layout and the
            // error text stay hidden until onSuccess or onError picks one of them.
            getProgressBar().setVisibility(View.VISIBLE);
            getMainLayout().setVisibility(View.GONE);
            getErrorText().setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            // A response that could not be read, or has no info, shows the error, as a failed request does.
            if (mediaInfo == null) {
                onError(errorMessage);
                return;
            }
            getProgressBar().setVisibility(View.GONE);
            getErrorText().setVisibility(View.GONE);
            getMainLayout().setVisibility(View.VISIBLE);
            showMediaInfo("movie", mediaInfo);
        }

        @Override
        public void onError(String s) {
            getProgressBar().setVisibility(View.GONE);
            getErrorText().setVisibility(View.VISIBLE);
            getMainLayout().setVisibility(View.GONE);
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        // Credentials come from FetchDataActivity with true for the movie side, matching
        // getApiUrl(true, ...) in bindData. vod_id is the contentId set there.
        @Override
        public RequestBody getRequestBody() {
            Log.e("MovieSeriesFrag123_", "setParams: username :" + FetchDataActivity.getUsername(true, getConnectionInfo()));
            Log.e("MovieSeriesFrag123_", "setParams: password :***");
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", FetchDataActivity.getUsername(true, getConnectionInfo()))
                    .addFormDataPart("password", FetchDataActivity.getPassword(true, getConnectionInfo()))
                    .addFormDataPart("action", "get_vod_info")
                    .addFormDataPart("vod_id", contentId)
                    .build();
        }

        @Override
        public void onResponse(String s) {
            try {
                // mediaInfo is only created when the response has an "info" object. Otherwise it
                // stays null, and onSuccess then shows the error text.
                JSONObject rootJson = new JSONObject(s);
                if (rootJson.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject infoJsonObject = rootJson.getJSONObject("info");

                    // Reply keys map onto MediaInfoModel fields: o_name to the name, movie_image
                    // to the poster, releasedate to the release date. Every key is optional; a
                    // missing one leaves its field unset, which showMediaInfo shows as "N/A".
                    if (infoJsonObject.has("o_name")) {
                        mediaInfo.setName(infoJsonObject.getString("o_name"));
                    }
                    if (infoJsonObject.has("movie_image")) {
                        mediaInfo.setPoster_image(infoJsonObject.getString("movie_image"));
                    }
                    // Only an array backdrop_path is used, and only its first element; a plain
                    // string or an empty array leaves no backdrop image.
                    if (infoJsonObject.has("backdrop_path")) {
                        if (infoJsonObject.get("backdrop_path") instanceof JSONArray) {
                            JSONArray backdropPathJsonArray = infoJsonObject.getJSONArray("backdrop_path");
                            if (backdropPathJsonArray.length() > 0) {
                                mediaInfo.setBack_image((String) backdropPathJsonArray.get(0));
                            }
                        }
                    }
                    if (infoJsonObject.has("youtube_trailer")) {
                        mediaInfo.setYoutube_id(infoJsonObject.getString("youtube_trailer"));
                    }
                    if (infoJsonObject.has("genre")) {
                        mediaInfo.setGenre(infoJsonObject.getString("genre"));
                    }
                    if (infoJsonObject.has("plot")) {
                        mediaInfo.setPlot(infoJsonObject.getString("plot"));
                    }
                    if (infoJsonObject.has("cast")) {
                        mediaInfo.setCasts(infoJsonObject.getString("cast"));
                    }
                    // getDouble also accepts a numeric string, so "7.5" and 7.5 both parse; any
                    // other text throws JSONException.
                    if (infoJsonObject.has("rating")) {
                        mediaInfo.setRating(infoJsonObject.getDouble("rating"));
                    }
                    if (infoJsonObject.has("director")) {
                        mediaInfo.setDirector(infoJsonObject.getString("director"));
                    }
                    if (infoJsonObject.has("releasedate")) {
                        mediaInfo.setRelease_date(infoJsonObject.getString("releasedate"));
                    }
                    if (infoJsonObject.has("tmdb_id")) {
                        mediaInfo.setTmdb_id(infoJsonObject.getString("tmdb_id"));
                    }
                    // duration_secs is stored twice: as text, which showMediaInfo formats, and as
                    // a long. getLong throws on non-numeric text, and mediaInfo then keeps the
                    // fields read up to that point.
                    if (infoJsonObject.has("duration_secs")) {
                        mediaInfo.setDuration(infoJsonObject.getString("duration_secs"));
                    }
                    if (infoJsonObject.has("duration_secs")) {
                        mediaInfo.setDuration_sec(infoJsonObject.getLong("duration_secs"));
                    }


                }
            } catch (JSONException ex) {
                // A parse error after mediaInfo was created leaves it partly filled, so onSuccess
                // still shows what was read. errorMessage only matters when mediaInfo is still
                // null.
                ex.printStackTrace();
                errorMessage = activity.getString(com.fof.android.vlcplayer.R.string.unknown);
            }
        }
    };

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private LinearLayout getMainLayout() {
        return mainLayout;
    }

    private TextView getErrorText() {
        return errorText;
    }


    /**
     * Loads series details with get_series_info. The reply fills the page like movieCallback does,
     * and also builds the season and episode lists kept in seriesInfo for the seasons and episodes
     * screens.
     */
    public ApiRequestTask.ApiCallback seriesCallback = new ApiRequestTask.ApiCallback() {
        private String errorMessage = null;
        private MediaInfoModel mediaInfo;

        @Override
        public void onStart() {
            getProgressBar().setVisibility(View.VISIBLE);
            getMainLayout().setVisibility(View.GONE);
            getErrorText().setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            // A response that could not be read, or has no info, shows the error, as a failed request does.
            if (mediaInfo == null) {
                onError(errorMessage);
                return;
            }
            getProgressBar().setVisibility(View.GONE);
            getErrorText().setVisibility(View.GONE);
            getMainLayout().setVisibility(View.VISIBLE);
            showMediaInfo("series", mediaInfo);
        }

        @Override
        public void onError(String s) {
            getProgressBar().setVisibility(View.GONE);
            getErrorText().setVisibility(View.VISIBLE);
            getMainLayout().setVisibility(View.GONE);
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        // Same form as the movie request, but with false to select the series credentials, and
        // with the series id.
        @Override
        public RequestBody getRequestBody() {
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", FetchDataActivity.getUsername(false, connectionInfo))
                    .addFormDataPart("password", FetchDataActivity.getPassword(false, connectionInfo))
                    .addFormDataPart("action", "get_series_info")
                    .addFormDataPart("series_id", contentId)
                    .build();
        }

        @Override
        public void onResponse(String s) {
            try {

                JSONObject rootJson = new JSONObject(s);
                if (rootJson.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject infoJsonObject = rootJson.getJSONObject("info");

                    // Series info uses different keys from movies: name, cover, and releaseDate in
                    // camel case. String.valueOf on the first backdrop entry turns any JSON value
                    // into text.
                    if (infoJsonObject.has("name")) {
                        mediaInfo.setName(infoJsonObject.getString("name"));
                    }
                    if (infoJsonObject.has("cover")) {
                        mediaInfo.setPoster_image(infoJsonObject.getString("cover"));
                    }
                    if (infoJsonObject.has("plot")) {
                        mediaInfo.setPlot(infoJsonObject.getString("plot"));
                    }
                    if (infoJsonObject.has("cast")) {
                        mediaInfo.setCasts(infoJsonObject.getString("cast"));
                    }
                    if (infoJsonObject.has("director")) {
                        mediaInfo.setDirector(infoJsonObject.getString("director"));
                    }
                    if (infoJsonObject.has("genre")) {
                        mediaInfo.setGenre(infoJsonObject.getString("genre"));
                    }
                    if (infoJsonObject.has("releaseDate")) {
                        mediaInfo.setRelease_date(infoJsonObject.getString("releaseDate"));
                    }
                    if (infoJsonObject.has("rating")) {
                        mediaInfo.setRating(infoJsonObject.getDouble("rating"));
                    }
                    if (infoJsonObject.has("youtube_trailer")) {
                        mediaInfo.setYoutube_id(infoJsonObject.getString("youtube_trailer"));
                    }
                    if (infoJsonObject.has("backdrop_path")) {
                        if (infoJsonObject.get("backdrop_path") instanceof JSONArray) {
                            JSONArray backdrop_pathjSONArray = infoJsonObject.getJSONArray("backdrop_path");
                            if (backdrop_pathjSONArray.length() > 0) {
                                mediaInfo.setBack_image(String.valueOf(backdrop_pathjSONArray.get(0)));
                            }
                        }
                    }

                }
                // This branch runs only for a non-empty seasons array. A JSON null reads as the
                // text "null" through getString and goes to the else branch, as does a missing
                // key. A seasons value that is neither null nor an array makes getJSONArray throw,
                // which ends parsing with errorMessage set.
                if (rootJson.has("seasons") && rootJson.getString("seasons") != null && !rootJson.getString("seasons").equalsIgnoreCase("null") && rootJson.getJSONArray("seasons").length() > 0) {
                    seriesInfo = new SeriesInfoModel();
                    // The series name comes from the parsed info, or is null when the reply had no
                    // info object.
                    seriesInfo.setName(mediaInfo != null ? mediaInfo.getName() : null);
                    ArrayList<SeriesInfoModel.Seasons> mSeasonList = new ArrayList<>();

                    JSONArray seasonArrayObject = rootJson.getJSONArray("seasons");
                    Log.e("MovieSeriesFrag123_", "parseJson: seasonArray:" + seasonArrayObject.length());
                    // Each season object's optional fields are copied when present; a missing air
                    // date, name or cover stays unset on that season.
                    for (int i = 0; i < seasonArrayObject.length(); i++) {
                        JSONObject objectSeason = seasonArrayObject.getJSONObject(i);
                        SeriesInfoModel.Seasons seasons = new SeriesInfoModel.Seasons();
                        if (objectSeason.has("air_date")) {
                            seasons.setAir_date(objectSeason.getString("air_date"));
                        }
                        if (objectSeason.has("episode_count")) {
                            seasons.setEpisode_count(objectSeason.getString("episode_count"));
                        }
                        if (objectSeason.has("id")) {
                            seasons.setId(objectSeason.getString("id"));
                        }
                        if (objectSeason.has("name")) {
                            seasons.setName(objectSeason.getString("name"));
                        }
                        if (objectSeason.has("overview")) {
                            seasons.setOverview(objectSeason.getString("overview"));
                        }
                        if (objectSeason.has("season_number")) {
                            seasons.setSeason_number(objectSeason.getString("season_number"));
                        }
                        if (objectSeason.has("cover")) {
                            seasons.setCover(objectSeason.getString("cover"));
                        }
                        if (objectSeason.has("cover_big")) {
                            seasons.setCover_big(objectSeason.getString("cover_big"));
                        }

                        // Only a season whose number equals "0", ignoring case, goes into the list
                        // here. Seasons left out can still enter the list below, built from the
                        // episode keys or from the season values.
                        if (seasons.getSeason_number().equalsIgnoreCase("0")) {
                            mSeasonList.add(seasons);
                        }
                    }
                    // seasonsname holds the names of the seasons kept so far, so an episode group
                    // whose "Season N" name is already listed does not add a second season.
                    if (rootJson.has("episodes")) {
                        ArrayList<SeriesInfoModel.Seasons> seasonsArrayList = new ArrayList<>(mSeasonList);

                        ArrayList<String> seasonsname = new ArrayList<>();
                        for (SeriesInfoModel.Seasons mseasons : seasonsArrayList) {
                            seasonsname.add(mseasons.getName());
                        }

                        Object episodeJsonObject = rootJson.get("episodes");
                        // When episodes is an object, each key is taken as a season number. For
                        // example, {"1":[a,b],"2":[c]} adds "Season 1" with episode count 2 and
                        // "Season 2" with count 1, unless those names are already listed. A
                        // season's air date is the releasedate in its first episode's info.
                        if (episodeJsonObject instanceof JSONObject) {
                            JSONObject jsonObject_episodeobject = rootJson.getJSONObject("episodes");
                            ArrayList<String> keylistepisode = new ArrayList<>();
                            Iterator<String> episodeKeys = jsonObject_episodeobject.keys();
                            while (episodeKeys.hasNext()) {
                                String key = episodeKeys.next();
                                keylistepisode.add(key);
                                Log.e("MovieSeriesFrag123_", "parseJson: key -->" + key);
                            }
                            for (int episodeKeyCount = 0; episodeKeyCount < keylistepisode.size(); episodeKeyCount++) {
                                String seasonnumber = keylistepisode.get(episodeKeyCount);
                                String seasonName = "Season " + seasonnumber;
                                if (!seasonsname.contains(seasonName)) {
                                    Log.e("MovieSeriesFrag123_", "parseJson:its not contain");
                                    JSONArray episodeArrayObject = jsonObject_episodeobject.getJSONArray(keylistepisode.get(episodeKeyCount));


                                    SeriesInfoModel.Seasons seasons = new SeriesInfoModel.Seasons();
                                    seasons.setEpisode_count(String.valueOf(episodeArrayObject.length()));
                                    seasons.setSeason_number(seasonnumber);
                                    seasons.setName(seasonName);

                                    for (int i = 0; i < episodeArrayObject.length(); i++) {
                                        JSONObject episodejsonobj = episodeArrayObject.getJSONObject(i);

                                        SeriesInfoModel.Episodes episodes = new SeriesInfoModel.Episodes();

                                        if (episodejsonobj.has("episode_num")) {
                                            episodes.setEpisode_num(episodejsonobj.getString("episode_num"));
                                        }

                                        if (episodejsonobj.has("info")) {
                                            if (episodejsonobj.get("info") instanceof JSONObject) {
                                                JSONObject infojsonubj = episodejsonobj.getJSONObject("info");
                                                if (infojsonubj.has("movie_image")) {
                                                    episodes.setMovie_image(infojsonubj.getString("movie_image"));
                                                }

                                                if (infojsonubj.has("releasedate")) {
                                                    if (i == 0) {
                                                        Log.e("MovieSeriesFrag123_", "parseJson: releasedate:" + infojsonubj.getString("releasedate"));
                                                        seasons.setAir_date(infojsonubj.getString("releasedate"));

                                                    }
                                                }
                                            }
                                        }


                                    }
                                    mSeasonList.add(seasons);
                                }

                            }
                        } else if (episodeJsonObject instanceof JSONArray) {
                            // When episodes is an array, its elements are arrays of episode
                            // objects; non-array elements and non-object entries are skipped. Each
                            // episode takes its series id, name and category from the model, so
                            // the model must be a SeriesModel, which bindData ensures for this
                            // callback.
                            Log.e("MovieSeriesFrag123_", "parseJson: itemforepisode instanceof JSONArray ");
                            ArrayList<SeriesInfoModel.Episodes> episodeArrayList = new ArrayList();
                            JSONArray jsonarrayepisodes = rootJson.getJSONArray("episodes");

                            ArrayList<SeriesInfoModel.Seasons> existingSeasons = new ArrayList<>(mSeasonList);

                            ArrayList<String> seasonNumbers = new ArrayList<>();

                            for (SeriesInfoModel.Seasons mseasons : existingSeasons) {
                                seasonNumbers.add(mseasons.getSeason_number());
                            }

                            for (int arrayforepisode = 0; arrayforepisode < jsonarrayepisodes.length(); arrayforepisode++) {
                                Object episodeItem = jsonarrayepisodes.get(arrayforepisode);
                                if (episodeItem instanceof JSONArray) {
                                    JSONArray jsonArray_arraysforepisode = jsonarrayepisodes.getJSONArray(arrayforepisode);


                                    for (int jsonArray_arraysforepisodeiterator = 0; jsonArray_arraysforepisodeiterator < jsonArray_arraysforepisode.length(); jsonArray_arraysforepisodeiterator++) {
                                        Object arraysschild = jsonArray_arraysforepisode.get(jsonArray_arraysforepisodeiterator);
                                        if (arraysschild instanceof JSONObject) {
                                            JSONObject jsonObject = jsonArray_arraysforepisode.getJSONObject(jsonArray_arraysforepisodeiterator);

                                            SeriesInfoModel.Episodes episodesObj = new SeriesInfoModel.Episodes();
                                            episodesObj.setSeries_id(((SeriesModel) getModel()).getSeries_id());
                                            episodesObj.setSeries_name(((SeriesModel) getModel()).getName());
                                            episodesObj.setCategory_id(((SeriesModel) getModel()).getCategory_id());
                                            if (jsonObject.has("id")) {
                                                episodesObj.setId(jsonObject.getString("id"));
                                            }
                                            if (jsonObject.has("episode_num")) {
                                                episodesObj.setEpisode_num(jsonObject.getString("episode_num"));
                                            }

                                            if (jsonObject.has("title")) {
                                                episodesObj.setTitle(jsonObject.getString("title"));
                                            }
                                            if (jsonObject.has("container_extension")) {
                                                episodesObj.setContainer_extension(jsonObject.getString("container_extension"));
                                            }
                                            if (jsonObject.has("custom_sid")) {
                                                episodesObj.setCustom_sid(jsonObject.getString("custom_sid"));
                                            }
                                            if (jsonObject.has("added")) {
                                                episodesObj.setAdded(jsonObject.getString("added"));
                                            }
                                            if (jsonObject.has("season")) {
                                                episodesObj.setSeason(jsonObject.getString("season"));
                                                // A season value seen for the first time adds a
                                                // season named "Season " plus that value.
                                                // seasonNumbers starts with the numbers already
                                                // listed, so
                                                // [{"season":"1"},{"season":"1"},{"season":"2"}]
                                                // adds "Season 1" once and then "Season 2", in the
                                                // order first seen.
                                                if (!seasonNumbers.contains(jsonObject.getString("season"))) {
                                                    seasonNumbers.add(jsonObject.getString("season"));
                                                    SeriesInfoModel.Seasons seasons = new SeriesInfoModel.Seasons();
                                                    seasons.setSeason_number(jsonObject.getString("season"));
                                                    seasons.setName("Season " + jsonObject.getString("season"));
                                                    mSeasonList.add(seasons);
                                                }
                                            }

                                            if (jsonObject.has("direct_source")) {
                                                episodesObj.setDirect_source(jsonObject.getString("direct_source"));
                                            }
                                            if (jsonObject.has("info")) {
                                                if (jsonObject.get("info") instanceof JSONObject) {
                                                    JSONObject infojsonubj = jsonObject.getJSONObject("info");
                                                    if (infojsonubj.has("movie_image")) {
                                                        episodesObj.setMovie_image(infojsonubj.getString("movie_image"));
                                                    }
                                                    if (infojsonubj.has("plot")) {
                                                        episodesObj.setPlot(infojsonubj.getString("plot"));
                                                    }
                                                    if (infojsonubj.has("releasedate")) {
                                                        episodesObj.setReleasedate(infojsonubj.getString("releasedate"));
                                                    }
                                                    if (infojsonubj.has("rating")) {
                                                        episodesObj.setRating(infojsonubj.getString("rating"));
                                                    }
                                                    if (infojsonubj.has("name")) {
                                                        episodesObj.setName(infojsonubj.getString("name"));
                                                    }
                                                    if (infojsonubj.has("duration_secs")) {
                                                        episodesObj.setDuration_secs(infojsonubj.getString("duration_secs"));
                                                    }
                                                    if (infojsonubj.has("duration")) {
                                                        episodesObj.setDuration(infojsonubj.getString("duration"));
                                                    }
                                                    if (infojsonubj.has("bitrate")) {
                                                        episodesObj.setBitrate(infojsonubj.getString("bitrate"));
                                                    }
                                                }


                                            }
                                            episodeArrayList.add(episodesObj);

                                        }
                                        Log.e("MovieSeriesFrag123_", "parseJson: oooooooppppp" + arraysschild.getClass());
                                    }
                                }

                                Log.e("MovieSeriesFrag123_", "parseJson: oooooo:" + episodeItem.getClass());

                            }
                            // The episode list is set only when at least one episode object was
                            // found.
                            if (!episodeArrayList.isEmpty()) {
                                seriesInfo.setEpisodesList(episodeArrayList);
                            }


                        }
                    }
                    Log.e("MovieSeriesFrag123_", "parseJson: 000000000000000--mSeasonList:" + mSeasonList.size());
                    // The season list is stored whether or not the episodes added any seasons.
                    seriesInfo.setSeasonList(mSeasonList);
                } else {
                    // Without a usable seasons array, the structure is built from the episodes
                    // alone. seasonsname starts empty here, so every episode key becomes its own
                    // season.
                    seriesInfo = new SeriesInfoModel();
                    seriesInfo.setName(mediaInfo != null ? mediaInfo.getName() : null);
                    ArrayList<SeriesInfoModel.Seasons> mSeasonList = new ArrayList<>();

                    if (rootJson.has("episodes")) {
                        ArrayList<SeriesInfoModel.Seasons> seasonsArrayList = new ArrayList<>(mSeasonList);

                        ArrayList<String> seasonsname = new ArrayList<>();
                        for (SeriesInfoModel.Seasons mseasons : seasonsArrayList) {
                            seasonsname.add(mseasons.getName());
                        }

                        Object episodeJsonObject = rootJson.get("episodes");
                        if (episodeJsonObject instanceof JSONObject) {
                            JSONObject jsonObject_episodeobject = rootJson.getJSONObject("episodes");
                            ArrayList<String> keylistepisode = new ArrayList<>();

                            Iterator<String> episodeKeys = jsonObject_episodeobject.keys();
                            while (episodeKeys.hasNext()) {
                                String key = episodeKeys.next();
                                keylistepisode.add(key);
                                Log.e("MovieSeriesFrag123_", "parseJson: key -->" + key);
                            }
                            for (int episodeKeyCount = 0; episodeKeyCount < keylistepisode.size(); episodeKeyCount++) {
                                String seasonnumber = keylistepisode.get(episodeKeyCount);
                                String seasonName = "Season " + seasonnumber;
                                if (!seasonsname.contains(seasonName)) {
                                    Log.e("MovieSeriesFrag123_", "parseJson:its not contain");
                                    JSONArray episodeArrayObject = jsonObject_episodeobject.getJSONArray(keylistepisode.get(episodeKeyCount));


                                    SeriesInfoModel.Seasons seasons = new SeriesInfoModel.Seasons();
                                    seasons.setEpisode_count(String.valueOf(episodeArrayObject.length()));
                                    seasons.setSeason_number(seasonnumber);
                                    seasons.setName(seasonName);

                                    for (int i = 0; i < episodeArrayObject.length(); i++) {
                                        JSONObject episodejsonobj = episodeArrayObject.getJSONObject(i);

                                        SeriesInfoModel.Episodes episodes = new SeriesInfoModel.Episodes();

                                        if (episodejsonobj.has("episode_num")) {
                                            episodes.setEpisode_num(episodejsonobj.getString("episode_num"));
                                        }

                                        if (episodejsonobj.has("info")) {
                                            if (episodejsonobj.get("info") instanceof JSONObject) {
                                                JSONObject infojsonubj = episodejsonobj.getJSONObject("info");
                                                if (infojsonubj.has("movie_image")) {
                                                    episodes.setMovie_image(infojsonubj.getString("movie_image"));
                                                }

                                                if (infojsonubj.has("releasedate")) {
                                                    if (i == 0) {
                                                        Log.e("MovieSeriesFrag123_", "parseJson: releasedate:" + infojsonubj.getString("releasedate"));
                                                        seasons.setAir_date(infojsonubj.getString("releasedate"));

                                                    }
                                                }
                                            }
                                        }


                                    }
                                    mSeasonList.add(seasons);
                                }

                            }
                            // The object case stores the season list here and again after the
                            // branch; both calls set the same list.
                            seriesInfo.setSeasonList(mSeasonList);

                        } else if (episodeJsonObject instanceof JSONArray) {
                            Log.e("MovieSeriesFrag123_", "parseJson: itemforepisode instanceof JSONArray ");
                            ArrayList<SeriesInfoModel.Episodes> episodeArrayList = new ArrayList();
                            JSONArray jsonarrayepisodes = rootJson.getJSONArray("episodes");

                            ArrayList<SeriesInfoModel.Seasons> existingSeasons = new ArrayList<>(mSeasonList);

                            ArrayList<String> seasonNumbers = new ArrayList<>();

                            for (SeriesInfoModel.Seasons mseasons : existingSeasons) {
                                seasonNumbers.add(mseasons.getSeason_number());
                            }

                            for (int arrayforepisode = 0; arrayforepisode < jsonarrayepisodes.length(); arrayforepisode++) {
                                Object episodeItem = jsonarrayepisodes.get(arrayforepisode);
                                if (episodeItem instanceof JSONArray) {
                                    JSONArray jsonArray_arraysforepisode = jsonarrayepisodes.getJSONArray(arrayforepisode);


                                    for (int jsonArray_arraysforepisodeiterator = 0; jsonArray_arraysforepisodeiterator < jsonArray_arraysforepisode.length(); jsonArray_arraysforepisodeiterator++) {
                                        Object arraysschild = jsonArray_arraysforepisode.get(jsonArray_arraysforepisodeiterator);
                                        if (arraysschild instanceof JSONObject) {
                                            JSONObject jsonObject = jsonArray_arraysforepisode.getJSONObject(jsonArray_arraysforepisodeiterator);

                                            SeriesInfoModel.Episodes episodesObj = new SeriesInfoModel.Episodes();
                                            episodesObj.setSeries_id(((SeriesModel) getModel()).getSeries_id());
                                            episodesObj.setSeries_name(((SeriesModel) getModel()).getName());
                                            episodesObj.setCategory_id(((SeriesModel) getModel()).getCategory_id());
                                            if (jsonObject.has("id")) {
                                                episodesObj.setId(jsonObject.getString("id"));
                                            }
                                            if (jsonObject.has("episode_num")) {
                                                episodesObj.setEpisode_num(jsonObject.getString("episode_num"));
                                            }

                                            if (jsonObject.has("title")) {
                                                episodesObj.setTitle(jsonObject.getString("title"));
                                            }
                                            if (jsonObject.has("container_extension")) {
                                                episodesObj.setContainer_extension(jsonObject.getString("container_extension"));
                                            }
                                            if (jsonObject.has("custom_sid")) {
                                                episodesObj.setCustom_sid(jsonObject.getString("custom_sid"));
                                            }
                                            if (jsonObject.has("added")) {
                                                episodesObj.setAdded(jsonObject.getString("added"));
                                            }
                                            if (jsonObject.has("season")) {
                                                episodesObj.setSeason(jsonObject.getString("season"));
                                                if (!seasonNumbers.contains(jsonObject.getString("season"))) {
                                                    seasonNumbers.add(jsonObject.getString("season"));
                                                    SeriesInfoModel.Seasons seasons = new SeriesInfoModel.Seasons();
                                                    seasons.setSeason_number(jsonObject.getString("season"));
                                                    seasons.setName("Season " + jsonObject.getString("season"));
                                                    mSeasonList.add(seasons);
                                                }
                                            }

                                            if (jsonObject.has("direct_source")) {
                                                episodesObj.setDirect_source(jsonObject.getString("direct_source"));
                                            }
                                            if (jsonObject.has("info")) {
                                                if (jsonObject.get("info") instanceof JSONObject) {
                                                    JSONObject infojsonubj = jsonObject.getJSONObject("info");
                                                    if (infojsonubj.has("movie_image")) {
                                                        episodesObj.setMovie_image(infojsonubj.getString("movie_image"));
                                                    }
                                                    if (infojsonubj.has("plot")) {
                                                        episodesObj.setPlot(infojsonubj.getString("plot"));
                                                    }
                                                    if (infojsonubj.has("releasedate")) {
                                                        episodesObj.setReleasedate(infojsonubj.getString("releasedate"));
                                                    }
                                                    if (infojsonubj.has("rating")) {
                                                        episodesObj.setRating(infojsonubj.getString("rating"));
                                                    }
                                                    if (infojsonubj.has("name")) {
                                                        episodesObj.setName(infojsonubj.getString("name"));
                                                    }
                                                    if (infojsonubj.has("duration_secs")) {
                                                        episodesObj.setDuration_secs(infojsonubj.getString("duration_secs"));
                                                    }
                                                    if (infojsonubj.has("duration")) {
                                                        episodesObj.setDuration(infojsonubj.getString("duration"));
                                                    }
                                                    if (infojsonubj.has("bitrate")) {
                                                        episodesObj.setBitrate(infojsonubj.getString("bitrate"));
                                                    }
                                                }


                                            }
                                            episodeArrayList.add(episodesObj);

                                        }
                                        Log.e("MovieSeriesFrag123_", "parseJson: oooooooppppp" + arraysschild.getClass());
                                    }
                                }

                                Log.e("MovieSeriesFrag123_", "parseJson: oooooo:" + episodeItem.getClass());

                            }
                            if (!episodeArrayList.isEmpty()) {
                                seriesInfo.setEpisodesList(episodeArrayList);
                            }


                        }
                    }
                    seriesInfo.setSeasonList(mSeasonList);
                }
                // A final pass rebuilds the flat episode list from either shape and replaces any
                // list set above. When no season was found, seriesInfo is replaced by a fresh
                // model that holds only the name, so the episodes end up in a model without
                // seasons.
                if (rootJson.has("episodes")) {
                    if (seriesInfo == null || seriesInfo.getSeasonList() == null || seriesInfo.getSeasonList().isEmpty()) {
                        seriesInfo = new SeriesInfoModel();
                        seriesInfo.setName(mediaInfo != null ? mediaInfo.getName() : null);
                    }

                    Log.e("MovieSeriesFrag123_", "parseJson:startingObject.has(\"episodes\") ");
                    Object object = rootJson.get("episodes");
                    ArrayList<SeriesInfoModel.Episodes> episodeArrayList = new ArrayList();
                    // Object shape: the episodes of every key are appended in the order keys()
                    // returns them, so {"1":[a,b],"2":[c]} gives a, b, c. Each episode keeps its
                    // own "season" value rather than its group key.
                    if (object instanceof JSONObject) {
                        JSONObject jsonObject = rootJson.getJSONObject("episodes");
                        ArrayList<String> keylist = new ArrayList<>();

                        Iterator<String> iter = jsonObject.keys();
                        while (iter.hasNext()) {
                            String key = iter.next();
                            keylist.add(key);
                        }

                        for (int episodeKeyCount = 0; episodeKeyCount < keylist.size(); episodeKeyCount++) {
                            // getJSONObject throws when an entry is not an object, which stops
                            // parsing with errorMessage set; this shape has no type check per
                            // entry.
                            JSONArray jsonArray = jsonObject.getJSONArray(keylist.get(episodeKeyCount));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject episodejsonobj = jsonArray.getJSONObject(i);

                                SeriesInfoModel.Episodes episodes = new SeriesInfoModel.Episodes();

                                episodes.setSeries_id(((SeriesModel) getModel()).getSeries_id());
                                episodes.setSeries_name(((SeriesModel) getModel()).getName());
                                episodes.setCategory_id(((SeriesModel) getModel()).getCategory_id());

                                if (episodejsonobj.has("id")) {
                                    episodes.setId(episodejsonobj.getString("id"));
                                }
                                if (episodejsonobj.has("episode_num")) {
                                    episodes.setEpisode_num(episodejsonobj.getString("episode_num"));
                                }

                                if (episodejsonobj.has("title")) {
                                    episodes.setTitle(episodejsonobj.getString("title"));
                                }
                                if (episodejsonobj.has("container_extension")) {
                                    episodes.setContainer_extension(episodejsonobj.getString("container_extension"));
                                }
                                if (episodejsonobj.has("custom_sid")) {
                                    episodes.setCustom_sid(episodejsonobj.getString("custom_sid"));
                                }
                                if (episodejsonobj.has("added")) {
                                    episodes.setAdded(episodejsonobj.getString("added"));
                                }
                                if (episodejsonobj.has("season")) {
                                    episodes.setSeason(episodejsonobj.getString("season"));
                                }

                                if (episodejsonobj.has("direct_source")) {
                                    episodes.setDirect_source(episodejsonobj.getString("direct_source"));
                                }
                                if (episodejsonobj.has("info")) {
                                    if (episodejsonobj.get("info") instanceof JSONObject) {
                                        JSONObject infojsonubj = episodejsonobj.getJSONObject("info");
                                        if (infojsonubj.has("movie_image")) {
                                            episodes.setMovie_image(infojsonubj.getString("movie_image"));
                                        }
                                        if (infojsonubj.has("plot")) {
                                            episodes.setPlot(infojsonubj.getString("plot"));
                                        }
                                        if (infojsonubj.has("releasedate")) {
                                            episodes.setReleasedate(infojsonubj.getString("releasedate"));
                                        }
                                        if (infojsonubj.has("rating")) {
                                            episodes.setRating(infojsonubj.getString("rating"));
                                        }
                                        if (infojsonubj.has("name")) {
                                            episodes.setName(infojsonubj.getString("name"));
                                        }
                                        if (infojsonubj.has("duration_secs")) {
                                            episodes.setDuration_secs(infojsonubj.getString("duration_secs"));
                                        }
                                        if (infojsonubj.has("duration")) {
                                            episodes.setDuration(infojsonubj.getString("duration"));
                                        }
                                        if (infojsonubj.has("bitrate")) {
                                            episodes.setBitrate(infojsonubj.getString("bitrate"));
                                        }
                                    }
                                }
                                episodeArrayList.add(episodes);
                            }
                        }
                    } else if (object instanceof JSONArray) {
                        // Array shape: only elements that are arrays are read, and inside them
                        // only objects, so [[a,b],[c],"x"] yields a, b, c and skips "x".
                        JSONArray jsonArray = rootJson.getJSONArray("episodes");
                        Log.e("MovieSeriesFrag123_", "parseJson: jsonArray len:" + jsonArray.length());
                        for (int episodearray = 0; episodearray < jsonArray.length(); episodearray++) {
                            Object episodeItem = jsonArray.get(episodearray);
                            if (episodeItem instanceof JSONArray) {
                                JSONArray jsonArray_arrays = jsonArray.getJSONArray(episodearray);
                                for (int jsonArray_arraysiterator = 0; jsonArray_arraysiterator < jsonArray_arrays.length(); jsonArray_arraysiterator++) {
                                    Object arraysschild = jsonArray_arrays.get(jsonArray_arraysiterator);
                                    if (arraysschild instanceof JSONObject) {
                                        JSONObject jsonObject = jsonArray_arrays.getJSONObject(jsonArray_arraysiterator);
                                        SeriesInfoModel.Episodes episodes = new SeriesInfoModel.Episodes();

                                        episodes.setSeries_id(((SeriesModel) getModel()).getSeries_id());
                                        episodes.setSeries_name(((SeriesModel) getModel()).getName());
                                        episodes.setCategory_id(((SeriesModel) getModel()).getCategory_id());

                                        if (jsonObject.has("id")) {
                                            episodes.setId(jsonObject.getString("id"));
                                        }
                                        if (jsonObject.has("episode_num")) {
                                            episodes.setEpisode_num(jsonObject.getString("episode_num"));
                                        }

                                        if (jsonObject.has("title")) {
                                            episodes.setTitle(jsonObject.getString("title"));
                                        }
                                        if (jsonObject.has("container_extension")) {
                                            episodes.setContainer_extension(jsonObject.getString("container_extension"));
                                        }
                                        if (jsonObject.has("custom_sid")) {
                                            episodes.setCustom_sid(jsonObject.getString("custom_sid"));
                                        }
                                        if (jsonObject.has("added")) {
                                            episodes.setAdded(jsonObject.getString("added"));
                                        }
                                        if (jsonObject.has("season")) {
                                            episodes.setSeason(jsonObject.getString("season"));
                                        }

                                        if (jsonObject.has("direct_source")) {
                                            episodes.setDirect_source(jsonObject.getString("direct_source"));
                                        }
                                        if (jsonObject.has("info")) {
                                            if (jsonObject.get("info") instanceof JSONObject) {
                                                JSONObject infojsonubj = jsonObject.getJSONObject("info");
                                                if (infojsonubj.has("movie_image")) {
                                                    episodes.setMovie_image(infojsonubj.getString("movie_image"));
                                                }
                                                if (infojsonubj.has("plot")) {
                                                    episodes.setPlot(infojsonubj.getString("plot"));
                                                }
                                                if (infojsonubj.has("releasedate")) {
                                                    episodes.setReleasedate(infojsonubj.getString("releasedate"));
                                                }
                                                if (infojsonubj.has("rating")) {
                                                    episodes.setRating(infojsonubj.getString("rating"));
                                                }
                                                if (infojsonubj.has("name")) {
                                                    episodes.setName(infojsonubj.getString("name"));
                                                }
                                                if (infojsonubj.has("duration_secs")) {
                                                    episodes.setDuration_secs(infojsonubj.getString("duration_secs"));
                                                }
                                                if (infojsonubj.has("duration")) {
                                                    episodes.setDuration(infojsonubj.getString("duration"));
                                                }
                                                if (infojsonubj.has("bitrate")) {
                                                    episodes.setBitrate(infojsonubj.getString("bitrate"));
                                                }
                                            }
                                        }
                                        episodeArrayList.add(episodes);
                                    }
                                    Log.e("MovieSeriesFrag123_", "parseJson: oooooooppppp" + arraysschild.getClass());
                                }
                            }
                            Log.e("MovieSeriesFrag123_", "parseJson: oooooo:" + episodeItem.getClass());
                        }
                    }
                    if (seriesInfo != null) {
                        Log.e("MovieSeriesFrag123_", "parseJson:seriesInfoModel not null ");
                        // The list is replaced even when it is empty, so an episodes value with no
                        // readable entries leaves seriesInfo with an empty episode list.
                        seriesInfo.setEpisodesList(episodeArrayList);
                        Log.e("MovieSeriesFrag123_", "parseJson:" +
                                " seriesInfoModel episode:" + seriesInfo.getEpisodesList().size());
                        for (SeriesInfoModel.Episodes episodes : seriesInfo.getEpisodesList()) {
                            Log.e("MovieSeriesFrag123_", "parseJson: episodes :" + episodes.toString());
                        }
                    } else {
                        Log.e("MovieSeriesFrag123_", "parseJson:seriesInfoModel null ");
                    }
                }
            } catch (JSONException ex) {
                // As in movieCallback, a parse error keeps everything built so far: seriesInfo may
                // hold seasons without episodes, and errorMessage is only used when mediaInfo is
                // still null at onSuccess.
                ex.printStackTrace();
                errorMessage = activity.getString(com.fof.android.vlcplayer.R.string.unknown);
            }
        }
    };
}
