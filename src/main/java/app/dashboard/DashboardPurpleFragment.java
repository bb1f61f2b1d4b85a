/*
 * Builds the main dashboard screen inside DashBoardActivity. It inflates the layout, sends every
 * tile and icon to one click handler, and sets which icons are visible from the remote config, the
 * stored app name and the current connection. onCreateView runs bindViews before bindData, because
 * bindData writes to the views that bindViews looks up. Two background tasks then fill in the
 * radio icon and the expiry date after the view has been returned. Several methods share the host
 * activity, the connection copied from DashBoardActivity's static field, and the remote config
 * that bindData loads and that the click handler, the ticker and the recording plugin later read.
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
 * Implements View.OnClickListener so that one switch in onClick serves every view that bindViews
 * registers, keyed by view id.
 */
public class DashboardPurpleFragment extends Fragment implements View.OnClickListener {
    /**
     * Set only in the radio task's onPostExecute, so it reads false until that query finishes,
     * even when radio channels exist.
     */
    public boolean radioAvailable = false;
    /**
     * Assigned in onCreate by casting getActivity(); hosting this fragment in any other activity
     * type fails that cast with a ClassCastException.
     */
    private DashBoardActivity activity;
    /**
     * Starts as an empty list and is replaced as a whole by the background query result, which may
     * be null.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    /**
     * Copied from the fragment arguments in onCreate.
     */
    private String param1;
    private String param2;
    private LinearLayout llLiveTv;
    private LinearLayout llMovies;
    private LinearLayout llSeries;
    private LinearLayout llEpg;
    private LinearLayout llRecent;
    private LinearLayout llFavourite;
    private LinearLayout llSettings;
    private ImageView ivAppList;
    private ImageView ivSearch;
    private ImageView ivSetting;
    private ImageView ivRefresh;
    private ImageView ivLogout;
    private ImageView ivWifi;
    private TextView tvAccountName;
    private TextView tvExpireDate;
    /**
     * Copied from DashBoardActivity.connectionInfoModel in onCreateView, so it holds the connection
     * current when the view was built; it may be null, and bindData checks for that.
     */
    private ConnectionInfoModel connectionInfoModel;
    /**
     * Loaded in bindData from MyApplication. It is separate from activity.remoteConfigModel, which
     * is used for the premium-tile and rewarded-ad checks.
     */
    private RemoteConfigModel remoteConfigModel;
    private ImageView ivSwitchAccount;
    private ImageView appLogo;
    private LinearLayout llUpgradeToPremium;
    private LinearLayout llVpn;
    private RelativeLayout rlTickerInfo;
    private TextView txtTickerTitle;
    private MarqueeView txtTickerText;
    /**
     * Parsed again from the stored notification JSON each time bindTicker runs.
     */
    private ModelNotifications modelNotifications;

    private ImageView ivLockAppList;
    private ImageView ivReminderList;
    private ImageView ivRadio;
    private TextView txtLabelSearch;
    private TextView txtLabelEpg;
    private TextView txtLabelLivetv;
    private TextView txtLabelVod;
    private TextView txtLabelSeries;
    private TextView txtLabelVpn;
    private TextView txtLabelFav;
    private TextView txtLabelHis;
    private TextView txtLabelSetting;
    private TextView txtLabelRecording;
    private TextView txtLabelMultiscreen;
    private TextView txtLabelCatchup;
    private LinearLayout llCatchUp;
    private LinearLayout llRecording;
    private LinearLayout llMultiScreen;
    private LinearLayout llSearch;
    private static final String TAG = "DashboardPurpleFragment";
    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use the same
     * names.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Puts the two strings in the arguments Bundle rather than in fields, so they are still
     * present when the framework re-creates the fragment.
     */
    public static DashboardPurpleFragment newInstance(String param1, String param2) {
        DashboardPurpleFragment fragment = new DashboardPurpleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must already be attached here, since the fragment relies on getActivity()
        // returning the DashBoardActivity.
        activity = (DashBoardActivity) getActivity();
        // Arguments are null when the fragment is built with the no-argument constructor instead
        // of newInstance; both params then stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        connectionInfoModel = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_purple_dashboard, container, false);
        // Order matters: bindData sets text and visibility on the views found here, and
        // fetchRadioChannels later shows ivRadio, so both must run after the lookup.
        bindViews(view);
        bindData();
        fetchRadioChannels();
        return view;
    }


    @SuppressLint("StaticFieldLeak")
    private void fetchRadioChannels() {
        // Runs on THREAD_POOL_EXECUTOR, so this query and the expiry query can run in parallel
        // instead of queuing on AsyncTask's default serial executor.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // The repository call runs off the main thread; the result is only read in
                // onPostExecute, back on the UI thread.
                radioChannels = ContentRepository.getInstance(activity).getRadioChannels();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // A null result and an empty list both leave radioAvailable false. The icon is
                // only ever made visible here, never hidden, so otherwise it keeps its layout
                // visibility.
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable = true;
                        ivRadio.setVisibility(View.VISIBLE);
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

    /**
     * Visibility rules run in sequence, and a later rule overrides an earlier one for the same
     * view. Example for the switch-account and logout pair: if the app name matches, the switch
     * icon is shown; if isLogoutEnabled is then true, logout is shown instead; if
     * multi-profile is enabled, the switch icon wins again.
     */
    private void bindData() {
        // Loads the logo image by the key "app_logo", with R.drawable.logo_wide as the fallback
        // drawable.
        DeviceUtil.loadImage(activity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfigModel = MyApplication.getRemoteConfig();
        String appname = MyApplication.getInstance().getPrefManager().getAppType();

        // First pass at choosing switch-account or logout, by a case-insensitive match on the
        // stored app name. The config checks below can override it.
        if (appname != null && appname.equalsIgnoreCase("Purple IPTV")) {
            ivSwitchAccount.setVisibility(View.VISIBLE);
            ivLogout.setVisibility(View.GONE);
        } else {
            ivSwitchAccount.setVisibility(View.GONE);
            ivLogout.setVisibility(View.VISIBLE);
        }
        // The premium tile shows only when all of these hold: the app name matches, the activity's
        // config exists, in-app subscription is enabled, and the user is not subscribed. A null
        // app name or a null config hides it.
        if (appname != null && activity.remoteConfigModel != null && activity.remoteConfigModel.getSub_in_app_status() && appname.equalsIgnoreCase("Purple IPTV") && !activity.remoteConfigModel.isIs_subscribed()) {
            llUpgradeToPremium.setVisibility(View.VISIBLE);
        } else {
            llUpgradeToPremium.setVisibility(View.GONE);
        }

        if (connectionInfoModel != null) {
            tvAccountName.setText(connectionInfoModel.getFriendly_name());
        } else {
            tvAccountName.setText(activity.getString(com.fof.android.vlcplayer.R.string.unknown));
        }

        if (remoteConfigModel != null) {
            // The fragment's own config can hide the premium tile again for subscribed users, but
            // it never shows the tile.
            if (remoteConfigModel.isIs_subscribed()) {
                llUpgradeToPremium.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowWIFI()) {
                ivWifi.setVisibility(View.VISIBLE);
            } else {
                ivWifi.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowSettings()) {
                ivSetting.setVisibility(View.VISIBLE);
            } else {
                ivSetting.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowAppList()) {
                ivAppList.setVisibility(View.VISIBLE);
            } else {
                ivAppList.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isPrivate_menu()) {
                ivLockAppList.setVisibility(View.VISIBLE);
            } else {
                ivLockAppList.setVisibility(View.GONE);
            }

            if (remoteConfigModel.getRemind_me()) {
                ivReminderList.setVisibility(View.VISIBLE);
            } else {
                ivReminderList.setVisibility(View.GONE);
            }
            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + AppUtils.isLogoutEnabled(remoteConfigModel));
            // Chooses the logout icon when isLogoutEnabled is true and the switch-account icon
            // otherwise; this replaces the result of the app-name rule above.
            if (AppUtils.isLogoutEnabled(remoteConfigModel)) {
                ivSwitchAccount.setVisibility(View.GONE);
                ivLogout.setVisibility(View.VISIBLE);
            } else {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }
            // Applied last, so an enabled multi-profile setting always leaves switch-account
            // visible and logout hidden, whatever the earlier rules chose.
            if (CustomLoginActivity.isMultiProfileEnabled(remoteConfigModel.getMulti_profile())) {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }

        }
        // With no connection the expiry text keeps its layout value, and fetchExpiryDate is never
        // called, so that task can rely on a non-null connection.
        if (connectionInfoModel != null) {
            // Accounts with unlimited expiry get the text at once and skip the database lookup.
            if (FetchDataActivity.isUnlimited(connectionInfoModel)) {
                tvExpireDate.setText(activity.getString(R.string.str_unlimited));
            } else {
                fetchExpiryDate();
            }
        }

        // Runs after remoteConfigModel has been assigned above, because the ticker check reads its
        // dashboard-ticker flag.
        bindTicker();
    }

    private void bindTicker() {
        // Gson returns null when the stored JSON string is null, and that hides the ticker through
        // the else branch.
        modelNotifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (modelNotifications != null && remoteConfigModel != null && remoteConfigModel.getDashbord_ticker()) {
            rlTickerInfo.setVisibility(View.VISIBLE);
            txtTickerTitle.setText(modelNotifications.getTitle());
            txtTickerText.setText(modelNotifications.getMsg());
            // The marquee starts only after the message text is set, so it scrolls the new text.
            txtTickerText.startMarquee();

        } else {
            rlTickerInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the PackageManager for every activity that accepts ACTION_SEND with any MIME type and
     * logs each package and class name. It has no other effect.
     */
    private void checkPlugins() {
        PackageManager pm = activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        List<ResolveInfo> shareActivities = pm.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : shareActivities) {
            Log.e(TAG, "checkplugin: activities:" + info.activityInfo.packageName);
            Log.e(TAG, "checkplugin: activityInfo:" + info.activityInfo.name);
        }

    }

    // Hands the current colors and config to the installed recording plugin, or opens the plugin screen in settings.
    private void openRecordingPlugin() {
        // Runs only when the plugin package is installed: every share target whose package name
        // contains the plugin package name gets its own explicit intent carrying theme colors, the
        // remote config and the storage settings.
        Log.e(TAG, "openRecordingpluginwithlist: called");
        if (AppUtils.isPackageInstalled(activity, CastState.recordingPluginPackage)) {
            List<Intent> targetShareIntents = new ArrayList<>();
            PackageManager pm = activity.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("*/*");
            List<ResolveInfo> shareActivities = pm.queryIntentActivities(
                    intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < shareActivities.size(); i++) {
                ResolveInfo info = shareActivities.get(i);
                String packname = info.activityInfo.packageName;
                Log.e(TAG, "Package Name:" + packname);
                // This is a substring match, so any package whose name contains the plugin package
                // name also counts as a target.
                if (packname.contains(CastState.recordingPluginPackage)) {
                    Log.e(TAG, "openRecordingpluginwithlist: app found");
                    Intent targeted = new Intent();
                    targeted.setComponent(new ComponentName(packname, info.activityInfo.name));
                    targeted.setAction(Intent.ACTION_SEND);
                    targeted.setType("*/*");
                    // Resource colors are copied into a ColorModel so the plugin can draw with
                    // this app's theme; two of them come from the vlcplayer library's resources,
                    // not this app's.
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
                    String colorModelJson = gson.toJson(colorModel);
                    // The remote config and the colors travel as JSON strings inside the Bundle,
                    // not as Parcelables.
                    String remoteModelJson = gson.toJson(remoteConfigModel);
                    Bundle data = new Bundle();
                    data.putString("colorModelforrecording", colorModelJson);
                    data.putString("remoteConfigModelforrecording", remoteModelJson);
                    data.putString("reqtype", "showrecordinglist");
                    data.putString("currently_selected_background_image", CastState.selectedBackgroundImage);
                    // The JSON, request type and background image are nested in a Bundle under
                    // "showrecordinglist". The package name, OTG flag and storage path are
                    // top-level extras.
                    targeted.putExtra("showrecordinglist", data);
                    targeted.putExtra("pkgname", activity.getPackageName());
                    targeted.putExtra("ispathotgselected", DashBoardActivity.isOtgPathSelected());
                    targeted.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    targeted.setPackage(packname);
                    targetShareIntents.add(targeted);
                }
            }
            // If the plugin is installed but exposes no matching share activity, nothing opens and
            // only a console line is printed.
            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first target becomes the chooser's main intent and the rest go in as
                // EXTRA_INITIAL_INTENTS. remove(0) keeps the first one from being listed twice.
                // Example: with one match, the chooser gets that intent and an empty
                // initial-intents array.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }

        } else {
            // Without the plugin installed, opens the settings screen for the recording-plugin
            // request with tag 12 and the current connection.
            Intent in = new Intent(activity, SettingsFragmentActivity.class);
            in.putExtra("req_name", AppConstants.REQ_RECORDING_PLUGIN);
            in.putExtra("req_tag", 12);
            in.putExtra("reqfor", "Recording Plugin");
            in.putExtra("connectionInfoModel", connectionInfoModel);
            activity.startActivity(in);
        }

    }


    @SuppressLint("StaticFieldLeak")
    private void fetchExpiryDate() {
        // Reads the stored user info for the current connection's uid off the main thread, then
        // formats the expiry on the UI thread.
        new AsyncTask<Void, Void, Void>() {
            String expiryDate;
            public XstreamUserInfoModel userInfo;

            @Override
            protected Void doInBackground(Void... voids) {
                // connectionInfoModel is non-null here because bindData only calls this method
                // inside its null check.
                userInfo = ContentRepository.getInstance(activity).getXstreamUserInfo(connectionInfoModel.getUid());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // A null userInfo leaves tvExpireDate untouched, keeping the layout's text.
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // The expiry is stored as a string of seconds since the epoch and is
                        // multiplied by 1000 to get milliseconds. Example: "86400" becomes
                        // 86400000 ms, then formatted with the pattern "dd MMM yyyy".
                        expiryDate = AppUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                    } else {
                        // A null or blank expiry field counts as unlimited.
                        expiryDate = activity.getString(R.string.str_unlimited);
                    }
                    AppUtils.log("expire123_", String.valueOf(expiryDate));
                    // If formatting produced empty text, the label falls back to the unlimited
                    // string.
                    if (!TextUtils.isEmpty(expiryDate)) {
                        tvExpireDate.setText(expiryDate);
                    } else {
                        tvExpireDate.setText(activity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void bindViews(View view) {
        llLiveTv = view.findViewById(R.id.ll_livetv);
        llMovies = view.findViewById(R.id.ll_movies);
        llSeries = view.findViewById(R.id.ll_series);
        llEpg = view.findViewById(R.id.ll_epg);
        llVpn = view.findViewById(R.id.ll_vpn);
        llRecent = view.findViewById(R.id.ll_recent);
        llFavourite = view.findViewById(R.id.ll_favourite);
        llSettings = view.findViewById(R.id.ll_settings);
        llCatchUp = view.findViewById(R.id.ll_catch_up);
        llRecording = view.findViewById(R.id.ll_recording);
        llUpgradeToPremium = view.findViewById(R.id.ll_upgrade_to_premium);
        llMultiScreen = view.findViewById(R.id.ll_multi_screen);
        llSearch = view.findViewById(R.id.ll_search);
        ivAppList = view.findViewById(R.id.iv_app_list);
        ivSwitchAccount = view.findViewById(R.id.iv_switch_account);
        ivLogout = view.findViewById(R.id.iv_logout);
        ivSearch = view.findViewById(R.id.iv_search);
        ivSetting = view.findViewById(R.id.iv_setting);
        ivRefresh = view.findViewById(R.id.iv_refresh);
        ivWifi = view.findViewById(R.id.iv_wifi);
        tvAccountName = view.findViewById(R.id.tv_account_name);
        tvExpireDate = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);
        rlTickerInfo = view.findViewById(R.id.rl_tickerinfo);
        txtTickerTitle = view.findViewById(R.id.txt_tickertitle);
        txtTickerText = view.findViewById(R.id.txttickertext);
        ivLockAppList = view.findViewById(R.id.iv_lock_app_list);
        ivReminderList = view.findViewById(R.id.iv_reminder_list);
        ivRadio = view.findViewById(R.id.iv_radio);
        txtLabelSearch = view.findViewById(R.id.txt_lable_search);
        txtLabelEpg = view.findViewById(R.id.txt_lable_epg);
        txtLabelLivetv = view.findViewById(R.id.txt_lable_livetv);
        txtLabelVod = view.findViewById(R.id.txt_lable_vod);
        txtLabelSeries = view.findViewById(R.id.txt_lable_series);
        txtLabelVpn = view.findViewById(R.id.txt_lable_vpn);
        txtLabelFav = view.findViewById(R.id.txt_lable_fav);
        txtLabelHis = view.findViewById(R.id.txt_lable_his);
        txtLabelCatchup = view.findViewById(R.id.txt_lable_catchup);
        txtLabelSetting = view.findViewById(R.id.txt_lable_setting);
        txtLabelRecording = view.findViewById(R.id.txt_lable_recording);
        txtLabelMultiscreen = view.findViewById(R.id.txt_lable_multiscreen);

        // Marks the labels as selected, which a TextView with marquee ellipsizing needs before it
        // will scroll long text.
        txtLabelSearch.setSelected(true);
        txtLabelEpg.setSelected(true);
        txtLabelLivetv.setSelected(true);
        txtLabelVod.setSelected(true);
        txtLabelVpn.setSelected(true);
        txtLabelFav.setSelected(true);
        txtLabelHis.setSelected(true);
        txtLabelCatchup.setSelected(true);
        txtLabelSetting.setSelected(true);
        txtLabelRecording.setSelected(true);
        txtLabelMultiscreen.setSelected(true);

        // Each top icon scales by 1.7 when it gains focus, so the item focused by D-pad stands
        // out.
        ivAppList.setOnFocusChangeListener(new FocusScaleListener(ivAppList, 1.7f));
        ivSearch.setOnFocusChangeListener(new FocusScaleListener(ivSearch, 1.7f));
        ivSetting.setOnFocusChangeListener(new FocusScaleListener(ivSetting, 1.7f));
        ivWifi.setOnFocusChangeListener(new FocusScaleListener(ivWifi, 1.7f));
        ivRefresh.setOnFocusChangeListener(new FocusScaleListener(ivRefresh, 1.7f));
        ivLogout.setOnFocusChangeListener(new FocusScaleListener(ivLogout, 1.7f));
        ivSwitchAccount.setOnFocusChangeListener(new FocusScaleListener(ivSwitchAccount, 1.7f));
        ivLockAppList.setOnFocusChangeListener(new FocusScaleListener(ivLockAppList, 1.7f));
        ivReminderList.setOnFocusChangeListener(new FocusScaleListener(ivReminderList, 1.7f));
        ivRadio.setOnFocusChangeListener(new FocusScaleListener(ivRadio, 1.7f));

        // All tiles and icons go to this fragment's onClick, which branches on the view id.
        llSearch.setOnClickListener(this);
        llLiveTv.setOnClickListener(this);
        llMovies.setOnClickListener(this);
        llSeries.setOnClickListener(this);
        llEpg.setOnClickListener(this);
        llVpn.setOnClickListener(this);
        llFavourite.setOnClickListener(this);
        llCatchUp.setOnClickListener(this);
        llRecording.setOnClickListener(this);
        llMultiScreen.setOnClickListener(this);
        llSettings.setOnClickListener(this);
        llUpgradeToPremium.setOnClickListener(this);

        ivSwitchAccount.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        llRecent.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        ivAppList.setOnClickListener(this);
        ivLockAppList.setOnClickListener(this);
        ivReminderList.setOnClickListener(this);
        ivRadio.setOnClickListener(this);
        // Gives the live TV tile the first focus, so remote-control navigation has a starting
        // point.
        llLiveTv.requestFocus();
    }


    @SuppressLint("StaticFieldLeak")
    private void openMediaList(String mediaType) {
        AppUtils.openMediaCategory(activity, connectionInfoModel, mediaType);
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Both the switch-account icon and the confirmed logout path end here, with the fragment's
        // connection and config.
        DeviceUtil.logout(activity, connectionInfoModel, remoteConfigModel);
    }


    @Override
    public void onClick(View view) {
        Intent in;
        // Each case either opens a media category, starts an activity with the connection as the
        // "connectionInfoModel" extra, or starts logout; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.ll_livetv:
                openMediaList("live");
                break;
            case R.id.ll_movies:
                openMediaList("movie");
                break;
            case R.id.ll_series:
                openMediaList("series");
                break;
            // EPG and catch-up both open CategoryListActivity and differ only in the media_type
            // extra.
            case R.id.ll_epg:
                in = new Intent(activity, CategoryListActivity.class);
                in.putExtra("connectionInfoModel", connectionInfoModel);
                in.putExtra("media_type", "epg");
                startActivity(in);
                break;
            case R.id.ll_vpn:
                // Rewarded-ad gate: when the user is not subscribed, in-app subscription is
                // enabled and a loaded rewarded ad exists, the ad dialog is shown and the method
                // returns without opening the VPN screen.
                if (!remoteConfigModel.isIs_subscribed() && activity.rewardedAd != null && activity.remoteConfigModel.getSub_in_app_status() && DeviceUtil.isRewardedAdLoaded(activity.rewardedAd)) {
                    DeviceUtil.showRewardedDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                    return;
                }
                // The VPN screen opens only when the config has the VPN switched on; otherwise a
                // no-permission toast is shown.
                if (remoteConfigModel != null && remoteConfigModel.isIs_vpn_on()) {
                    in = new Intent(activity, SettingsFragmentActivity.class);
                    in.putExtra("connectionInfoModel", connectionInfoModel);
                    in.putExtra("req_name", AppConstants.REQ_VPN);
                    in.putExtra("req_tag", 19);
                    startActivity(in);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_recent:
                in = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                in.putExtra("connectionInfoModel", connectionInfoModel);
                in.putExtra("media_type", "universal_history");
                startActivity(in);
                break;
            case R.id.ll_catch_up:
                // Catch-up access is decided by AppUtils.isCatchUpEnabled on the fragment's
                // config; a denied request gets the same no-permission toast as VPN.
                if (AppUtils.isCatchUpEnabled(remoteConfigModel)) {
                    in = new Intent(activity, CategoryListActivity.class);
                    in.putExtra("connectionInfoModel", connectionInfoModel);
                    in.putExtra("media_type", "catch_up");
                    startActivity(in);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_recording:
                // checkPlugins only logs share targets, so openRecordingPlugin is the call that
                // decides what opens.
                checkPlugins();
                openRecordingPlugin();
                break;
            case R.id.ll_multi_screen:
                in = new Intent(activity, MultiScreenActivity.class);
                in.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(in);
                break;
            case R.id.ll_search:
            // The search tile and the search icon share this case and open the same universal
            // search screen.
            case R.id.iv_search:
                in = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                in.putExtra("connectionInfoModel", connectionInfoModel);
                in.putExtra("media_type", "universal_search");
                startActivity(in);

                break;
            case R.id.ll_favourite:
                in = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                in.putExtra("connectionInfoModel", connectionInfoModel);
                in.putExtra("media_type", "universal_favourite");
                startActivity(in);
                break;
            case R.id.ll_settings:
                AppUtils.openSettings(remoteConfigModel, activity, connectionInfoModel);
                break;
            case R.id.iv_wifi:
                in = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(in);
                break;
            case R.id.iv_switch_account:
                // Switch account clears EpgRefresher.isRunning and logs out at once, with no
                // confirmation, unlike the logout icon below.
                EpgRefresher.isRunning = false;
                logout();
                break;
            case R.id.iv_logout:
                // Logout asks for confirmation first. Confirm clears the EPG refresher flag and
                // logs out; cancel only dismisses the dialog.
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

            case R.id.iv_setting:
                // When the TV settings package is installed, its main settings activity is opened
                // directly as a new task; otherwise the generic system settings action is used.
                if (AppUtils.isPackageInstalled(activity, "com.android.tv.settings")) {
                    in = new Intent();
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    in = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(in);
                break;
            case R.id.iv_app_list:
                in = new Intent(activity, SettingsFragmentActivity.class);
                in.putExtra("connectionInfoModel", connectionInfoModel);
                in.putExtra("req_name", AppConstants.REQ_APP_LIST);
                in.putExtra("req_tag", 22);
                startActivity(in);
                break;
            case R.id.iv_lock_app_list:
                in = new Intent(activity, SettingsFragmentActivity.class);
                in.putExtra("connectionInfoModel", connectionInfoModel);
                in.putExtra("req_name", AppConstants.REQ_PRIVATE_APP_LIST);
                in.putExtra("req_tag", 23);
                startActivity(in);
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                in = new Intent(activity, RemainderListActivity.class);
                in.putExtra("connectionInfoModel", connectionInfoModel);
                // The reminder list is started with media_type "catch_up", the same value the
                // catch-up tile uses.
                in.putExtra("media_type", "catch_up");
                startActivity(in);
                break;
            case R.id.iv_radio:
                in = new Intent(activity, LiveTVActivity.class);
                in.putExtra("connectionInfoModel", connectionInfoModel);
                // Radio opens LiveTVActivity with the "radio_streams" media type; the icon only
                // becomes visible through the radio task or its layout default.
                in.putExtra("media_type", "radio_streams");
                startActivity(in);
                Log.e(TAG, "onClick: iv_radio");
                break;
            case R.id.ll_upgrade_to_premium:
                in = new Intent(activity, SettingsFragmentActivity.class);
                in.putExtra("connectionInfoModel", connectionInfoModel);
                in.putExtra("req_name", AppConstants.REQ_UPGRADE_PREMIUM);
                // The premium tile opens the settings screen with the upgrade request and tag 20,
                // passing the current connection like the other settings requests.
                in.putExtra("req_tag", 20);
                startActivity(in);
                break;
        }
    }
}
