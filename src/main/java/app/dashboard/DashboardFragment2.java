/*
 * Builds the main dashboard screen: it finds the menu tiles and toolbar icons, shows or hides them
 * based on the saved app name and the remote configuration, and sends each click to the matching
 * screen or system settings page. Creating the view runs three steps in a fixed order: views are
 * bound first, then data fills them, then two background tasks load the account expiry date and
 * the recent live-channel list. Those tasks reach the fragment's private fields only through the
 * static accessors at the end of the class. The connection model and remote configuration are read
 * once when the view is created and reused by every click handler.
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
import android.widget.LinearLayout;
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
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ColorModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.views.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import app.database.dao.ContentRepository;
import app.xstream.net.DeviceUtil;
import app.xstream.net.DialogCallbacks;
import app.xstream.net.FocusScaleListener;
import app.xstream.net.ParentalControlDialog;
import app.util.AppConstants;
import app.utils.AppUtils;
import app.util.CastState;
import app.util.EpgRefresher;

/**
 * Hosted only by DashBoardActivity, because onCreate casts the host to that type and a different
 * host would fail with a ClassCastException.
 */
public class DashboardFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Written only by the radio-list background task: true once that task finds a non-empty list,
     * and false while it runs or if the list is null or empty.
     */
    public boolean hasRadioChannels = false;
    /**
     * Starts as an empty list and is replaced by the repository result once the background query
     * finishes.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    private static final String LOG_TAG = "DashboardPurpleFragment";
    private static final String PARAM1_KEY = "param1";
    private static final String PARAM2_KEY = "param2";

    /**
     * Copied from DashBoardActivity.connectionInfoModel in onCreateView. When it is null, the
     * account name falls back to the unknown label and no expiry date is loaded.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Read from the application in bindData, so it is null until the view has been created. Every
     * click handler that reads it checks for null first, except the settings, catch-up and
     * recording paths, which pass it on as it is.
     */
    private RemoteConfigModel remoteConfig;
    /**
     * Set in onCreate from getActivity(), so it is non-null only while the fragment is attached.
     */
    private DashBoardActivity activity;
    private String param1Value;
    private String param2Value;
    private LinearLayout liveTvLayout, moviesLayout, seriesLayout, epgLayout, vpnLayout, favouriteLayout, settingsLayout,
            catchUpLayout, recordingLayout, upgradeLayout, multiScreenLayout, searchLayout, recentLayout;

    private ImageView logoutIcon, appListIcon, switchAccountIcon, searchIcon, settingIcon, refreshIcon, wifiIcon,appLogo,lockAppListIcon,reminderListIcon,radioIcon;
    private TextView accountNameText, expireDateText,tickerTitleText;
    private MarqueeView tickerText;

    private RelativeLayout tickerLayout;
    /**
     * Holds the ticker content parsed from stored JSON. It stays null when nothing has been
     * stored.
     */
    private ModelNotifications notifications;

    public DashboardFragment2() {
        // Required empty public constructor
    }

    /**
     * Stores both values under PARAM1_KEY and PARAM2_KEY, the keys that onCreate reads back.
     */
    public static DashboardFragment2 newInstance(String param1, String param2) {
        DashboardFragment2 fragment = new DashboardFragment2();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here and used by every later method as the Context and as the source of its
        // own remoteConfigModel and rewardedAd.
        activity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            param1Value = getArguments().getString(PARAM1_KEY);
            param2Value = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        connectionInfo = DashBoardActivity.connectionInfoModel;
        // connectionInfo must be assigned before bindData runs, because bindData and the expiry
        // task both read it.
        View view = inflater.inflate(R.layout.fragment_thirteen_dashboard, container, false);
        // Views must be found before bindData and loadRadioChannels touch them; with the order
        // swapped, those calls would fail with a NullPointerException.
        bindViews(view);
        bindData();
        // Started after bindViews because its result callback shows radioIcon.
        loadRadioChannels();
        return view;
    }

    /**
     * Sets visibility in layers, so later checks overwrite earlier ones for the same icon. The
     * app-name check runs first, then the mode check on the remote config, and the multi-profile
     * check has the final say on the switch-account and logout icons.
     */
    private void bindData() {
        DeviceUtil.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String plan = MyApplication.getInstance().getPrefManager().getAppType();
        // Either the switch-account icon or the logout icon is visible, never both. Only the saved
        // app name decides which one at this step.
        if (plan!=null &&plan.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Upgrade is shown only when all of these hold: the app name matches, the activity's
        // config has in-app subscription turned on, and that config is not subscribed. A null app
        // name or a null activity config hides it.
        if (plan!=null && activity.remoteConfigModel!=null && activity.remoteConfigModel.getSub_in_app_status() && plan.equalsIgnoreCase("Purple IPTV") && !activity.remoteConfigModel.isIs_subscribed()) {
            upgradeLayout.setVisibility(View.VISIBLE);
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }

        if (connectionInfo != null) {
            accountNameText.setText(connectionInfo.getFriendly_name());
        } else {
            accountNameText.setText(activity.getString(com.fof.android.vlcplayer.R.string.unknown));
        }

        if (remoteConfig != null) {
            // A second check, against the application-level config, so a subscribed flag there
            // hides the upgrade tile even if the activity's config showed it.
            if (remoteConfig.isIs_subscribed()){
                upgradeLayout.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()){
                wifiIcon.setVisibility(View.VISIBLE);
            }else {
                wifiIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowSettings()){
                settingIcon.setVisibility(View.VISIBLE);
            }else {
                settingIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowAppList()){
                appListIcon.setVisibility(View.VISIBLE);
            }else {
                appListIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isPrivate_menu()){
                lockAppListIcon.setVisibility(View.VISIBLE);
            }else {
                lockAppListIcon.setVisibility(View.GONE);
            }

            if(remoteConfig.getRemind_me()){
                reminderListIcon.setVisibility(View.VISIBLE);
            }else{
                reminderListIcon.setVisibility(View.GONE);
            }

            Log.e(LOG_TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) "+ AppUtils.isLogoutEnabled(remoteConfig) );
            // Overrides the app-name result: in Xstream or M3U mode only logout is shown,
            // otherwise only switch-account.
            if (AppUtils.isLogoutEnabled(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Runs last, so multi-profile forces switch-account visible even in Xstream or M3U
            // mode.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        // With no connection, expireDateText keeps its layout default. An unlimited account gets
        // the label at once, and only other accounts start the background lookup.
        if (connectionInfo != null) {
            if (FetchDataActivity.isUnlimited(connectionInfo)) {
                expireDateText.setText(activity.getString(R.string.str_unlimited));
            } else {
                loadExpiryDate();
            }
        }
        // Runs after remoteConfig has been assigned above, because the ticker checks its
        // dashboard-ticker flag.
        bindTicker();
    }

    /**
     * Finds every tile and icon, gives the toolbar icons a 1.7x focus scale, and routes all clicks
     * to this fragment's onClick. Every id used in onClick must be registered here, or its case
     * never fires.
     */
    @SuppressLint("StaticFieldLeak")
    private void bindViews(View view) {
        liveTvLayout = view.findViewById(R.id.ll_livetv);
        moviesLayout = view.findViewById(R.id.ll_movies);
        seriesLayout = view.findViewById(R.id.ll_series);
        epgLayout = view.findViewById(R.id.ll_epg);
        vpnLayout = view.findViewById(R.id.ll_vpn);
        recentLayout = view.findViewById(R.id.ll_recent);
        favouriteLayout = view.findViewById(R.id.ll_favourite);
        settingsLayout = view.findViewById(R.id.ll_settings);
        catchUpLayout = view.findViewById(R.id.ll_catch_up);
        recordingLayout = view.findViewById(R.id.ll_recording);
        upgradeLayout = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = view.findViewById(R.id.ll_multi_screen);
        searchLayout = view.findViewById(R.id.ll_search);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo=view.findViewById(R.id.app_logo);
        tickerLayout=view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText=view.findViewById(R.id.txt_tickertitle);
        tickerText=view.findViewById(R.id.txttickertext);
        lockAppListIcon=view.findViewById(R.id.iv_lock_app_list);
        reminderListIcon=view.findViewById(R.id.iv_reminder_list);
        radioIcon=view.findViewById(R.id.iv_radio);

        //// set focus scale effect////
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon,1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon,1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon,1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon,1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon,1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon,1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon,1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon,1.7f));
        reminderListIcon.setOnFocusChangeListener(new FocusScaleListener(reminderListIcon,1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon,1.7f));

        //// setup click listeners on layouts and icons /////

        searchLayout.setOnClickListener(this);
        liveTvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        epgLayout.setOnClickListener(this);
        vpnLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        catchUpLayout.setOnClickListener(this);
        recordingLayout.setOnClickListener(this);
        multiScreenLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderListIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        // Puts the starting focus on the live TV tile so remote or D-pad navigation has a defined
        // starting point.
        liveTvLayout.requestFocus();
    }

    /**
     * The ticker shows only when stored notification JSON parses to an object and the remote
     * config has the dashboard ticker enabled. In every other case it is hidden, including when
     * remoteConfig is null.
     */
    private void bindTicker() {
        String jsonData= MyApplication.getInstance().getPrefManager().getStoreNotificationModel();
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, which leads to the hidden-ticker branch
        // below.
        notifications = gson.fromJson(jsonData, ModelNotifications.class);
        if (notifications!=null) {
            if (remoteConfig != null && remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleText.setText(notifications.getTitle());
                tickerText.setText(notifications.getMsg());
                tickerText.startMarquee();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }
        }else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs the package and class of every activity that accepts a generic ACTION_SEND. It
     * does not change what the recording tile opens.
     */
    private void checkRecordingPlugin() {
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> activities;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");
        activities = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : activities) {
            String packageName = info.activityInfo.packageName;
            Log.e(LOG_TAG, "checkplugin: activities:" + packageName);
            Log.e(LOG_TAG, "checkplugin: activityInfo:" + info.activityInfo.name);

        }
    }
    /**
     * Reads the stored user info on a pool thread, then formats and shows its expiry on the main
     * thread. It is called only when connectionInfo is non-null and the account is not unlimited.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new AsyncTask<Void, Void, Void>() {
            private String expiryText;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... params) {
                // The query runs off the main thread and is keyed by the connection's uid. The
                // repository and the connection are reached through the static accessors because
                // this is an anonymous inner class.
                userInfo = ContentRepository.getInstance(getHostActivity(DashboardFragment2.this)).getXstreamUserInfo(getConnectionInfo(DashboardFragment2.this).getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void space) {
                super.onPostExecute(space);
                if (userInfo != null) {
                    // The expiry is stored as epoch seconds, so it is multiplied by 1000 to get
                    // milliseconds. For example, "1700000000" becomes 1700000000000 before
                    // formatting as "dd MMM yyyy". A null or empty value shows the unlimited
                    // label, and a non-numeric value would throw NumberFormatException here.
                    expiryText = (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) ?
                            AppUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy") : getHostActivity(DashboardFragment2.this).getString(R.string.str_unlimited);

                    AppUtils.log("expire123_", String.valueOf(expiryText));
                    // If formatting gives an empty string, the unlimited label is used instead.
                    // When userInfo is null, the text is left unchanged.
                    if (!TextUtils.isEmpty(expiryText)) {
                        getExpireDateText(DashboardFragment2.this).setText(expiryText);
                    } else {
                        getExpireDateText(DashboardFragment2.this).setText(getHostActivity(DashboardFragment2.this).getString(R.string.str_unlimited));
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        DeviceUtil.logout(activity, connectionInfo, remoteConfig);
    }

    @SuppressLint("StaticFieldLeak")
    private void openMediaList(String mediaType) {
        AppUtils.openMediaCategory(activity, connectionInfo, mediaType);
    }



    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                // Stores the list through the static setter so the field is set before
                // onPostExecute reads it on the main thread.
                setRadioChannels(DashboardFragment2.this, ContentRepository.getInstance(getHostActivity(DashboardFragment2.this)).getRadioChannels());
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (getRadioChannels(DashboardFragment2.this)!=null){
                    if (!getRadioChannels(DashboardFragment2.this).isEmpty() ){
                        hasRadioChannels=true;
                        getRadioIcon(DashboardFragment2.this).setVisibility(View.VISIBLE);
                    }else{
                        hasRadioChannels=false;
                        Log.e(LOG_TAG, "onPostExecute: getradiochannel is   empty:" );
                    }
                }else{
                    hasRadioChannels=false;
                    Log.e(LOG_TAG, "onPostExecute: getradiochannel is null" );
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            case R.id.ll_livetv:
                openMediaList("live");
                break;

            case R.id.ll_movies:
                openMediaList("movie");
                break;

            case R.id.ll_series:
                openMediaList("series");
                break;

            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;

            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.ll_recording:
                checkRecordingPlugin();
                openRecordingPlugin();
                break;
            case R.id.ll_vpn:
                // If the app is not subscribed, a rewarded ad is loaded, and in-app subscription
                // is on, the reward dialog is offered and the click ends here. This check reads
                // activity.remoteConfigModel without a null check of its own.
                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && activity.rewardedAd!=null && activity.remoteConfigModel.getSub_in_app_status() && DeviceUtil.isRewardedAdLoaded(activity.rewardedAd)) {
                    DeviceUtil.showRewardedDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                    return;
                }
                // The VPN screen opens only when the config turns VPN on. A null config or VPN off
                // shows the no-permission toast.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", AppConstants.REQ_VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_settings:
                AppUtils.openSettings(remoteConfig,activity,connectionInfo);

                break;

            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.ll_catch_up:
                if (AppUtils.isCatchUpEnabled(remoteConfig)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            case R.id.iv_switch_account:
                // Clearing this flag before logout lets the EPG refresh logic see that the session
                // is ending. The confirmed-logout path does the same.
                EpgRefresher.isRunning=false;
                logout();
                break;
            case R.id.iv_logout:
                // Logout asks for confirmation first, while switch-account logs out at once. Both
                // buttons dismiss the dialog.
                ParentalControlDialog.showConfirmDialog(activity, activity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmCallback() {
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
            case R.id.iv_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_PRIVATE_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.iv_reminder_list:
                Log.e(LOG_TAG, "onClick: iv_reminder_list" );
                intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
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
                Log.e(LOG_TAG, "onClick: iv_radio" );
                break;

            case R.id.iv_setting:
                // On devices that have the TV settings package, its main screen is opened by
                // explicit component in a new task. Otherwise the generic system settings action
                // is used.
                if (AppUtils.isPackageInstalled(activity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * If the recording plugin package is installed, this looks for its ACTION_SEND handlers and
     * sends one of them the app's colours, config and recording path through a chooser. If it is
     * not installed, it opens the settings screen for the plugin instead.
     */
    private void openRecordingPlugin() {
        Log.e(LOG_TAG, "openRecordingpluginwithlist: called");
        if (AppUtils.isPackageInstalled(activity, CastState.recordingPluginPackage)) {
            Intent shareIntent;
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> activities;
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            activities = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < activities.size(); i++) {
                ResolveInfo info = activities.get(i);
                String packageName = info.activityInfo.packageName;
                Log.e(LOG_TAG, "Package Name:" + packageName);
                // The match is a substring test on the package name, so any package whose name
                // contains the plugin package string is accepted.
                if (packageName.contains(CastState.recordingPluginPackage)) {
                    Log.e(LOG_TAG, "openRecordingpluginwithlist: app found");
                    shareIntent = new Intent();
                    shareIntent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("*/*");
                    // Packs the current theme colours so the plugin can style its list to match.
                    // Each value is a resolved colour int, not a resource id.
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
                    String json = gson.toJson(colorModel);
                    // Both the colour model and the remote config travel as JSON strings inside a
                    // nested bundle under "showrecordinglist". If remoteConfig is null, Gson
                    // serialises it as the string "null".
                    String remoteConfigJson = gson.toJson(remoteConfig);
                    Bundle extras = new Bundle();
                    extras.putString("colorModelforrecording", json);
                    extras.putString("remoteConfigModelforrecording", remoteConfigJson);
                    extras.putString("reqtype", "showrecordinglist");
                    extras.putString("currently_selected_background_image", CastState.selectedBackgroundImage);
                    shareIntent.putExtra("showrecordinglist", extras);
                    shareIntent.putExtra("pkgname", activity.getPackageName());
                    shareIntent.putExtra("ispathotgselected", DashBoardActivity.isOtgPathSelected());
                    shareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    shareIntent.setPackage(packageName);
                    targetedShareIntents.add(shareIntent);

                }
            }
                if (targetedShareIntents.isEmpty()) {
                    System.out.println("Do not Have Intent");
                } else {
                    // The first targeted intent becomes the chooser's main target, and any others
                    // are added as extra initial choices.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                }

        } else {
            // Fallback when the plugin is missing: opens the settings screen with request tag 12,
            // labelled "Recording Plugin".
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", AppConstants.REQ_RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);

        }

    }

    /**
     * Static accessors let the anonymous AsyncTasks read and write this fragment's private state
     * through an explicit fragment reference. They use raw List types, so the element type is not
     * checked.
     */
    public static List setRadioChannels(DashboardFragment2 fragment, List channels) {
        fragment.radioChannels = channels;
        return channels;
    }

    public static List getRadioChannels(DashboardFragment2 fragment) {
        return fragment.radioChannels;
    }

    /**
     * Returns the cached host, which is null if onCreate has not run yet.
     */
    public static DashBoardActivity getHostActivity(DashboardFragment2 fragment) {
        return fragment.activity;
    }

    public static ConnectionInfoModel getConnectionInfo(DashboardFragment2 fragment) {
        return fragment.connectionInfo;
    }

    public static TextView getExpireDateText(DashboardFragment2 fragment) {
        return fragment.expireDateText;
    }

    public static ImageView getRadioIcon(DashboardFragment2 fragment) {
        return fragment.radioIcon;
    }
}
