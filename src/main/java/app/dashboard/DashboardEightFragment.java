/*
 * Runs a TV-style dashboard screen: a grid of menu tiles and header icons that open other screens,
 * an account header with name and expiry, an optional notification ticker, and a small live
 * preview player. When the view is built it binds every view and click listener, fills the header
 * and ticker, and queries radio channels in the background. The override that clears paused then
 * looks up a live channel off the main thread and hands its stream URL to one reused MediaPlayer
 * that draws on a TextureView. Player errors raise retryCount and look up the next channel, while
 * paused and profileSwitching decide whether a prepared stream starts and whether an error
 * retries.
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
 * A simple {@link Fragment} subclass.
 * Use the {@link DashboardEightFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DashboardEightFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys shared by newInstance, which writes the two strings, and onCreate, which reads them
     * back, so both sides must use the same constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Tag used by the Log.e calls for playback and radio lookups.
     */
    private static final String TAG = "DashboardEightFrag";

    /**
     * Host screen cast from getActivity() in onCreate; bindViews, updateAccountViews and every Intent, resource
     * lookup and repository call dereference it, so it has to be set before the view is built.
     */
    private DashBoardActivity activity;
    private FrameLayout playerFrame;
    private MarqueeView tickerTextView;
    /**
     * Loaded from MyApplication in updateAccountViews and then read by updateTicker,
     * shareRecordings and onClick; updateAccountViews allows it to be null.
     */
    private RemoteConfigModel remoteConfig;
    private ImageView wifiIcon,searchIcon,appListIcon,lockAppListIcon,switchAccountIcon,radioIcon,settingsIcon,logoutIcon,refreshIcon;
    private ImageView appLogoView;
    private LinearLayout playlistLayout,accountLayout;
    private RelativeLayout tickerLayout;
    private SevenDashboardTextView liveTvView,moviesView,seriesView,epgView,favouritesView,catchUpView,vpnView,recordingView,settingsView,multiScreenView,searchView,recentView,appListView,refreshView;
    private TextureView textureView;
    private ProgressBar progressBar;
    /**
     * One player reused for every channel: bindViews creates it, playMedia resets it before each
     * new source, onDestroy releases it and onPause pauses it.
     */
    private MediaPlayer mediaPlayer;
    private TextView accountNameView,expiryDateView,tickerTitleView,noContentView;

    private String param1, param2;
    private ModelNotifications notifications;
    /**
     * Cleared in the pre-execute step of loadLiveChannel and set to true once the prepared
     * callback actually starts playback.
     */
    private boolean playbackStarted = false;
    /** Set while the fragment is paused so the prepare callback does not start playback. */
    private boolean paused = false;
    /**
     * Channel chosen by loadLiveChannel on a pool thread; the player-frame click passes it and its
     * category name to LiveTVActivity.
     */
    private LiveChannelWithEpgModel currentChannel;
    /**
     * Copied from the static DashBoardActivity.connectionInfoModel when the view is built; when it
     * is null, no channel lookup runs on resume and no expiry lookup runs.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Position inside the chosen category's channel list; it starts at 0 and each player error
     * adds one. Example: errors on channels 0 and 1 leave it at 2, so the next lookup picks the
     * third channel, and a later resume keeps using 2.
     */
    private int retryCount = 0;
    /**
     * Set by loadRadioChannels once the radio query finishes: true only for a non-null, non-empty
     * list.
     */
    public boolean radioAvailable = false;
    /**
     * Set by switchProfile; while true, player errors no longer start another channel lookup.
     */
    public boolean profileSwitching = false;
    /**
     * Replaced wholesale by the repository result in loadRadioChannels, so it can become null
     * after that query.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    public DashboardEightFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DashboardEightFragment.
     */
    public static DashboardEightFragment newInstance(String param1, String param2) {
        // Builds the fragment with a Bundle holding both strings under ARG_PARAM1 and ARG_PARAM2,
        // passed on through setArguments.
        DashboardEightFragment fragment = new DashboardEightFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast throws ClassCastException if getActivity() returns anything other than a
        // DashBoardActivity; when getArguments() is null both params stay null.
        super.onCreate(savedInstanceState);
        activity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        connectionInfo = DashBoardActivity.connectionInfoModel;

        // The layout is inflated without attaching to the container; the returned view is what
        // gets attached.
        View v = inflater.inflate(R.layout.fragment_dashboard_eight, container, false);

        // Order matters: bindViews must look up the views first, because updateAccountViews writes
        // to them and the radio query's result step shows radioIcon.
        bindViews(v);
        updateAccountViews();
        loadRadioChannels();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release frees the player's native resources, so this instance cannot be played again; a
        // new one exists only after bindViews runs again.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag is set before pausing so a prepare that finishes later is not started by the
        // prepared callback.
        paused = true;
        if (mediaPlayer != null) mediaPlayer.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first lets the prepared callback start the stream this lookup
        // produces; the lookup restarts from the first try, and any exception here is
        // swallowed.
        paused = false;
        retryCount = 0;
        try {
            if (connectionInfo != null) {
                loadLiveChannel(retryCount);
            }
        } catch (Exception e) {
            // handled silently
        }
    }

    /**
     * Fills the account header. The switch-account and logout icons are set in steps that
     * overwrite each other: brand name first, then the remote logout flag, then multi-profile,
     * which wins. Example: logout enabled and multi-profile on ends with switch visible and logout
     * hidden.
     */
    private void updateAccountViews() {
        DeviceUtil.loadImage(activity, "app_logo", appLogoView, R.drawable.logo_wide);

        remoteConfig = MyApplication.getRemoteConfig();
        String brandName = MyApplication.getInstance().getPrefManager().getAppType();
        // A null brand name takes the else branch; the comparison ignores case.
        if(brandName != null && brandName.equalsIgnoreCase("Sample Player")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Without a connection the name falls back to the "unknown" string from the player
        // library's resources.
        if (DashBoardActivity.connectionInfoModel!=null){
            accountNameView.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        }else {
            accountNameView.setText(activity.getString(com.fof.android.vlcplayer.R.string.unknown));
        }
        // With no remote config none of the icon flags below apply and the icons keep their layout
        // visibility, except switch and logout, which the brand check already set.
        if (remoteConfig!=null) {
            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowSettings()) {
                settingsIcon.setVisibility(View.VISIBLE);
            } else {
                settingsIcon.setVisibility(View.GONE);
            }

            remoteConfig.isShowAppList();

            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }


            // This overrides the brand-name decision above whenever a remote config exists.
            if (AppUtils.isLogoutEnabled(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Multi-profile only ever forces the switch icon on; it never turns logout back on.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // Unlimited accounts get their text at once; otherwise the date arrives later from the
        // background lookup in loadExpiryDate.
        if (connectionInfo!=null) {
            if (FetchDataActivity.isUnlimited(connectionInfo)){
                expiryDateView.setText(activity.getString(R.string.str_unlimited));
            } else {
                loadExpiryDate();
            }
        }

        // Runs last because updateTicker reads remoteConfig, which is assigned above.
        updateTicker();
    }

    /**
     * Looks up every view, sets up the preview player and its surface, fills the tiles and routes
     * all clicks to onClick.
     */
    private void bindViews(View v) {
        liveTvView = v.findViewById(R.id.ll_livetv);
        moviesView = v.findViewById(R.id.ll_movies);
        seriesView = v.findViewById(R.id.ll_series);
        epgView = v.findViewById(R.id.ll_epg);
        vpnView = v.findViewById(R.id.ll_vpn);
        recentView = v.findViewById(R.id.ll_recent);
        favouritesView = v.findViewById(R.id.ll_favourite);
        settingsView = v.findViewById(R.id.ll_settings);
        catchUpView = v.findViewById(R.id.ll_catch_up);
        recordingView = v.findViewById(R.id.ll_recording);
        multiScreenView = v.findViewById(R.id.ll_multi_screen);
        searchView = v.findViewById(R.id.ll_search);
        appListView = v.findViewById(R.id.ll_app_list);
        refreshView = v.findViewById(R.id.ll_refreshdata);
        accountLayout = v.findViewById(R.id.ll_account);
        playlistLayout = v.findViewById(R.id.llplaylist);
        tickerLayout = v.findViewById(R.id.rl_tickerinfo);

        lockAppListIcon = v.findViewById(R.id.iv_lock_app_list);
        appListIcon = v.findViewById(R.id.iv_app_list);
        switchAccountIcon = v.findViewById(R.id.iv_switch_account);
        logoutIcon = v.findViewById(R.id.iv_logout);
        searchIcon = v.findViewById(R.id.iv_search);
        settingsIcon = v.findViewById(R.id.iv_setting);
        refreshIcon = v.findViewById(R.id.iv_refresh);
        wifiIcon = v.findViewById(R.id.iv_wifi);

        accountNameView=v.findViewById(R.id.tv_account_name);
        tickerTitleView=v.findViewById(R.id.txt_tickertitle);
        noContentView=v.findViewById(R.id.txt_no_content);
        // Hidden until playMedia finds no stream URL to play.
        noContentView.setVisibility(View.GONE);
        tickerTextView = v.findViewById(R.id.txttickertext);
        expiryDateView=v.findViewById(R.id.tv_expire_date);
        appLogoView = v.findViewById(R.id.app_logo);
        playerFrame=v.findViewById(R.id.fl_player);
        textureView = v.findViewById(R.id.texture_view);
        progressBar=v.findViewById(R.id.progressBar_player);
        // The player exists before the texture is ready; its output surface is attached only when
        // the texture becomes available, and prepare can start earlier. A recreated view releases
        // the old player first.
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface surfaceToRender;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    // Wrapping the SurfaceTexture in a Surface lets the MediaPlayer render video
                    // frames into the TextureView.
                    surfaceToRender = new Surface(surface);
                    mediaPlayer.setSurface(surfaceToRender);
                }
            }
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player lets go of the Surface, which is released; true lets the TextureView
                // release its SurfaceTexture. When the screen goes, onDestroy released the player.
                try {
                    mediaPlayer.setSurface(null);
                } catch (IllegalStateException released) {
                }
                if (surfaceToRender != null) surfaceToRender.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
        });
        radioIcon=v.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon,1.7f));

        // Every tile uses the same text value 17 and the same icon size from one dimension
        // resource, so a change to the tile look has to be made in each call.
        liveTvView.setup(activity.getString(R.string.str_dashboard_live_tv), 17,R.drawable.new_ic_tv,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesView.setup(activity.getString(R.string.str_dashboard_movie), 17,R.drawable.new_ic_movies,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesView.setup(activity.getString(R.string.str_dashboard_series), 17,R.drawable.new_ic_series,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        vpnView.setup(activity.getString(R.string.str_dashboard_vpn), 17,R.drawable.ic_settings_vpn_svg,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListView.setup(activity.getString(R.string.str_dashboard_app_list), 17,R.drawable.ic_settings_app,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshView.setup(activity.getString(R.string.str_refresh), 17,R.drawable.ic_refresh_fullwhite_svg,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgView.setup(activity.getString(R.string.str_dashboard_epg), 17,R.drawable.new_ic_epg,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setup(activity.getString(R.string.str_dashboard_recents), 17,R.drawable.new_ic_history,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouritesView.setup(activity.getString(R.string.str_dashboard_favourites), 17,R.drawable.new_ic_favourites,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsView.setup(activity.getString(R.string.str_dashboard_settings), 17,R.drawable.new_ic_settings,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpView.setup(activity.getString(R.string.str_dashboard_catch_up), 17,R.drawable.new_ic_catch_up,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setup(activity.getString(R.string.str_dashboard_recording), 17,R.drawable.new_ic_recording,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenView.setup(activity.getString(R.string.str_dashboard_multi_screen), 17,R.drawable.new_ic_multi_screen,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setup(activity.getString(R.string.str_search), 17,R.drawable.ic_search_svg,(int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon,1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon,1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon,1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon,1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon,1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon,1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon,1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon,1.7f));

        // Every clickable view uses this fragment as listener, and onClick switches on the view
        // id, so a newly bound view needs a matching case there.
        appListView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchView.setOnClickListener(this);
        liveTvView.setOnClickListener(this);
        moviesView.setOnClickListener(this);
        seriesView.setOnClickListener(this);
        epgView.setOnClickListener(this);
        vpnView.setOnClickListener(this);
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
        refreshView.setOnClickListener(this);
        // Gives the Live TV tile focus when the screen first appears.
        liveTvView.requestFocus();
    }

    /**
     * Parses the stored notifications JSON with Gson, which yields null when nothing is stored;
     * the ticker shows and scrolls only when a notification exists and the remote dashboard-ticker
     * flag is on, and is hidden otherwise.
     */
    private void updateTicker(){

        Gson gson = new Gson();
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null && remoteConfig != null && remoteConfig.getDashbord_ticker()) {

            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleView.setText(notifications.getTitle());
            tickerTextView.setText(notifications.getMsg());
            tickerTextView.startMarquee();
        }else {


            tickerLayout.setVisibility(View.GONE);

        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadLiveChannel(int index) {
        new AsyncTask<Void, Void, Void>() {
            // Carries the URL from the background step to the result step; it stays null when no
            // channel or live model is found, which playMedia treats as no content.
            public String streamUrl;
            @Override
            public Void doInBackground(Void... params) {
                List<LiveChannelModel> liveChannelModels = ContentRepository.getInstance(activity).getLiveChannelsWithCountsUnfiltered(connectionInfo.getUid(), true, "live");

                // The saved channel is taken on the first try only; a retry after an error takes
                // the channel at its index, and past the end of the list no channel is taken.
                LiveChannelWithEpgModel savedChannel = index == 0 ? ContentRepository.getInstance(activity).getDefaultLiveChannel(connectionInfo.getUid()) : null;
                if (savedChannel == null) {
                    currentChannel = null;

                    if (liveChannelModels != null && !liveChannelModels.isEmpty()) {
                        List<LiveChannelWithEpgModel> liveChannelList = ContentRepository.getInstance(activity).getLiveChannelsByFilter(connectionInfo.getUid(), liveChannelModels.get(0).getCategory_name());
                        AppUtils.log("groupList123_liveChannelList", String.valueOf(liveChannelList));
                        if (liveChannelList != null && liveChannelList.size() > index) {
                            currentChannel = liveChannelList.get(index);
                        }
                    }
                } else {
                    currentChannel = savedChannel;
                }


                if (currentChannel!=null){
                    LiveChannelModel liveChannelModel=currentChannel.getLiveTVModel();
                    if (liveChannelModel != null) {
                        // A stream id containing "http" is used as the full URL; any other id is
                        // built into a live URL with the "ts" extension from the connection
                        // details.
                        if (liveChannelModel.getStream_id().contains("http")) {
                            streamUrl = liveChannelModel.getStream_id();
                        } else {
                            streamUrl = DeviceUtil.buildStreamUrl(activity, connectionInfo, "live", liveChannelModel.getStream_id(), "ts");
                        }
                    }

                }


                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Runs on the main thread, so playMedia may touch views and the player.
                playMedia(streamUrl);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shows the spinner and clears playbackStarted before the query, so the flag is
                // false until the new stream starts.
                progressBar.setVisibility(View.VISIBLE);

                playbackStarted = false;

            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new AsyncTask<Void, Void, Void>() {
            public XstreamUserInfoModel expiry;
            private String expiryText;
            @Override
            public Void doInBackground(Void... params) {
                expiry = ContentRepository.getInstance(activity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (expiry != null) {

                    // The stored expiry is taken as seconds and multiplied by 1000 for
                    // milliseconds, then formatted as "dd MMM yyyy"; a null or blank date shows
                    // the unlimited text. Example: "86400" becomes 86,400,000 ms, one day after
                    // the epoch.
                    expiryText=(expiry != null)&&(expiry.getExpiry_date() != null) && (!expiry.getExpiry_date().equalsIgnoreCase("")) ? AppUtils.formatDate(Long.parseLong(expiry.getExpiry_date())*1000L,"dd MMM yyyy") : activity.getString(R.string.str_unlimited);
                    AppUtils.log("expire123_", String.valueOf(expiryText));

                    // An empty formatted result also falls back to the unlimited text.
                    if(!TextUtils.isEmpty(expiryText)) {
                        expiryDateView.setText(expiryText);
                    }else {
                        expiryDateView.setText(activity.getString(R.string.str_unlimited));
                    }


                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                radioChannels=ContentRepository.getInstance(activity).getRadioChannels();

                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (radioChannels!=null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        radioAvailable = false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                }else {
                    radioAvailable = false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String streamType) {

        AppUtils.openMediaCategory(activity, connectionInfo, streamType);
    }

    /**
     * When the recording plugin is installed, finds every activity that accepts an ACTION_SEND of any
     * type, keeps those whose package name contains the plugin package name, gives each an explicit
     * intent with the recording request, and opens a chooser. Otherwise it opens the recording
     * settings page.
     */
    private void shareRecordings() {
        if (AppUtils.isPackageInstalled(activity, CastState.recordingPluginPackage)) {
            List<Intent> lists = new ArrayList<Intent>();
            final PackageManager packageManager = activity.getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            // Flag 0 asks PackageManager for all matching activities without extra filtering.
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);

            for (int i = 0; i < resInfo.size(); i++) {
                // Extract the activity_layout package name
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e("Package Name", packageName);


                if (packageName.contains(CastState.recordingPluginPackage)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");

                    Bundle bundle = new Bundle();
                    Gson gson = new Gson();
                    // The receiving app gets the remote config and the current theme colors as
                    // JSON strings inside one Bundle stored under "showrecordinglist".
                    String remoteString = gson.toJson(remoteConfig);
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

                    String colorModelJson = gson.toJson(colorModel);
                    bundle.putString("colorModelforrecording", colorModelJson);
                    bundle.putString("remoteConfigModelforrecording", remoteString);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", CastState.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", activity.getPackageName());
                    // Also passes this app's package name, the OTG selection flag and the stored
                    // storage path as separate extras.
                    intent.putExtra("ispathotgselected", DashBoardActivity.isOtgPathSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

                    intent.setPackage(packageName);
                    lists.add(intent);

                }
            }

            // With no matching activity only a console line is printed and nothing opens.
            if (lists.isEmpty()) {

                System.out.println("Do not Have Intent");


            } else {

                // Use first item in list as default
                Intent openInChooser = Intent.createChooser(lists.remove(0), "Choose app to share");


                Intent[] extraIntents = lists.toArray(new Intent[0]);
                openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);


                activity.startActivity(openInChooser);
            }
        } else {
            // Fallback page: the recording settings screen with req_tag 12 and the current
            // connection.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", AppConstants.REQ_RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);
        }
    }
    /**
     * Initialize URI and player details to play the media
     */
    private void playMedia(String url) {
        AppUtils.log("groupList123_url", String.valueOf(url));

        if (url==null || url.equalsIgnoreCase("")){
            Log.e(TAG, "playMedia: url is null");
            noContentView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playerFrame.setOnClickListener(null);

        }else {


            // A channel to play hides the no-content text and lets the frame open full screen again.
            noContentView.setVisibility(View.GONE);
            playerFrame.setOnClickListener(this);
            try {
                // Reset returns the reused player to the idle state; setDataSource throws
                // IllegalStateException in any other state, so a retry without it would fail.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(activity, Uri.parse(url));
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);


                // Listeners set after prepareAsync still receive callbacks, because the player was
                // created on the main thread and its events are posted back through the main
                // looper after this method returns.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Only start if the fragment is not paused.
                        if (!paused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            playbackStarted = true;
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        AppUtils.log("groupList123_error", String.valueOf(what));

                        // Each error moves one channel further through the category list;
                        // returning true marks the error handled, so MediaPlayer does not also
                        // call an OnCompletionListener.
                        retryCount++;

                        // Try the next channel of the group unless the profile is being switched
                        if (!profileSwitching) {
                            loadLiveChannel(retryCount);
                        }
                        return true;
                    }
                });

                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        AppUtils.log("groupList123_onInfo", String.valueOf(what));
                        // Only buffering start and end change the spinner; returning false leaves
                        // other info events unhandled.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            progressBar.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
                // As without a URL: no spinner, the no-content text instead.
                progressBar.setVisibility(View.GONE);
                noContentView.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void switchProfile() {
        profileSwitching = true;
        DeviceUtil.logout(activity, connectionInfo, remoteConfig);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_app_list:
            case R.id.ll_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;

            case R.id.ll_account:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;
            case R.id.llplaylist:
                // The prompt text follows the remote logout flag, but either answer of yes leads
                // to the same switchProfile call after clearing the EPG refreshing flag.
                ParentalControlDialog.showActionDialog(activity, AppUtils.isLogoutEnabled(remoteConfig) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?", new DialogCallbacks.ActionCallback() {
                    @Override
                    public void onPositive(Dialog dialog) {
                        EpgRefresher.isRunning = false;
                        switchProfile();
                    }

                    @Override
                    public void onNegative(Dialog dialog) {

                    }
                });
                break;

            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;

            case R.id.iv_setting:
                // Opens the Android TV settings app directly when it is installed, otherwise the
                // general system settings screen.
                if (AppUtils.isPackageInstalled(activity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cn = new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
                    intent.setComponent(cn);
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;
            case R.id.iv_switch_account:
                EpgRefresher.isRunning = false;
                switchProfile();

                break;
            case R.id.iv_logout:
                // Logout is confirmed through a warning dialog; confirming clears the EPG
                // refreshing flag and switches profile, and both buttons dismiss the dialog.
                ParentalControlDialog.showConfirmDialog(activity, activity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        EpgRefresher.isRunning = false;
                        switchProfile();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;

            case R.id.fl_player:
                // Before a channel is found the click does nothing.
                if (currentChannel == null) break;
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("currentPlayingChannel", currentChannel);
                // Full screen gets the previewed channel and its category name.
                intent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(intent);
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

            case R.id.ll_livetv:
                openCategory("live");
                break;

            case R.id.ll_movies:
                openCategory("movie");
                break;

            case R.id.ll_vpn:
                // The rewarded-ad dialog is shown first when the user is not subscribed, the ad
                // exists and is loaded, and in-app subscription status is on; only otherwise does
                // the remote VPN flag decide between the VPN page and a no-permission toast.
                boolean shouldShowReward = !remoteConfig.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && DeviceUtil.isRewardedAdLoaded(activity.rewardedAd);
                if (shouldShowReward) {
                    DeviceUtil.showRewardedDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header),
                            activity.getString(R.string.str_rewarded_unlock_vpn_text),
                            activity.rewardedAd);
                } else {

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
            case R.id.ll_series:
                openCategory("series");
                break;
            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;

            case R.id.ll_catch_up:
                // Catch-up opens its category list only when AppUtils reports it enabled for this
                // remote config; otherwise a no-permission toast appears.
                if (AppUtils.isCatchUpEnabled(remoteConfig)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_recording:

                // Opens the external recording list or the recording settings page, depending on
                // whether the recording plugin is installed.
                shareRecordings();

                break;
            case R.id.ll_refreshdata:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("req_name", AppConstants.REQ_REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                intent.putExtra("connectionInfoModel", connectionInfo);
                activity.startActivity(intent);
                break;

            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            case R.id.ll_favourite:
                 intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                 intent.putExtra("connectionInfoModel", connectionInfo);
                 intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;

            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;

            case R.id.ll_settings:
                // Settings opening is delegated to AppUtils, which receives the remote config,
                // host activity and connection.
                AppUtils.openSettings(remoteConfig, activity, connectionInfo);
                break;

        }
    }


}
