/*
 * Builds a TV-style dashboard whose tiles and header icons open other screens or system settings,
 * and which plays a live channel preview in a TextureView. onCreateView binds the views and wires
 * listeners, fills the header from remote config and stored preferences, and starts background
 * loads for the radio icon and the expiry date. onResume starts the preview with the last played
 * channel, or else an entry of the first category. One MediaPlayer serves every preview attempt;
 * it gets its Surface when the texture appears, is paused in onPause and released in onDestroy.
 * errorCount is shared between the error listener and onResume, and isLoggingOut stops further
 * reloads once an account switch begins.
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
import android.widget.LinearLayout;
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
import com.purple.iptv.player.views.SevenDashboardTextView;

import java.util.ArrayList;
import java.util.List;

import app.xstream.net.DeviceUtil;
import app.xstream.net.DialogCallbacks;
import app.xstream.net.FocusScaleListener;
import app.xstream.net.ParentalControlDialog;
import app.database.dao.ContentRepository;
import app.util.AppConstants;
import app.utils.AppUtils;
import app.util.CastState;
import app.util.EpgRefresher;

/**
 * Implements OnClickListener so that one switch in onClick handles every clickable view, and
 * bindViews registers this instance on each of them.
 */
public class DashboardSevenFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "DashboardFourFragment";
    /**
     * Read in updateDashboard and null before it runs. It gates the header icons, catch-up, VPN
     * and logout behaviour, and recording sharing serializes it to JSON.
     */
    private RemoteConfigModel remoteConfig;
    private DashBoardActivity activity;
    /**
     * Taken from the activity's static field in onCreate. Its uid keys every repository query, and
     * most launched screens receive it as the "connectionInfoModel" extra.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Set on a background thread by loadLiveChannel and read later by the fullscreen click
     * handler. It stays null until a load finds a channel.
     */
    private LiveChannelWithEpgModel currentChannel;

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1Value;
    private String param2Value;
    private ImageView radioIcon;
    private SevenDashboardTextView liveTvView;
    private SevenDashboardTextView moviesView;
    private SevenDashboardTextView seriesView;
    private SevenDashboardTextView epgView;
    private SevenDashboardTextView recentView;
    private SevenDashboardTextView favouritesView;
    private SevenDashboardTextView settingsView;
    private ImageView refreshIcon;
    private ImageView wifiIcon;
    private TextView expireDateView;
    private SevenDashboardTextView catchUpView;
    private ImageView appLogoView;
    private SevenDashboardTextView recordingView;
    private SevenDashboardTextView searchView;
    private SevenDashboardTextView multiScreenView;
    private TextureView textureView;
    /**
     * One player is reused for every preview attempt, and playMedia resets it before each new
     * source. It is created in bindViews, which releases the previous one, and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /** The Surface made for the TextureView's SurfaceTexture, released when the texture goes. */
    private Surface previewSurface;
    private ProgressBar progressBar;
    /**
     * Cleared when a load starts and set only after the prepared listener actually starts
     * playback.
     */
    private boolean isPlaying = false;
    /**
     * Set in onPause and cleared in onResume. The prepared listener checks it, so a stream that
     * finishes preparing while the fragment is paused does not start playing.
     */
    private boolean isPaused = false;
    /**
     * Counts playback errors and is only ever incremented. It doubles as the index into the first
     * category's channel list, so each error moves the preview one channel further along that
     * list.
     */
    private int errorCount = 0;
    private TextView noContentView;
    /**
     * Written by loadRadioChannels once its query returns, and false until then.
     */
    public boolean hasRadioChannels = false;
    /**
     * Set by switchAccount. The error listener checks it so that no new preview load starts while
     * the profile is being switched.
     */
    public boolean isLoggingOut = false;

    /**
     * Android recreates fragments through this no-argument constructor, so any input must travel
     * in the arguments Bundle built by newInstance.
     */
    public DashboardSevenFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle survives fragment recreation. The values stored here come back in
     * onCreate, even when the fragment is rebuilt by the system.
     */
    public static DashboardSevenFragment newInstance(String param1, String param2) {
        DashboardSevenFragment fragment = new DashboardSevenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the host is a DashBoardActivity; any other host throws
        // ClassCastException here. Many later calls reach activity-only members through this
        // field.
        activity = (DashBoardActivity) getActivity();
        // Keeps a reference to the activity's static model as it is now. updateDashboard still
        // reads the static field directly for the account name.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard_seven, container, false);
        // bindViews must run first, because updateDashboard and the radio load both write to views
        // that it looks up.
        bindViews(view);
        updateDashboard();
        // Runs in the background. The radio icon appears only after the query returns a non-empty
        // list.
        loadRadioChannels();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player's native resources. Later callbacks from background tasks still refer
        // to this field.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    private RelativeLayout tickerLayout;
    /**
     * Parsed from JSON kept in preferences each time updateTicker runs.
     */
    private ModelNotifications notifications;
    private TextView accountNameView;
    private MarqueeView tickerTextView;
    private TextView tickerTitleView;
    private FrameLayout playerFrame;

    private ImageView lockAppListIcon;
    private ImageView appListIcon;
    private ImageView switchAccountIcon;
    private ImageView logoutIcon;
    private ImageView searchIcon;
    private ImageView settingsIcon;
    private LinearLayout accountLayout;
    private LinearLayout playlistLayout;

    /**
     * Looks up every view, creates the player, sets the tile labels and icons, attaches focus
     * scaling and this click handler, then puts initial focus on the live TV tile so D-pad
     * navigation has a starting point.
     */
    private void bindViews(View view) {
        liveTvView = view.findViewById(R.id.ll_livetv);
        moviesView = view.findViewById(R.id.ll_movies);
        seriesView = view.findViewById(R.id.ll_series);
        epgView = view.findViewById(R.id.ll_epg);
        recentView = view.findViewById(R.id.ll_recent);
        favouritesView = view.findViewById(R.id.ll_favourite);
        settingsView = view.findViewById(R.id.ll_settings);

        catchUpView = view.findViewById(R.id.ll_catch_up);
        recordingView = view.findViewById(R.id.ll_recording);
        multiScreenView = view.findViewById(R.id.ll_multi_screen);
        searchView = view.findViewById(R.id.ll_search);

        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);

        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);

        accountNameView = view.findViewById(R.id.tv_account_name);
        tickerTitleView = view.findViewById(R.id.txt_tickertitle);
        tickerTextView = view.findViewById(R.id.txttickertext);

        expireDateView = view.findViewById(R.id.tv_expire_date);
        appLogoView = view.findViewById(R.id.app_logo);

        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        noContentView = view.findViewById(R.id.txt_no_content);
        // Stays hidden until playMedia finds no stream URL.
        noContentView.setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progressBar_player);
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        // Video frames have nowhere to render until the texture exists. This listener attaches the
        // player to the texture as soon as it becomes available.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    // Wraps the SurfaceTexture in a Surface, because MediaPlayer takes a Surface
                    // and not a texture.
                    previewSurface = new Surface(surface);
                    mediaPlayer.setSurface(previewSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Detaches and releases the Surface made above; returning true tells TextureView to
                // release the SurfaceTexture itself when the view is torn down.
                if (previewSurface != null) {
                    try {
                        mediaPlayer.setSurface(null);
                    } catch (IllegalStateException released) {
                        // when the screen goes, onDestroy released the player first
                    }
                    previewSurface.release();
                    previewSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        radioIcon = view.findViewById(R.id.iv_radio);
        // Uses the same 1.7f factor as the header icons below, so all focusable icons enlarge
        // alike when they gain focus.
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        // Each tile gets a label, text size 17, an icon drawable and an icon size.
        // getDimension returns pixels as a float, and the cast truncates them; every tile uses the
        // same dimension.
        liveTvView.setup(activity.getString(R.string.str_dashboard_live_tv), 17, R.drawable.new_ic_tv, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesView.setup(activity.getString(R.string.str_dashboard_movie), 17, R.drawable.new_ic_movies, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesView.setup(activity.getString(R.string.str_dashboard_series), 17, R.drawable.new_ic_series, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgView.setup(activity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setup(activity.getString(R.string.str_dashboard_recents), 17, R.drawable.new_ic_history, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouritesView.setup(activity.getString(R.string.str_dashboard_favourites), 17, R.drawable.new_ic_favourites, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsView.setup(activity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpView.setup(activity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setup(activity.getString(R.string.str_dashboard_recording), 17, R.drawable.new_ic_recording, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenView.setup(activity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setup(activity.getString(R.string.str_search), 17, R.drawable.ic_search_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // Every view registered here routes to onClick, which switches on the view id. A
        // registered id with no case would simply do nothing.
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
        liveTvView.setOnClickListener(this);
        moviesView.setOnClickListener(this);
        seriesView.setOnClickListener(this);
        epgView.setOnClickListener(this);
        favouritesView.setOnClickListener(this);
        catchUpView.setOnClickListener(this);
        recordingView.setOnClickListener(this);
        multiScreenView.setOnClickListener(this);
        settingsView.setOnClickListener(this);

        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentView.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        playerFrame.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        // Gives D-pad navigation a defined starting tile when the dashboard first appears.
        liveTvView.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing the player, so a prepare that finishes afterwards is not started by
        // the prepared listener. Only a started player is paused; pause in any other state is an
        // error.
        this.isPaused = true;
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the load starts, so that the prepared listener will start playback.
        this.isPaused = false;
        try {
            // Restarts the preview on every resume, including the first one after onCreateView,
            // from the first try, and any exception thrown while starting the load is discarded.
            errorCount = 0;
            loadLiveChannel(errorCount);
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_logout:
                // The dialog is dismissed in both branches, and switchAccount runs only on a
                // positive answer.
                ParentalControlDialog.showConfirmDialog(activity, activity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        switchAccount();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.iv_switch_account:
                // Clears EpgRefresher.isRunning and then switches profile immediately, with no
                // confirmation.
                EpgRefresher.isRunning = false;
                switchAccount();
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.ll_vpn:
                // A rewarded ad is offered instead of the VPN page only when all four hold: the
                // user is not subscribed, an ad object exists, the in-app subscription status is
                // true, and the ad is loaded. Otherwise the VPN page opens when remote config
                // allows it, and a toast appears when it does not.
                if (!remoteConfig.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && DeviceUtil.isRewardedAdLoaded(activity.rewardedAd))
                    DeviceUtil.showRewardedDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);

                else {
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        intent = new Intent(activity, SettingsFragmentActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfo);
                        intent.putExtra("req_name", AppConstants.REQ_VPN);
                        intent.putExtra("req_tag", 19);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            case R.id.ll_account:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;
            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case R.id.iv_setting:
                // When the package com.android.tv.settings is installed, its main settings
                // activity is launched by component name. On other devices the generic system
                // settings action is used instead.
                if (AppUtils.isPackageInstalled(activity, "com.android.tv.settings")) {
                    intent = new Intent();
                    // Needed because the explicit component belongs to another app, so the
                    // settings screen starts in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                    startActivity(intent);
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }

                break;
            case R.id.ll_settings:
                // Delegates to AppUtils, which receives the config, the activity and the
                // connection so it can decide which settings screen to open.
                AppUtils.openSettings(remoteConfig, activity, connectionInfo);
                break;
            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.iv_radio:
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_PRIVATE_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;

            case R.id.llplaylist:
                // The prompt wording follows isLogoutEnabled. Either way, a positive answer clears
                // EpgRefresher.isRunning and runs the same switchAccount call.
                ParentalControlDialog.showActionDialog(activity, (AppUtils.isLogoutEnabled(remoteConfig)) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?", new DialogCallbacks.ActionCallback() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        EpgRefresher.isRunning = false;
                        switchAccount();
                    }

                    @Override
                    public void onNegative(Dialog dialog) {

                    }
                });
                break;

            case R.id.ll_catch_up:
                // When remote config disables catch-up, only a no-permission toast is shown.
                if (AppUtils.isCatchUpEnabled(remoteConfig)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                break;

            case R.id.ll_recording:
                shareRecordings();
                break;
            case R.id.iv_app_list:
            case R.id.ll_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            // Passes the preview channel and its category name to the live screen, so it can
            // continue the same channel in fullscreen. Until loadLiveChannel has set
            // currentChannel the click does nothing; playMedia removes this click listener when no
            // URL is found.
            case R.id.fl_player:
                if (currentChannel == null) break;
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("currentPlayingChannel", currentChannel);
                intent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(intent);
                break;
            case R.id.ll_livetv:
                // openCategory passes each of these type strings to AppUtils.openMediaCategory
                // unchanged.
                openCategory("live");
                break;
            case R.id.ll_movies:
                openCategory("movie");
                break;
            case R.id.ll_series:
                openCategory("series");
                break;
        }
    }

    /**
     * Fills the header from the logo, the app name, remote config and the connection. Visibility
     * of the switch-account and logout icons is decided in three steps, and the last step that
     * applies wins.
     */
    private void updateDashboard() {
        DeviceUtil.loadImage(activity, "app_logo", appLogoView, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String brand = MyApplication.getInstance().getPrefManager().getAppType();
        // Only a default. For example, a non-matching app name first shows logout; if
        // isLogoutEnabled is false, switch-account replaces it; and a multi-profile config forces
        // switch-account in every case.
        if (brand != null && brand.equalsIgnoreCase("Sample Player")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameView.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            // Falls back to a string from the player library's resources when the activity has no
            // connection model.
            accountNameView.setText(activity.getString(com.fof.android.vlcplayer.R.string.unknown));
        }
        if (remoteConfig != null) {

            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowSettings()) settingsIcon.setVisibility(View.VISIBLE);
            else settingsIcon.setVisibility(View.GONE);
            if (remoteConfig.isShowAppList()) appListIcon.setVisibility(View.VISIBLE);
            else appListIcon.setVisibility(View.GONE);
            if (remoteConfig.isPrivate_menu()) lockAppListIcon.setVisibility(View.VISIBLE);
            else lockAppListIcon.setVisibility(View.GONE);

            if (AppUtils.isLogoutEnabled(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Checked last so that multi-profile configs always show switch-account, overriding
            // the logout setting above.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

        }
        // Unlimited accounts get their label at once. Every other account waits for the background
        // user-info lookup in loadExpiryDate.
        if (connectionInfo != null) {
            if (FetchDataActivity.isUnlimited(connectionInfo)) {
                expireDateView.setText(activity.getString(R.string.str_unlimited));
            } else {
                loadExpiryDate();
            }
        }

        // Needs remoteConfig, which is assigned earlier in this method.
        updateTicker();
    }

    /**
     * Reads notification JSON from preferences. Gson yields null for a null or empty stored
     * string, and in that case the ticker is hidden.
     */
    private void updateTicker() {
        Gson gson = new Gson();
        String notificationsString = MyApplication.getInstance().getPrefManager().getStoreNotificationModel();
        notifications = gson.fromJson(notificationsString, ModelNotifications.class);
        // The ticker appears only when a notification was parsed and the config's dashboard ticker
        // flag is true.
        if (notifications != null && remoteConfig != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleView.setText(notifications.getTitle());
            tickerTextView.setText(notifications.getMsg());
            // Scrolling starts only after the text is set, so the marquee measures the final
            // message.
            tickerTextView.startMarquee();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadLiveChannel(int pos) {
        new AsyncTask<Void, Void, Void>() {
            String streamUrl;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the background work starts, so the spinner shows
                // while the channel query runs.
                progressBar.setVisibility(View.VISIBLE);
                isPlaying = false;
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Without a connection there is nothing to look up; playMedia shows no content.
                if (connectionInfo == null) return null;
                List<LiveChannelModel> channelModelList = ContentRepository.getInstance(activity).getLiveChannelsWithCountsUnfiltered(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel lastPlayed = ContentRepository.getInstance(activity).getDefaultLiveChannel(connectionInfo.getUid());
                // The last played channel is taken only on the first try; a retry takes the
                // channel at pos, and past the end of the group no channel is taken.
                if (lastPlayed == null || pos > 0) {
                    currentChannel = null;
                    if (channelModelList != null && !channelModelList.isEmpty()) {
                        // The category of the first channel in the list decides which group
                        // supplies the fallback preview.
                        List<LiveChannelWithEpgModel> groupList = ContentRepository.getInstance(activity).getLiveChannelsByFilter(connectionInfo.getUid(), channelModelList.get(0).getCategory_name());
                        AppUtils.log("groupList123_liveChannelList", String.valueOf(groupList));
                        if (groupList != null && groupList.size() > pos) {
                            currentChannel = groupList.get(pos);
                        }
                    }
                } else {
                    currentChannel = lastPlayed;
                }
                // A stream id that contains "http" is used as a full URL. Any other id goes
                // through DeviceUtil.buildStreamUrl with "live" and "ts" to form one.
                if (currentChannel != null) {
                    LiveChannelModel channelModel = currentChannel.getLiveTVModel();
                    if (channelModel != null)
                        if (channelModel.getStream_id().contains("http")) {
                            streamUrl = channelModel.getStream_id();
                        } else {
                            streamUrl = DeviceUtil.buildStreamUrl(activity, connectionInfo, "live", channelModel.getStream_id(), "ts");
                        }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // Back on the main thread. A null streamUrl sends playMedia into its no-content
                // branch.
                playMedia(streamUrl);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Reuses the one player: it resets it, sets the source and prepares asynchronously. The
     * listeners then drive the spinner, start playback, and move to another channel on error.
     */
    private void playMedia(String url) {
        AppUtils.log("groupList123_url", String.valueOf(url));
        if (url != null && !url.equalsIgnoreCase("")) {
            noContentView.setVisibility(View.GONE);
            playerFrame.setOnClickListener(this);
            try {
                // reset returns the player to the idle state, so setDataSource is allowed again
                // after earlier playback or after an error.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(activity, Uri.parse(url));
                // prepareAsync does not block. The listeners below are attached afterwards, which
                // still works because the player was created on the main thread and its callbacks
                // are posted to that looper, which cannot run them until this method returns.
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // If the fragment was paused while preparing, the spinner stays up and
                        // playback does not start; onResume later reloads from scratch.
                        if (!isPaused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            isPlaying = true;
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        AppUtils.log("groupList123_error", String.valueOf(what));
                        // Playback error occurred: try the next channel
                        errorCount++;
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // report completion. Once logout has begun, no new load is started.
                        if (!isLoggingOut)
                            loadLiveChannel(errorCount);
                        return true;
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        AppUtils.log("groupList123_onInfo", String.valueOf(what));
                        // Mirrors the player's own buffering reports on the spinner while a stream
                        // stalls and recovers.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            // Start buffering
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            // End buffering
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

            } catch (Exception e) {
                // If setDataSource throws, the spinner hides and the no-content text appears.
                e.printStackTrace();
                noContentView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            // With no URL there is nothing to play. The no-content text appears, the spinner
            // hides, and the fullscreen click is disabled because there is no channel to pass on.
            Log.e(TAG, "playMedia: url is null");
            noContentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playerFrame.setOnClickListener(null);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new AsyncTask<Void, Void, Void>() {
            String expiry;
            XstreamUserInfoModel userInfo;
            @Override
            protected Void doInBackground(Void... voids) {
                userInfo = ContentRepository.getInstance(activity).getXstreamUserInfo(connectionInfo.getUid());

                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // When no user info is stored, the expiry view keeps whatever text the layout gave
                // it.
                if (userInfo != null) {
                    expiry = userInfo != null && userInfo.getExpiry_date()!=null && !userInfo.getExpiry_date().equalsIgnoreCase("") ?
                            AppUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy")
                            : activity.getString(R.string.str_unlimited);
                    AppUtils.log("expire123_", String.valueOf(expiry));
                    // Falls back to the unlimited label when formatting produced an empty string.
                    if (!TextUtils.isEmpty(expiry))
                        expireDateView.setText(expiry);
                    else {
                        expireDateView.setText(activity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Starts as an empty list. The background query in loadRadioChannels replaces it, and its
     * result may be null.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                radioChannels = ContentRepository.getInstance(activity).getRadioChannels();
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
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

    @SuppressLint("StaticFieldLeak")
    private void switchAccount() {
        isLoggingOut = true;
        DeviceUtil.logout(activity, connectionInfo, remoteConfig);
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String type) {
        AppUtils.openMediaCategory(activity, connectionInfo, type);
    }

    /**
     * If the recording app is installed, builds an explicit send intent for each of its activities
     * that accept any MIME type and offers them in a chooser. Otherwise it opens the recordings
     * settings page with tag 12.
     */
    private void shareRecordings() {
        if (AppUtils.isPackageInstalled(activity, CastState.recordingPluginPackage)) {
            ArrayList<Intent> targetShareIntents = new ArrayList<Intent>();
            PackageManager pm = activity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");

            // Lists every activity able to receive a send of any type. The loop keeps only those
            // whose package name contains the configured package string, so a longer package that
            // contains it also matches.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfos.size(); i++) {
                ResolveInfo resolveInfo = resInfos.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                Log.e("Package Name", packageName);
                if (packageName.contains(CastState.recordingPluginPackage)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    Gson gson = new Gson();
                    String remoteConfigModelGson = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();

                    // Packs nine colors taken from this app's resources into JSON under
                    // "colorModelforrecording", next to the serialized remote config.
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
                    String colorModelgson = gson.toJson(colorModel);
                    bundle.putString("colorModelforrecording", colorModelgson);

                    bundle.putString("remoteConfigModelforrecording", remoteConfigModelGson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", CastState.selectedBackgroundImage);


                    // All the recording-list settings travel as one nested Bundle under this key.
                    // The package name, OTG flag and recording path go as separate top-level
                    // extras.
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", activity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isOtgPathSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

                    // Setting the package in addition to the component keeps the intent bound to
                    // that one app.
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            // With no matching activity, nothing is launched and only a console message is
            // printed.
            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first intent becomes the chooser's main target, and the rest go in as
                // EXTRA_INITIAL_INTENTS. Removing it first keeps it from being listed twice.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }
        } else {
            // Without the recording app installed, the recordings page in settings opens instead,
            // with the connection attached as usual.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", AppConstants.REQ_RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);
        }
    }

}
