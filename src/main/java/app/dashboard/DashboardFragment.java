/*
 * Shows the app's dashboard: a grid of menu buttons and header icons, an account and expiry
 * header, a notification ticker and a small live-channel preview drawn on a TextureView.
 * onCreateView binds the views and applies visibility rules from the remote configuration and the
 * current connection. It also starts background lookups for the expiry date and the radio
 * channels. onResume picks a channel off the main thread and hands its URL to the one shared
 * MediaPlayer; a playback error bumps retryCount and repeats the lookup with the next index.
 * onPause pauses that player, onDestroy releases it, and onClick routes every registered view to
 * another screen, a system settings page or a logout.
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
 * Implements View.OnClickListener so that a single onClick can handle every view registered in
 * bindViews, switching on the view id.
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {
  /**
   * Bundle keys written by newInstance and read back in onCreate, so the two strings round-trip
   * through the fragment arguments.
   */
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";
  private static final String LOG_TAG = "DashboardElevenFragment";
  private String paramOne;
  private String paramTwo;
  /**
   * Host activity, cast in onCreate. It serves as the Context for every repository call, string
   * lookup and activity launch, so it must be set before onCreateView runs; the fragment lifecycle
   * calls onCreate first.
   */
  private DashBoardActivity dashActivity;
  private RemoteConfigModel remoteConfig;
  /**
   * Taken from the static DashBoardActivity.connectionInfoModel each time the view is created. Its
   * uid keys every repository query here, and while it is null onResume skips the preview
   * entirely.
   */
  private ConnectionInfoModel connectionInfo;
  private ModelNotifications notifications;
  private SevenDashboardTextView liveTvButton,
      epgButton,
      multiScreenButton,
      searchButton,
      favouriteButton,
      settingsButton,
      vpnButton,
      seriesButton,
      moviesButton,
      appListButton,
      catchUpButton,
      refreshButton,
      recordingButton,
      channel247Button,
      recentButton;
  private ImageView appListIcon,
      searchIcon,
      settingsIcon,
      switchAccountIcon,
      logoutIcon,
      refreshIcon,
      radioIcon,
      lockAppListIcon,
      wifiIcon, appLogoView;
  private LinearLayout accountLayout;
  private LinearLayout playlistLayout;
  private RelativeLayout tickerLayout;

  private TextView tickerTitleView,
      noContentView,
      accountNameView,
      expiryDateView;

  private MarqueeView tickerMarquee;
  private FrameLayout playerFrame;
  private TextureView textureView;
  private ProgressBar loadingBar;
  /**
   * One player instance, created in bindViews and reset before each new stream rather than
   * recreated; onDestroy releases it.
   */
  private MediaPlayer mediaPlayer;
  /**
   * Replaced wholesale by the result of the radio query in loadRadioChannels.
   */
  private List<LiveChannelModel> radioChannels = new ArrayList<>();
  /**
   * Set by the background lookup in loadLiveChannel and passed to the fullscreen player when the
   * preview frame is clicked. It is null when a lookup finds no channel.
   */
  private LiveChannelWithEpgModel currentChannel;
  /**
   * isPlaying is cleared before each lookup and set once playback actually starts.
   */
  private boolean isPlaying = false;
  /**
   * Set in onPause and cleared in onResume; onPrepared checks it, so a stream that finishes
   * preparing while the fragment is paused is not started.
   */
  private boolean isPaused = false;
  /**
   * Index into the first live category used when no last-played channel is saved or after an
   * error; every playback error increments it by one.
   */
  private int retryCount = 0;

  /**
   * hasRadioChannels reflects the last radio query. isLoggingOut is set by logout() and stops the
   * error handler from queuing another channel load.
   */
  public boolean hasRadioChannels = false, isLoggingOut = false;

  /**
   * Visibility rules are applied in sequence and later ones override earlier ones: the app-name
   * check first, then logout mode, then multi-profile. For example, with a remote config where
   * logout mode is true and multi-profile is enabled, the switch-account icon ends up visible and
   * the logout icon gone. The app-name branch therefore decides the two icons only when
   * remoteConfig is null.
   */
  private void refreshAccountInfo() {
    DeviceUtil.loadImage(dashActivity, "app_logo", appLogoView, R.drawable.logo_wide);

    remoteConfig = MyApplication.getRemoteConfig();
    String appType = MyApplication.getInstance().getPrefManager().getAppType();
    if (appType != null && appType.equalsIgnoreCase("Purple IPTV")) {
      switchAccountIcon.setVisibility(View.VISIBLE);
      logoutIcon.setVisibility(View.GONE);
    } else {
      switchAccountIcon.setVisibility(View.GONE);
      logoutIcon.setVisibility(View.VISIBLE);
    }
    // The account name comes from the static connection model and falls back to the unknown string
    // resource when no connection is set.
    accountNameView.setText(
        DashBoardActivity.connectionInfoModel != null
            ? DashBoardActivity.connectionInfoModel.getFriendly_name()
            : dashActivity.getString(com.fof.android.vlcplayer.R.string.unknown));
    // Each header icon is shown or hidden from its own remote flag; with no remote config the
    // icons keep their layout visibility.
    if (remoteConfig != null) {
      if (remoteConfig.isShowWIFI()) wifiIcon.setVisibility(View.VISIBLE);
      else wifiIcon.setVisibility(View.GONE);

      if (remoteConfig.isShowSettings()) settingsIcon.setVisibility(View.VISIBLE);
      else settingsIcon.setVisibility(View.GONE);

      // the result is not used on this dashboard
      remoteConfig.isShowAppList();

      if (remoteConfig.isPrivate_menu()) lockAppListIcon.setVisibility(View.VISIBLE);
      else lockAppListIcon.setVisibility(View.GONE);

      if (AppUtils.isLogoutEnabled(remoteConfig)) {
        switchAccountIcon.setVisibility(View.GONE);
        logoutIcon.setVisibility(View.VISIBLE);
      } else {
        switchAccountIcon.setVisibility(View.VISIBLE);
        logoutIcon.setVisibility(View.GONE);
      }
      // Checked last, so an enabled multi-profile setting always wins over the logout-mode result
      // just above.
      if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
        switchAccountIcon.setVisibility(View.VISIBLE);
        logoutIcon.setVisibility(View.GONE);
      }
    }
    // Unlimited accounts get the unlimited text at once. Any other account starts the asynchronous
    // user-info lookup, which fills the view later on the main thread.
    if (connectionInfo != null) {
      if (FetchDataActivity.isUnlimited(connectionInfo))
        expiryDateView.setText(dashActivity.getString(R.string.str_unlimited));
      else loadExpiryDate();
    }

    // Runs last, after remoteConfig has been reloaded at the top of this method.
    showTicker();
  }

  /**
   * Must run before anything touches the view fields. It also creates the MediaPlayer and hooks
   * the surface listener, so the player exists before onResume calls loadLiveChannel.
   */
  private void bindViews(View view) {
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
    refreshButton = view.findViewById(R.id.ll_refreshdata);
    channel247Button = view.findViewById(R.id.ll_24_7channel);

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
    noContentView = view.findViewById(R.id.txt_no_content);
    // Hidden at start; playMedia shows it only when it receives an empty or null URL.
    noContentView.setVisibility(View.GONE);
    tickerMarquee = view.findViewById(R.id.txttickertext);
    expiryDateView = view.findViewById(R.id.tv_expire_date);
    appLogoView = view.findViewById(R.id.app_logo);

    playerFrame = view.findViewById(R.id.fl_player);
    textureView = view.findViewById(R.id.texture_view);
    loadingBar = view.findViewById(R.id.progressBar_player);
    // A recreated view replaces the player, so the old one is released first.
    if (mediaPlayer != null) mediaPlayer.release();
    mediaPlayer = new MediaPlayer();

    // When the TextureView's surface becomes available, it is wrapped in a Surface and attached to
    // the player so video frames render into the preview frame.
    textureView.setSurfaceTextureListener(
        new TextureView.SurfaceTextureListener() {
          private Surface previewSurface;

          @Override
          public void onSurfaceTextureAvailable(
              SurfaceTexture surface, int width, int height) {
            if (mediaPlayer != null) {
              previewSurface = new Surface(surface);
              mediaPlayer.setSurface(previewSurface);
            }
          }

          @Override
          public void onSurfaceTextureSizeChanged(
              SurfaceTexture surface, int width, int height) {}

          @Override
          public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player lets go of the Surface, which is released; returning true tells
            // TextureView to release the SurfaceTexture itself. When the screen goes, onDestroy
            // released the player.
            try {
              mediaPlayer.setSurface(null);
            } catch (IllegalStateException released) {
            }
            if (previewSurface != null) previewSurface.release();
            return true;
          }

          @Override
          public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
        });

    radioIcon = view.findViewById(R.id.iv_radio);
    // The radio icon gets the same focus listener and 1.7f factor as the header icons below.
    radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
    // Set drawables on text views
    channel247Button.setup(
        dashActivity.getString(R.string.str_dashboard_247),
        17,
        R.drawable.new_ic_tv,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    // Every button gets its label, text size 17, an icon and the same dimension resource for
    // icon size; the 24/7 button above reuses the live TV icon.
    liveTvButton.setup(
        dashActivity.getString(R.string.str_dashboard_live_tv),
        17,
        R.drawable.new_ic_tv,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    moviesButton.setup(
        dashActivity.getString(R.string.str_dashboard_movie),
        17,
        R.drawable.new_ic_movies,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    seriesButton.setup(
        dashActivity.getString(R.string.str_dashboard_series),
        17,
        R.drawable.new_ic_series,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    vpnButton.setup(
        dashActivity.getString(R.string.str_dashboard_vpn),
        17,
        R.drawable.ic_settings_vpn_svg,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    appListButton.setup(
        dashActivity.getString(R.string.str_dashboard_app_list),
        17,
        R.drawable.ic_settings_app,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    refreshButton.setup(
        dashActivity.getString(R.string.str_refresh),
        17,
        R.drawable.ic_refresh_fullwhite_svg,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    epgButton.setup(
        dashActivity.getString(R.string.str_dashboard_epg),
        17,
        R.drawable.new_ic_epg,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    recentButton.setup(
        dashActivity.getString(R.string.str_dashboard_recents),
        17,
        R.drawable.new_ic_history,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    favouriteButton.setup(
        dashActivity.getString(R.string.str_dashboard_favourites),
        17,
        R.drawable.new_ic_favourites,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    settingsButton.setup(
        dashActivity.getString(R.string.str_dashboard_settings),
        17,
        R.drawable.new_ic_settings,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    catchUpButton.setup(
        dashActivity.getString(R.string.str_dashboard_catch_up),
        17,
        R.drawable.new_ic_catch_up,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    recordingButton.setup(
        dashActivity.getString(R.string.str_dashboard_recording),
        17,
        R.drawable.new_ic_recording,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    multiScreenButton.setup(
        dashActivity.getString(R.string.str_dashboard_multi_screen),
        17,
        R.drawable.new_ic_multi_screen,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );
    searchButton.setup(
        dashActivity.getString(R.string.str_search),
        17,
        R.drawable.ic_search_svg,
        (int) dashActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
    );

    // All header icons share one focus listener type with the same 1.7f factor.
    appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
    searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
    settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
    wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
    refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
    logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
    switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
    lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

    // Every clickable view registers this fragment as its listener, and onClick dispatches by id.
    // A new button needs both a registration here and a matching case there.
    appListButton.setOnClickListener(this);
    accountLayout.setOnClickListener(this);
    playlistLayout.setOnClickListener(this);
    searchButton.setOnClickListener(this);
    liveTvButton.setOnClickListener(this);
    channel247Button.setOnClickListener(this);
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
    playerFrame.setOnClickListener(this);
    radioIcon.setOnClickListener(this);
    refreshButton.setOnClickListener(this);

    // Gives initial focus to Live TV, so D-pad navigation starts on the first menu entry.
    liveTvButton.requestFocus();
  }

  /**
   * Parses the notifications JSON from preferences on every call. The ticker is shown and its
   * marquee started only when parsing yields an object and the remote dashboard-ticker flag is
   * set; otherwise the ticker layout is hidden.
   */
  private void showTicker() {
    notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
    if (notifications != null && remoteConfig != null && remoteConfig.getDashbord_ticker()) {
      tickerLayout.setVisibility(View.VISIBLE);
      tickerTitleView.setText(notifications.getTitle());
      tickerMarquee.setText(notifications.getMsg());
      tickerMarquee.startMarquee();
    } else {
      tickerLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Looks up the channel to preview on a pool thread and plays it on the main thread. A saved
   * last-played channel wins on the first try (clickedIndex 0). Otherwise the channel at
   * clickedIndex in the first live category is taken; with retryCount 2 that is the third channel.
   * If the category holds only two channels, currentChannel is null and no-content shows.
   */
  @SuppressLint("StaticFieldLeak")
  private void loadLiveChannel(int clickedIndex) {
    new AsyncTask<Void, Void, Void>() {
      // Stays null when no channel or model is found, which playMedia treats as no content.
      String streamUrl;

      @Override
      protected Void doInBackground(Void... voids) {
        List<LiveChannelModel> liveTVModelList =
            ContentRepository.getInstance(dashActivity).getLiveChannelsWithCountsUnfiltered(
                connectionInfo.getUid(), true, "live");
        // getting saved last played live forgrouplist
        LiveChannelWithEpgModel lastPlayed =
            clickedIndex == 0
                ? ContentRepository.getInstance(dashActivity).getDefaultLiveChannel(
                    connectionInfo.getUid())
                : null;

        if (lastPlayed == null) {
          currentChannel = null;
          // nothing saved: take the channel at the given index of the first group
          if (liveTVModelList != null && !liveTVModelList.isEmpty()) {
            List<LiveChannelWithEpgModel> liveChannelList =
                ContentRepository.getInstance(dashActivity)
                    .getLiveChannelsByFilter(
                        connectionInfo.getUid(),
                        liveTVModelList.get(0).getCategory_name());
            AppUtils.log(
                "groupList123_liveChannelList", String.valueOf(liveChannelList));

            // The size check keeps an index past the end from being read; in that case
            // currentChannel stays null.
            if (liveChannelList != null && liveChannelList.size() > clickedIndex)
              currentChannel = liveChannelList.get(clickedIndex);
          }
        } else {
          currentChannel = lastPlayed;
        }
        // currentChannel is null when this lookup found no channel.
        if (currentChannel != null) {
          LiveChannelModel model = currentChannel.getLiveTVModel();
          if (model != null) {
            // A stream id that already contains "http" is used as the full URL. Any other id is
            // turned into a URL from the connection, using the "live" type and the "ts" extension.
            streamUrl =
                model.getStream_id().contains("http")
                    ? model.getStream_id()
                    : DeviceUtil.buildStreamUrl(
                    dashActivity,
                        connectionInfo,
                    "live",
                    model.getStream_id(),
                    "ts");
          }
        }

        return null;
      }

      @Override
      protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // onPostExecute runs on the main thread, so playMedia can touch views and the player
        // directly.
        playMedia(streamUrl);
      }

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        // Shows the spinner and clears isPlaying before the query starts, so the previous stream's
        // state does not carry over.
        loadingBar.setVisibility(View.VISIBLE);
        isPlaying = false;
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Reads the stored user info on a pool thread and formats the expiry on the main thread. The
   * expiry is held as epoch seconds, so it is multiplied by 1000 before formatting as "dd MMM
   * yyyy". For example, "86400" becomes 86400000 ms, one day after the epoch. A null or empty
   * expiry shows the unlimited text, and a null userInfo leaves the view unchanged.
   */
  @SuppressLint("StaticFieldLeak")
  private void loadExpiryDate() {
    new AsyncTask<Void, Void, Void>() {
      private String expiry;
      private XstreamUserInfoModel userInfo;

      @Override
      protected Void doInBackground(Void... voids) {
        userInfo =
            ContentRepository.getInstance(dashActivity).getXstreamUserInfo(
                connectionInfo.getUid());
        return null;
      }

      @Override
      protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (userInfo != null) {
          expiry =
              userInfo != null
                      && userInfo.getExpiry_date() != null
                      && !userInfo.getExpiry_date().equalsIgnoreCase("")
                  ? AppUtils.formatDate(
                      Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy")
                  : dashActivity.getString(R.string.str_unlimited);
          AppUtils.log("expire123_", String.valueOf(expiry));
          if (!TextUtils.isEmpty(expiry)) expiryDateView.setText(expiry);
          else expiryDateView.setText(dashActivity.getString(R.string.str_unlimited));
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Queries the radio channels on a pool thread. On the main thread, a non-empty result sets
   * hasRadioChannels and makes the radio icon visible. An empty or null result clears the flag and
   * logs the case, and only the non-empty result changes the icon.
   */
  @SuppressLint("StaticFieldLeak")
  private void loadRadioChannels() {
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        radioChannels = ContentRepository.getInstance(dashActivity).getRadioChannels();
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
            Log.e(LOG_TAG, "onPostExecute: getradiochannel is   empty:");
          }
        } else {
          hasRadioChannels = false;
          Log.e(LOG_TAG, "onPostExecute: getradiochannel is null");
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Stores both strings in the arguments Bundle, which the framework keeps when it recreates the
   * fragment. onCreate reads them back from that Bundle.
   */
  public static DashboardFragment newInstance(String param1, String param2) {
    DashboardFragment fragment = new DashboardFragment();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Delegates to AppUtils with the media type chosen in onClick: "live", "24_7", "movie" or
   * "series".
   */
  @SuppressLint("StaticFieldLeak")
  private void openCategory(String mediaType) {
    AppUtils.openMediaCategory(dashActivity, connectionInfo, mediaType);
  }

  /**
   * When the recording package is installed, sends a share intent to each of its ACTION_SEND
   * activities, carrying theme colours, the remote config, the background image, the OTG flag and
   * the recording path. The intents go through a chooser. Without that package, the recording
   * settings screen opens instead with req_tag 12.
   */
  private void shareRecordings() {
    if (AppUtils.isPackageInstalled(dashActivity, CastState.recordingPluginPackage)) {
      List<Intent> targetShareIntents = new ArrayList<Intent>();
      PackageManager pm = dashActivity.getPackageManager();
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("*/*");
      List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
      if (!resInfos.isEmpty()) {
        for (int i = 0; i < resInfos.size(); i++) {
          ResolveInfo resInfo = resInfos.get(i);
          String packageName = resInfo.activityInfo.packageName;
          Log.e("Package Name", packageName);
          String activityName = resInfo.activityInfo.name;
          if (packageName.contains(CastState.recordingPluginPackage)) {
            Intent intent = new Intent();
            ComponentName cn = new ComponentName(packageName, activityName);
            intent.setComponent(cn);
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("*/*");

            Gson gson = new Gson();
            // The remote config is serialized with Gson and sent as a string under
            // remoteConfigModelforrecording.
            String value = gson.toJson(remoteConfig);
            Bundle bundle = new Bundle();
            // Collects this app's colour resources into a ColorModel, which is serialized to JSON
            // under colorModelforrecording.
            ColorModel colorModel = new ColorModel();
            colorModel.setUnselected_btn_color(
                dashActivity.getResources().getColor(R.color.unselected_btn_color));
            colorModel.setUnselected_categoryList(
                dashActivity.getResources().getColor(R.color.unselected_categoryList));
            colorModel.setSelected_color(
                dashActivity.getResources().getColor(R.color.selected_color));
            colorModel.setFocused_selected_color(
                dashActivity.getResources().getColor(R.color.focused_selected_color));
            colorModel.setSelected_categoryList(
                dashActivity.getResources().getColor(R.color.selected_categoryList));
            // this is for secondary text
            colorModel.setSecondary_text_color(
                dashActivity.getResources().getColor(R.color.secondary_text_color));
            // this is for dialog background color
            colorModel.setColor_dialog_bg(
                dashActivity.getResources().getColor(com.fof.android.vlcplayer.R.color.color_dialog_bg));
            // this is for selected tab color
            colorModel.setTab_selected(
                dashActivity.getResources().getColor(R.color.tab_selected));
            colorModel.setFocused_color(
                dashActivity.getResources().getColor(com.fof.android.vlcplayer.R.color.focused_color));
            bundle.putString("colorModelforrecording", gson.toJson(colorModel));
            bundle.putString("remoteConfigModelforrecording", value);
            bundle.putString("reqtype", "showrecordinglist");
            bundle.putString(
                "currently_selected_background_image", CastState.selectedBackgroundImage);
            // The whole bundle is nested under the showrecordinglist extra; the package name, OTG
            // flag and recording path go in as top-level extras.
            intent.putExtra("showrecordinglist", bundle);
            intent.putExtra("pkgname", dashActivity.getPackageName());

            intent.putExtra(
                "ispathotgselected",
                DashBoardActivity.isOtgPathSelected());
            intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

            intent.setPackage(packageName);
            targetShareIntents.add(intent);
          }
        }
          if (targetShareIntents.isEmpty()) {
            System.out.println("Do not Have Intent");
          } else {
            // The first collected intent becomes the chooser's main target and the rest become
            // EXTRA_INITIAL_INTENTS. Removing it from the list keeps it from appearing twice.
            Intent chooserIntent =
                Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));
            dashActivity.startActivity(chooserIntent);
          }
      }
    } else {
      // Opens the recording screen inside this app's settings activity when the recording package
      // is not installed.
      Intent intent = new Intent(dashActivity, SettingsFragmentActivity.class);
      intent.putExtra("req_name", AppConstants.REQ_RECORDING_PLUGIN);
      intent.putExtra("req_tag", 12);
      intent.putExtra("connectionInfoModel", connectionInfo);
      dashActivity.startActivity(intent);
    }
  }

  /**
   * Plays the given URL in the preview. reset() is needed first because MediaPlayer accepts
   * setDataSource only in the Idle state, and reset returns it there from any state. prepareAsync
   * returns at once; the prepared listener then starts playback unless the fragment is paused. An
   * empty or null URL shows the no-content text, hides the spinner and detaches the frame click,
   * so fullscreen cannot open without a channel; a URL hides the text and attaches the click again.
   */
  private void playMedia(String url) {
    AppUtils.log("groupList123_url", String.valueOf(url));
    if (url != null && !url.equalsIgnoreCase("")) {
      noContentView.setVisibility(View.GONE);
      playerFrame.setOnClickListener(this);
      try {
        mediaPlayer.reset();
        mediaPlayer.setDataSource(dashActivity, Uri.parse(url));
        mediaPlayer.prepareAsync();
        loadingBar.setVisibility(View.VISIBLE);

        mediaPlayer.setOnPreparedListener(
            new MediaPlayer.OnPreparedListener() {
              @Override
              public void onPrepared(MediaPlayer mp) {
                // When paused, the prepared stream is left unstarted and the spinner stays
                // visible; onResume runs a fresh lookup.
                if (!isPaused) {
                  loadingBar.setVisibility(View.GONE);
                  mediaPlayer.start();
                  isPlaying = true;
                }
              }
            });
        mediaPlayer.setOnErrorListener(
            new MediaPlayer.OnErrorListener() {
              @Override
              public boolean onError(MediaPlayer mp, int what, int extra) {
                AppUtils.log("groupList123_error", String.valueOf(what));
                // Each error advances to the next index. The first error moves retryCount from 0
                // to 1 and reloads the second channel of the first category, even when a
                // last-played channel is saved.
                retryCount++;
                if (!isLoggingOut) loadLiveChannel(retryCount);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // an OnCompletionListener.
                return true;
              }
            });
        mediaPlayer.setOnInfoListener(
            new MediaPlayer.OnInfoListener() {
              @Override
              public boolean onInfo(MediaPlayer mp, int what, int extra) {
                AppUtils.log("groupList123_onInfo", String.valueOf(what));
                // The spinner follows the buffering start and end events, so it reappears during
                // stalls after playback has begun.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START)
                  loadingBar.setVisibility(View.VISIBLE);
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END)
                  loadingBar.setVisibility(View.GONE);

                // Returning false reports the info as not handled here; the listener only mirrors
                // buffering state in the spinner.
                return false;
              }
            });
      } catch (Exception e) {
        e.printStackTrace();
        // As without a URL: no spinner, the no-content text instead.
        loadingBar.setVisibility(View.GONE);
        noContentView.setVisibility(View.VISIBLE);
      }
    } else {
      Log.e(LOG_TAG, "playMedia: url is null");
      noContentView.setVisibility(View.VISIBLE);
      loadingBar.setVisibility(View.GONE);
      playerFrame.setOnClickListener(null);
    }
  }

  @SuppressLint("StaticFieldLeak")
  private void logout() {
    // Set before delegating, so an error from the stream while logout runs no longer triggers
    // another channel load.
    isLoggingOut = true;
    DeviceUtil.logout(dashActivity, connectionInfo, remoteConfig);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The host must be a DashBoardActivity; any other host makes this cast throw
    // ClassCastException.
    dashActivity = (DashBoardActivity) getActivity();
    if (getArguments() != null) {
      paramOne = getArguments().getString(ARG_PARAM1);
      paramTwo = getArguments().getString(ARG_PARAM2);
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Read fresh from the static field each time the view is created, so a recreated view picks up
    // the current connection.
    connectionInfo = DashBoardActivity.connectionInfoModel;
    View view = inflater.inflate(R.layout.fragment_dashboard_eleven, container, false);
    // bindViews must come first, because refreshAccountInfo and loadRadioChannels write into the
    // views it binds.
    bindViews(view);
    refreshAccountInfo();
    loadRadioChannels();
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // After release this player cannot be reused; a later onCreateView creates a new one through
    // bindViews.
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Set before pausing, so a stream that finishes preparing after this point is not started.
    isPaused = true;
    if (mediaPlayer != null) {
      mediaPlayer.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume runs a full channel lookup from the first try, so the preview restarts with the
    // last played channel after returning from another screen. Any exception while starting that
    // lookup is ignored.
    isPaused = false;
    retryCount = 0;
    try {
      if (connectionInfo != null) loadLiveChannel(retryCount);
    } catch (Exception ex) {
    }
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    // Most cases open a screen with the connection as the connectionInfoModel extra. The
    // settings-activity cases differ only in req_name and req_tag.
    switch (v.getId()) {
      case R.id.ll_search:
      case R.id.iv_search:
        intent = new Intent(dashActivity, UniversalSearchHistoryLiveActivity.class);
        intent.putExtra("media_type", "universal_search");
        intent.putExtra("connectionInfoModel", connectionInfo);
        startActivity(intent);
        break;
      case R.id.llplaylist:
        // The confirm text depends on logout mode. Confirming clears the EPG refresher flag and
        // logs out, while the switch-account icon further down does the same without asking.
        ParentalControlDialog.showConfirmDialog(
            dashActivity,
            AppUtils.isLogoutEnabled(remoteConfig)
                ? "Are you sure want to Logout?"
                : "Are you sure want to switch profile?",
            new DialogCallbacks.ConfirmCallback() {
              @Override
              public void onConfirm(Dialog dialog) {
                // Every logout path here clears this static flag before calling logout().
                EpgRefresher.isRunning = false;
                logout();
              }

              @Override
              public void onCancel(Dialog dialog) {}
            });
        break;
      case R.id.ll_settings:
        AppUtils.openSettings(
            remoteConfig,
            dashActivity,
                    connectionInfo);
        break;
      case R.id.ll_livetv:
        openCategory("live");
        break;
      case R.id.ll_24_7channel:
        openCategory("24_7");
        break;
      case R.id.ll_movies:
        openCategory("movie");
        break;
      case R.id.ll_series:
        openCategory("series");
        break;
      case R.id.ll_epg:
        intent = new Intent(dashActivity, CategoryListActivity.class);
        intent.putExtra("media_type", "epg");
        intent.putExtra("connectionInfoModel", connectionInfo);
        startActivity(intent);
        break;
      case R.id.ll_vpn:
        // An unsubscribed user sees the rewarded-ad dialog only when an ad object exists, in-app
        // subscription is enabled and the ad reports ready. Otherwise the remote VPN flag decides
        // between the VPN settings screen and a no-permission toast.
        if (!remoteConfig.isIs_subscribed()
            && dashActivity.rewardedAd != null
            && dashActivity.remoteConfigModel.getSub_in_app_status()
            && DeviceUtil.isRewardedAdLoaded(dashActivity.rewardedAd)) {
          DeviceUtil.showRewardedDialog(
              dashActivity,
              dashActivity.getString(R.string.str_rewarded_unlock_vpn_header),
              dashActivity.getString(R.string.str_rewarded_unlock_vpn_text),
              dashActivity.rewardedAd);
        } else {
          if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
            intent = new Intent(dashActivity, SettingsFragmentActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("req_name", AppConstants.REQ_VPN);
            intent.putExtra("req_tag", 19);
            startActivity(intent);
          } else {
            Toast.makeText(
                    dashActivity,
                    dashActivity.getResources().getString(R.string.no_permission),
                    Toast.LENGTH_LONG)
                .show();
          }
        }
        break;
      case R.id.ll_favourite:
        intent = new Intent(dashActivity, UniversalSearchHistoryLiveActivity.class);
        intent.putExtra("media_type", "universal_favourite");
        intent.putExtra("connectionInfoModel", connectionInfo);
        startActivity(intent);
        break;
      case R.id.ll_recent:
        intent = new Intent(dashActivity, UniversalSearchHistoryLiveActivity.class);
        intent.putExtra("media_type", "universal_history");
        intent.putExtra("connectionInfoModel", connectionInfo);
        startActivity(intent);
        break;
      case R.id.ll_catch_up:
        // Catch-up access is gated by the remote config; when it is refused, only a toast is
        // shown.
        if (AppUtils.isCatchUpEnabled(remoteConfig)) {
          intent = new Intent(dashActivity, CategoryListActivity.class);
          intent.putExtra("media_type", "catch_up");
          intent.putExtra("connectionInfoModel", connectionInfo);
          startActivity(intent);
        } else {
          Toast.makeText(
                  dashActivity,
                  dashActivity.getResources().getString(R.string.no_permission),
                  Toast.LENGTH_LONG)
              .show();
        }
        break;
      case R.id.ll_recording:
        shareRecordings();
        break;
      case R.id.ll_multi_screen:
        intent = new Intent(dashActivity, MultiScreenActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        startActivity(intent);
        break;
      case R.id.ll_account:
        intent = new Intent(dashActivity, SettingsFragmentActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("req_name", AppConstants.REQ_ACCOUNT);
        intent.putExtra("req_tag", 1);
        startActivity(intent);
        break;
      case R.id.iv_setting:
        // Opens the TV settings app's main screen when that package is installed and falls back to
        // the generic system settings action otherwise. FLAG_ACTIVITY_NEW_TASK is added only on
        // the TV branch.
        if (AppUtils.isPackageInstalled(dashActivity, "com.android.tv.settings")) {
          intent = new Intent();
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          ComponentName cn =
              new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
          intent.setComponent(cn);
        } else {
          intent = new Intent(Settings.ACTION_SETTINGS);
        }
        startActivity(intent);
        break;
      case R.id.iv_app_list:
      case R.id.ll_app_list:
        intent = new Intent(dashActivity, SettingsFragmentActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("req_name", AppConstants.REQ_APP_LIST);
        intent.putExtra("req_tag", 22);
        startActivity(intent);
        break;
      case R.id.iv_wifi:
        intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
        break;
      case R.id.ll_upgrade_to_premium:
        intent = new Intent(dashActivity, SettingsFragmentActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("req_name", AppConstants.REQ_UPGRADE_PREMIUM);
        intent.putExtra("req_tag", 20);
        startActivity(intent);
        break;
      case R.id.iv_lock_app_list:
        intent = new Intent(dashActivity, SettingsFragmentActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("req_name", AppConstants.REQ_PRIVATE_APP_LIST);
        intent.putExtra("req_tag", 23);
        startActivity(intent);
        break;
      case R.id.iv_logout:
        // Both callbacks dismiss the dialog themselves; confirming also clears the EPG refresher
        // flag before logging out.
        ParentalControlDialog.showConfirmDialog(
            dashActivity,
            dashActivity.getResources().getString(R.string.str_logout_warning),
            new DialogCallbacks.ConfirmCallback() {
              @Override
              public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                EpgRefresher.isRunning = false;
                logout();
              }

              @Override
              public void onCancel(Dialog dialog) {
                dialog.dismiss();
              }
            });
        break;
      case R.id.iv_switch_account:
        // Logs out immediately, with no confirmation dialog, unlike the playlist layout.
        EpgRefresher.isRunning = false;
        logout();
        break;
      case R.id.ll_refreshdata:
        intent = new Intent(dashActivity, SettingsFragmentActivity.class);
        intent.putExtra("req_name", AppConstants.REQ_REFRESH_DATA);
        intent.putExtra("req_tag", 17);
        intent.putExtra("connectionInfoModel", connectionInfo);
        dashActivity.startActivity(intent);
        break;
      case R.id.iv_radio:
        intent = new Intent(dashActivity, LiveTVActivity.class);
        intent.putExtra("media_type", "radio_streams");
        intent.putExtra("connectionInfoModel", connectionInfo);
        startActivity(intent);
        break;
      case R.id.fl_player:
        // Opens the full-screen live player on the channel being previewed, passing its category
        // name so that screen starts in the same group; before a channel is found it does nothing.
        if (currentChannel == null) break;
        intent = new Intent(dashActivity, LiveTVActivity.class);
        intent.putExtra("media_type", "live_fullscreen");
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("currentPlayingChannel", currentChannel);
        intent.putExtra(
            "currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
        dashActivity.startActivity(intent);
        break;
    }
  }
}
