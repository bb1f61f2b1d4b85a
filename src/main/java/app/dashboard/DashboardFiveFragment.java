/*
 * Builds a TV-style home screen: it wires every tile and icon to one click handler, and applies
 * remote-config visibility rules. It shows the account name, the expiry date and a notification
 * ticker, and plays a live channel preview in a TextureView. onCreateView runs bindViews, then
 * loadConfig, then loadRadioChannels; bindViews must come first because the other two write into
 * the views it looks up. onResume drives the preview through loadFirstPlayingUrl, which finds a
 * stream URL on a background thread and hands it to playMedia on the main thread. Player errors
 * call loadFirstPlayingUrl again with a growing retryCounter until the category has no channel left
 * at that index or a switch-account or logout sets isPlaylistReset.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ColorModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.views.MarqueeView;
import com.purple.iptv.player.views.MastermindDashboardTextView;

import java.util.ArrayList;
import java.util.List;

import app.database.dao.ContentRepository;
import app.util.AppConstants;
import app.utils.AppUtils;
import app.util.CastState;
import app.util.EpgRefresher;
import app.xstream.net.DeviceUtil;
import app.xstream.net.DialogCallbacks;
import app.xstream.net.FocusScaleListener;
import app.xstream.net.ParentalControlDialog;

/**
 * Implements View.OnClickListener so every clickable view registered in bindViews is routed to the
 * single onClick switch, keyed by view id.
 */
public class DashboardFiveFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "DashboardFiveFragment";
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String param1;
    private String param2;
    private DashBoardActivity activity;
    /**
     * Copied from the static DashBoardActivity.connectionInfoModel in onCreate. Its uid keys every
     * ContentRepository query here, and it is passed as an extra to most screens opened from
     * onClick.
     */
    private ConnectionInfoModel connectionInfoModel;
    private MastermindDashboardTextView catchUpButton, vpnButton,
            liveTvButton,
            moviesButton, seriesButton,
            epgButton, recentButton,
            favouriteButton, settingsButton, channel247Button, remoteSupportButton,
            searchButton, appListButton, accountButton, multiScreenButton, recordingButton;

    private ImageView searchIcon, settingsIcon, wifiIcon, refreshIcon, switchAccountIcon, logoutIcon, appListIcon, lockAppListIcon, appLogoIcon, radioIcon;
    private TextView expireDateText, accountNameText, noContentText, tickerTitleText;
    private RemoteConfigModel remoteConfigModel;
    private RelativeLayout tickerRelativeLayout;

    /**
     * Preview area holding the TextureView and spinner; tapping it opens full-screen live TV until
     * playMedia removes its listener.
     */
    private FrameLayout playerLayout;
    private TextureView textureView;
    private ProgressBar playerProgressbar;
    /**
     * One MediaPlayer per view creation, made in bindViews (which releases the previous one) and
     * reused across channels through reset in playMedia. It is paused in onPause and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /** The Surface made for the TextureView's SurfaceTexture, released when the texture goes. */
    private Surface surface;
    /**
     * isPrepared is cleared when a URL load starts and set once playback begins. isPaused stops
     * onPrepared from starting playback while the fragment is paused.
     */
    private boolean isPrepared = false, isPaused = false;
    /**
     * Index of the channel to try within the first category. Each player error adds one, and
     * onResume reuses the current value, so after two errors the preview resumes on the third
     * channel.
     */
    private int retryCounter = 0;

    /**
     * Written on a background thread by loadFirstPlayingUrl and read on the main thread by the
     * preview tap, which sends it to LiveTVActivity.
     */
    public LiveChannelWithEpgModel currentPlayingChannel;
    public boolean hasRadioChannels = false;
    /**
     * Set by resetLastLoginPlayList; once true, player errors no longer trigger a retry with the
     * next channel.
     */
    public boolean isPlaylistReset = false;
    /**
     * Replaced by the result of getRadioChannels in loadRadioChannels. Whether it is
     * empty decides hasRadioChannels and whether the radio icon is shown.
     */
    private List<LiveChannelModel> radioChannelsList = new ArrayList<>();
    private ModelNotifications modelNotifications;
    private MarqueeView tickerText;

    public DashboardFiveFragment() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments Bundle, so they survive when the framework recreates
     * the fragment through the empty constructor.
     */
    public static DashboardFiveFragment newInstance(String param1, String param2) {
        DashboardFiveFragment fragment = new DashboardFiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a DashBoardActivity; any other host throws
        // ClassCastException here.
        activity = (DashBoardActivity) getActivity();
        connectionInfoModel = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_five, container, false);
        // bindViews must run before loadConfig and loadRadioChannels, since both write into fields
        // it assigns.
        bindViews(view);
        loadConfig();
        loadRadioChannels();
        return view;
    }

    //Load Configuration
    private void loadConfig() {
        // Sets the startup UI state: logo, switch-account versus logout icon, account name,
        // remote-config visibility flags, expiry text and the ticker.
        DeviceUtil.loadImage(activity, "app_logo", appLogoIcon, com.greendeep.universal.player.R.drawable.logo_wide);
        remoteConfigModel = MyApplication.getRemoteConfig();
        // The first choice between the switch-account and logout icons is made by app mode. When a
        // remote config exists, the checks below overwrite it, so this choice only stands when
        // remoteConfigModel is null.
        String name = MyApplication.getInstance().getPrefManager().getAppType();
        if (name != null && name.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Reads the static DashBoardActivity model directly; with no model the account name shows
        // the unknown label.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(activity.getString(com.fof.android.vlcplayer.R.string.unknown));
        }

        accountNameText.setSelected(true);
        // Each flag maps to VISIBLE when true and GONE when false. The app-list flag hides the
        // whole tile, while private_menu controls only the lock icon.
        if (remoteConfigModel != null) {
            if (remoteConfigModel.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowSettings()) {
                settingsIcon.setVisibility(View.VISIBLE);
            } else {
                settingsIcon.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowAppList()) {
                appListButton.setVisibility(View.VISIBLE);
            } else {
                appListButton.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            // Order matters: the logout rule overwrites the app-mode choice, and the multi-profile
            // rule after it can force the switch-account icon back on. Example: with logout and
            // multi-profile both enabled, switch-account ends visible and logout gone.
            if (AppUtils.isLogoutEnabled(remoteConfigModel)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfigModel.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // Unlimited accounts get the fixed label at once. Otherwise loadExpiryDate reads the
        // expiry from the database on a background thread, and the text keeps its layout default
        // until then. With no connection model neither happens.
        if (connectionInfoModel != null) {
            if (FetchDataActivity.isUnlimited(connectionInfoModel)) {
                expireDateText.setText(activity.getString(R.string.str_unlimited));
                expireDateText.setSelected(true);
            } else {
                loadExpiryDate();
            }

        }

        showTicker();
    }

    // bindview click listener
    private void bindViews(View view) {
        // Looks up every tile and icon, sets up the preview player, labels the tiles and registers
        // this fragment as their click listener.
        liveTvButton = view.findViewById(R.id.ll_livetv);
        moviesButton = view.findViewById(R.id.ll_movies);
        seriesButton = view.findViewById(R.id.ll_series);
        epgButton = view.findViewById(R.id.ll_epg);
        vpnButton = view.findViewById(R.id.ll_vpn);
        recentButton = view.findViewById(R.id.ll_recent);
        favouriteButton = view.findViewById(R.id.ll_favourite);
        settingsButton = view.findViewById(R.id.ll_settings);
        catchUpButton = view.findViewById(R.id.ll_catch_up);
        recordingButton = view.findViewById(R.id.ll_recording);
        multiScreenButton = view.findViewById(R.id.ll_multi_screen);
        searchButton = view.findViewById(R.id.ll_search);
        appListButton = view.findViewById(R.id.ll_app_list);
        accountButton = view.findViewById(R.id.ll_account);
        channel247Button = view.findViewById(R.id.ll_247);
        remoteSupportButton = view.findViewById(R.id.ll_remotesupport);
        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoIcon = view.findViewById(R.id.app_logo);
        noContentText = view.findViewById(R.id.txt_no_content);
        // Hidden at start; playMedia shows it only when no stream URL could be resolved.
        noContentText.setVisibility(View.GONE);

        tickerRelativeLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);


        //Initializing layout
        playerLayout = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        playerProgressbar = view.findViewById(R.id.progressBar_player);
        // The player is created before the TextureView's surface exists, so it can take a data
        // source first. The listener below attaches the surface once it becomes available.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                if (mediaPlayer != null) {
                    // Wraps the SurfaceTexture in a Surface so MediaPlayer can render video into
                    // the TextureView.
                    surface = new Surface(surfaceTexture);
                    mediaPlayer.setSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Detaches and releases the Surface made above; returning true tells TextureView to
                // release the SurfaceTexture itself.
                if (surface != null) {
                    try {
                        mediaPlayer.setSurface(null);
                    } catch (IllegalStateException released) {
                        // when the screen goes, onDestroy released the player first
                    }
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });


        // end of player init

        liveTvButton.setup(activity.getString(R.string.str_dashboard_live_tv),
                17,
                R.drawable.new_ic_tv,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        // Like Live TV above, each tile gets a label, an int of 15 or 17, an icon and a size read
        // from dimens. getDimension returns pixels as a float and the int cast drops the fraction.
        // Recents, favourites and search pass 0 as the size.
        moviesButton.setup(activity.getString(R.string.str_dashboard_movie),
                17,
                R.drawable.new_ic_movies,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        seriesButton.setup(activity.getString(R.string.str_dashboard_series),
                17,
                R.drawable.new_ic_series,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        vpnButton.setup(activity.getString(R.string.str_dashboard_vpn),
                17,
                R.drawable.ic_settings_vpn_svg,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        appListButton.setup(activity.getString(R.string.str_dashboard_app_list),
                17,
                R.drawable.ic_settings_app,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        epgButton.setup(activity.getString(R.string.str_dashboard_epg),
                17,
                R.drawable.new_ic_epg,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentButton.setup(activity.getString(R.string.str_dashboard_recents),
                17,
                R.drawable.new_ic_history,
                0);
        favouriteButton.setup(activity.getString(R.string.str_dashboard_favourites),
                15,
                R.drawable.new_ic_favourites,
                0);
        settingsButton.setup(activity.getString(R.string.str_dashboard_settings),
                17,
                R.drawable.new_ic_settings,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        catchUpButton.setup(activity.getString(R.string.str_dashboard_catch_up),
                17,
                R.drawable.new_ic_catch_up,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingButton.setup(activity.getString(R.string.str_dashboard_recording),
                15,
                R.drawable.new_ic_recording,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        multiScreenButton.setup(activity.getString(R.string.str_dashboard_multi_screen),
                17,
                R.drawable.new_ic_multi_screen,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchButton.setup(activity.getString(R.string.str_search),
                17,
                R.drawable.ic_search_svg,
                0);
        accountButton.setup(activity.getString(R.string.settings_acc),
                17,
                R.drawable.ic_dashboard_acc_info,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        channel247Button.setup(activity.getString(R.string.str_dashboard_247),
                17,
                R.drawable.ic_247_video_white_24dp,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        remoteSupportButton.setup(activity.getString(R.string.str_dashboard_remotesupport),
                17,
                R.drawable.ic_share_screen_white_svg,
                (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        // All header icons, like the radio icon earlier, get the same FocusScaleListener with
        // 1.7f.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // All clickable views share this fragment as listener, and onClick tells them apart by id.
        // The icon and tile pairs for app list and search fall into the same case.
        appListButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        vpnButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        // The preview click opens full-screen live TV; playMedia sets this listener to null when
        // no URL is found, so the preview stops responding.
        playerLayout.setOnClickListener(this);
        channel247Button.setOnClickListener(this);
        remoteSupportButton.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        // Initial focus goes to the Live TV tile, so directional remote navigation starts there.
        liveTvButton.requestFocus();
    }


    private void showTicker() {
        // Parses the notification JSON saved in preferences. A null or empty stored string makes
        // Gson return null. The ticker row is shown only when parsing yields an object and the
        // remote config's dashboard ticker flag is true; otherwise the whole row is hidden.
        Gson gson = new Gson();
        String data = MyApplication.getInstance().getPrefManager().getStoreNotificationModel();
        modelNotifications = gson.fromJson(data, ModelNotifications.class);

        if (modelNotifications != null && remoteConfigModel != null && remoteConfigModel.getDashbord_ticker()) {
            tickerRelativeLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(modelNotifications.getTitle());
            tickerText.setText(modelNotifications.getMsg());
            // Scrolling starts only after both title and message text are set.
            tickerText.startMarquee();
        } else {
            tickerRelativeLayout.setVisibility(View.GONE);
        }

    }

    //LoadDefault playing url
    @SuppressLint("StaticFieldLeak")
    private void loadFirstPlayingUrl(final int index) {
        // Picks the channel to preview and its URL off the main thread, then plays it. On the first
        // try (index 0) a channel returned by getDefaultLiveChannel takes precedence. Otherwise a
        // channel is picked by index from the category of the first live channel. Example: with
        // index 2 and a category of five channels, the third plays.
        Log.e(TAG, "getFirstPlayingUrl: called 1");
        new AsyncTask<Void, Void, Void>() {
            // Carries the resolved URL from doInBackground to onPostExecute. It stays null when no
            // channel or stream id is found, which playMedia treats as no content.
            public String url;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Log.e(TAG, "getFirstPlayingUrl: called 2");
                // onPreExecute runs on the main thread, so the spinner and flag are set here
                // before the background queries start.
                playerProgressbar.setVisibility(View.VISIBLE);
                isPrepared = false;

            }

            @Override
            protected Void doInBackground(Void... voids) {
                Log.e(TAG, "getFirstPlayingUrl: called 3");
                // Without a connection there is nothing to look up; playMedia shows no content.
                if (connectionInfoModel == null) return null;

                // This list is used only to learn the first live channel's category name.
                // getLiveChannelsByFilter then lists that category's channels, and index selects
                // from them.
                List<LiveChannelModel> liveChannelModelList = ContentRepository.getInstance(activity).getLiveChannelsWithCountsUnfiltered(connectionInfoModel.getUid(), true, "live");
                LiveChannelWithEpgModel currentPlayingChannelModel = ContentRepository.getInstance(activity).getDefaultLiveChannel(connectionInfoModel.getUid());
                if (currentPlayingChannelModel == null || index > 0) {
                    Log.e(TAG, "getFirstPlayingUrl: called 4");
                    currentPlayingChannel = null;
                    if (liveChannelModelList != null && !liveChannelModelList.isEmpty()) {
                        List<LiveChannelWithEpgModel> liveChannelList = ContentRepository.getInstance(activity).getLiveChannelsByFilter(connectionInfoModel.getUid(), liveChannelModelList.get(0).getCategory_name());
                        AppUtils.log("groupList123_liveChannelList", String.valueOf(liveChannelList));
                        // If the category has index or fewer channels, nothing is assigned, so
                        // currentPlayingChannel stays null and playMedia shows no content.
                        if (liveChannelList != null)
                            if (liveChannelList.size() > index) {
                                currentPlayingChannel = liveChannelList.get(index);
                            }
                    }
                } else {
                    Log.e(TAG, "getFirstPlayingUrl: called 5");
                    currentPlayingChannel = currentPlayingChannelModel;
                }

                // Reached from either branch; the channel found is turned into a URL here.
                if (currentPlayingChannel != null) {
                    Log.e(TAG, "getFirstPlayingUrl: called 6");
                    LiveChannelModel liveTVModel = currentPlayingChannel.getLiveTVModel();
                    if (liveTVModel != null) {
                        // A stream id that already contains http is used as the full URL.
                        // Otherwise DeviceUtil builds a live ts URL from the connection and the
                        // id.
                        if (liveTVModel.getStream_id().contains("http")) {
                            url = liveTVModel.getStream_id();
                        } else {
                            url = DeviceUtil.buildStreamUrl(activity, connectionInfoModel, "live", liveTVModel.getStream_id(), "ts");
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread, where playMedia can touch views and the
                // player.
                playMedia(url);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //Load tv channel expire date
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        // Reads the stored user info for this connection on a pool thread and writes the expiry
        // label on the main thread. Nothing changes when no user info exists.
        new AsyncTask<Void, Void, Void>() {
            private String liveText;
            public XstreamUserInfoModel xstreamUserInfoModel;

            @Override
            protected Void doInBackground(Void... textViews) {
                xstreamUserInfoModel = ContentRepository.getInstance(activity).getXstreamUserInfo(connectionInfoModel.getUid());
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                if (xstreamUserInfoModel != null) {
                    // The expiry is epoch seconds held as a string; it is multiplied by 1000 into
                    // milliseconds before formatting as day, short month and year, so 60 becomes
                    // 60000. A null or empty value shows the unlimited label. Long.parseLong
                    // throws NumberFormatException for non-numeric text.
                    liveText = xstreamUserInfoModel != null && xstreamUserInfoModel.getExpiry_date() != null && !xstreamUserInfoModel.getExpiry_date().equalsIgnoreCase("") ? AppUtils.formatDate(Long.parseLong(xstreamUserInfoModel.getExpiry_date()) * 1000, "dd MMM yyyy") : activity.getString(R.string.str_unlimited);
                    AppUtils.log("expire123_", String.valueOf(liveText));

                    // Falls back to the unlimited label when formatDate returns an empty string.
                    if (!TextUtils.isEmpty(liveText)) {
                        expireDateText.setText(liveText);
                    } else {
                        expireDateText.setText(activity.getString(R.string.str_unlimited));
                    }
                    expireDateText.setSelected(true);

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //Load radio channels
    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        // Loads recent live channels on a pool thread, and the result decides whether the radio
        // icon appears. The icon is only ever made visible here, never hidden, so it keeps its
        // layout visibility when the list is null or empty.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                radioChannelsList = ContentRepository.getInstance(activity).getRadioChannels();
                return null;
            }


            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                if (radioChannelsList != null) {
                    if (!radioChannelsList.isEmpty()) {
                        // hasRadioChannels ends false for both a null and an empty result.
                        hasRadioChannels = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasRadioChannels = false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    hasRadioChannels = false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    //Open Live,Movie, Series..
    @SuppressLint("StaticFieldLeak")
    private void openCategory(String type) {
        // Delegates to AppUtils.openMediaCategory with this fragment's activity and connection; onClick
        // passes live, movie or series.
        AppUtils.openMediaCategory(activity, connectionInfoModel, type);
    }


    private void openRecordingPlugin() {

        // When the recording app is not installed, this opens the settings screen for the
        // recording plugin instead. Otherwise it looks for share targets inside that package to
        // send a recording-list request to.
        if (!AppUtils.isPackageInstalled(activity, CastState.recordingPluginPackage)) {
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", AppConstants.REQ_RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("reqfor", "Recording Plugin");
            activity.startActivity(intent);
        } else {

            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            PackageManager pm = activity.getPackageManager();
            // Queries every activity that accepts ACTION_SEND with any MIME type. The loop then
            // keeps only those whose package name contains the recording package name.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);

            shareIntent.setType("*/*");
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfo.size(); i++) {

                ResolveInfo info = resInfo.get(i);
                String packagename = info.activityInfo.packageName;
                Log.e("Package Name", packagename);
                if (packagename.contains(CastState.recordingPluginPackage)) {
                    Intent targetedShare = new Intent();
                    // An explicit component together with setPackage limits delivery to that exact
                    // activity of the recording app.
                    targetedShare.setComponent(new ComponentName(packagename, info.activityInfo.name));
                    targetedShare.setAction(Intent.ACTION_SEND);
                    targetedShare.setType("*/*");
                    // The current theme colours are read from resources and sent along as JSON
                    // with the request.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(activity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(activity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(activity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(activity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(activity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(activity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(activity.getResources().getColor(com.fof.android.vlcplayer.R.color.color_dialog_bg));
                    colorModel.setTab_selected(activity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(activity.getResources().getColor(com.fof.android.vlcplayer.R.color.focused_color));


                    Gson gson = new Gson();
                    String colorModelString = gson.toJson(colorModel);
                    String remoteConfigModelString = gson.toJson(remoteConfigModel);

                    // The request bundle carries the serialized remote config, the colour model, a
                    // request type of showrecordinglist and the selected background image. The
                    // extras beside it add this app's package name, the OTG path flag and the
                    // recording path from preferences.
                    Bundle appData = new Bundle();
                    appData.putString("remoteConfigModelforrecording", remoteConfigModelString);
                    appData.putString("reqtype", "showrecordinglist");
                    appData.putString("colorModelforrecording", colorModelString);


                    appData.putString("currently_selected_background_image", CastState.selectedBackgroundImage);

                    targetedShare.putExtra("showrecordinglist", appData);
                    targetedShare.putExtra("pkgname", activity.getPackageName());
                    targetedShare.putExtra("ispathotgselected", DashBoardActivity.isOtgPathSelected());
                    targetedShare.putExtra(
                            "path",
                            MyApplication.getInstance().getPrefManager().getRecordingStoragePath()
                    );

                    targetedShare.setPackage(packagename);
                    targetedShareIntents.add(targetedShare);
                }
            }
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // createChooser takes the first collected intent as its main target, and
                // EXTRA_INITIAL_INTENTS lists the remaining ones as extra choices.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }


        }
    }

    @Override
    public void onClick(View view) {
        // Most cases only build an Intent, which is started once after the switch. Cases that
        // launch by themselves, or only show a dialog or toast, leave it null. The radio and
        // preview cases start their own activity and return early.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", AppConstants.REQ_UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", AppConstants.REQ_PRIVATE_APP_LIST);
                intent.putExtra("req_tag", 23);
                break;
            case R.id.iv_app_list:
            case R.id.ll_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", AppConstants.REQ_APP_LIST);
                intent.putExtra("req_tag", 22);
                break;
            // Opens the system Wi-Fi settings screen.
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_search");
                break;

            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                break;
            // Clears the static EpgRefresher running flag and resets the login right away, with no
            // confirmation, unlike logout below.
            case R.id.iv_switch_account:
                EpgRefresher.isRunning = false;
                resetLastLoginPlayList();
                break;
            case R.id.iv_logout:

                // Logout asks for confirmation first. Only onConfirm clears the EPG flag and
                // resets the login, and both buttons dismiss the dialog.
                ParentalControlDialog.showConfirmDialog(activity,
                        activity.getResources().getString(R.string.str_logout_warning),
                        new DialogCallbacks.ConfirmCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                EpgRefresher.isRunning = false;
                                resetLastLoginPlayList();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            // Live TV and 24/7 open the same live category screen and differ only in the static
            // AppConstants.is247Selected flag set just before.
            case R.id.ll_livetv:
                AppConstants.is247Selected = false;
                openCategory("live");
                break;
            case R.id.ll_247:
                AppConstants.is247Selected = true;
                openCategory("live");
                break;
            case R.id.ll_movies:
                openCategory("movie");
                break;
            case R.id.ll_series:
                openCategory("series");
                break;
            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "epg");
                break;
            // Prefers the Android TV settings app by explicit component when that package is
            // installed, and otherwise uses the generic system settings action.
            case R.id.iv_setting:
                if (AppUtils.isPackageInstalled(activity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                break;
            case R.id.ll_settings:
                AppUtils.openSettings(remoteConfigModel, activity, connectionInfoModel);
                break;
            case R.id.ll_account:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", AppConstants.REQ_ACCOUNT);
                intent.putExtra("req_tag", 1);
                break;

            case R.id.ll_vpn:
                // An unsubscribed user with in-app status on and a loaded rewarded ad gets the
                // rewarded unlock dialog. Otherwise the VPN screen opens when the remote config
                // turns VPN on, and if not, a no-permission toast appears.
                if (!remoteConfigModel.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && DeviceUtil.isRewardedAdLoaded(activity.rewardedAd)) {
                    DeviceUtil.showRewardedDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                } else if (remoteConfigModel != null && remoteConfigModel.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("req_name", AppConstants.REQ_VPN);
                    intent.putExtra("req_tag", 19);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.ll_catch_up:
                // Catch-up opens only when AppUtils allows it for this remote config; otherwise a
                // no-permission toast is shown.
                if (AppUtils.isCatchUpEnabled(remoteConfigModel)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_favourite");
                break;
            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_history");
                break;

            // Starts the radio list at once and returns, skipping the shared startActivity after
            // the switch.
            case R.id.iv_radio:
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");
                return;

            // Opens full-screen live TV with the previewed channel and its category name. The
            // connection comes from the static DashBoardActivity field rather than the local copy.
            // Before the first load has found a channel the tap does nothing.
            case R.id.fl_player:
                if (currentPlayingChannel == null) break;
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                intent.putExtra("currentPlayingChannel", currentPlayingChannel);
                intent.putExtra("currentlySelectedGroupName", currentPlayingChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(intent);
                return;

            // Builds no Intent here; openRecordingPlugin starts its own activity.
            case R.id.ll_recording:
                openRecordingPlugin();
                break;

            case R.id.ll_remotesupport:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("req_name", AppConstants.REQ_REMOTE_SUPPORT);
                intent.putExtra("req_tag", 6);
                intent.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    //Play channels
    private void playMedia(String url) {
        // Starts asynchronous preparation of url in the shared player. A null or empty url shows
        // the no-content text, hides the spinner and removes the preview's click listener. An
        // exception from reset, setDataSource or prepareAsync hides the spinner and shows the
        // no-content text. A url hides that text and gives the preview its click listener back.
        AppUtils.log("groupList123_url", String.valueOf(url));
        if (url != null && !url.equalsIgnoreCase("")) {
            noContentText.setVisibility(View.GONE);
            playerLayout.setOnClickListener(this);
            try {
                // reset returns the player to the idle state, which setDataSource requires,
                // whether it was playing an earlier channel or sitting in an error state.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(activity, Uri.parse(url));
                mediaPlayer.prepareAsync();
                playerProgressbar.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // If the fragment was paused during preparation, playback is not started
                        // and the spinner stays; the next onResume loads the URL again.
                        if (!isPaused) {
                            playerProgressbar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            isPrepared = true;
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        AppUtils.log("groupList123_error", String.valueOf(what));
                        // Retry with the next channel of the group
                        retryCounter++;
                        if (!isPlaylistReset) {
                            loadFirstPlayingUrl(retryCounter);
                        }
                        return true;
                    }
                });

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        AppUtils.log("groupList123_onInfo", String.valueOf(what));
                        // Buffering start and end toggle the spinner; returning false leaves every
                        // info code unhandled.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            playerProgressbar.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            playerProgressbar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                noContentText.setVisibility(View.VISIBLE);
                playerProgressbar.setVisibility(View.GONE);
            }
        } else {
            Log.e(TAG, "playMedia: url is null");
            noContentText.setVisibility(View.VISIBLE);
            playerProgressbar.setVisibility(View.GONE);
            playerLayout.setOnClickListener(null);
        }
    }

    //Reset playlist
    @SuppressLint("StaticFieldLeak")
    private void resetLastLoginPlayList() {
        // The flag is set first, so errors from the preview stop retrying before DeviceUtil resets
        // the last login for this connection and config.
        isPlaylistReset = true;
        Log.e(TAG, "resetLastLoginPlayList: called 1");
        DeviceUtil.logout(activity, connectionInfoModel, remoteConfigModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player's native resources; the field still refers to the released instance
        // afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing, so a preparation that finishes afterwards does not call start. Only a
        // started player is paused; pause in any other state is an error.
        isPaused = true;
        if (mediaPlayer != null && isPrepared) {
            mediaPlayer.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first display after onCreateView, restarts the preview from
        // the first try. Exceptions thrown while starting the task are swallowed.
        isPaused = false;
        retryCounter = 0;
        try {
            loadFirstPlayingUrl(retryCounter);
        } catch (Exception ignored) {

        }
    }
}
