/*
 * Builds a dashboard screen of menu tiles and header icons, and sends each click to the screen or
 * system setting it stands for. onCreate keeps the host activity and the static current
 * connection. onCreateView then inflates the layout, binds and sets up every view, and fills the
 * header. The remote config read in updateHeaderViews is kept in a field, and onClick, the ticker
 * and the recording launch all read it. The expiry date and the recent-channel check run as
 * AsyncTasks on the thread pool and write to views only in onPostExecute.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * The fragment is its own click listener, so every tile and icon registered in bindViews goes
 * through the single onClick switch, keyed by view id.
 */
public class DashboardMastermindFragment extends Fragment implements View.OnClickListener {
    /**
     * These keys are used by newInstance to store its two strings and by onCreate to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "DashboardMastermind";
    /**
     * Copied from the arguments bundle in onCreate; it stays null when the fragment was built
     * without newInstance.
     */
    private String param1;
    private String param2;
    private MastermindDashboardTextView liveTvButton;
    private MastermindDashboardTextView moviesButton;
    private MastermindDashboardTextView seriesButton;
    private MastermindDashboardTextView epgButton;
    private MastermindDashboardTextView recentButton;
    private MastermindDashboardTextView favouriteButton;
    private MastermindDashboardTextView settingsButton;
    private ImageView refreshIcon;
    private ImageView wifiIcon;
    private TextView expireDateText;
    private MastermindDashboardTextView catchUpButton;
    private ImageView logoutIcon;
    private ImageView appLogo;
    private MastermindDashboardTextView recordingButton;
    private MastermindDashboardTextView multiScreenButton;
    private TextView accountNameText;
    private ImageView switchAccountIcon;
    private ImageView searchIcon;
    private ImageView settingIcon;
    private MastermindDashboardTextView vpnButton;
    /**
     * Cast in onCreate, so this fragment must be hosted by DashBoardActivity or the cast throws
     * ClassCastException; all intents, resource lookups and repository calls here go through it.
     */
    private DashBoardActivity dashboardActivity;
    /**
     * Reference to the static current connection taken in onCreate and passed as the
     * connectionInfoModel extra to almost every screen launched; if the static field is reassigned
     * later, this field still holds the earlier object.
     */
    private ConnectionInfoModel connectionInfoModel;
    private MastermindDashboardTextView searchButton;
    /**
     * Null until updateHeaderViews assigns it from MyApplication; onClick, updateTicker and
     * openRecordingPlugin read this cached copy.
     */
    private RemoteConfigModel remoteConfigModel;
    private ImageView appListIcon;
    private MastermindDashboardTextView appListButton;
    private MastermindDashboardTextView accountButton;
    private ImageView lockAppListIcon;
    /**
     * Set only in loadRadioChannels' onPostExecute, so it reads false until that background query
     * has finished.
     */
    public boolean hasRadioChannels = false;
    private ImageView radioIcon;
    private TextView tickerTitle;
    private MarqueeView tickerText;
    private RelativeLayout tickerLayout;
    private ModelNotifications notifications;
    /**
     * Starts as an empty list and is replaced wholesale by the background query, which may leave
     * it null.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    /**
     * Values travel in the arguments bundle rather than a constructor, so the framework can
     * restore them when it recreates the fragment.
     */
    public static DashboardMastermindFragment newInstance(String param1, String param2) {
        DashboardMastermindFragment fragment = new DashboardMastermindFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are captured here, before onCreateView, because bindViews and
        // updateHeaderViews read them right away.
        dashboardActivity = (DashBoardActivity) getActivity();
        connectionInfoModel = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard_mastermind, container, false);
        // Order matters: updateHeaderViews and the radio query's onPostExecute both use view
        // fields that only bindViews assigns.
        bindViews(view);
        updateHeaderViews();
        // The query runs after the view is returned, so the radio icon can be shown only some time
        // after the screen first appears.
        loadRadioChannels();
        return view;
    }

    /**
     * Update all views related to Header
     */
    private void updateHeaderViews() {
        DeviceUtil.loadImage(dashboardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        // Kept in the field so later clicks, the ticker and the recording launch all use the same
        // config object.
        remoteConfigModel = MyApplication.getRemoteConfig();

        String appName = MyApplication.getInstance().getPrefManager().getAppType();
        // First choice of account icon, from the stored app name compared without case: exactly
        // one of switch-account and logout is visible. When the remote config is present, the
        // checks below override this.
        if (appName != null && appName.equalsIgnoreCase("Example Player")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);

        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }


        // Reads the static field directly; with no connection the header shows the unknown label.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            // The unknown label comes from the player library's R class, not from this app's
            // resources.
            accountNameText.setText(dashboardActivity.getString(com.fof.android.vlcplayer.R.string.unknown));
        }

        // With a null config every toggle below is skipped, so the layout defaults and the
        // app-name choice above stay in force.
        if (remoteConfigModel != null) {
            if (remoteConfigModel.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowSettings()) {
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
            }

            if (remoteConfigModel.isShowAppList()) {
                appListButton.setVisibility(View.VISIBLE);
            } else {
                appListButton.setVisibility(View.GONE);
            }

            // This config flag controls only the lock-app-list icon; the app-list tile above has
            // its own flag.
            if (remoteConfigModel.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }


            /*
             *  In the case of Single account the option of switch account will not be displayed
             * */

            if (AppUtils.isLogoutEnabled(remoteConfigModel)) {
                // Single-account configs get the logout icon; any other config gets
                // switch-account, replacing the app-name choice.
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Checked last, so multi-profile overrides the single-account rule: a single-account
            // config with multi-profile on ends with switch-account visible and logout gone.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfigModel.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // The expiry lookup needs the connection's uid; with no connection the expiry text keeps
        // its layout value.
        if (connectionInfoModel != null) {
            // Unlimited connections get the label straight away and skip the database read.
            boolean isUnlimited = FetchDataActivity.isUnlimited(connectionInfoModel);
            if (isUnlimited) {
                expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
            } else {
                loadExpiryDate();
            }
        }
        // Runs last because it reads remoteConfigModel, which is assigned earlier in this method.
        updateTicker();
    }

    @Override
    public void onClick(View view) {
        // Scratch variables shared by the cases below; each case sets them before use.
        Intent intent;
        String mediaType;
        switch (view.getId()) {
            // Live, movies and series differ only in the media type string passed to
            // AppUtils.openMediaCategory.
            case R.id.ll_livetv:
                openMediaType("live");
                break;

            case R.id.ll_movies:
                openMediaType("movie");
                break;

            case R.id.ll_series:
                openMediaType("series");
                break;

            case R.id.ll_account:
                // Account, app list, lock app list, premium and VPN all open
                // SettingsFragmentActivity; req_name picks the screen, and req_tag carries a
                // matching number (1, 22, 23, 20 and 19).
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", AppConstants.REQ_ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;

            // The header icon and the tile both lead to the same app-list screen.
            case R.id.iv_app_list:
            case R.id.ll_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", AppConstants.REQ_APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", AppConstants.REQ_PRIVATE_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;


            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", AppConstants.REQ_UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;

            case R.id.ll_vpn:
                // For an unsubscribed user, with billing set up, in-app subscription status on and
                // a rewarded unlock available, the rewarded dialog is shown instead of the VPN
                // screen, and the break ends the case.
                if (!remoteConfigModel.isIs_subscribed() && dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && DeviceUtil.isRewardedAdLoaded(dashboardActivity.rewardedAd)) {
                    DeviceUtil.showRewardedDialog(
                            dashboardActivity,
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                            dashboardActivity.rewardedAd
                    );
                    break;
                }
                // Otherwise the VPN screen opens only when the config turns VPN on; in every other
                // case a long no-permission toast is shown.
                if (remoteConfigModel != null && remoteConfigModel.isIs_vpn_on()) {

                    intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("req_name", AppConstants.REQ_VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {

                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            // Multi-screen opens its own activity with only the connection extra.
            case R.id.ll_multi_screen:
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent);
                break;

            // EPG and catch-up share CategoryListActivity and differ only in the media_type extra,
            // epg or catch_up.
            case R.id.ll_epg:
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                mediaType = "epg";
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", mediaType);
                startActivity(intent);
                break;

            // Recent, search and favourite share UniversalSearchHistoryLiveActivity, chosen by
            // media_type: universal_history, universal_search or universal_favourite.
            case R.id.ll_recent:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                mediaType = "universal_history";
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", mediaType);
                startActivity(intent);
                break;

            case R.id.ll_catch_up:
                // Catch-up is gated by the config through AppUtils; when the gate is closed, the
                // same no-permission toast as VPN is shown.
                if (AppUtils.isCatchUpEnabled(remoteConfigModel)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    mediaType = "catch_up";
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", mediaType);
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                mediaType = "universal_search";
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", mediaType);
                startActivity(intent);
                break;

            case R.id.ll_favourite:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                mediaType = "universal_favourite";
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", mediaType);
                startActivity(intent);
                break;

            case R.id.ll_recording:
                // Either hands off to the installed recording plugin or opens the plugin's
                // settings request; see openRecordingPlugin.
                openRecordingPlugin();
                break;

            case R.id.iv_radio:
                // Opens LiveTVActivity with media_type radio_streams. The icon has a click
                // listener from bindViews onward but becomes visible only when loadRadioChannels
                // finds channels.
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");
                break;

            case R.id.ll_settings:
                // The settings screen choice is left to AppUtils, which gets the config, the host
                // and the connection.
                AppUtils.openSettings(remoteConfigModel, dashboardActivity, connectionInfoModel);
                break;

            case R.id.iv_switch_account:
                // Switch-account logs out at once with no confirmation, clearing the static
                // EPG refresh flag first, as the confirmed logout below also does.
                EpgRefresher.isRunning = false;
                logoutUser();
                break;
            case R.id.iv_setting:
                // Prefers the main screen of the TV settings package when it is installed;
                // otherwise falls back to the generic system settings action. NEW_TASK is set only
                // on the TV settings intent.
                if (AppUtils.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cn = new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
                    intent.setComponent(cn);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }
                break;

            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings directly.
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;

            case R.id.iv_logout:
                // Logout asks for confirmation first; cancel only dismisses the dialog, while
                // confirm dismisses it, then clears the flag and logs out.
                ParentalControlDialog.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmCallback() {
                    @Override
                    public void onConfirm(final Dialog dialog) {
                        dialog.dismiss();
                        EpgRefresher.isRunning = false;
                        logoutUser();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void logoutUser() {
        // Both logout paths in onClick end here; all the logout work is done by DeviceUtil with
        // this fragment's connection and config.
        DeviceUtil.logout(dashboardActivity, connectionInfoModel, remoteConfigModel);
    }

    /**
     * bind the fragment's views
     */
    private void bindViews(View v) {
        // Lookups are not null-checked, so the layout must contain every id; a missing one makes
        // the setup or listener calls below throw NullPointerException.
        liveTvButton = v.findViewById(R.id.ll_livetv);
        moviesButton = v.findViewById(R.id.ll_movies);
        seriesButton = v.findViewById(R.id.ll_series);
        epgButton = v.findViewById(R.id.ll_epg);
        vpnButton = v.findViewById(R.id.ll_vpn);
        recentButton = v.findViewById(R.id.ll_recent);
        favouriteButton = v.findViewById(R.id.ll_favourite);
        settingsButton = v.findViewById(R.id.ll_settings);
        catchUpButton = v.findViewById(R.id.ll_catch_up);
        recordingButton = v.findViewById(R.id.ll_recording);
        multiScreenButton = v.findViewById(R.id.ll_multi_screen);
        searchButton = v.findViewById(R.id.ll_search);
        appListButton = v.findViewById(R.id.ll_app_list);
        accountButton = v.findViewById(R.id.ll_account);
        lockAppListIcon = v.findViewById(R.id.iv_lock_app_list);
        appListIcon = v.findViewById(R.id.iv_app_list);
        switchAccountIcon = v.findViewById(R.id.iv_switch_account);
        logoutIcon = v.findViewById(R.id.iv_logout);
        searchIcon = v.findViewById(R.id.iv_search);
        settingIcon = v.findViewById(R.id.iv_setting);
        refreshIcon = v.findViewById(R.id.iv_refresh);
        wifiIcon = v.findViewById(R.id.iv_wifi);
        accountNameText = v.findViewById(R.id.tv_account_name);
        expireDateText = v.findViewById(R.id.tv_expire_date);
        appLogo = v.findViewById(R.id.app_logo);
        tickerLayout = v.findViewById(R.id.rl_tickerinfo);
        tickerTitle = v.findViewById(R.id.txt_tickertitle);
        tickerText = v.findViewById(R.id.txttickertext);

        // setup takes a label, a number (17 for most tiles, 15 for favourites and recording), an
        // icon drawable and an icon size read from a dimension and cast to int. Live TV uses the
        // 50 size; movies, series, VPN and app list use 20; the rest use 30.
        liveTvButton.setup(dashboardActivity.getString(R.string.str_dashboard_live_tv), 17, R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_50));
        moviesButton.setup(dashboardActivity.getString(R.string.str_dashboard_movie), 17, R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        seriesButton.setup(dashboardActivity.getString(R.string.str_dashboard_series), 17, R.drawable.new_ic_series, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        vpnButton.setup(dashboardActivity.getString(R.string.str_dashboard_vpn), 17, R.drawable.ic_settings_vpn_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        appListButton.setup(dashboardActivity.getString(R.string.str_dashboard_app_list), 17, R.drawable.ic_settings_app, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        epgButton.setup(dashboardActivity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentButton.setup(dashboardActivity.getString(R.string.str_dashboard_recents), 17, R.drawable.new_ic_history, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouriteButton.setup(dashboardActivity.getString(R.string.str_dashboard_favourites), 15, R.drawable.new_ic_favourites, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsButton.setup(dashboardActivity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpButton.setup(dashboardActivity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingButton.setup(dashboardActivity.getString(R.string.str_dashboard_recording), 15, R.drawable.new_ic_recording, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenButton.setup(dashboardActivity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchButton.setup(dashboardActivity.getString(R.string.str_search), 17, R.drawable.ic_search_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        accountButton.setup(dashboardActivity.getString(R.string.settings_acc), 17, R.drawable.ic_dashboard_acc_info, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        // The radio icon is bound apart from the others and gets both its focus and click
        // listeners here.
        radioIcon = v.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        radioIcon.setOnClickListener(this);

        // Each header icon gets a FocusScaleListener with factor 1.7; the tile views get no focus
        // listener in this method.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        // Every tile and icon is registered to this fragment, so onClick must have a case for any
        // id that should do something.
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
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        // The live TV tile takes the initial focus once binding is complete.
        liveTvButton.requestFocus();
    }

    /**
     * Updating Ticker text
     */
    private void updateTicker() {
        // Notifications are kept in prefs as JSON; Gson returns null for null or empty input, and
        // that hides the ticker.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        // The ticker shows only when notifications were parsed and the config's dashboard ticker
        // flag is on; otherwise the whole layout is hidden.
        if (notifications != null && remoteConfigModel != null && remoteConfigModel.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitle.setText(notifications.getTitle());
            tickerText.setText(notifications.getMsg());
            // The marquee starts only after the text is set, so it scrolls the new message.
            tickerText.startMarquee();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Load Expiry Date
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        // The user-info row is read on a pool thread, and the text view is written only in
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, Void>() {
            private String expiryDate;
            XstreamUserInfoModel userInfo;

            @Override
            protected Void doInBackground(Void... voids) {
                // connectionInfoModel is non-null here, because updateHeaderViews calls this only
                // inside its null check.
                userInfo = ContentRepository.getInstance(dashboardActivity)
                        .getXstreamUserInfo(connectionInfoModel.getUid());
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // With no user-info row for the uid, the expiry text is left unchanged.
                if (userInfo != null) {
                    // The stored expiry is whole seconds as a string, multiplied by 1000L into
                    // milliseconds before formatting as dd MMM yyyy; for example 86400 becomes
                    // 86400000. A null or empty value gives the unlimited label.
                    expiryDate = userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("") ?
                            AppUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy") :
                            dashboardActivity.getString(R.string.str_unlimited);
                    AppUtils.log("expire123_", String.valueOf(expiryDate));
                    // Guards against formatDate returning an empty string; in that case the
                    // unlimited label is shown.
                    if (!TextUtils.isEmpty(expiryDate)) {
                        expireDateText.setText(expiryDate);
                    } else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Assigned on the worker thread; AsyncTask makes this write visible to
                // onPostExecute on the main thread.
                radioChannels = ContentRepository
                        .getInstance(dashboardActivity).getRadioChannels();

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        hasRadioChannels = true;
                        // The icon is only ever made visible here; an empty or null result leaves
                        // its visibility as the layout set it.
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
    private void openMediaType(String mediaType) {
        // Thin wrapper; the live, movie and series screens are chosen inside
        // AppUtils.openMediaCategory.
        AppUtils.openMediaCategory(dashboardActivity, connectionInfoModel, mediaType);
    }

    private void openRecordingPlugin() {
        // When the recording plugin package is installed, its share targets get this app's colors,
        // config and storage details; otherwise the plugin request screen in
        // SettingsFragmentActivity opens.
        if (AppUtils.isPackageInstalled(dashboardActivity, CastState.recordingPluginPackage)) {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            PackageManager pm = dashboardActivity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // Lists every activity that accepts ACTION_SEND for any MIME type, then keeps those
            // whose package name contains the plugin package string.
            List<ResolveInfo> resInfos = pm.queryIntentActivities(shareIntent, 0);
            ResolveInfo info;
            String packageName = "";
            for (int i = 0; i < resInfos.size(); i++) {
                info = resInfos.get(i);
                packageName = info.activityInfo.packageName;
                Log.e("Package Name", packageName + "");
                // This is a substring match, not equality, so any package whose name contains the
                // plugin's package string also qualifies.
                if (packageName.contains(CastState.recordingPluginPackage)) {
                    Intent share = new Intent();
                    share.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("*/*");
                    // Colors are read from resources into a ColorModel, some from the player
                    // library's R class, then serialized with Gson next to the remote config; both
                    // travel as JSON strings in the showrecordinglist bundle.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashboardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashboardActivity.getResources().getColor(com.fof.android.vlcplayer.R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashboardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashboardActivity.getResources().getColor(com.fof.android.vlcplayer.R.color.focused_color));
                    Gson gson = new Gson();
                    String remoteConfigJson = gson.toJson(remoteConfigModel);
                    String colorModelJson = gson.toJson(colorModel);
                    Bundle args = new Bundle();
                    args.putString("colorModelforrecording", colorModelJson);
                    args.putString("remoteConfigModelforrecording", remoteConfigJson);
                    args.putString("reqtype", "showrecordinglist");
                    args.putString("currently_selected_background_image", CastState.selectedBackgroundImage);
                    share.putExtra("showrecordinglist", args);
                    // Besides the bundle, the plugin gets the OTG path flag, this app's package
                    // name and the stored storage path as top-level extras.
                    share.putExtra("ispathotgselected", DashBoardActivity.isOtgPathSelected());
                    share.putExtra("pkgname", dashboardActivity.getPackageName());
                    share.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    // setPackage pins each intent to the matched package as well as the explicit
                    // component.
                    share.setPackage(packageName);
                    targetShareIntents.add(share);
                }
            }
            // With no matching activity the only output is a line on stdout; the user sees
            // nothing.
            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first match becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS; with a single match that array is empty.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[0]));
                dashboardActivity.startActivity(chooserIntent);
            }

        } else {
            // Fallback when the plugin is missing: the settings activity opens with the
            // recording-plugin request, tag 12 and a reqfor label.
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", AppConstants.REQ_RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("reqfor", "Recording Plugin");
            dashboardActivity.startActivity(intent);
        }
    }
}
