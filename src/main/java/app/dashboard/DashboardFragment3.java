/*
 * Builds the home dashboard screen: onCreateView inflates the layout, initViews looks up every
 * tile and icon and routes all their clicks to this fragment, and bindData then shows or hides
 * them from the remote configuration and the current connection. onClick maps each view id to a
 * destination, mostly by starting another activity with the connection model as an extra. A few
 * tiles go through a confirmation dialog, a rewarded-ad gate or the recording-plugin chooser
 * instead. The host must be a DashBoardActivity, because onCreate casts getActivity() to it and
 * nearly every handler uses it as context and as a source of shared state. The expiry-date lookup
 * for non-code logins runs on a background executor and writes to the text view when it finishes.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.MarqueeView;

import java.io.File;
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
 * One click listener serves every dashboard view; onClick tells the views apart by id rather than
 * each view having its own listener.
 */
public class DashboardFragment3 extends Fragment implements View.OnClickListener {

    private static final String TAG = "DashboardPurpleFragment";
    /**
     * Argument keys that newInstance writes and onCreate reads back, so both must use these same
     * constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    private String paramOne;
    private String paramTwo;
    /**
     * Copied from the static DashBoardActivity.connectionInfoModel in onCreateView, so it reflects
     * whatever connection the activity holds when the view is built; bindData tolerates null, and
     * onClick passes it into intents as-is.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Assigned in bindData from MyApplication.getRemoteConfig(). It is a separate reference from
     * dashBoardActivity.remoteConfigModel, which bindData also consults for the upgrade tile and
     * the sub-profile check.
     */
    private RemoteConfigModel remoteConfig;
    /**
     * Cast from getActivity() in onCreate and used as the context for every intent, toast, dialog
     * and repository call in this class.
     */
    private DashBoardActivity dashBoardActivity;
    private LinearLayout liveTvLayout;
    private LinearLayout moviesLayout;
    private LinearLayout seriesLayout;
    private LinearLayout epgLayout;
    private LinearLayout recentLayout;
    private LinearLayout favouriteLayout;
    private LinearLayout settingsLayout;
    private LinearLayout catchUpLayout;
    private LinearLayout recordingLayout;
    private LinearLayout upgradeLayout;
    private LinearLayout multiScreenLayout;
    private LinearLayout searchLayout;
    private LinearLayout vpnLayout;
    private LinearLayout clearCacheLayout;
    private View clearCacheDivider;
    private TextView accountNameView;
    private TextView expireDateView;
    private TextView playlistNameView;
    private ImageView logoutIcon;
    private ImageView switchAccountIcon;
    private ImageView searchIcon;
    private ImageView settingsIcon;
    private ImageView wifiIcon;
    private ImageView refreshIcon;
    private ImageView appListIcon;
    private ImageView appLogoView;
    private ImageView lockAppListIcon;
    private ImageView reminderListIcon;
    private ImageView radioIcon;
    /**
     * Ticker views, filled or hidden by bindTicker.
     */
    private RelativeLayout tickerLayout;
    private TextView tickerTitleView;
    private MarqueeView tickerMarquee;
    /**
     * Re-parsed from the stored JSON each time bindTicker runs.
     */
    private ModelNotifications notifications;
    public boolean radioAvailable = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; use
     * newInstance to pass arguments.
     */
    public DashboardFragment3() {
    }

    /**
     * Puts both strings into the arguments bundle so they survive fragment recreation; onCreate
     * reads them back under the same keys.
     */
    public static DashboardFragment3 newInstance(String param1, String param2) {
        DashboardFragment3 fragment = new DashboardFragment3();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that is not a DashBoardActivity fails here with a ClassCastException.
        dashBoardActivity = (DashBoardActivity) getActivity();

        // Arguments are null when the fragment was made with the bare constructor, and then both
        // params stay null.
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before initViews and bindData because bindData uses it for the account name and
        // expiry fields.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View rootView = inflater.inflate(R.layout.fragment_twelve_dashboard, container, false);
        initViews(rootView);
        // bindData must come after initViews because it writes to the view fields that initViews
        // assigns.
        bindData();
        fetchRadioChannels();
        return rootView;
    }

    private void bindData() {
        DeviceUtil.loadImage(dashBoardActivity, "app_logo", appLogoView, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        // The stored provider name feeds only the upgrade-tile condition below.
        String PROVIDER= MyApplication.getInstance().getPrefManager().getAppType();


        // Defaults are logout shown and switch-account hidden; the remote-config block below may
        // swap them.
        switchAccountIcon.setVisibility(View.GONE);
        logoutIcon.setVisibility(View.VISIBLE);
        // The upgrade tile shows only when all of these hold: a provider name is stored and
        // matches the fixed name ignoring case, the activity's config has in-app subscription on,
        // and that config is not subscribed. A null provider or config short-circuits to hiding
        // it.
        if (PROVIDER != null && dashBoardActivity.remoteConfigModel != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && PROVIDER.equalsIgnoreCase("Purple IPTV") && !dashBoardActivity.remoteConfigModel.isIs_subscribed()) {
            upgradeLayout.setVisibility(View.VISIBLE);
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }

        // Without a connection the account name falls back to the "unknown" string, though the
        // sub-profile block at the end of this method may then hide the view.
        if (connectionInfo != null) {
            accountNameView.setText(connectionInfo.getFriendly_name());
        } else {
            accountNameView.setText(dashBoardActivity.getString(com.fof.android.vlcplayer.R.string.unknown));
        }
        if (remoteConfig != null) {
            // A subscribed flag on this config overrides the earlier decision and hides the
            // upgrade tile even when the activity's config led to showing it.
            if (remoteConfig.isIs_subscribed()) {
                upgradeLayout.setVisibility(View.GONE);
            }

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

            if (remoteConfig.isShowAppList()) {
                appListIcon.setVisibility(View.VISIBLE);
            } else {
                appListIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.getRemind_me()) {
                reminderListIcon.setVisibility(View.VISIBLE);
            } else {
                reminderListIcon.setVisibility(View.GONE);
            }
            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + AppUtils.isLogoutEnabled(remoteConfig));
            // The two account icons are exclusive: xstream or M3U mode keeps logout, and any other
            // mode shows switch-account instead.
            if (AppUtils.isLogoutEnabled(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Multi-profile runs last, so it wins over the mode check above and always forces
            // switch-account.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        if(connectionInfo != null){

            // Code logins carry their server info as a JSON string on the connection, so the
            // expiry is parsed here on the calling thread; other logins read it from the database
            // through fetchExpiryDate.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                Log.e(TAG, "bindData: exp date:"+connectionInfo.getExpire_date());


                try {
                    // Malformed JSON or a non-numeric expiry throws and lands in the catch below,
                    // which blanks the date.
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(),ModelServerinfo.class);
                    if(modelServerinfo != null){
                        if(modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null){

                            // The stored expiry is multiplied by 1000L before formatting, so it is
                            // treated as seconds and formatDate receives milliseconds; for
                            // example, 1700000000 becomes 1700000000000.
                            String  expiryText = AppUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate())*1000L, "dd MMM yyyy");
                            expireDateView.setText(expiryText);
                            Log.e(TAG, "bindData: exp date: "+expiryText);


                        }else {
                            expireDateView.setText("");
                        }
                    }else {
                        expireDateView.setText("");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    expireDateView.setText("");
                }


            } else{
                fetchExpiryDate();
            }

        }

        // The name views are visible only in sub-profile mode with a named sub-profile, and then
        // the account name shows that sub-profile name instead of the friendly name. Otherwise
        // both become INVISIBLE, which keeps their layout space, unlike GONE.
        if (DeviceUtil.isMultiProfile(dashBoardActivity.remoteConfigModel) && connectionInfo != null && connectionInfo.getSub_profile_name() != null) {
            playlistNameView.setVisibility(View.VISIBLE);
            accountNameView.setVisibility(View.VISIBLE);
            accountNameView.setText(connectionInfo.getSub_profile_name());
        } else {
            playlistNameView.setVisibility(View.INVISIBLE);
            accountNameView.setVisibility(View.INVISIBLE);
        }
        // bindTicker reads remoteConfig, so it must run after the assignment at the top of this
        // method.
        bindTicker();
    }

    /**
     * Looks up each view by id, gives the header icons focus listeners, registers this fragment as
     * click listener for every tile and icon, and finally puts initial focus on the live TV tile
     * so remote or keyboard navigation starts there.
     */
    @SuppressLint("StaticFieldLeak")
    private void initViews(View rootView) {
        liveTvLayout = rootView.findViewById(R.id.ll_livetv);
        moviesLayout = rootView.findViewById(R.id.ll_movies);
        seriesLayout = rootView.findViewById(R.id.ll_series);
        epgLayout = rootView.findViewById(R.id.ll_epg);
        vpnLayout = rootView.findViewById(R.id.ll_vpn);
        recentLayout = rootView.findViewById(R.id.ll_recent);
        favouriteLayout = rootView.findViewById(R.id.ll_favourite);
        settingsLayout = rootView.findViewById(R.id.ll_settings);
        catchUpLayout = rootView.findViewById(R.id.ll_catch_up);
        // The catch-up tile is always hidden here, though its click listener is still registered
        // below.
        catchUpLayout.setVisibility(View.GONE);
        recordingLayout = rootView.findViewById(R.id.ll_recording);
        upgradeLayout = rootView.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = rootView.findViewById(R.id.ll_multi_screen);
        searchLayout = rootView.findViewById(R.id.ll_search);
        clearCacheLayout = rootView.findViewById(R.id.ll_clear_cache);
        clearCacheDivider = rootView.findViewById(R.id.view_clearcache);
        // The clear-cache tile is always shown and its divider always hidden, regardless of
        // configuration.
        clearCacheDivider.setVisibility(View.GONE);
        clearCacheLayout.setVisibility(View.VISIBLE);
        appListIcon = rootView.findViewById(R.id.iv_app_list);
        switchAccountIcon = rootView.findViewById(R.id.iv_switch_account);
        logoutIcon = rootView.findViewById(R.id.iv_logout);
        searchIcon = rootView.findViewById(R.id.iv_search);
        settingsIcon = rootView.findViewById(R.id.iv_setting);
        refreshIcon = rootView.findViewById(R.id.iv_refresh);
        wifiIcon = rootView.findViewById(R.id.iv_wifi);
        accountNameView = rootView.findViewById(R.id.tv_account_name);
        expireDateView = rootView.findViewById(R.id.tv_expire_date);
        playlistNameView = rootView.findViewById(R.id.txt_plname);
        appLogoView = rootView.findViewById(R.id.app_logo);
        tickerLayout = rootView.findViewById(R.id.rl_tickerinfo);
        tickerTitleView = rootView.findViewById(R.id.txt_tickertitle);
        tickerMarquee = rootView.findViewById(R.id.txttickertext);
        lockAppListIcon = rootView.findViewById(R.id.iv_lock_app_list);
        reminderListIcon = rootView.findViewById(R.id.iv_reminder_list);
        radioIcon = rootView.findViewById(R.id.iv_radio);

        // Each header icon gets its own FocusScaleListener with the same 1.7f argument, so
        // changing the focus effect means editing all ten lines.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderListIcon.setOnFocusChangeListener(new FocusScaleListener(reminderListIcon, 1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // Every view registered here must have a matching case in onClick; an id without one does
        // nothing when clicked.
        searchLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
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
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderListIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        liveTvLayout.requestFocus();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        switch (id) {
            // The live, movie and series tiles differ only in the media-type string handed to
            // openCategory.
            case R.id.ll_livetv:
                openCategory("live");
                break;
            case R.id.ll_movies:
                openCategory("movie");
                break;
            case R.id.ll_series:
                openCategory("series");
                break;
            // EPG reuses the category list screen with media_type "epg" directly instead of going
            // through openCategory.
            case R.id.ll_epg:
                intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.ll_vpn:
                // For an unsubscribed user with a ready rewarded ad and in-app subscription on,
                // the rewarded dialog is shown and the method returns, so the VPN screen does not
                // open on this click. In every other case control falls through to the VPN check
                // below.
                if(!remoteConfig.isIs_subscribed()){
                    if (dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status()) {
                        if (DeviceUtil.isRewardedAdLoaded(dashBoardActivity.rewardedAd)) {
                            DeviceUtil.showRewardedDialog(dashBoardActivity, dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashBoardActivity.rewardedAd);
                            return;
                        }
                    }
                }
                // The VPN screen opens only when the config turns VPN on; otherwise the
                // no-permission toast shows. Keep req_tag 19 paired with the VPN req_name.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", AppConstants.REQ_VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                break;
            case R.id.ll_clear_cache:
                // The cache is cleared only after the user confirms; cancelling does nothing.
                ParentalControlDialog.showConfirmDialog(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.clear_catch_are_you_sure_want_to_clear_catch_data), new DialogCallbacks.ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        clearCache(getContext());
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });

                break;
            case R.id.ll_multi_screen:
                intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            case R.id.ll_recording:
                // checkRecordingPlugins only logs share targets; openRecordingPlugin does the real
                // work of launching the plugin or sending the user to the plugin settings screen.
                checkRecordingPlugins();
                openRecordingPlugin();
                break;
            case R.id.ll_catch_up:
                // Catch-up opens only when the config allows it, even though the tile itself is
                // hidden in initViews.
                if (AppUtils.isCatchUpEnabled(remoteConfig)) {
                    intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }

                break;
            // The search tile and the search icon both open the "24_7" category.
            case R.id.ll_search:
                openCategory("24_7");
                break;
            // The recent and favourite tiles open the same activity and differ only in the
            // media_type extra.
            case R.id.ll_recent:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.ll_favourite:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case R.id.ll_settings:
                AppUtils.openSettings(remoteConfig, dashBoardActivity, connectionInfo);
                break;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.iv_setting:
                // Prefers the TV settings app when its package is installed and launches its main
                // settings activity in a new task; otherwise it falls back to the generic system
                // settings action.
                if (AppUtils.isPackageInstalled(dashBoardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cm = new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
                    intent.setComponent(cm);
                    startActivity(intent);
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
                break;
            case R.id.iv_logout:
                // On confirm the dialog is dismissed first, and logout runs 1000 ms later on a
                // Handler bound to the current thread's looper. EpgRefresher.isRunning is cleared
                // just before logout, the same as in the switch-account case.
                ParentalControlDialog.showConfirmDialog(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EpgRefresher.isRunning = false;
                                logout();
                            }
                        }, 1000L); // Delay in milliseconds (1000 ms = 1 second)

                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.iv_search:
                openCategory("24_7");
                break;
            case R.id.iv_switch_account:
                // Switch-account performs the same logout as the logout icon, but with no
                // confirmation and no delay.
                EpgRefresher.isRunning = false;
                logout();
                break;
            case R.id.ll_upgrade_to_premium:
                // Upgrade, app list and private app list all open SettingsFragmentActivity; each
                // req_tag (20, 22, 23) must stay paired with its req_name.
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            case R.id.iv_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_PRIVATE_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                // The reminder list receives media_type "catch_up", the same value the catch-up
                // tile uses.
                intent = new Intent(dashBoardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            case R.id.iv_radio:
                // The radio icon opens the live TV activity with media_type "radio_streams".
                intent = new Intent(dashBoardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");
                break;
        }
    }

    /**
     * Deletes the app's cache directory tree through deleteRecursively and shows a success or
     * generic-error toast depending on its boolean result. The cache directory itself is removed
     * too, not only its contents. Any exception is printed and no toast appears.
     */
    public void clearCache(Context context) {
        try {
            boolean cacheCleared = deleteRecursively(context.getCacheDir());
            Toast toast;
            if (cacheCleared)
                toast = Toast.makeText(context, context.getResources().getString(R.string.clear_catch_clear_catch_success), Toast.LENGTH_SHORT);
            else
                toast = Toast.makeText(context, context.getResources().getString(R.string.str_error_unknown), Toast.LENGTH_SHORT);
            toast.show();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Deletes depth-first: children first, then the directory, because File.delete fails on a
     * non-empty directory. It returns false for null, for a path that is neither file nor
     * directory (such as one that does not exist), or at the first child that fails, leaving the
     * remaining entries in place. For a/x and a/sub/y the order is y, sub, then a, with x deleted
     * wherever list() places it.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            // A directory whose listing is null or empty is deleted directly, with no recursion.
            if (children == null || children.length == 0)
                return fileOrDirectory.delete();
            for (String child : children) {
                boolean success = deleteRecursively(new File(fileOrDirectory, child));
                if (!success) return false;
            }
            return fileOrDirectory.delete();

        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        }else return false;


    }

    /**
     * Parses the stored notification JSON with Gson; a null result, or the config's
     * dashboard-ticker flag being off, hides the ticker. When it shows, the title and message are
     * set and the marquee is started again on every call.
     */
    private void bindTicker() {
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


    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // All logout work is delegated to DeviceUtil with the activity, the connection and the
        // config.
        DeviceUtil.logout(dashBoardActivity, connectionInfo, remoteConfig);

    }

    /**
     * Shared by the live, movie, series and search entries; AppUtils decides which screen opens
     * for each media type.
     */
    private void openCategory(String mediaType) {
        AppUtils.openMediaCategory(dashBoardActivity, connectionInfo, mediaType);
    }

    /**
     * Queries every activity that can handle ACTION_SEND for any MIME type and logs each package
     * and activity name. It changes no state and launches nothing.
     */
    private void checkRecordingPlugins() {

        PackageManager packageManager = this.dashBoardActivity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        List<ResolveInfo> pList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Log every activity that can receive a share intent
        for (ResolveInfo resolveInfo : pList) {
            String packageNamePlugin = resolveInfo.activityInfo.packageName;
            Log.e(TAG, "checkplugin: activities:" + packageNamePlugin);
            String activity = resolveInfo.activityInfo.name;
            Log.e(TAG, "checkplugin: activityInfo:" + activity);


        }
    }


    /**
     * If the plugin package is installed, it finds that package's share-capable activities and
     * builds one explicit intent per match. Each intent carries the theme colours, the config
     * JSON, the background image and the recording path, and a chooser is then shown. If the
     * plugin is not installed, it opens the recording-plugin settings screen instead.
     */
    private void openRecordingPlugin() {

        Log.e(TAG, "openRecordingpluginwithlist: called");

        if (AppUtils.isPackageInstalled(dashBoardActivity, CastState.recordingPluginPackage)) {
            List<Intent> intentList = new ArrayList<>();
            PackageManager packageManager = this.dashBoardActivity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            List<ResolveInfo> pList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            for (int i = 0; i < pList.size(); i++) {
                ResolveInfo resolveInfo = pList.get(i);
                String packageName = resolveInfo.activityInfo.packageName; // Get the package name
                Log.e(TAG, "Package Name:" + packageName);
                // The match uses contains, not equals, so any package whose name includes the
                // plugin package string is also picked up.
                if (packageName.contains(CastState.recordingPluginPackage)) {
                    Log.e(TAG, "openRecordingpluginwithlist: app found");

                    String activity = resolveInfo.activityInfo.name;


                    Intent shareIntent = new Intent();
                    shareIntent.setComponent(new ComponentName(packageName, activity));
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("*/*");

                    // Create a ColorModel instance
                    ColorModel colorModel = new ColorModel();
                    // Set values for the ColorModel fields
                    colorModel.setUnselected_btn_color(dashBoardActivity.getResources().getColor(R.color.unselected_btn_color));
                    // Set other fields of the ColorModel instance in a similar manner
                    colorModel.setUnselected_categoryList(dashBoardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashBoardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashBoardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashBoardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashBoardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashBoardActivity.getResources().getColor(com.fof.android.vlcplayer.R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashBoardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashBoardActivity.getResources().getColor(com.fof.android.vlcplayer.R.color.focused_color));

                    Gson gson = new Gson();
                    String colorModelJson = gson.toJson(colorModel);
                    // The whole remote config is serialized, so any field added to that model is
                    // sent to the plugin as well.
                    String remoteConfigModelJson = gson.toJson(remoteConfig);


                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorModelJson);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigModelJson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", CastState.selectedBackgroundImage);

                    // The bundle is nested under the "showrecordinglist" extra, and the same
                    // string is also its reqtype value.
                    shareIntent.putExtra("showrecordinglist", bundle);
                    shareIntent.putExtra("pkgname", dashBoardActivity.getPackageName());

                    // The OTG selection flag and the stored recording path are sent as top-level
                    // extras, outside the bundle.
                    shareIntent.putExtra("ispathotgselected", DashBoardActivity.isOtgPathSelected());
                    shareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

                    // Specify the package name of the target app
                    shareIntent.setPackage(packageName);
                    intentList.add(shareIntent);
                }

            }

            // If no share activity from the plugin is found, even though the package is installed,
            // nothing is launched and only a console line is printed.
            if (intentList.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS; with one match that array is empty.
                Intent chooserIntent = Intent.createChooser(intentList.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
                dashBoardActivity.startActivity(chooserIntent);
            }

        } else {

            // This path, taken when the plugin is missing, uses req_tag 12 with the
            // recording-plugin req_name and a "reqfor" label.
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", AppConstants.REQ_RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashBoardActivity.startActivity(intent);

        }
    }

    /**
     * Loads the stored user info for the connection's uid on the thread-pool executor, then on the
     * main thread shows the formatted expiry date. The unlimited string is shown when the date is
     * null or empty. If no user-info row is found, the view is left untouched.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchExpiryDate() {
        new AsyncTask<Void, Void, Void>() {
            private String expiryText;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... voids) {
                // The database read runs off the main thread; the result is handed to
                // onPostExecute through the userInfo field.
                userInfo = ContentRepository.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (userInfo != null) {

                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // As in bindData, the value is multiplied by 1000L, so it is treated as
                        // seconds before formatting.
                        expiryText = AppUtils.formatDate(Long.parseLong(userInfo.getExpiry_date())*1000L, "dd MMM yyyy");

                    } else {
                        expiryText = dashBoardActivity.getString(R.string.str_unlimited);
                    }
                    AppUtils.log("expire123_", String.valueOf(expiryText));
                    // An empty formatDate result also falls back to the unlimited string, so the
                    // view never ends up blank on this path.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateView.setText(expiryText);
                    } else {
                        expireDateView.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void fetchRadioChannels() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {
                radioChannels = ContentRepository.getInstance(dashBoardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable = true;
                        radioIcon.setVisibility(View.VISIBLE);

                    } else {
                        radioAvailable = false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    radioAvailable = false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null");

                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
