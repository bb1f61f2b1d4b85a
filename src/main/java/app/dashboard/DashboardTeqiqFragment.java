/*
 * Builds a dashboard screen inside DashBoardActivity: it inflates a grid of menu tiles plus a row
 * of toolbar icons, gives each tile its label and icon, and sends every click through one onClick
 * switch. Each case there either calls a helper and returns, or builds an Intent that is started
 * at the end of the method. onCreate captures the host activity and the static connection model,
 * and onCreateView then uses both to bind and configure the views. configureViews reads remote
 * config and preferences to choose which icons are visible, then fills in the account name, the
 * expiry date and the notification ticker. The expiry date comes from a background database
 * lookup, and its result is written to the view on the main thread.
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
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ColorModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.views.MarqueeView;
import com.purple.iptv.player.views.TeqiqDashboardTextView;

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
 * The fragment is its own click listener for every tile and icon, so all navigation logic lives in
 * onClick and is dispatched by view id.
 */
public class DashboardTeqiqFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "DashboardTeqiqFragment";
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These stay null when the fragment is created without an arguments bundle.
     */
    private String param1;
    private String param2;
    /**
     * Set in onCreate by casting the host, so hosting this fragment in any other activity throws
     * ClassCastException before the views are built.
     */
    private DashBoardActivity dashboardActivity;
    /**
     * Assigned in configureViews and read later by the ticker, the click cases and the recording
     * share; it may be null.
     */
    private RemoteConfigModel remoteConfig;
    /**
     * Captured once from the static DashBoardActivity field and passed as the
     * "connectionInfoModel" extra to most screens this fragment opens.
     */
    private ConnectionInfoModel connectionInfo;

    /**
     * Each tile receives its label, text size, icon and icon size through setup in bindViews
     * before it is shown.
     */
    private TeqiqDashboardTextView liveTvItem, moviesItem, seriesItem, epgItem, appSettingsItem,

  catchUpItem, recordingItem,
            multiScreenItem, searchItem, appListItem, wifiSettingItem,androidSettingItem;
    private TextView expireDateView;
    private RelativeLayout tickerLayout;
    private MarqueeView tickerTextView;
    private TextView tickerTitleView;
    /**
     * Replaced on every updateTicker call by whatever notification JSON is stored in preferences.
     */
    private ModelNotifications notifications;
    private ImageView appLogoView;
    private ImageView refreshIcon, searchIcon, settingsIcon,lockAppListIcon, appListIcon;
    private ImageView logoutIcon,  wifiIcon, switchAccountIcon;
    private TextView accountNameView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialising the models
        dashboardActivity = (DashBoardActivity) getActivity();
        // Read from a static field on the activity, so it reflects whatever the activity stored
        // there before this fragment was created.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        // Arguments are present only when the fragment is built through newInstance.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard_teqiq, container, false);
        // bindViews must run before configureViews, because configureViews writes to the view
        // fields that bindViews fills.
        bindViews(view);
        configureViews();
        return view;
    }

    /**
     * Finds every view, sets up the tiles, and attaches focus and click listeners. Any id missing
     * from the layout leaves its field null, and the setup or listener call on it then throws
     * NullPointerException.
     */
    private void bindViews(View view) {
        liveTvItem = view.findViewById(R.id.ll_livetv);
        moviesItem = view.findViewById(R.id.ll_movies);
        seriesItem = view.findViewById(R.id.ll_series);
        epgItem = view.findViewById(R.id.ll_epg);
        appSettingsItem = view.findViewById(R.id.ll_settings);
        catchUpItem = view.findViewById(R.id.ll_catch_up);
        recordingItem = view.findViewById(R.id.ll_recording);
        multiScreenItem = view.findViewById(R.id.ll_multi_screen);
        searchItem = view.findViewById(R.id.ll_search);
        appListItem = view.findViewById(R.id.ll_app_list);
        wifiSettingItem = view.findViewById(R.id.ll_wifi_setting);
        androidSettingItem = view.findViewById(R.id.ll_android_setting);

        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleView = view.findViewById(R.id.txt_tickertitle);
        tickerTextView = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameView = view.findViewById(R.id.tv_account_name);
        expireDateView = view.findViewById(R.id.tv_expire_date);
         appLogoView = view.findViewById(R.id.app_logo);

        // text, text size, icon, icon size
        liveTvItem.setup(dashboardActivity.getString(R.string.str_teqiq_live_tv), 15, R.drawable.new_ic_tv,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        // getDimension returns pixels as a float and the int cast truncates them, so a dimension
        // of 30.7px becomes a 30px icon; every tile uses the same size resource and text size 15.
        moviesItem.setup(dashboardActivity.getString(R.string.str_dashboard_movie), 15, R.drawable.new_ic_movies,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesItem.setup(dashboardActivity.getString(R.string.str_dashboard_tvshows), 15, R.drawable.new_ic_series,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListItem.setup(dashboardActivity.getString(R.string.str_teqiq_on_demand), 15, R.drawable.ic_settings_app,
                (int)dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgItem.setup(dashboardActivity.getString(R.string.str_teqiq_epg), 15, R.drawable.new_ic_epg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
       appSettingsItem.setup(dashboardActivity.getString(R.string.str_teqiq_app_setting), 15, R.drawable.new_ic_settings,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpItem.setup(dashboardActivity.getString(R.string.str_dashboard_catch_up), 15, R.drawable.new_ic_catch_up,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingItem.setup(dashboardActivity.getString(R.string.str_teqiq_recording), 15, R.drawable.new_ic_recording,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenItem.setup(dashboardActivity.getString(R.string.str_dashboard_multi_screen), 15, R.drawable.new_ic_multi_screen,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchItem.setup(dashboardActivity.getString(R.string.str_search), 15, R.drawable.ic_search_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        wifiSettingItem.setup(dashboardActivity.getString(R.string.str_teqiq_wifi_setting), 15, R.drawable.ic_search_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        androidSettingItem.setup(dashboardActivity.getString(R.string.str_teqiq_android_setting), 15, R.drawable.ic_search_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

/*setting buttons*/

        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        // Every toolbar icon gets a focus listener built with the same factor 1.7f, so they all
        // react alike when the remote-control focus lands on them.
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
       /*app buttons*/
        appListItem.setOnClickListener(this);
        // Each tile and icon routes clicks to onClick; an id with no matching case reaches default
        // and does nothing.
        searchItem.setOnClickListener(this);
        liveTvItem.setOnClickListener(this);
        moviesItem.setOnClickListener(this);
        seriesItem.setOnClickListener(this);
        epgItem.setOnClickListener(this);
        catchUpItem.setOnClickListener(this);
        recordingItem.setOnClickListener(this);
        multiScreenItem.setOnClickListener(this);
        appSettingsItem.setOnClickListener(this);
        wifiSettingItem.setOnClickListener(this);
        androidSettingItem.setOnClickListener(this);

        // setting buttons
        switchAccountIcon.setOnClickListener(this);
        // The search icon and the search tile share one case in onClick, so both open the same
        // search screen; the wifi and settings pairs work the same way.
        searchIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);

        // Gives the live TV tile the first focus, so remote-control navigation starts from that
        // tile.
        liveTvItem.requestFocus();

    }

    /**
     * Order matters here: remoteConfig is assigned before updateTicker runs, and the ticker reads
     * that field.
     */
    private void configureViews() {
        // Loads the image stored under the "app_logo" key into the logo view, with logo_wide
        // passed as the fallback drawable.
        DeviceUtil.loadImage(dashboardActivity, "app_logo", appLogoView, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();

        // This first choice between switch-account and logout is final only when remote config is
        // null; otherwise the checks below override it.
        String appType = MyApplication.getInstance().getPrefManager().getAppType();
        if (appType != null && appType.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // Reads the static field again instead of the copy taken in onCreate, so the two can
        // differ if the activity changed it in between.
        ConnectionInfoModel connectionInfoModel = DashBoardActivity.connectionInfoModel;

        // With no connection, the name shows the "unknown" string, which comes from the player
        // library's resources rather than this app's.
        if (connectionInfoModel != null)
            accountNameView.setText(connectionInfoModel.getFriendly_name());
        else
            accountNameView.setText(dashboardActivity.getString(com.fof.android.vlcplayer.R.string.unknown));


        // When no remote config is available, the wifi, settings, app-list and lock icons keep
        // their layout visibility.
        if (remoteConfig != null) {

            if (remoteConfig.isShowWIFI())
                wifiIcon.setVisibility(View.VISIBLE);
            else
                wifiIcon.setVisibility(View.GONE);

            if (remoteConfig.isShowSettings())
                settingsIcon.setVisibility(View.VISIBLE);
            else
                settingsIcon.setVisibility(View.GONE);

            if (remoteConfig.isShowAppList())
                appListItem.setVisibility(View.VISIBLE);
            else
                appListItem.setVisibility(View.GONE);

            if (remoteConfig.isPrivate_menu())
                lockAppListIcon.setVisibility(View.VISIBLE);
            else
                lockAppListIcon.setVisibility(View.GONE);

            // Whenever config exists, this replaces the app-type decision made above.
            if (AppUtils.isLogoutEnabled(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            /** Multi profile login always shows the switch account icon instead of logout */
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }


        }


        // Uses the field captured in onCreate; when it is null the expiry view keeps its layout
        // text.
        if (connectionInfo != null) {
            // Accounts judged unlimited skip the database lookup and show the unlimited text at
            // once.
            if (FetchDataActivity.isUnlimited(connectionInfo)) {
                expireDateView.setText(dashboardActivity.getString(R.string.str_unlimited));
            } else {
                loadExpiryDate();
            }
        }

        // Runs last so the ticker sees the remoteConfig assigned earlier in this method.
        updateTicker();
    }

    /**
     * Gson returns null for null or empty JSON input, which hides the ticker. The ticker is shown
     * only when notifications parse, config exists and its dashboard-ticker flag is true.
     */
    private void updateTicker() {
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null && remoteConfig != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleView.setText(notifications.getTitle());
            tickerTextView.setText(notifications.getMsg());
            // The marquee starts only after the message text is set, so it scrolls the current
            // text.
            tickerTextView.startMarquee();
        } else
            tickerLayout.setVisibility(View.GONE);


    }

    /**
     * Looks up the stored user info off the main thread, then formats and shows the expiry date on
     * the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new AsyncTask<Void, Void, Void>() {
            public XstreamUserInfoModel userInfo;
            private String expireDate;

            @Override
            public Void doInBackground(Void... voids) {
                // The database query runs on a background thread; connectionInfo is already known
                // to be non-null here because the caller checked it.
                userInfo = ContentRepository.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // When no user info is stored, the expiry view keeps its current text.
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // The stored expiry is epoch seconds as a string: for example "1700000000"
                        // times 1000L gives 1700000000000 ms, formatted as day, short month and
                        // four-digit year. A non-numeric value throws NumberFormatException on the
                        // main thread.
                        expireDate = AppUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                    } else {
                        // A missing or empty expiry is shown as unlimited.
                        expireDate = dashboardActivity.getString(R.string.str_unlimited);
                    }
                    AppUtils.log("expire123_", String.valueOf(expireDate));
                    // If formatting returned an empty string, the view falls back to the unlimited
                    // text.
                    if (!TextUtils.isEmpty(expireDate)) {
                        expireDateView.setText(expireDate);
                    } else {
                        expireDateView.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Packs both strings into the arguments bundle so onCreate can read them back, including after
     * the system recreates the fragment.
     */
    public static DashboardTeqiqFragment newInstance(String param1, String param2) {
        DashboardTeqiqFragment fragment = new DashboardTeqiqFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        // The media type is one of "live", "movie" or "series", as passed in by onClick.
        AppUtils.openMediaCategory(dashboardActivity, connectionInfo, mediaType);
    }

    /**
     * If the recording plugin is installed, this offers a chooser limited to the plugin's share
     * targets. Otherwise it opens the settings screen for the plugin with req_tag 12.
     */
    private void shareToRecordingApps() {
        if (AppUtils.isPackageInstalled(dashboardActivity, CastState.recordingPluginPackage)) {

            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager pm = dashboardActivity.getPackageManager();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");

            // Flags 0 returns every activity that accepts ACTION_SEND with any MIME type; the loop
            // below narrows that list.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);


            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e("Package Name", packageName);
                // The match uses contains, not equals, so any package whose name includes the
                // plugin package string is accepted.
                if (packageName.contains(CastState.recordingPluginPackage)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);

                    intent.setType("*/*");

                    // The theme colors are packed into a model and later sent as a JSON string
                    // inside the bundle, together with the remote config.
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
                    // Gson serialises a null remoteConfig as the string "null", so the extra is
                    // always present.
                    String remoteConfigString = gson.toJson(remoteConfig);
                    String colorModelString = gson.toJson(colorModel);


                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorModelString);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigString);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", CastState.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("ispathotgselected", DashBoardActivity.isOtgPathSelected());
                    intent.putExtra("pkgname", dashboardActivity.getPackageName());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

                    // Setting the package name onto the components ensures the correct target app.
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
            }

            // When no matching activity is found, the method only prints a message and nothing is
            // launched.
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first matched intent becomes the chooser's main target, and the rest go in
                // as initial intents; with three matches that is one main target plus two extra
                // options.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);

            }
        } else {
            // Plugin not installed: opens the settings screen that handles the recording plugin
            // request.
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", AppConstants.REQ_RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("reqfor", "Recording Plugin");
            dashboardActivity.startActivity(intent);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Passes the current connection and config to the shared logout routine.
        DeviceUtil.logout(dashboardActivity, connectionInfo, remoteConfig);
    }

    /**
     * Cases that handle the click themselves return early. Cases that break must assign intent,
     * which Java's definite-assignment rule enforces, and that intent is started at the end.
     */
    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.ll_account:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_ACCOUNT);
                intent.putExtra("req_tag", 1);
                break;
            case R.id.ll_livetv:
                openCategory("live");
                return;
            case R.id.ll_movies:
                openCategory("movie");
                return;
            case R.id.ll_series:
                openCategory("series");
                return;
            case R.id.ll_recording:
                shareToRecordingApps();
                return;
            case R.id.ll_multi_screen:
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                break;
            case R.id.ll_epg:
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                break;
            case R.id.ll_recent:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                break;
            case R.id.ll_catch_up:
                // Catch-up is opened only when the config allows it; otherwise a no-permission
                // toast is shown and nothing is started.
                if (AppUtils.isCatchUpEnabled(remoteConfig)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.ll_settings:
                // Settings opening is delegated, so the target screen depends on remoteConfig.
                AppUtils.openSettings(remoteConfig, dashboardActivity, connectionInfo);
                return;


            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                break;
            case R.id.ll_wifi_setting:
            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings screen directly.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case R.id.ll_android_setting:
            case R.id.iv_setting:
                // Prefers the Android TV settings component when that package is installed,
                // started in a new task. Other devices get the generic system settings action.
                if (AppUtils.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                break;
            case R.id.ll_vpn:
                // Unsubscribed users with a loaded rewarded ad and in-app subscription turned on
                // see the rewarded-ad dialog instead of the VPN screen. This check reads the
                // activity's own config copy as well as the field.
                if (!remoteConfig.isIs_subscribed() && dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && DeviceUtil.isRewardedAdLoaded(dashboardActivity.rewardedAd)) {
                    DeviceUtil.showRewardedDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                    return;
                } else {
                    // Without the unlock path, the VPN screen opens only if the config turns VPN
                    // on; otherwise a no-permission toast is shown.
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfo);
                        intent.putExtra("req_name", AppConstants.REQ_VPN);
                        intent.putExtra("req_tag", 19);
                        break;
                    } else {
                        Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;
            case R.id.iv_switch_account:
                // Switch account clears the shared refresher flag and logs out right away, with no
                // confirmation, unlike iv_logout.
                EpgRefresher.isRunning = false;
                logout();
                return;
            case R.id.ll_app_list:
                // Launches the external app through its launch intent; a null launch intent does
                // nothing and shows no message.
                if (AppUtils.isPackageInstalled(dashboardActivity, "com.teqiq.teqiqondemand")) {
                    Intent onDemandAppIntent = dashboardActivity.getPackageManager().getLaunchIntentForPackage("com.teqiq.teqiqondemand");
                    if (onDemandAppIntent != null) {
                        dashboardActivity.startActivity(onDemandAppIntent);
                    }
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getString(R.string.str_error_app_not_installed), Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.iv_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_APP_LIST);
                intent.putExtra("req_tag", 22);
                break;
            case R.id.iv_lock_app_list:

                 intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", AppConstants.REQ_PRIVATE_APP_LIST);
                intent.putExtra("req_tag", 23);
                break;
            case R.id.iv_logout:
                // Logout waits for confirmation: confirm dismisses the dialog, clears the
                // refresher flag, then logs out, while cancel only dismisses. The case returns
                // because the dialog callbacks do the work.
                ParentalControlDialog.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.ConfirmCallback() {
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

                return;
            default:
                return;
        }
        // Fragment.startActivity goes through the host, so it needs the fragment to still be
        // attached when the click arrives.
        startActivity(intent);
    }
}
