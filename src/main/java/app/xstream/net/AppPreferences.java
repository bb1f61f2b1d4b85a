/*
 * Stores and restores the app's settings, login state and server-supplied configuration in Android
 * SharedPreferences, spread across five preference files opened once in the constructor. Each
 * getter reads one key from a fixed file with its own default, so a value never written comes back
 * as that default. Each setter puts one value through the editor for that file and commits at
 * once. saveRemoteConfig and getRemoteConfig move a whole RemoteConfigModel in and out of the
 * custom file field by field, with the DNS list also kept as Gson JSON. saveOnlineUser and
 * getOnlineUser do the same for the signed-in account in the online file, and the clear methods
 * wipe a file wholesale.
 */
package app.xstream.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.DnsModel;
import com.purple.iptv.player.models.OnlineUserModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.views.FlowLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.util.AppConstants;
import app.xstream.player.core.util.SortOrder;

/**
 * Wraps five SharedPreferences files and holds one long-lived editor per file. Several instances
 * built from the same Context share the stored data, because the platform hands back one
 * SharedPreferences object per file name within a process, but each instance has editors of its
 * own.
 */
public class AppPreferences {
    /**
     * Key names follow. The file a key lives in is fixed by the methods that use it, not by the
     * constant, so one key string can hold separate values in two files; KEY_APP_TYPE does so in
     * the custom and online files.
     */
    private static final String BGIMGS = "bgimgs";
    private static final String KREMOTECONFIG = "KREMOTECONFIG";
    private static final String KEY_APP_TYPE = "key_app_type";
    private static final String KEY_ONLINE_USER_ID = "key_online_userid";
    private static final String KEY_PRIVATE_ACCESS = "key_private_access";
    private static final String KEY_RECORDING_STORAGE_PATH = "key_recording_storage_path";
    private static final String KEY_SMART_TV_CODE = "key_smart_tv_code";
    private static final String KEY_LANGUAGE_CODE = "key_language_code";
    private static final String KEY_EXTERNAL_STORAGE_URI = "key_external_storage_uri";
    private static final String KEY_SHOW_LANGUAGE_SELECTION = "key_show_language_selection";
    private static final String KEY_SHOW_LANGUAGE_SELECTION_NEW = "key_show_language_selectionnew";
    private static final String KEY_LAST_REWARDED_AD_TIME = "key_last_rewarded_ad_time";
    private static final String KEY_TOTAL_HTTP_DOWNLOAD = "KEY_TOTALHTTPDOWNLOAD";
    private static final String KEY_TOTAL_P2P_UPLOAD = "KEY_TOTALP2PUPLOAD";
    private static final String KEY_TOTAL_P2P_DOWNLOAD = "KEY_TOTALP2PDOWNLOAD";
    private static final String KEY_P2P_ENABLE = "keyp2penable";
    private static final String KEY_P2P_ENABLE_FROM_SERVER_ONCE = "keyp2penablefromserveronce";
    private static final String KEY_P2PSETTING_DEFAULT = "KEY_P2PSETTING_DEFAULT";
    private static final String KEY_P2PSETTING_DEFAULT_FROM_SERVER = "KEY_P2PSETTING_DEFAULT_fromServer";
    private static final String KEY_P2PSETTING_DEFAULT_FROM_USER = "KEY_P2PSETTING_DEFAULT_fromuser";
    private static final String SHOW_INSTRUCTION_DIALOG = "show_instruction_dialog";
    private static final String IS_LOGIN_SHOWN = "is_login_shown";
    private static final String IS_LOGOUT_SWITCH_CLICKED = "is_logout_switch_clicked";
    private static final String IS_CHANGE_PLAYLIST_CLICKED = "is_change_playlist_clicked";
    private static final String ONLINE_USER_PREMIUM = "online_user_premium";
    private static final String IS_AUTO_LOGIN = "isautologin";
    /**
     * Names of the five preference files. Changing one of these strings points the app at a new,
     * empty file, and the data in the old file is no longer read.
     */
    private static final String XSTREAM_PREFS_NAME = "com.greendeep.universal.player_xstream_info";
    private static final String CUSTOM_PREFS_NAME = "com.greendeep.universal.player_custom";
    private static final String ONLINE_PREFS_NAME = "com.greendeep.universal.player_online";
    private static final String SETTINGS_PREFS_NAME = "com.greendeep.universal.player_settings";
    private static final String DEFAULT_PREFS_NAME = "com.greendeep.universal.player_default";
    /**
     * Holds the same string as LAST_Channel_UPDATEDATE, so getLastChannelUpdateDate reads the
     * entry that setLastChannelUpdateDate writes through the other constant.
     */
    private static final String LAST_CHANNEL_UPDATE_DATE = "lastchannelupdatedate";

    /**
     * Same string as LAST_EPG_UPDATEDATES. setLastEpgUpdateDates writes through this constant,
     * getLastEpgUpdateDates reads through that one, and both reach a single entry. LAST_EPG_PDATE
     * is a different key.
     */
    private static final String LAST_EPG_UPDATE_DATES = "lastepgupdatedates";
    private static final String CODE_MODE_CODE_IN_PREF = "CODEMODECODEINPREF";
    private static final String CODE_MODE_CURRENT_CODE_IN_PREF = "CODEMODECURRENTCODEINPREF";
    private static final String CODE_MODE_CODE_IN_PREF_REUSE = "CODEMODECODEINPREFREUSE";
    private static final String LOGIN_TICKER = "loginticker";
    private static final String DASHBOARD_TICKER = "dashboardticker";
    private static final String SHOW_ADS = "showAds";
    private static final String SET_EPG_POPUP = "setepgpopup";
    private static final String DNS_LIST = "dns_list";
    private static final String DNS_ARRAY = "dns_array";
    private static final String MULTI_PROFILE = "multi_profile";
    private static final String MOVIE_SHOW_REQUEST = "movie_show_request";
    private static final String SUB_USER_PROFILE_MAX_LIMIT = "sub_user_profile_max_limit";
    private static final String PLUGIN_LIST = "pluginlist";
    private static final String PARENTAL_CONTROL_PASSWORD = "parental_control_password";
    private static final String PASS_IN_PREF_CUSTOM = "pass_inprefcustom";
    private static final String USER_NAME_IN_PREF_CUSTOM = "u_nameinprefcustom";
    private static final String PASS_IN_PREF_XTREAM = "pass_inprefxtream";
    private static final String USER_NAME_IN_PREF_XTREAM = "u_nameinprefxtream";
    private static final String ONLINE_REGISTER = "onlineRegister";
    private static final String ONLINE_LOGIN = "onlineLogin";
    private static final String ONLINE_ADD_M3U_LIST = "onlineAddM3uList";
    private static final String ONLINE_ADD_XSTREAM_LIST = "onlineAddXstreamList";
    private static final String ONLINE_GET_LIST = "onlineGetList";
    private static final String ONLINE_DELETE_LIST_ITEM = "onlineDeleteListItem";
    private static final String ONLINE_UPDATE_M3U_EPG_URL = "onlineUpdateM3uEpgUrl";
    private static final String ONLINE_HEADER_VALUE = "onlineHeaderValue";
    private static final String ONLINE_HEADER_KEY = "onlineHeaderKey";
    private static final String IMDB_API = "imdb_api";
    private static final String IMDB_IMAGE_API = "imdb_image_api";
    private static final String TRAKT_API_KEY = "trakt_api_key";
    private static final String PRIVATE_DOMAIN_URL = "private_domain_url";
    private static final String PRIVATE_4K_URL = "private_4k_url";
    private static final String PRIVATE_4K_GDRIVE_API_KEY = "private_4k_gdrive_api_key";
    private static final String VPN_GATE_URL = "vpn_gate_url";
    private static final String VPN_GATE_ID = "vpn_gate_id";
    private static final String APP_LOGO = "app_logo";
    private static final String BACK_IMAGE = "back_image";
    private static final String APP_TV_BANNER = "app_tv_banner";
    private static final String SPLASH_IMAGE = "splash_image";
    private static final String APP_MOBILE_ICON = "app_mobile_icon";
    private static final String SLACK_TOKEN = "slack_token";
    private static final String SUB_PRODUCT_ID = "sub_product_id";
    private static final String SUB_LICENCE_KEY = "sub_licence_key";
    private static final String MAIN_CONFIG_URL = "main_config_url";
    private static final String ABOUT_NAME = "about_name";
    private static final String ABOUT_DESCRIPTION = "about_description";
    private static final String ABOUT_DEVELOPED = "about_developed";
    private static final String ABOUT_SKYPE = "about_skype";
    private static final String ABOUT_WHATSAPP = "about_whatsapp";
    private static final String ABOUT_TELEGRAM = "about_telegram";
    private static final String SUPPORT_EMAIL = "support_email";
    private static final String SUPPORT_SKYPE = "support_skype";
    private static final String SUPPORT_WEB = "support_web";
    private static final String SUPPORT_WHATSAPP = "support_whatsapp";
    private static final String SUPPORT_TELEGRAM = "support_telegram";
    private static final String BASE_M3U_TO_JSON_CONVERTER = "base_m3u_tojson_converter";
    private static final String BACKGROUND_COLOR = "background_color";
    private static final String BACKGROUND_IMAGE_ARRAY = "background_image_array";
    private static final String BACKGROUND_AUTO_CHANGE = "background_auto_change";
    private static final String BACKGROUND_MANUAL_CHANGE = "background_manual_change";
    private static final String BACKGROUND_SHOW_WIFI = "background_show_wifi";
    private static final String BACKGROUND_SHOW_SETTINGS = "background_show_settings";
    private static final String BACKGROUND_SHOW_APP = "background_show_app";
    private static final String THEME_DEFAULT_LAYOUT = "theme_defult_layout";
    private static final String THEME_MENU_IMAGE_STATUS = "theme_menu_image_status";
    private static final String THEME_LIVE_TV = "theme_live_tv";
    private static final String THEME_EPG_GUIDE = "theme_epg_guide";
    private static final String THEME_MOVIES = "theme_movies";
    private static final String THEME_SERIES = "theme_series";
    private static final String THEME_VPN = "theme_vpn";
    private static final String THEME_FAVORITE = "theme_favorite";
    private static final String THEME_RECORDING = "theme_recording";
    private static final String THEME_MULTI_SCREEN = "theme_multi_screen";
    private static final String THEME_CATCHUP = "theme_catchup";
    private static final String THEME_APP_SETTINGS = "theme_app_settings";
    private static final String THEME_SYSTEM_SETTINGS = "theme_system_settings";
    private static final String THEME_SEARCH = "theme_search";
    private static final String THEME_RECENT = "theme_recent";
    private static final String THEME_ACCOUNT_INFO = "theme_account_info";
    private static final String THEME_STREAM_FORMAT = "theme_stream_format";
    private static final String THEME_PARENT_CONTROL = "theme_parent_control";
    private static final String THEME_PLAYER_SELECTION = "theme_player_selection";
    private static final String THEME_EXTERNAL_PLAYER = "theme_external_player";
    private static final String THEME_SHARE_SCREEN = "theme_share_screen";
    private static final String THEME_TIME_FORMAT = "theme_time_format";
    private static final String THEME_CLEAR_CACHE = "theme_clear_cache";
    private static final String THEME_CHANGE_LANGUAGE = "theme_change_language";
    private static final String THEME_PRIVACY_POLICY = "theme_privacy_policy";
    private static final String THEME_SUPPORT = "theme_support";
    private static final String THEME_CHECK_UPDATE = "theme_check_update";
    private static final String THEME_SPEED_TEST = "theme_speed_test";
    private static final String THEME_GENERAL_SETTING = "theme_genEral_setting";
    private static final String THEME_DEVICE_TYPE = "theme_device_type";
    private static final String YANDEX_KEY = "yandexKey";
    private static final String STARTUP_MSG = "startupMsg";
    private static final String AUTO_BACKGROUND = "auto_background";
    private static final String VERSION_FORCE_UPDATE = "version_force_update";
    private static final String VERSION_MESSAGE = "version_message";
    private static final String VERSION_URL = "version_url";
    private static final String VERSION_URL_APK = "version_url_apk";
    private static final String VERSION_NAME = "version_name";
    private static final String VERSION_CODE = "version_code";
    private static final String WEB_PRIVACY_POLICY = "web_privacy_policy";
    private static final String DOMAIN_URL = "domain_url";
    private static final String PORTAL_URL = "portal_url";
    private static final String IS_PRIVATE_ACCESS_ON = "is_private_access_on";
    private static final String PRIVATE_MENU = "private_menu";
    private static final String APP_TYPE = "app_type";
    private static final String EXPIRE_DATE = "expire_Date";
    private static final String IS_4K_ON = "is_4k_on";
    private static final String IS_VPN_ON = "is_vpn_on";
    private static final String IS_CAST_ON = "is_cast_on";
    private static final String IS_REMOTE_SUPPORT = "is_remote_support";
    private static final String STREAM_FORMAT = "stream_format";
    private static final String SHOW_ASPECT_RATIO = "showaspectratio";
    private static final String INTRO_VIDEO = "introvideo";
    private static final String INTRO_PLUGIN = "introplugin";
    private static final String AUTO_CONNECT_VPN_KEY = "autoconnectvpnkey";
    private static final String AUTO_CONNECT_VPN_URL = "autoconnectvpnurl";
    private static final String DEFAULT_STREAM_FORMAT = "defalutstreamformat";
    private static final String TIME_FORMAT = "time_format";
    private static final String MULTISCREEN_LAYOUT_DIALOG = "multiscreen_layout_dialog";
    private static final String DEVICE_LAYOUT_SELECTION = "Device_layout_selection";
    private static final String UPDATE_DAILY_EPG = "updatedailyepg";
    private static final String SHOWHIDE_TV_CATEGORY = "showhide_tv_category";
    private static final String DEFALUT_STREAM_FORMAT_SET = "defalutstreamformatset";
    private static final String DEFALUT_STREAM_FORMAT_SET_BY_USER =
            "defalutstreamformatsetbyuser";
    private static final String LAST_SHOWS_UPDATE_DATE = "lastShowsupdatedate";
    private static final String DEFAULT_PLAY = "defaultplay";
    private static final String RECENT_PLAY = "recentplay";
    private static final String SHOWHIDE_TV_CATEGORY247 = "showhide_tv_category247";
    /**
     * Differs from LAST_MOVIES_UPDATEDATE further down ("lastMoviesupdatedate" against
     * "lastmovieupdatedate"), so the Movies and Movie pairs of getters and setters keep two
     * independent dates.
     */
    private static final String LAST_MOVIES_UPDATE_DATE = "lastMoviesupdatedate";
    private static final String SHOWHIDE_MOVIE_CATEGORY = "showhide_movie_category";
    private static final String WANTED_LAYOUT = "wanted_layout";
    private static final String MY_VPN_MODE = "myvpnmode";
    private static final String MY_MANUAL_MODE_VPN_USER = "mymanualmodenvpnuser";
    private static final String MY_MANUAL_MODE_VPN_PASS = "mymanualmodenvpnpass";
    /**
     * Repeats the string of LAST_CHANNEL_UPDATE_DATE. Both constants must keep the same text, or
     * the getter and setter that use them would stop meeting on one entry.
     */
    private static final String LAST_Channel_UPDATEDATE = "lastchannelupdatedate";
    /**
     * The 24/7 channel date has its own key, so updating the plain channel date leaves this one
     * unchanged, and the reverse.
     */
    private static final String LAST_Channel_UPDATEDATE247 = "lastchannelupdatedate247";
    private static final String LAST_MOVIES_UPDATEDATE = "lastmovieupdatedate";
    private static final String LAST_EPG_PDATE = "lastepgpdatedate";
    private static final String LAST_EPG_UPDATEDATES = "lastepgupdatedates";

    private static final String STORE_NOTIFICATIONMODEL = "storenotificationmodel";
    private static final String STORE_NOTIFICATION_ID = "storenotificationid";
    private static final String SHOWHIDE_SERIES_CATEGORY = "showhide_series_category";
    private static final String SHOWHIDE_ARCHIVE_SERIES = "showhide_archive_series";
    private static final String SHOWHIDE_ARCHIVE_EPG = "showhide_archive_epg";
    private static final String SHOWHIDE_ARCHIVE_LIVETV = "showhide_archive_livetv";
    private static final String SHOWHIDE_ARCHIVE_LIVETV247 = "showhide_archive_livetv247";
    private static final String SHOWHIDE_ARCHIVE_LIVETV_CHANNEL = "showhide_archive_livetv_channel";
    private static final String SHOWHIDE_ARCHIVE_LIVETV_CHANNEL247 = "showhide_archive_livetv_channel247";
    private static final String SHOWHIDE_ARCHIVE_MOVIE = "showhide_archive_movie";
    private static final String SHOWHIDE_ARCHIVE_CATCHUP = "showhide_archive_catchup";
    private static final String START_ON_BOOT_UP = "start_on_boot_up";
    private static final String START_ON_BOOT_UP_SHOWED = "start_on_boot_upshowed";
    private static final String CAN_START_ON_BOOT_UP = "can_start_on_boot_up";
    private static final String UPDATE_DAILY_MOVIES = "updatedailymovies";
    private static final String UPDATE_DAILY_LIVE = "updatedailylive";
    private static final String UPDATE_DAILY_LIVE247 = "updatedailylive247";
    private static final String UPDATE_DAILY_SHOWS = "updatedailyshows";
    private static final String AUTO_CONNECT_VPN_ON_START = "autoconnectvpnonstart";
    /**
     * Kept as a string set in the custom file. The platform stores it unordered, so any order the
     * caller gave is not kept.
     */
    private static final String CURRENTLY_RECORDING_STRING_SET = "currently_recording_string_set";
    private static final String GENSET_SHOW_ALL_CH = "gensetshowallch";
    private static final String GENSET_SHOW_ALL_CH_WITH_EPG = "gensetshowallchwithepg";
    private static final String GENSET_SHOW_ALL_CH_WITH_EPG247 = "gensetshowallchwithepg247";
    private static final String MULTISCREEN_DEFAULT_LAYOUT = "multiscreen_default_layout";
    private static final String ENC_LEVEL = "enc_level";
    private static final String IS_SUBSCRIBED = "is_subscribed";
    private static final String PACKAGE_NAME = "package_name";
    private static final String GOOGLE_APP_AD_ID = "googleAppAdId";
    private static final String GOOGLE_INTERSTITIAL_AD_ID = "googleInterstitialAdID";
    private static final String GOOGLE_BANNER_AD_ID = "googleBannerAdId";
    private static final String GOOGLE_REWARDED_AD_ID = "googleRewardedAdId";
    private static final String DEVICE_TYPE = "device_type";
    private static final String VPN_URL = "vpn_url";
    private static final String VPN_USER_NAME = "vpn_user_name";
    private static final String VPN_PASSWORD = "vpn_password";
    private static final String APP_IMAGE = "app_image";
    private static final String SUB_IN_APP_STATUS = "sub_in_app_status";
    private static final String APP_MODE = "app_mode";
    private static final String CLOUD_TIME_SHIFT = "cloud_time_shift";
    private static final String CLOUD_CATCHUP = "cloud_catchup";
    private static final String CLOUD_RECENT_FAV = "cloud_recent_fav";
    private static final String CLOUD_RECENT_FAV_URL = "cloud_recent_fav_url";
    private static final String IS_REMINDER_ENABLE = "isreminderenable";
    private static final String CLOUD_RECORDING = "cloud_recording";
    private static final String APP_EXTERNAL_PLUGIN = "app_external_plugin";
    private static final String STARTUP_PLUGIN_INSTALL = "startup_plugin_install";
    private static final String CHAT_URLS = "chaturls";
    private static final String CHANNEL_REPORTING = "channel_reporting";
    private static final String TIME_ZONE = "time_zone";
    private static final String IS_LAYOUT_L12 = "islayoutl12";
    private static final String IS_USB_OTG_SELECTED_PATH = "isusbotgselectedpath";
    private static final String UNIVERSAL_APP_CODE = "universal_app_code";
    private static final String CATCHUPURLOPTION = "catchupurloption";
    private static final String INTRO_LANG = "introlang";
    private static final String INTRO_COMPLATED = "introcomplated";
    private static final String USER_THEME_APPLIED = "userthemeapplied";
    private static final String USER_THEME_APPLIED_DEFAULT = "userthemeapplieddefault";
    private static final String USER_REMEMBERED = "user_remembred";
    private static final String DEFALUT_MOVIES_SORT = "defaultmoviessort";
    private static final String DEFALUT_SERIES_SORT = "defaultseriessort";
    private static final String MQTTUSERNAMETOPIC = "mqttusernametopic";
    private static final String CURRENTLY_LIVE_247_CAT_SORT = "currentlylive247catsort";
    private static final String CURRENTLY_LIVE_CAT_SORT = "currentlylivecatsort";
    private static final String CURRENTLY_LIVETV247_SORT = "currentlylivetv247sort";
    private static final String CURRENTLY_LIVETV_SORT = "currentlylivetvsort";
    private static final String CURRENTLY_MOVIES_CAT_SORT = "currentlymoviescatsort";
    private static final String CURRENTLY_MOVIES_SORT = "currentlymoviessort";
    private static final String CURRENTLY_SERIES_CAT_SORT = "currentlyseriescatsort";
    private static final String CURRENTLY_SERIES_SORT = "currentlyseriessort";
    private static final String SHOW_FIRST_ARCHIVE_DIG = "showfirstarchivedig";
    private static final String SHOW_FIRST_ARCHIVE_DIG_MOVIES = "showfirstarchivedigmovies";
    private static final String SHOW_FIRST_ARCHIVE_DIG_SERIES = "showfirstarchivedigseries";
    private static final String PERMISSION_DIALOG_SHOWN = "permissiondialogshown";
    private static final String PLAYER_FOR_LIVETV = "player_for_livetv";
    private static final String PLAYER_FOR_MOVIE = "player_for_movie";
    private static final String PLAYER_FOR_SERIES = "player_for_series";
    private static final String PLAYER_FOR_EPG = "player_for_epg";
    private static final String PLAYER_FOR_CLOUDSHIFT = "player_for_cloudshift";
    private static final String PLAYER_FOR_CATCHUP = "player_for_catchup";
    private static final String PLAYER_FOR_247 = "player_for_247";
    private static final String PLAYER_FOR_PRIVATE_MEDIA = "player_for_private_media";
    private static final String IS_REFRESH_ALL_SERIES = "isrefreshallseries";
    private static final String IS_REFRESH_ALL_VOD = "isrefreshallvod";
    private static final String SETEXTPLAYERARN = "setextplayerarn";
    /**
     * Read only by the constructor, so assigning another mode afterwards has no effect on the
     * files already opened. MODE_PRIVATE limits the files to this app.
     */
    public int mode = Context.MODE_PRIVATE;
    /**
     * The public preference and editor fields are assigned once in the constructor. Other classes
     * can read them directly instead of going through the methods below.
     */
    public SharedPreferences defaultPrefs;
    public SharedPreferences settingsPrefs;
    /**
     * Each editor is kept for the object's lifetime instead of calling edit() per write. Any put
     * made on one is therefore written by the next commit on that same editor, whichever method
     * issues it.
     */
    public SharedPreferences.Editor defaultEditor;
    public SharedPreferences.Editor settingsEditor;
    public SharedPreferences.Editor onlineEditor;
    public SharedPreferences.Editor customEditor;
    public SharedPreferences.Editor xstreamEditor;
    public SharedPreferences onlinePrefs;
    public SharedPreferences customPrefs;
    public SharedPreferences xstreamPrefs;
    /**
     * Tag for the two Log.e calls in this class.
     */
    private String logTag = AppPreferences.class.getSimpleName();
    public Context context;

    /**
     * Opens the five files before creating the editors, since each editor comes from its own file.
     * The Context is kept because getRecordingStoragePath needs it to load a string resource for
     * its fallback path.
     */
    public AppPreferences(Context context) {
        this.context = context;
        defaultPrefs = context.getSharedPreferences(DEFAULT_PREFS_NAME, mode);
        onlinePrefs = context.getSharedPreferences(ONLINE_PREFS_NAME, mode);
        customPrefs = context.getSharedPreferences(CUSTOM_PREFS_NAME, mode);
        settingsPrefs = context.getSharedPreferences(SETTINGS_PREFS_NAME, mode);
        xstreamPrefs = context.getSharedPreferences(XSTREAM_PREFS_NAME, mode);
        defaultEditor = defaultPrefs.edit();
        settingsEditor = settingsPrefs.edit();
        onlineEditor = onlinePrefs.edit();
        customEditor = customPrefs.edit();
        xstreamEditor = xstreamPrefs.edit();
    }

    /**
     * Defaults to "en" until setLanguageCode stores another code in the custom file.
     */
    public String getLanguageCode() {
        return customPrefs.getString(KEY_LANGUAGE_CODE, "en");
    }

    /**
     * Empty string when absent. It reads the entry written by setLastChannelUpdateDate because
     * both key constants hold the same text.
     */
    public String getLastChannelUpdateDate() {
        return customPrefs.getString(LAST_CHANNEL_UPDATE_DATE, "");
    }

    /**
     * false until setShowHideArchiveSeries stores a value in the custom file.
     */
    public boolean isShowHideArchiveSeries() {
        return customPrefs.getBoolean(SHOWHIDE_ARCHIVE_SERIES, false);
    }

    /**
     * Stored in the custom file, where getAppType reads it. saveOnlineUser writes the same key
     * name into the online file. The two values are independent, so getAppType never sees what
     * saveOnlineUser stored.
     */
    public void setAppType(String appType) {
        customEditor.putString(KEY_APP_TYPE, appType);
        customEditor.commit();
    }

    /**
     * Written to the custom file and read back by isShowHideArchiveEpg, which defaults to false.
     */
    public void setShowHideArchiveEpg(boolean show) {
        customEditor.putBoolean(SHOWHIDE_ARCHIVE_EPG, show);
        customEditor.commit();
    }

    /**
     * Settings file. isStartOnBootUpShowed reads it and defaults to false, so the flag stays off
     * until this is called with true.
     */
    public void setStartOnBootUpShowed(boolean showed) {
        settingsEditor.putBoolean(START_ON_BOOT_UP_SHOWED, showed);
        settingsEditor.commit();
    }

    /**
     * Empty string until setLastChannelUpdateDate247 runs. The plain channel date has a separate
     * key and does not affect this value.
     */
    public String getLastChannelUpdateDate247() {
        return customPrefs.getString(LAST_Channel_UPDATEDATE247, "");
    }

    /**
     * Returns an empty string, not null, when no notification id has been stored.
     */
    public String getStoreNotificationId() {
        return customPrefs.getString(STORE_NOTIFICATION_ID, "");
    }

    /**
     * Settings file. canStartOnBoot reads this key and defaults to false.
     */
    public void setCanStartOnBootUp(boolean canStart) {
        settingsEditor.putBoolean(CAN_START_ON_BOOT_UP, canStart);
        settingsEditor.commit();
    }

    /**
     * Custom file. isShowHideArchiveLiveTv defaults to false.
     */
    public void setShowHideArchiveLiveTv(boolean show) {
        customEditor.putBoolean(SHOWHIDE_ARCHIVE_LIVETV, show);
        customEditor.commit();
    }

    /**
     * Setters here use commit(), which writes to disk before returning and gives back a success
     * flag. These setters ignore that flag, so a failed write is not reported to the caller.
     */
    public void setKeyP2pEnable(boolean showed) {
        settingsEditor.putBoolean(KEY_P2P_ENABLE, showed);
        settingsEditor.commit();
    }

    /**
     * true when never set, so a daily refresh is on by default. The movies, live, live 24/7 and
     * shows flags follow the same rule.
     */
    public boolean isUpdateDailyEpg() {
        return settingsPrefs.getBoolean(UPDATE_DAILY_EPG, true);
    }

    /**
     * Defaults to true, so the instruction dialog counts as due until
     * setShowInstructionDialog(false) runs.
     */
    public boolean isShowInstructionDialog() {
        return customPrefs.getBoolean(SHOW_INSTRUCTION_DIALOG, true);
    }

    /**
     * Settings file. isShowAspectRatio reads it with a false default.
     */
    public void setShowAspectRatio(boolean showed) {
        settingsEditor.putBoolean(SHOW_ASPECT_RATIO, showed);
        settingsEditor.commit();
    }

    /**
     * Custom file. Its getter, isShowHideArchiveLiveTv247, defaults to true, unlike the other
     * archive flags.
     */
    public void setShowHideArchiveLiveTv247(boolean show) {
        customEditor.putBoolean(SHOWHIDE_ARCHIVE_LIVETV247, show);
        customEditor.commit();
    }

    /**
     * Settings file. isKeyP2pEnableFromServerOnce defaults to false, so the flag reads as unset
     * until this stores true.
     */
    public void setKeyP2pEnableFromServerOnce(boolean showed) {
        settingsEditor.putBoolean(KEY_P2P_ENABLE_FROM_SERVER_ONCE, showed);
        settingsEditor.commit();
    }

    /**
     * true when absent, like the other daily-update flags.
     */
    public boolean isUpdateDailyMovies() {
        return settingsPrefs.getBoolean(UPDATE_DAILY_MOVIES, true);
    }

    /**
     * false until setShowHideTvCategory runs. The 24/7, movie and series category flags are
     * separate keys, each with a false default.
     */
    public boolean isShowHideTvCategory() {
        return customPrefs.getBoolean(SHOWHIDE_TV_CATEGORY, false);
    }

    /**
     * Settings file. isAutoBackground defaults to true, so calling this with false is the only way
     * to read false.
     */
    public void setAutoBackground(boolean showed) {
        settingsEditor.putBoolean(AUTO_BACKGROUND, showed);
        settingsEditor.commit();
    }

    /**
     * Custom file. isShowHideArchiveLiveTvChannel reads it with a false default.
     */
    public void setShowHideArchiveLiveTvChannel(boolean show) {
        customEditor.putBoolean(SHOWHIDE_ARCHIVE_LIVETV_CHANNEL, show);
        customEditor.commit();
    }

    /**
     * Custom file. getPassInPrefXtream returns an empty string when nothing has been stored. A
     * null argument removes the key.
     */
    public void setPassInPrefXtream(String pref) {
        customEditor.putString(PASS_IN_PREF_XTREAM, pref);
        customEditor.commit();
    }

    /**
     * true when absent.
     */
    public boolean isUpdateDailyLive() {
        return settingsPrefs.getBoolean(UPDATE_DAILY_LIVE, true);
    }

    /**
     * Separate key from the non-24/7 TV category flag. Defaults to false.
     */
    public boolean isShowHideTvCategory247() {
        return customPrefs.getBoolean(SHOWHIDE_TV_CATEGORY247, false);
    }

    /**
     * Settings file. A null argument removes the key, and getAutoConnectVpnKey then returns an
     * empty string.
     */
    public void setAutoConnectVpnKey(String baseKey) {
        settingsEditor.putString(AUTO_CONNECT_VPN_KEY, baseKey);
        settingsEditor.commit();
    }

    /**
     * Custom file. isShowHideArchiveLiveTvChannel247 defaults to false.
     */
    public void setShowHideArchiveLiveTvChannel247(boolean show) {
        customEditor.putBoolean(SHOWHIDE_ARCHIVE_LIVETV_CHANNEL247, show);
        customEditor.commit();
    }

    /**
     * Stores the raw remote-config text under KREMOTECONFIG. This key is separate from the
     * per-field entries that saveRemoteConfig writes, so getRemoteConfig does not parse it;
     * getRemoteConfigString returns it as stored.
     */
    public void setRemoteConfig(String jsonString) {
        customEditor.putString(KREMOTECONFIG, jsonString);
        customEditor.commit();
    }

    /**
     * true when absent, independently of the plain live-TV flag.
     */
    public boolean isUpdateDailyLive247() {
        return settingsPrefs.getBoolean(UPDATE_DAILY_LIVE247, true);
    }

    /**
     * false until setShowHideMovieCategory runs.
     */
    public boolean isShowHideMovieCategory() {
        return customPrefs.getBoolean(SHOWHIDE_MOVIE_CATEGORY, false);
    }

    /**
     * Settings file. getAutoConnectVpnUrl falls back to an empty string when this was never called
     * or was called with null.
     */
    public void setAutoConnectVpnUrl(String baseUrl) {
        settingsEditor.putString(AUTO_CONNECT_VPN_URL, baseUrl);
        settingsEditor.commit();
    }

    /**
     * Custom file. isShowHideArchiveMovie defaults to false.
     */
    public void setShowHideArchiveMovie(boolean show) {
        customEditor.putBoolean(SHOWHIDE_ARCHIVE_MOVIE, show);
        customEditor.commit();
    }

    /**
     * Custom file. getUserNameInPrefXtream returns an empty string when absent. The custom-login
     * user name has a different key.
     */
    public void setUserNameInPrefXtream(String name) {
        customEditor.putString(USER_NAME_IN_PREF_XTREAM, name);
        customEditor.commit();
    }

    /**
     * true when absent.
     */
    public boolean isUpdateDailyShows() {
        return settingsPrefs.getBoolean(UPDATE_DAILY_SHOWS, true);
    }

    /**
     * false until setShowHideSeriesCategory runs.
     */
    public boolean isShowHideSeriesCategory() {
        return customPrefs.getBoolean(SHOWHIDE_SERIES_CATEGORY, false);
    }

    /**
     * Writes through LAST_EPG_UPDATE_DATES. getLastEpgUpdateDates reads the same entry through
     * LAST_EPG_UPDATEDATES.
     */
    public void setLastEpgUpdateDates(String updateDates) {
        customEditor.putString(LAST_EPG_UPDATE_DATES, updateDates);
        customEditor.commit();
    }

    /**
     * Custom file. isShowHideArchiveSeries reads it with a false default.
     */
    public void setShowHideArchiveSeries(boolean show) {
        customEditor.putBoolean(SHOWHIDE_ARCHIVE_SERIES, show);
        customEditor.commit();
    }

    /**
     * Settings file. isAutoConnectVpnOnStart defaults to false.
     */
    public void setAutoConnectVpnOnStart(boolean autoConnect) {
        settingsEditor.putBoolean(AUTO_CONNECT_VPN_ON_START, autoConnect);
        settingsEditor.commit();
    }

    /**
     * Empty string when absent. The value comes back exactly as setBgImgs stored it, with no
     * parsing.
     */
    public String getBgImgs() {
        return customPrefs.getString(BGIMGS, "");
    }

    /**
     * Returns null, not an empty string, when no code is stored or after clearSmartTvCode. Callers
     * must check for null before using the result.
     */
    public String getSmartTvCode() {
        return customPrefs.getString(KEY_SMART_TV_CODE, null);
    }

    /**
     * Writes the "lastMoviesupdatedate" key, which getLastMoviesUpdateDate reads back.
     * getLastMovieUpdateDate reads a different key and does not see this value.
     */
    public void setLastMoviesUpdateDate(String updateDate) {
        customEditor.putString(LAST_MOVIES_UPDATE_DATE, updateDate);
        customEditor.commit();
    }

    /**
     * Custom file. A null id removes the key, and getStoreNotificationId then returns an empty
     * string.
     */
    public void setStoreNotificationId(String notificationId) {
        customEditor.putString(STORE_NOTIFICATION_ID, notificationId);
        customEditor.commit();
    }

    /**
     * Settings file. isMultiScreenLayoutDialog defaults to true when this was never called.
     */
    public void setMultiScreenLayoutDialog(boolean isDialog) {
        settingsEditor.putBoolean(MULTISCREEN_LAYOUT_DIALOG, isDialog);
        settingsEditor.commit();
    }

    /**
     * Defaults to true, as isLogoutSwitchClicked does. A fresh install reads both as clicked until
     * they are set to false.
     */
    public boolean isChangePlaylistClicked() {
        return customPrefs.getBoolean(IS_CHANGE_PLAYLIST_CLICKED, true);
    }

    /**
     * false until setStartOnBootUp(true). canStartOnBoot and isStartOnBootUpShowed use two other
     * keys.
     */
    public boolean isStartOnBootUp() {
        return settingsPrefs.getBoolean(START_ON_BOOT_UP, false);
    }

    /**
     * Custom file. getLastShowsUpdateDate returns an empty string until this runs.
     */
    public void setLastShowsUpdateDate(String updateDate) {
        customEditor.putString(LAST_SHOWS_UPDATE_DATE, updateDate);
        customEditor.commit();
    }

    /**
     * Custom file. isShowInstructionDialog defaults to true.
     */
    public void setShowInstructionDialog(boolean can) {
        customEditor.putBoolean(SHOW_INSTRUCTION_DIALOG, can);
        customEditor.commit();
    }

    /**
     * Settings file. It changes only START_ON_BOOT_UP; the can-start and showed flags are set by
     * their own setters.
     */
    public void setStartOnBootUp(boolean start) {
        settingsEditor.putBoolean(START_ON_BOOT_UP, start);
        settingsEditor.commit();
    }

    /**
     * Defaults to a new empty HashSet when absent. A set returned for a stored key must not be
     * changed in place: copy it, change the copy, and pass the copy to setCurrentlyRecordingSet.
     */
    public Set<String> getCurrentlyRecordingSet() {
        return customPrefs.getStringSet(CURRENTLY_RECORDING_STRING_SET, new HashSet<String>());
    }

    /**
     * Falls back to AppConstants.DEFAULT_STREAM_FORMAT. getDefaultStreamFormat uses the same
     * fallback under another key, so the two agree only until one of them is set.
     */
    public String getStreamFormat() {
        return settingsPrefs.getString(STREAM_FORMAT, AppConstants.DEFAULT_STREAM_FORMAT);
    }

    /**
     * Writes through LAST_Channel_UPDATEDATE, the same text as LAST_CHANNEL_UPDATE_DATE, which
     * getLastChannelUpdateDate reads.
     */
    public void setLastChannelUpdateDate(String updateDate) {
        customEditor.putString(LAST_Channel_UPDATEDATE, updateDate);
        customEditor.commit();
    }

    /**
     * Settings file. isGenSetShowAllChWithEpg defaults to false. The 24/7 variant has its own key.
     */
    public void setGenSetShowAllChWithEpg(boolean showAll) {
        settingsEditor.putBoolean(GENSET_SHOW_ALL_CH_WITH_EPG, showAll);
        settingsEditor.commit();
    }

    /**
     * Writes all four account fields in one commit to the online file. The user id stored here is
     * what getOnlineUser checks first. A null user id removes that key, so getOnlineUser would
     * then return null despite the other values.
     */
    public void saveOnlineUser(OnlineUserModel onlineUser) {
        onlineEditor.putString(KEY_ONLINE_USER_ID, onlineUser.getUserId());
        onlineEditor.putString(KEY_APP_TYPE, onlineUser.getApp_type());
        onlineEditor.putBoolean(KEY_PRIVATE_ACCESS, onlineUser.isPrivateAccess());
        onlineEditor.putBoolean(ONLINE_USER_PREMIUM, onlineUser.isPremium());
        onlineEditor.commit();
    }

    /**
     * Falls back to FlowLayout.DEFAULT_LAYOUT when no layout int has been stored.
     */
    public int getMultiScreenDefaultLayout() {
        return settingsPrefs.getInt(MULTISCREEN_DEFAULT_LAYOUT, FlowLayout.DEFAULT_LAYOUT);
    }

    /**
     * Falls back to AppConstants.DEFAULT_TIME_FORMAT.
     */
    public String getTimeFormat() {
        return settingsPrefs.getString(TIME_FORMAT, AppConstants.DEFAULT_TIME_FORMAT);
    }

    /**
     * Custom file. getLastChannelUpdateDate247 reads it back with an empty-string default.
     */
    public void setLastChannelUpdateDate247(String updateDate) {
        customEditor.putString(LAST_Channel_UPDATEDATE247, updateDate);
        customEditor.commit();
    }

    /**
     * Settings file. isGenSetShowAllChWithEpg247 defaults to false.
     */
    public void setGenSetShowAllChWithEpg247(boolean showAll) {
        settingsEditor.putBoolean(GENSET_SHOW_ALL_CH_WITH_EPG247, showAll);
        settingsEditor.commit();
    }

    /**
     * Copies every field of the model into the custom file with one editor and a single commit at
     * the end. A null String or string-set field is written as a removal, so getRemoteConfig later
     * returns that key's default. For example, a null logo comes back as "" and a null expiry date
     * as null. Keys this method does not write keep their old values.
     */
    public void saveRemoteConfig(RemoteConfigModel item) {
        customEditor.putString(PLUGIN_LIST, item.getPluginlist());
        customEditor.putBoolean(SHOW_ADS, item.isShowAds());
        customEditor.putLong(ENC_LEVEL, item.getEnc_level());
        customEditor.putBoolean(IS_SUBSCRIBED, item.isIs_subscribed());
        customEditor.putString(PACKAGE_NAME, item.getPackage_name());
        customEditor.putString(GOOGLE_APP_AD_ID, item.getGoogleAppAdId());
        customEditor.putString(GOOGLE_INTERSTITIAL_AD_ID, item.getGoogleInterstitialAdID());
        customEditor.putString(GOOGLE_BANNER_AD_ID, item.getGoogleBannerAdId());
        customEditor.putString(GOOGLE_REWARDED_AD_ID, item.getGoogleRewardedAdId());
        customEditor.putString(ONLINE_LOGIN, item.getOnlineLogin());
        customEditor.putString(ONLINE_REGISTER, item.getOnlineRegister());
        customEditor.putString(ONLINE_ADD_M3U_LIST, item.getOnlineAddM3uList());
        customEditor.putString(ONLINE_ADD_XSTREAM_LIST, item.getOnlineAddXstreamList());
        customEditor.putString(ONLINE_GET_LIST, item.getOnlineGetList());
        customEditor.putString(ONLINE_DELETE_LIST_ITEM, item.getOnlineDeleteListItem());
        customEditor.putString(ONLINE_UPDATE_M3U_EPG_URL, item.getOnlineUpdateM3uEpgUrl());
        customEditor.putString(ONLINE_HEADER_VALUE, item.getOnlineHeaderValue());
        customEditor.putString(ONLINE_HEADER_KEY, item.getOnlineHeaderKey());
        customEditor.putString(YANDEX_KEY, item.getYandexKey());
        customEditor.putString(STARTUP_MSG, item.getStartupMsg());
        customEditor.putBoolean(VERSION_FORCE_UPDATE, item.isVersion_force_update());
        customEditor.putString(VERSION_MESSAGE, item.getVersion_message());
        customEditor.putString(VERSION_URL, item.getVersion_url());
        customEditor.putString(VERSION_URL_APK, item.getVersion_url_apk());
        customEditor.putString(VERSION_NAME, item.getVersion_name());
        customEditor.putLong(VERSION_CODE, item.getVersion_code());
        customEditor.putString(WEB_PRIVACY_POLICY, item.getWeb_privacy_policy());
        customEditor.putString(IMDB_API, item.getImdb_api());
        customEditor.putString(IMDB_IMAGE_API, item.getImdb_image_api());
        customEditor.putString(TRAKT_API_KEY, item.getTrakt_api_key());
        customEditor.putString(DOMAIN_URL, item.getDomain_url());
        customEditor.putString(PORTAL_URL, item.getPortal_url());
        customEditor.putBoolean(IS_PRIVATE_ACCESS_ON, item.isIs_private_access_on());
        customEditor.putString(APP_TYPE, item.getApp_type());
        customEditor.putString(EXPIRE_DATE, item.getExpire_Date());
        customEditor.putString(PRIVATE_DOMAIN_URL, item.getPrivate_domain_url());
        customEditor.putString(PRIVATE_4K_URL, item.getPrivate_4k_url());
        customEditor.putString(PRIVATE_4K_GDRIVE_API_KEY, item.getPrivate_4k_gdrive_api_key());
        customEditor.putBoolean(IS_4K_ON, item.isIs_4k_on());
        customEditor.putBoolean(IS_VPN_ON, item.isIs_vpn_on());
        customEditor.putBoolean(IS_CAST_ON, item.isIs_cast_on());
        customEditor.putBoolean(DEVICE_TYPE, item.isShow_device_type());
        customEditor.putBoolean(IS_REMOTE_SUPPORT, item.isIs_remote_support());
        customEditor.putBoolean(PRIVATE_MENU, item.isPrivate_menu());
        customEditor.putString(VPN_URL, item.getVpn_url());
        customEditor.putString(VPN_GATE_URL, item.getVpn_gate_url());
        customEditor.putString(VPN_GATE_ID, item.getVpn_gate_id());
        customEditor.putString(VPN_USER_NAME, item.getVpn_user_name());
        customEditor.putString(VPN_PASSWORD, item.getVpn_password());
        customEditor.putBoolean(APP_IMAGE, item.isApp_img());
        customEditor.putString(BACK_IMAGE, item.getBack_image());
        customEditor.putString(APP_LOGO, item.getApp_logo());
        customEditor.putString(APP_TV_BANNER, item.getApp_tv_banner());
        customEditor.putString(SPLASH_IMAGE, item.getSplash_image());
        customEditor.putString(APP_MOBILE_ICON, item.getApp_mobile_icon());
        customEditor.putString(SLACK_TOKEN, item.getSlack_token());
        customEditor.putString(SUB_PRODUCT_ID, item.getSub_product_id());
        customEditor.putString(SUB_LICENCE_KEY, item.getSub_licence_key());
        customEditor.putBoolean(SUB_IN_APP_STATUS, item.getSub_in_app_status());
        customEditor.putString(MAIN_CONFIG_URL, item.getMain_config_url());
        customEditor.putString(ABOUT_NAME, item.getAbout_name());
        customEditor.putString(ABOUT_DESCRIPTION, item.getAbout_description());
        customEditor.putString(ABOUT_DEVELOPED, item.getAbout_developed());
        customEditor.putString(ABOUT_SKYPE, item.getAbout_skype());
        customEditor.putString(ABOUT_WHATSAPP, item.getAbout_whatsapp());
        customEditor.putString(ABOUT_TELEGRAM, item.getAbout_telegram());
        customEditor.putString(SUPPORT_EMAIL, item.getSupport_email());
        customEditor.putString(SUPPORT_SKYPE, item.getSupport_skype());
        customEditor.putString(SUPPORT_WEB, item.getSupport_web());
        customEditor.putString(SUPPORT_EMAIL, item.getSupport_email());
        customEditor.putString(SUPPORT_WHATSAPP, item.getSupport_whatsapp());
        customEditor.putString(SUPPORT_TELEGRAM, item.getSupport_telegram());
        customEditor.putString(BASE_M3U_TO_JSON_CONVERTER, item.getBase_m3u_to_json_converter());
        customEditor.putString(BACKGROUND_COLOR, item.getBackground_orverlay_color_code());
        // A null set removes the key. getRemoteConfig then reads null, because its default for
        // this key is null.
        customEditor.putStringSet(BACKGROUND_IMAGE_ARRAY, item.getImageBackArray());
        customEditor.putBoolean(BACKGROUND_AUTO_CHANGE, item.isBackground_auto_change());
        customEditor.putBoolean(BACKGROUND_MANUAL_CHANGE, item.isBackground_mannual_change());
        customEditor.putBoolean(BACKGROUND_SHOW_WIFI, item.isShowWIFI());
        customEditor.putBoolean(BACKGROUND_SHOW_SETTINGS, item.isShowSettings());
        // URLs are gathered in a HashSet, so two DNS entries with the same URL leave one string,
        // and the stored set has no order.
        Set<String> mUrls = new HashSet<>();
        if (item.getDnsArray() != null && !item.getDnsArray().isEmpty()) {
            for (DnsModel mDns : item.getDnsArray()) {
                mUrls.add(mDns.getmUrl());
            }
        }
        // A null or empty DNS array still writes an empty set, which replaces any list saved
        // earlier. getRemoteConfig restores the whole list, titles and order included, from
        // DNS_ARRAY.
        customEditor.putStringSet(DNS_LIST, mUrls);
        // Gson writes a null list as the text "null" and an empty list as "[]". getRemoteConfig
        // turns both back into an empty list.
        customEditor.putString(DNS_ARRAY, new Gson().toJson(item.getDnsArray()));
        customEditor.putString(MULTI_PROFILE, item.getMulti_profile());
        customEditor.putString(MOVIE_SHOW_REQUEST, item.getMovie_show_request());
        customEditor.putString(SUB_USER_PROFILE_MAX_LIMIT, item.getSub_user_profile_max_limit());
        customEditor.putString(APP_MODE, item.getApp_mode());
        customEditor.putBoolean(BACKGROUND_SHOW_APP, item.isShowAppList());
        customEditor.putString(THEME_DEFAULT_LAYOUT, item.getTheme_default_layout());
        customEditor.putString(THEME_MENU_IMAGE_STATUS, item.getTheme_menu_image_status());
        customEditor.putString(THEME_LIVE_TV, item.getTheme_live_tv());
        customEditor.putString(THEME_EPG_GUIDE, item.getTheme_epg_guide());
        customEditor.putString(THEME_MOVIES, item.getTheme_movies());
        customEditor.putString(THEME_SERIES, item.getTheme_series());
        customEditor.putString(THEME_VPN, item.getTheme_vpn());
        customEditor.putString(THEME_FAVORITE, item.getTheme_favorite());
        customEditor.putString(THEME_RECORDING, item.getTheme_recording());
        customEditor.putString(THEME_MULTI_SCREEN, item.getTheme_multi_screen());
        customEditor.putString(THEME_CATCHUP, item.getTheme_catchup());
        customEditor.putString(THEME_APP_SETTINGS, item.getTheme_app_settings());
        customEditor.putString(THEME_SYSTEM_SETTINGS, item.getTheme_system_settings());
        customEditor.putString(THEME_SEARCH, item.getTheme_search());
        customEditor.putString(THEME_RECENT, item.getTheme_recent());
        customEditor.putString(THEME_ACCOUNT_INFO, item.getTheme_account_info());
        customEditor.putString(THEME_STREAM_FORMAT, item.getTheme_stream_format());
        customEditor.putString(THEME_PARENT_CONTROL, item.getTheme_parent_control());
        customEditor.putString(THEME_PLAYER_SELECTION, item.getTheme_player_selection());
        customEditor.putString(THEME_EXTERNAL_PLAYER, item.getTheme_external_player());
        customEditor.putString(THEME_SHARE_SCREEN, item.getTheme_share_screen());
        customEditor.putString(THEME_TIME_FORMAT, item.getTheme_time_format());
        customEditor.putString(THEME_CLEAR_CACHE, item.getTheme_clear_cache());
        customEditor.putString(THEME_CHANGE_LANGUAGE, item.getTheme_change_language());
        customEditor.putString(THEME_PRIVACY_POLICY, item.getTheme_privacy_policy());
        customEditor.putString(THEME_SUPPORT, item.getTheme_support());
        customEditor.putString(THEME_CHECK_UPDATE, item.getTheme_check_update());
        customEditor.putString(THEME_SPEED_TEST, item.getTheme_speed_test());
        customEditor.putString(THEME_GENERAL_SETTING, item.getTheme_general_setting());
        customEditor.putString(THEME_DEVICE_TYPE, item.getTheme_device_type());
        customEditor.putBoolean(CLOUD_TIME_SHIFT, item.isCloudTimeShift());
        customEditor.putBoolean(CLOUD_CATCHUP, item.isCloudcatchup());
        // The dashboard and login ticker flags are separate booleans. getRemoteConfig restores
        // both with a false default.
        customEditor.putBoolean(DASHBOARD_TICKER, item.getDashbord_ticker());
        customEditor.putBoolean(LOGIN_TICKER, item.isLogin_ticker());
        customEditor.putBoolean(DEFAULT_PLAY, item.isDefault_play());
        customEditor.putBoolean(RECENT_PLAY, item.isRecent_play());
        customEditor.putBoolean(KEY_SHOW_LANGUAGE_SELECTION_NEW, item.isShow_language_selection());
        customEditor.putString(CLOUD_RECENT_FAV, item.getCloud_recent_fav());
        customEditor.putString(CLOUD_RECENT_FAV_URL, item.getCloud_recent_fav_url());
        customEditor.putBoolean(IS_REMINDER_ENABLE, item.getRemind_me());
        customEditor.putBoolean(CLOUD_RECORDING, item.isCloud_recording());
        customEditor.putBoolean(APP_EXTERNAL_PLUGIN, item.isApp_external_plugin());
        customEditor.putBoolean(STARTUP_PLUGIN_INSTALL, item.isStartup_plugin_install());
        customEditor.putString(CHAT_URLS, item.getChat_url());
        customEditor.putString(CHANNEL_REPORTING, item.getChannel_reporting());

        // Nothing above reaches disk until this commit. If a getter on the model throws before
        // this point, the puts already made stay pending in customEditor and are written by the
        // next commit on it.
        customEditor.commit();
    }

    /**
     * Custom file, false when absent. setDeviceLayoutSelection writes it.
     */
    public boolean isDeviceLayoutSelection() {
        return customPrefs.getBoolean(DEVICE_LAYOUT_SELECTION, false);
    }

    /**
     * Falls back to AppConstants.DEFAULT_TIMEZONE.
     */
    public String getTimeZone() {
        return settingsPrefs.getString(TIME_ZONE, AppConstants.DEFAULT_TIMEZONE);
    }

    /**
     * Settings file. The getter defaults to true, so this is needed only to turn the daily EPG
     * refresh off.
     */
    public void setUpdateDailyEpg(boolean can) {
        settingsEditor.putBoolean(UPDATE_DAILY_EPG, can);
        settingsEditor.commit();
    }

    /**
     * Custom file. isShowHideTvCategory defaults to false.
     */
    public void setShowHideTvCategory(boolean show) {
        customEditor.putBoolean(SHOWHIDE_TV_CATEGORY, show);
        customEditor.commit();
    }

    /**
     * Defaults to true.
     */
    public boolean isMultiScreenLayoutDialog() {
        return settingsPrefs.getBoolean(MULTISCREEN_LAYOUT_DIALOG, true);
    }

    /**
     * A separate key from LAST_EPG_UPDATE_DATES. Empty string when never set.
     */
    public String getLastEpgPDate() {
        return customPrefs.getString(LAST_EPG_PDATE, "");
    }

    /**
     * Zero until setTotalHttpDownload stores a value. The setter replaces the value rather than
     * adding to it, so a running total means read, add, write back: 1000 read plus 250 new gives
     * 1250 stored.
     */
    public long getTotalHttpDownload() {
        return settingsPrefs.getLong(KEY_TOTAL_HTTP_DOWNLOAD, 0);
    }

    /**
     * Settings file. The getter defaults to true.
     */
    public void setUpdateDailyMovies(boolean can) {
        settingsEditor.putBoolean(UPDATE_DAILY_MOVIES, can);
        settingsEditor.commit();
    }

    /**
     * Custom file. Kept apart from the non-24/7 TV category flag.
     */
    public void setShowHideTvCategory247(boolean show) {
        customEditor.putBoolean(SHOWHIDE_TV_CATEGORY247, show);
        customEditor.commit();
    }

    /**
     * Settings file. isWantedLayout defaults to false.
     */
    public void setWantedLayout(boolean layout) {
        settingsEditor.putBoolean(WANTED_LAYOUT, layout);
        settingsEditor.commit();
    }

    /**
     * null when no directory has been picked, which callers must handle separately from an empty
     * string.
     */
    public String getExternalStorageUri() {
        return customPrefs.getString(KEY_EXTERNAL_STORAGE_URI, null);
    }

    /**
     * Zero when absent. Like the other transfer totals, it holds whatever long was last stored.
     */
    public long getTotalP2pDownload() {
        return settingsPrefs.getLong(KEY_TOTAL_P2P_DOWNLOAD, 0);
    }

    /**
     * Settings file. The getter defaults to true.
     */
    public void setUpdateDailyLive(boolean can) {
        settingsEditor.putBoolean(UPDATE_DAILY_LIVE, can);
        settingsEditor.commit();
    }

    /**
     * Custom file. isShowHideMovieCategory defaults to false.
     */
    public void setShowHideMovieCategory(boolean show) {
        customEditor.putBoolean(SHOWHIDE_MOVIE_CATEGORY, show);
        customEditor.commit();
    }

    /**
     * false until setLoginShown(true) is stored in the custom file.
     */
    public boolean isLoginShown() {
        return customPrefs.getBoolean(IS_LOGIN_SHOWN, false);
    }

    /**
     * Zero when absent. setTotalP2pUpload overwrites the value, so the caller adds the new amount
     * before writing.
     */
    public long getTotalP2pUpload() {
        return settingsPrefs.getLong(KEY_TOTAL_P2P_UPLOAD, 0);
    }

    /**
     * Settings file. Independent of setUpdateDailyLive.
     */
    public void setUpdateDailyLive247(boolean can) {
        settingsEditor.putBoolean(UPDATE_DAILY_LIVE247, can);
        settingsEditor.commit();
    }

    /**
     * Custom file. isShowHideSeriesCategory defaults to false.
     */
    public void setShowHideSeriesCategory(boolean show) {
        customEditor.putBoolean(SHOWHIDE_SERIES_CATEGORY, show);
        customEditor.commit();
    }

    /**
     * false until setLayoutL12(true).
     */
    public boolean isLayoutL12() {
        return settingsPrefs.getBoolean(IS_LAYOUT_L12, false);
    }

    /**
     * false until setUsbOtgSelectedPath(true).
     */
    public boolean isUsbOtgSelectedPath() {
        return settingsPrefs.getBoolean(IS_USB_OTG_SELECTED_PATH, false);
    }

    /**
     * Settings file. The getter defaults to true.
     */
    public void setUpdateDailyShows(boolean can) {
        settingsEditor.putBoolean(UPDATE_DAILY_SHOWS, can);
        settingsEditor.commit();
    }

    /**
     * A null code removes the key, the same effect as clearSmartTvCode.
     */
    public void setSmartTvCode(String code) {
        customEditor.putString(KEY_SMART_TV_CODE, code);
        customEditor.commit();
    }

    /**
     * null, not an empty string, when no code has been stored in the settings file.
     */
    public String getUniversalAppCode() {
        return settingsPrefs.getString(UNIVERSAL_APP_CODE, null);
    }

    /**
     * Defaults to true.
     */
    public boolean isCatchupUrlOption() {
        return settingsPrefs.getBoolean(CATCHUPURLOPTION, true);
    }

    /**
     * Settings file. getStreamFormat reads it. DEFAULT_STREAM_FORMAT is a separate key that this
     * setter leaves alone.
     */
    public void setStreamFormat(String type) {
        settingsEditor.putString(STREAM_FORMAT, type);
        settingsEditor.commit();
    }

    /**
     * false until setIntroLang(true).
     */
    public boolean isIntroLang() {
        return settingsPrefs.getBoolean(INTRO_LANG, false);
    }

    /**
     * Shares USER_THEME_APPLIED_DEFAULT with getUserThemeDefaultLayout. With nothing stored, this
     * returns "startover" and that one returns "L1". After any write, both return the written
     * value.
     */
    public String getUserThemeAppliedDefault() {
        return settingsPrefs.getString(USER_THEME_APPLIED_DEFAULT, "startover");
    }

    /**
     * Settings file. A null code removes the key, and getUniversalAppCode returns null again.
     */
    public void setUniversalAppCode(String code) {
        settingsEditor.putString(UNIVERSAL_APP_CODE, code);
        settingsEditor.commit();
    }

    /**
     * Settings file. isCatchupUrlOption defaults to true.
     */
    public void setCatchupUrlOption(boolean can) {
        settingsEditor.putBoolean(CATCHUPURLOPTION, can);
        settingsEditor.commit();
    }

    /**
     * Custom file. isChangePlaylistClicked defaults to true, so only a false value changes what it
     * reports.
     */
    public void setChangePlaylistClicked(boolean can) {
        customEditor.putBoolean(IS_CHANGE_PLAYLIST_CLICKED, can);
        customEditor.commit();
    }

    /**
     * Settings file. getTimeFormat falls back to AppConstants.DEFAULT_TIME_FORMAT when absent.
     */
    public void setTimeFormat(String format) {
        settingsEditor.putString(TIME_FORMAT, format);
        settingsEditor.commit();
    }

    /**
     * Reads the older language-selection key. The server flag saved by saveRemoteConfig goes under
     * KEY_SHOW_LANGUAGE_SELECTION_NEW and is not seen here.
     */
    public boolean isShowLanguageSelection() {
        return customPrefs.getBoolean(KEY_SHOW_LANGUAGE_SELECTION, false);
    }

    /**
     * false until setUserRemembered(true).
     */
    public boolean isUserRemembered() {
        return settingsPrefs.getBoolean(USER_REMEMBERED, false);
    }

    /**
     * Replaces the whole stored set with the one given. A null set removes the key, and
     * getCurrentlyRecordingSet then returns a new empty HashSet.
     */
    public void setCurrentlyRecordingSet(Set<String> recordingSet) {
        customEditor.putStringSet(CURRENTLY_RECORDING_STRING_SET, recordingSet);
        customEditor.commit();
    }

    /**
     * Settings file. getTimeZone falls back to AppConstants.DEFAULT_TIMEZONE.
     */
    public void setTimeZone(String timezone) {
        settingsEditor.putString(TIME_ZONE, timezone);
        settingsEditor.commit();
    }

    /**
     * Defaults to true when absent.
     */
    public boolean isLogoutSwitchClicked() {
        return customPrefs.getBoolean(IS_LOGOUT_SWITCH_CLICKED, true);
    }

    /**
     * false until setUserThemeApplied(true).
     */
    public boolean isUserThemeApplied() {
        return settingsPrefs.getBoolean(USER_THEME_APPLIED, false);
    }

    /**
     * Settings file, stored as an int. getMultiScreenDefaultLayout falls back to
     * FlowLayout.DEFAULT_LAYOUT.
     */
    public void setMultiScreenDefaultLayout(int layout) {
        settingsEditor.putInt(MULTISCREEN_DEFAULT_LAYOUT, layout);
        settingsEditor.commit();
    }

    /**
     * Stores the value as given and overwrites the previous total.
     */
    public void setTotalHttpDownload(long value) {
        settingsEditor.putLong(KEY_TOTAL_HTTP_DOWNLOAD, value);
        settingsEditor.commit();
    }

    /**
     * Empty string when absent, as is the manual-mode VPN user.
     */
    public String getManualModeVpnPass() {
        return settingsPrefs.getString(MY_MANUAL_MODE_VPN_PASS, "");
    }

    /**
     * Reads the same key as getUserThemeAppliedDefault but falls back to "L1", so the two getters
     * disagree only while the key is absent. setUserThemeAppliedDefault and
     * setUserThemeAppliedDefaultLayout both write this key.
     */
    public String getUserThemeDefaultLayout() {
        return settingsPrefs.getString(USER_THEME_APPLIED_DEFAULT, "L1");
    }

    /**
     * Custom file. isDeviceLayoutSelection defaults to false.
     */
    public void setDeviceLayoutSelection(boolean can) {
        customEditor.putBoolean(DEVICE_LAYOUT_SELECTION, can);
        customEditor.commit();
    }

    /**
     * Overwrites the stored P2P download total. Keeping a running sum is up to the caller.
     */
    public void setTotalP2pDownload(long value) {
        settingsEditor.putLong(KEY_TOTAL_P2P_DOWNLOAD, value);
        settingsEditor.commit();
    }

    /**
     * Empty string when absent.
     */
    public String getManualModeVpnUser() {
        return settingsPrefs.getString(MY_MANUAL_MODE_VPN_USER, "");
    }

    /**
     * false when absent.
     */
    public boolean isWantedLayout() {
        return settingsPrefs.getBoolean(WANTED_LAYOUT, false);
    }

    /**
     * Custom file. getLastEpgPDate reads it with an empty-string default.
     */
    public void setLastEpgPDate(String updateDate) {
        customEditor.putString(LAST_EPG_PDATE, updateDate);
        customEditor.commit();
    }

    /**
     * Overwrites the stored P2P upload total with the given value.
     */
    public void setTotalP2pUpload(long value) {
        settingsEditor.putLong(KEY_TOTAL_P2P_UPLOAD, value);
        settingsEditor.commit();
    }

    /**
     * Reads "lastmovieupdatedate", the key setLastMovieUpdateDate writes. This is separate from
     * getLastMoviesUpdateDate.
     */
    public String getLastMovieUpdateDate() {
        return customPrefs.getString(LAST_MOVIES_UPDATEDATE, "");
    }

    /**
     * false until setDefaultMoviesSort(true).
     */
    public boolean isDefaultMoviesSort() {
        return settingsPrefs.getBoolean(DEFALUT_MOVIES_SORT, false);
    }

    /**
     * Custom file. A null value removes the key, and getExternalStorageUri then returns null.
     */
    public void setExternalStorageUri(String pickedDir) {
        customEditor.putString(KEY_EXTERNAL_STORAGE_URI, pickedDir);
        customEditor.commit();
    }

    /**
     * Settings file. isUsbOtgSelectedPath defaults to false.
     */
    public void setUsbOtgSelectedPath(boolean can) {
        settingsEditor.putBoolean(IS_USB_OTG_SELECTED_PATH, can);
        settingsEditor.commit();
    }

    /**
     * Empty string when absent.
     */
    public String getMqttUsernameTopic() {
        return settingsPrefs.getString(MQTTUSERNAMETOPIC, "");
    }

    /**
     * false until setDefaultSeriesSort(true).
     */
    public boolean isDefaultSeriesSort() {
        return settingsPrefs.getBoolean(DEFALUT_SERIES_SORT, false);
    }

    /**
     * Custom file. isLoginShown defaults to false.
     */
    public void setLoginShown(boolean can) {
        customEditor.putBoolean(IS_LOGIN_SHOWN, can);
        customEditor.commit();
    }

    /**
     * Empty string when absent. The stored string is returned as given, with no parsing.
     */
    public String getStoreNotificationModel() {
        return customPrefs.getString(STORE_NOTIFICATIONMODEL, "");
    }

    /**
     * Sort selections are ints that default to 1. The movies and series item sorts are the
     * exception; they default to SortOrder.DEFAULT_VOD_SORT.
     */
    public int getCurrentlyLive247CatSort() {
        return settingsPrefs.getInt(CURRENTLY_LIVE_247_CAT_SORT, 1);
    }

    /**
     * Settings file. isLayoutL12 defaults to false.
     */
    public void setLayoutL12(boolean can) {
        settingsEditor.putBoolean(IS_LAYOUT_L12, can);
        settingsEditor.commit();
    }

    /**
     * Writes the key shared by both user-theme default getters, so it also changes what
     * getUserThemeDefaultLayout returns.
     */
    public void setUserThemeAppliedDefault(String layout) {
        settingsEditor.putString(USER_THEME_APPLIED_DEFAULT, layout);
        settingsEditor.commit();
    }

    /**
     * Returns null when no user id is stored, which is the state before any saveOnlineUser and
     * after clearOnlinePrefs. Otherwise it rebuilds the model from the four keys saveOnlineUser
     * wrote, using a fixed app-type string and false flags for any key that is missing.
     */
    public OnlineUserModel getOnlineUser() {
        String userId = onlinePrefs.getString(KEY_ONLINE_USER_ID, null);
        // A null user id means no account, so the other keys are not read even if they are
        // present.
        if (userId != null) {
            OnlineUserModel user = new OnlineUserModel();
            user.setUserId(onlinePrefs.getString(KEY_ONLINE_USER_ID, null));
            user.setApp_type(onlinePrefs.getString(KEY_APP_TYPE, "Purple IPTV"));
            user.setPrivateAccess(onlinePrefs.getBoolean(KEY_PRIVATE_ACCESS, false));
            user.setPremium(onlinePrefs.getBoolean(ONLINE_USER_PREMIUM, false));

            return user;
        } else {
            return null;
        }

    }

    /**
     * Defaults to 1.
     */
    public int getCurrentlyLiveCatSort() {
        return settingsPrefs.getInt(CURRENTLY_LIVE_CAT_SORT, 1);
    }

    /**
     * Custom file. getLanguageCode falls back to "en" if the key is removed by a null argument.
     */
    public void setLanguageCode(String languageCode) {
        customEditor.putString(KEY_LANGUAGE_CODE, languageCode);
        customEditor.commit();
    }

    /**
     * Settings file. isUserRemembered defaults to false.
     */
    public void setUserRemembered(boolean can) {
        settingsEditor.putBoolean(USER_REMEMBERED, can);
        settingsEditor.commit();
    }

    /**
     * The three P2P default flags (plain, from server, from user) are distinct keys, all false
     * when unset. None of these getters combines them.
     */
    public boolean isP2pSettingDefault() {
        return settingsPrefs.getBoolean(KEY_P2PSETTING_DEFAULT, false);
    }

    /**
     * Defaults to 1.
     */
    public int getCurrentlyLiveTv247Sort() {
        return settingsPrefs.getInt(CURRENTLY_LIVETV247_SORT, 1);
    }

    /**
     * Sets only the older key. The flag saved from the remote configuration lives under a separate
     * key.
     */
    public void setShowLanguageSelection(boolean can) {
        customEditor.putBoolean(KEY_SHOW_LANGUAGE_SELECTION, can);
        customEditor.commit();
    }

    /**
     * Settings file. isUserThemeApplied defaults to false.
     */
    public void setUserThemeApplied(boolean can) {
        settingsEditor.putBoolean(USER_THEME_APPLIED, can);
        settingsEditor.commit();
    }

    /**
     * Defaults to true, as do the movies and series variants, each under its own key.
     */
    public boolean isShowFirstArchiveDig() {
        return settingsPrefs.getBoolean(SHOW_FIRST_ARCHIVE_DIG, true);
    }

    /**
     * false when absent.
     */
    public boolean isP2pSettingDefaultFromUser() {
        return settingsPrefs.getBoolean(KEY_P2PSETTING_DEFAULT_FROM_USER, false);
    }

    /**
     * Defaults to 1.
     */
    public int getCurrentlyLiveTvSort() {
        return settingsPrefs.getInt(CURRENTLY_LIVETV_SORT, 1);
    }

    /**
     * Settings file. isIntroLang defaults to false.
     */
    public void setIntroLang(boolean can) {
        settingsEditor.putBoolean(INTRO_LANG, can);
        settingsEditor.commit();
    }

    /**
     * Writes the same key as setUserThemeAppliedDefault, so the two setters are interchangeable
     * and the last call wins.
     */
    public void setUserThemeAppliedDefaultLayout(String layout) {
        settingsEditor.putString(USER_THEME_APPLIED_DEFAULT, layout);
        settingsEditor.commit();
    }

    /**
     * Defaults to true.
     */
    public boolean isShowFirstArchiveDigMovies() {
        return settingsPrefs.getBoolean(SHOW_FIRST_ARCHIVE_DIG_MOVIES, true);
    }

    /**
     * false when absent.
     */
    public boolean isP2pSettingDefaultFromServer() {
        return settingsPrefs.getBoolean(KEY_P2PSETTING_DEFAULT_FROM_SERVER, false);
    }

    /**
     * Defaults to 1.
     */
    public int getCurrentlyMoviesCatSort() {
        return settingsPrefs.getInt(CURRENTLY_MOVIES_CAT_SORT, 1);
    }

    /**
     * Logs the new value at error level under logTag before storing it in the custom file.
     */
    public void setLogoutOrSwitchClicked(boolean can) {
        Log.e(logTag, "setLogout_OR_Switch_Clicked: " + can);
        customEditor.putBoolean(IS_LOGOUT_SWITCH_CLICKED, can);
        customEditor.commit();
    }

    /**
     * Settings file. isDefaultMoviesSort defaults to false.
     */
    public void setDefaultMoviesSort(boolean can) {
        settingsEditor.putBoolean(DEFALUT_MOVIES_SORT, can);
        settingsEditor.commit();
    }

    /**
     * Defaults to true.
     */
    public boolean isShowFirstArchiveDigSeries() {
        return settingsPrefs.getBoolean(SHOW_FIRST_ARCHIVE_DIG_SERIES, true);
    }

    /**
     * Returns null, not an empty string, when no password has been set, so callers can tell
     * "unset" apart from an empty password.
     */
    public String getParentalControlPassword() {
        return settingsPrefs.getString(PARENTAL_CONTROL_PASSWORD, null);
    }

    /**
     * Falls back to SortOrder.DEFAULT_VOD_SORT rather than 1.
     */
    public int getCurrentlyMoviesSort() {
        return settingsPrefs.getInt(CURRENTLY_MOVIES_SORT, SortOrder.DEFAULT_VOD_SORT);
    }

    /**
     * Settings file. A null password removes the key, and getManualModeVpnPass then returns an
     * empty string.
     */
    public void setManualModeVpnPass(String password) {
        settingsEditor.putString(MY_MANUAL_MODE_VPN_PASS, password);
        settingsEditor.commit();
    }

    /**
     * Settings file. isDefaultSeriesSort defaults to false.
     */
    public void setDefaultSeriesSort(boolean can) {
        settingsEditor.putBoolean(DEFALUT_SERIES_SORT, can);
        settingsEditor.commit();
    }

    /**
     * Defaults to true, unlike the two with-EPG variants, which default to false.
     */
    public boolean isGenSetShowAllCh() {
        return settingsPrefs.getBoolean(GENSET_SHOW_ALL_CH, true);
    }

    /**
     * false until setPermissionDialogShown(true).
     */
    public boolean isPermissionDialogShown() {
        return settingsPrefs.getBoolean(PERMISSION_DIALOG_SHOWN, false);
    }

    /**
     * Defaults to 1.
     */
    public int getCurrentlySeriesCatSort() {
        return settingsPrefs.getInt(CURRENTLY_SERIES_CAT_SORT, 1);
    }

    /**
     * Settings file. A null user removes the key, and getManualModeVpnUser then returns an empty
     * string.
     */
    public void setManualModeVpnUser(String user) {
        settingsEditor.putString(MY_MANUAL_MODE_VPN_USER, user);
        settingsEditor.commit();
    }

    /**
     * Settings file, stored as an int. getCurrentlyLive247CatSort falls back to 1.
     */
    public void setCurrentlyLive247CatSort(int sort) {
        settingsEditor.putInt(CURRENTLY_LIVE_247_CAT_SORT, sort);
        settingsEditor.commit();
    }

    /**
     * false when absent.
     */
    public boolean isGenSetShowAllChWithEpg() {
        return settingsPrefs.getBoolean(GENSET_SHOW_ALL_CH_WITH_EPG, false);
    }

    /**
     * Each player-choice getter falls back to AppConstants.DEFAULT_PLAYER, each under its own key,
     * so setting the player for one content type leaves the others at their own values.
     */
    public String getPlayerFor247() {
        return settingsPrefs.getString(PLAYER_FOR_247, AppConstants.DEFAULT_PLAYER);
    }

    /**
     * Falls back to SortOrder.DEFAULT_VOD_SORT.
     */
    public int getCurrentlySeriesSort() {
        return settingsPrefs.getInt(CURRENTLY_SERIES_SORT, SortOrder.DEFAULT_VOD_SORT);
    }

    /**
     * Writes "lastmovieupdatedate", read back by getLastMovieUpdateDate and not by
     * getLastMoviesUpdateDate.
     */
    public void setLastMovieUpdateDate(String updateDate) {
        customEditor.putString(LAST_MOVIES_UPDATEDATE, updateDate);
        customEditor.commit();
    }

    /**
     * Settings file. getCurrentlyLiveCatSort falls back to 1.
     */
    public void setCurrentlyLiveCatSort(int sort) {
        settingsEditor.putInt(CURRENTLY_LIVE_CAT_SORT, sort);
        settingsEditor.commit();
    }

    /**
     * false when absent.
     */
    public boolean isGenSetShowAllChWithEpg247() {
        return settingsPrefs.getBoolean(GENSET_SHOW_ALL_CH_WITH_EPG247, false);
    }

    /**
     * Falls back to AppConstants.DEFAULT_PLAYER.
     */
    public String getPlayerForCatchup() {
        return settingsPrefs.getString(PLAYER_FOR_CATCHUP, AppConstants.DEFAULT_PLAYER);
    }

    /**
     * Returns 0 when no VPN mode has been stored.
     */
    public int getMyVpnMode() {
        return settingsPrefs.getInt(MY_VPN_MODE, 0);
    }

    /**
     * Settings file. getMqttUsernameTopic returns an empty string when absent.
     */
    public void setMqttUsernameTopic(String usernameTopic) {
        settingsEditor.putString(MQTTUSERNAMETOPIC, usernameTopic);
        settingsEditor.commit();
    }

    /**
     * Settings file. getCurrentlyLiveTv247Sort falls back to 1.
     */
    public void setCurrentlyLiveTv247Sort(int sort) {
        settingsEditor.putInt(CURRENTLY_LIVETV247_SORT, sort);
        settingsEditor.commit();
    }

    /**
     * false until setSetEpgPopup(true) is stored in the custom file.
     */
    public boolean isSetEpgPopup() {
        return customPrefs.getBoolean(SET_EPG_POPUP, false);
    }

    /**
     * Falls back to AppConstants.DEFAULT_PLAYER.
     */
    public String getPlayerForCloudShift() {
        return settingsPrefs.getString(PLAYER_FOR_CLOUDSHIFT, AppConstants.DEFAULT_PLAYER);
    }

    /**
     * Empty string when absent. The current-code and reuse entries are separate keys.
     */
    public String getCodeModeCodeInPref() {
        return customPrefs.getString(CODE_MODE_CODE_IN_PREF, "");
    }

    /**
     * Custom file. getStoreNotificationModel returns the string exactly as stored here.
     */
    public void setStoreNotificationModel(String notificationModel) {
        customEditor.putString(STORE_NOTIFICATIONMODEL, notificationModel);
        customEditor.commit();
    }

    /**
     * Settings file. getCurrentlyLiveTvSort falls back to 1.
     */
    public void setCurrentlyLiveTvSort(int sort) {
        settingsEditor.putInt(CURRENTLY_LIVETV_SORT, sort);
        settingsEditor.commit();
    }

    /**
     * Settings file. isShowFirstArchiveDig defaults to true, so only false changes what it
     * reports.
     */
    public void setShowFirstArchiveDig(boolean can) {
        settingsEditor.putBoolean(SHOW_FIRST_ARCHIVE_DIG, can);
        settingsEditor.commit();
    }

    /**
     * Returns whatever setPlayerForEpg or setEpgPlayerPref stored last, since both write
     * PLAYER_FOR_EPG.
     */
    public String getPlayerForEpg() {
        return settingsPrefs.getString(PLAYER_FOR_EPG, AppConstants.DEFAULT_PLAYER);
    }

    /**
     * Empty string when absent.
     */
    public String getCodeModeCodeInPrefReuse() {
        return customPrefs.getString(CODE_MODE_CODE_IN_PREF_REUSE, "");
    }

    /**
     * Settings file. Leaves the from-server and from-user flags unchanged.
     */
    public void setP2pSettingDefault(boolean enabled) {
        settingsEditor.putBoolean(KEY_P2PSETTING_DEFAULT, enabled);
        settingsEditor.commit();
    }

    /**
     * Settings file. getCurrentlyMoviesCatSort falls back to 1.
     */
    public void setCurrentlyMoviesCatSort(int sort) {
        settingsEditor.putInt(CURRENTLY_MOVIES_CAT_SORT, sort);
        settingsEditor.commit();
    }

    /**
     * Settings file. isShowFirstArchiveDigMovies defaults to true.
     */
    public void setShowFirstArchiveDigMovies(boolean can) {
        settingsEditor.putBoolean(SHOW_FIRST_ARCHIVE_DIG_MOVIES, can);
        settingsEditor.commit();
    }

    /**
     * Falls back to AppConstants.DEFAULT_PLAYER.
     */
    public String getPlayerForLiveTv() {
        return settingsPrefs.getString(PLAYER_FOR_LIVETV, AppConstants.DEFAULT_PLAYER);
    }

    /**
     * Empty string when absent.
     */
    public String getCodeModeCurrentCodeInPref() {
        return customPrefs.getString(CODE_MODE_CURRENT_CODE_IN_PREF, "");
    }

    /**
     * Settings file. Only the from-user flag changes.
     */
    public void setP2pSettingDefaultFromUser(boolean enabled) {
        settingsEditor.putBoolean(KEY_P2PSETTING_DEFAULT_FROM_USER, enabled);
        settingsEditor.commit();
    }

    /**
     * Settings file. getCurrentlyMoviesSort falls back to SortOrder.DEFAULT_VOD_SORT.
     */
    public void setCurrentlyMoviesSort(int sort) {
        settingsEditor.putInt(CURRENTLY_MOVIES_SORT, sort);
        settingsEditor.commit();
    }

    /**
     * Settings file. isShowFirstArchiveDigSeries defaults to true.
     */
    public void setShowFirstArchiveDigSeries(boolean can) {
        settingsEditor.putBoolean(SHOW_FIRST_ARCHIVE_DIG_SERIES, can);
        settingsEditor.commit();
    }

    /**
     * Falls back to AppConstants.DEFAULT_PLAYER.
     */
    public String getPlayerForMovie() {
        return settingsPrefs.getString(PLAYER_FOR_MOVIE, AppConstants.DEFAULT_PLAYER);
    }

    /**
     * Empty string when absent. The Xtream password uses a separate key.
     */
    public String getPassInPrefCustom() {
        return customPrefs.getString(PASS_IN_PREF_CUSTOM, "");
    }

    /**
     * Settings file. Only the from-server flag changes.
     */
    public void setP2pSettingDefaultFromServer(boolean enabled) {
        settingsEditor.putBoolean(KEY_P2PSETTING_DEFAULT_FROM_SERVER, enabled);
        settingsEditor.commit();
    }

    /**
     * Settings file. getCurrentlySeriesCatSort falls back to 1.
     */
    public void setCurrentlySeriesCatSort(int sort) {
        settingsEditor.putInt(CURRENTLY_SERIES_CAT_SORT, sort);
        settingsEditor.commit();
    }

    /**
     * Settings file. isGenSetShowAllCh defaults to true.
     */
    public void setGenSetShowAllCh(boolean showAll) {
        settingsEditor.putBoolean(GENSET_SHOW_ALL_CH, showAll);
        settingsEditor.commit();
    }

    /**
     * Falls back to AppConstants.DEFAULT_PLAYER.
     */
    public String getPlayerForPrivateMedia() {
        return settingsPrefs.getString(PLAYER_FOR_PRIVATE_MEDIA, AppConstants.DEFAULT_PLAYER);
    }

    /**
     * Empty string when absent.
     */
    public String getUserNameInPrefCustom() {
        return customPrefs.getString(USER_NAME_IN_PREF_CUSTOM, "");
    }

    /**
     * A null password removes the key, and getParentalControlPassword returns null again.
     */
    public void setParentalControlPassword(String password) {
        settingsEditor.putString(PARENTAL_CONTROL_PASSWORD, password);
        settingsEditor.commit();
    }

    /**
     * Settings file. getCurrentlySeriesSort falls back to SortOrder.DEFAULT_VOD_SORT.
     */
    public void setCurrentlySeriesSort(int sort) {
        settingsEditor.putInt(CURRENTLY_SERIES_SORT, sort);
        settingsEditor.commit();
    }

    /**
     * Custom file. isSetEpgPopup defaults to false.
     */
    public void setSetEpgPopup(boolean can) {
        customEditor.putBoolean(SET_EPG_POPUP, can);
        customEditor.commit();
    }

    /**
     * Falls back to AppConstants.DEFAULT_PLAYER.
     */
    public String getPlayerForSeries() {
        return settingsPrefs.getString(PLAYER_FOR_SERIES, AppConstants.DEFAULT_PLAYER);
    }

    /**
     * Uses its own key, apart from STREAM_FORMAT. Both default to
     * AppConstants.DEFAULT_STREAM_FORMAT, so they agree until one of them is set.
     */
    public String getDefaultStreamFormat() {
        return settingsPrefs.getString(DEFAULT_STREAM_FORMAT, AppConstants.DEFAULT_STREAM_FORMAT);
    }

    /**
     * Settings file. getPlayerFor247 reads it back.
     */
    public void setPlayerFor247(String playerFor247) {
        settingsEditor.putString(PLAYER_FOR_247, playerFor247);
        settingsEditor.commit();
    }

    /**
     * Settings file. getMyVpnMode returns 0 until this runs.
     */
    public void setMyVpnMode(int vpnMode) {
        settingsEditor.putInt(MY_VPN_MODE, vpnMode);
        settingsEditor.commit();
    }

    /**
     * Settings file. isPermissionDialogShown defaults to false.
     */
    public void setPermissionDialogShown(boolean shown) {
        settingsEditor.putBoolean(PERMISSION_DIALOG_SHOWN, shown);
        settingsEditor.commit();
    }

    /**
     * false until setIntroPlugin(true).
     */
    public boolean isIntroPlugin() {
        return settingsPrefs.getBoolean(INTRO_PLUGIN, false);
    }

    /**
     * false when absent. The by-user variant is a separate key.
     */
    public boolean isDefaultStreamFormatSet() {
        return settingsPrefs.getBoolean(DEFALUT_STREAM_FORMAT_SET, false);
    }

    /**
     * Settings file. getPlayerForCatchup reads it back.
     */
    public void setPlayerForCatchup(String playerFor) {
        settingsEditor.putString(PLAYER_FOR_CATCHUP, playerFor);
        settingsEditor.commit();
    }

    /**
     * Custom file. isAutoLogin defaults to true, so auto-login counts as on until this stores
     * false.
     */
    public void setAutoLogin(boolean can) {
        customEditor.putBoolean(IS_AUTO_LOGIN, can);
        customEditor.commit();
    }

    /**
     * Empties the whole default file in one commit. The platform applies clear() before any puts
     * in the same commit, so a put already pending on defaultEditor still lands.
     */
    public void clearDefaultPrefs() {
        defaultEditor.clear();
        defaultEditor.commit();
    }

    /**
     * The fallback path is built on every call from the external storage directory, a slash and a
     * string resource, giving <external dir>/<resource text>. A stored path replaces it entirely.
     */
    public String getRecordingStoragePath() {
        return customPrefs.getString(KEY_RECORDING_STORAGE_PATH, Environment.
                getExternalStorageDirectory().getAbsolutePath() + "/" +
                context.getString(R.string.defaultrecordpath));
    }

    /**
     * false when absent.
     */
    public boolean isDefaultStreamFormatSetByUser() {
        return settingsPrefs.getBoolean(DEFALUT_STREAM_FORMAT_SET_BY_USER, false);
    }

    /**
     * Settings file. getPlayerForCloudShift reads it back.
     */
    public void setPlayerForCloudShift(String playerFor) {
        settingsEditor.putString(PLAYER_FOR_CLOUDSHIFT, playerFor);
        settingsEditor.commit();
    }

    /**
     * Custom file. getBgImgs returns an empty string if a null here removes the key.
     */
    public void setBgImgs(String bgImgs) {
        customEditor.putString(BGIMGS, bgImgs);
        customEditor.commit();
    }

    /**
     * Removes every key in the online file. After this, getOnlineUser returns null because the
     * user id is gone.
     */
    public void clearOnlinePrefs() {
        onlineEditor.clear();
        onlineEditor.commit();
    }

    /**
     * false until setRefreshAllSeries(true).
     */
    public boolean isRefreshAllSeries() {
        return settingsPrefs.getBoolean(IS_REFRESH_ALL_SERIES, false);
    }

    /**
     * Read from the custom file, false when absent.
     */
    public boolean isSetExtPlayerArn() {
        return customPrefs.getBoolean(SETEXTPLAYERARN, false);
    }

    /**
     * Same key as setEpgPlayerPref, so whichever of the two ran last decides getPlayerForEpg.
     */
    public void setPlayerForEpg(String playerFor) {
        settingsEditor.putString(PLAYER_FOR_EPG, playerFor);
        settingsEditor.commit();
    }

    /**
     * Custom file. Leaves the current-code and reuse entries unchanged.
     */
    public void setCodeModeCodeInPref(String codeInPref) {
        customEditor.putString(CODE_MODE_CODE_IN_PREF, codeInPref);
        customEditor.commit();
    }

    /**
     * SharedPreferences treats a null value as removing the key, so getSmartTvCode then returns
     * its null default.
     */
    public void clearSmartTvCode() {
        customEditor.putString(KEY_SMART_TV_CODE, null);
        customEditor.commit();
    }

    /**
     * false until setRefreshAllVod(true).
     */
    public boolean isRefreshAllVod() {
        return settingsPrefs.getBoolean(IS_REFRESH_ALL_VOD, false);
    }

    /**
     * Defaults to true.
     */
    public boolean isAutoLogin() {
        return customPrefs.getBoolean(IS_AUTO_LOGIN, true);
    }

    /**
     * Settings file. getPlayerForLiveTv reads it back.
     */
    public void setPlayerForLiveTv(String playerFor) {
        settingsEditor.putString(PLAYER_FOR_LIVETV, playerFor);
        settingsEditor.commit();
    }

    /**
     * Stores the code under its own reuse key, apart from the code and current-code entries.
     */
    public void setCodeModeCodeInPrefReuse(String codeInPrefReuse) {
        // The login code itself is not written to the log
        Log.e(logTag, "setcodemodecodeinprefforreuselogin");
        customEditor.putString(CODE_MODE_CODE_IN_PREF_REUSE, codeInPrefReuse);
        customEditor.commit();
    }

    /**
     * Returns null when no app type was set in the custom file. It does not fall back to the value
     * saveOnlineUser keeps in the online file.
     */
    public String getAppType() {
        return customPrefs.getString(KEY_APP_TYPE, null);
    }

    /**
     * Rebuilds a model field by field from the custom file, with a per-key fallback when a key is
     * absent. Most strings fall back to "", four fall back to null, and booleans fall back to true
     * or false key by key. On a fresh install, for example, ads, VPN and cast are on, the
     * encryption level is -1 and the version code is 1.
     */
    public RemoteConfigModel getRemoteConfig() {
        RemoteConfigModel item = new RemoteConfigModel();
        item.setShowAds(customPrefs.getBoolean(SHOW_ADS, true));
        item.setPluginlist(customPrefs.getString(PLUGIN_LIST, ""));
        item.setEnc_level(customPrefs.getLong(ENC_LEVEL, -1));
        item.setIs_subscribed(customPrefs.getBoolean(IS_SUBSCRIBED, false));
        item.setPackage_name(customPrefs.getString(PACKAGE_NAME, ""));
        item.setGoogleAppAdId(customPrefs.getString(GOOGLE_APP_AD_ID, ""));
        item.setGoogleInterstitialAdID(customPrefs.getString(GOOGLE_INTERSTITIAL_AD_ID, ""));
        item.setGoogleBannerAdId(customPrefs.getString(GOOGLE_BANNER_AD_ID, ""));
        item.setGoogleRewardedAdId(customPrefs.getString(GOOGLE_REWARDED_AD_ID, ""));
        item.setOnlineLogin(customPrefs.getString(ONLINE_LOGIN, ""));
        item.setOnlineRegister(customPrefs.getString(ONLINE_REGISTER, ""));
        item.setOnlineAddM3uList(customPrefs.getString(ONLINE_ADD_M3U_LIST, ""));
        item.setOnlineAddXstreamList(customPrefs.getString(ONLINE_ADD_XSTREAM_LIST, ""));
        item.setOnlineGetList(customPrefs.getString(ONLINE_GET_LIST, ""));
        item.setOnlineDeleteListItem(customPrefs.getString(ONLINE_DELETE_LIST_ITEM, ""));
        item.setOnlineUpdateM3uEpgUrl(customPrefs.getString(ONLINE_UPDATE_M3U_EPG_URL, ""));
        item.setOnlineHeaderValue(customPrefs.getString(ONLINE_HEADER_VALUE, ""));
        item.setOnlineHeaderKey(customPrefs.getString(ONLINE_HEADER_KEY, ""));
        item.setYandexKey(customPrefs.getString(YANDEX_KEY, ""));
        item.setStartupMsg(customPrefs.getString(STARTUP_MSG, ""));
        item.setVersion_force_update(customPrefs.getBoolean(VERSION_FORCE_UPDATE, false));
        item.setVersion_message(customPrefs.getString(VERSION_MESSAGE, ""));
        item.setVersion_url(customPrefs.getString(VERSION_URL, ""));
        item.setVersion_url_apk(customPrefs.getString(VERSION_URL_APK, ""));
        item.setVersion_name(customPrefs.getString(VERSION_NAME, ""));
        // The version code falls back to 1 and the encryption level above to -1; both are stored
        // as longs.
        item.setVersion_code(customPrefs.getLong(VERSION_CODE, 1));
        item.setWeb_privacy_policy(customPrefs.getString(WEB_PRIVACY_POLICY, ""));
        item.setImdb_api(customPrefs.getString(IMDB_API, ""));
        item.setImdb_image_api(customPrefs.getString(IMDB_IMAGE_API, ""));
        item.setTrakt_api_key(customPrefs.getString(TRAKT_API_KEY, ""));
        item.setDomain_url(customPrefs.getString(DOMAIN_URL, ""));
        item.setPortal_url(customPrefs.getString(PORTAL_URL, ""));
        item.setIs_private_access_on(customPrefs.getBoolean(IS_PRIVATE_ACCESS_ON, false));
        item.setApp_type(customPrefs.getString(APP_TYPE, ""));
        // The expiry date defaults to null rather than "", so an absent date is not mistaken for
        // an empty one.
        item.setExpire_Date(customPrefs.getString(EXPIRE_DATE, null));
        item.setPrivate_domain_url(customPrefs.getString(PRIVATE_DOMAIN_URL, ""));
        item.setPrivate_4k_url(customPrefs.getString(PRIVATE_4K_URL, ""));
        item.setPrivate_4k_gdrive_api_key(customPrefs.getString(PRIVATE_4K_GDRIVE_API_KEY, ""));
        item.setIs_4k_on(customPrefs.getBoolean(IS_4K_ON, false));
        item.setIs_vpn_on(customPrefs.getBoolean(IS_VPN_ON, true));
        item.setIs_cast_on(customPrefs.getBoolean(IS_CAST_ON, true));
        item.setShow_device_type(customPrefs.getBoolean(DEVICE_TYPE, true));
        item.setIs_remote_support(customPrefs.getBoolean(IS_REMOTE_SUPPORT, true));
        item.setPrivate_menu(customPrefs.getBoolean(PRIVATE_MENU, false));
        item.setVpn_url(customPrefs.getString(VPN_URL, ""));
        item.setVpn_gate_url(customPrefs.getString(VPN_GATE_URL, ""));
        item.setVpn_gate_id(customPrefs.getString(VPN_GATE_ID, ""));
        item.setVpn_user_name(customPrefs.getString(VPN_USER_NAME, ""));
        item.setVpn_password(customPrefs.getString(VPN_PASSWORD, ""));
        item.setApp_img(customPrefs.getBoolean(APP_IMAGE, false));
        item.setApp_logo(customPrefs.getString(APP_LOGO, ""));
        item.setBack_image(customPrefs.getString(BACK_IMAGE, ""));
        item.setApp_tv_banner(customPrefs.getString(APP_TV_BANNER, ""));
        item.setSplash_image(customPrefs.getString(SPLASH_IMAGE, ""));
        item.setApp_mobile_icon(customPrefs.getString(APP_MOBILE_ICON, ""));
        item.setSlack_token(customPrefs.getString(SLACK_TOKEN, ""));
        item.setSub_product_id(customPrefs.getString(SUB_PRODUCT_ID, ""));
        item.setSub_licence_key(customPrefs.getString(SUB_LICENCE_KEY, ""));
        // The in-app subscription status defaults to true when no configuration has been saved.
        item.setSub_in_app_status(customPrefs.getBoolean(SUB_IN_APP_STATUS, true));
        item.setMain_config_url(customPrefs.getString(MAIN_CONFIG_URL, ""));
        item.setAbout_name(customPrefs.getString(ABOUT_NAME, ""));
        item.setAbout_description(customPrefs.getString(ABOUT_DESCRIPTION, ""));
        item.setAbout_developed(customPrefs.getString(ABOUT_DEVELOPED, ""));
        item.setAbout_skype(customPrefs.getString(ABOUT_SKYPE, ""));
        item.setAbout_whatsapp(customPrefs.getString(ABOUT_WHATSAPP, ""));
        item.setAbout_telegram(customPrefs.getString(ABOUT_TELEGRAM, ""));
        item.setSupport_email(customPrefs.getString(SUPPORT_EMAIL, ""));
        item.setSupport_skype(customPrefs.getString(SUPPORT_SKYPE, ""));
        item.setSupport_web(customPrefs.getString(SUPPORT_WEB, ""));
        item.setSupport_whatsapp(customPrefs.getString(SUPPORT_WHATSAPP, ""));
        item.setSupport_telegram(customPrefs.getString(SUPPORT_TELEGRAM, ""));
        item.setBase_m3u_to_json_converter(customPrefs.getString(BASE_M3U_TO_JSON_CONVERTER, ""));
        // The overlay colour falls back to "#000000" when absent.
        item.setBackground_orverlay_color_code(customPrefs.
                getString(BACKGROUND_COLOR, "#000000"));
        // null when the server sent no image set, since saveRemoteConfig removed the key in that
        // case.
        item.setImageBackArray(customPrefs.getStringSet(BACKGROUND_IMAGE_ARRAY, null));
        item.setBackground_auto_change(customPrefs.getBoolean(BACKGROUND_AUTO_CHANGE, true));
        item.setBackground_mannual_change(customPrefs.getBoolean(BACKGROUND_MANUAL_CHANGE, true));
        item.setShowWIFI(customPrefs.getBoolean(BACKGROUND_SHOW_WIFI, true));
        item.setShowSettings(customPrefs.getBoolean(BACKGROUND_SHOW_SETTINGS, true));
        item.setApp_mode(customPrefs.getString(APP_MODE, ""));
        item.setShowAppList(customPrefs.getBoolean(BACKGROUND_SHOW_APP, false));
        item.setTheme_default_layout(customPrefs.getString(THEME_DEFAULT_LAYOUT, ""));
        item.setTheme_menu_image_status(customPrefs.getString(THEME_MENU_IMAGE_STATUS, ""));
        item.setTheme_live_tv(customPrefs.getString(THEME_LIVE_TV, ""));
        item.setTheme_epg_guide(customPrefs.getString(THEME_EPG_GUIDE, ""));
        item.setTheme_movies(customPrefs.getString(THEME_MOVIES, ""));
        item.setTheme_series(customPrefs.getString(THEME_SERIES, ""));
        item.setTheme_vpn(customPrefs.getString(THEME_VPN, ""));
        item.setTheme_favorite(customPrefs.getString(THEME_FAVORITE, ""));
        item.setTheme_recording(customPrefs.getString(THEME_RECORDING, ""));
        item.setTheme_multi_screen(customPrefs.getString(THEME_MULTI_SCREEN, ""));
        item.setTheme_catchup(customPrefs.getString(THEME_CATCHUP, ""));
        item.setTheme_app_settings(customPrefs.getString(THEME_APP_SETTINGS, ""));
        item.setTheme_system_settings(customPrefs.getString(THEME_SYSTEM_SETTINGS, ""));
        item.setTheme_search(customPrefs.getString(THEME_SEARCH, ""));
        item.setTheme_recent(customPrefs.getString(THEME_RECENT, ""));
        item.setTheme_account_info(customPrefs.getString(THEME_ACCOUNT_INFO, ""));
        item.setTheme_stream_format(customPrefs.getString(THEME_STREAM_FORMAT, ""));
        item.setTheme_parent_control(customPrefs.getString(THEME_PARENT_CONTROL, ""));
        item.setTheme_player_selection(customPrefs.getString(THEME_PLAYER_SELECTION, ""));
        item.setTheme_external_player(customPrefs.getString(THEME_EXTERNAL_PLAYER, ""));
        item.setTheme_share_screen(customPrefs.getString(THEME_SHARE_SCREEN, ""));
        item.setTheme_time_format(customPrefs.getString(THEME_TIME_FORMAT, ""));
        item.setTheme_clear_cache(customPrefs.getString(THEME_CLEAR_CACHE, ""));
        item.setTheme_change_language(customPrefs.getString(THEME_CHANGE_LANGUAGE, ""));
        item.setTheme_privacy_policy(customPrefs.getString(THEME_PRIVACY_POLICY, ""));
        item.setTheme_support(customPrefs.getString(THEME_SUPPORT, ""));
        item.setTheme_check_update(customPrefs.getString(THEME_CHECK_UPDATE, ""));
        item.setTheme_speed_test(customPrefs.getString(THEME_SPEED_TEST, ""));
        item.setTheme_general_setting(customPrefs.getString(THEME_GENERAL_SETTING, ""));
        item.setTheme_device_type(customPrefs.getString(THEME_DEVICE_TYPE, ""));
        item.setCloudTimeShift(customPrefs.getBoolean(CLOUD_TIME_SHIFT, true));
        item.setCloudcatchup(customPrefs.getBoolean(CLOUD_CATCHUP, true));
        item.setDashbord_ticker(customPrefs.getBoolean(DASHBOARD_TICKER, false));
        item.setLogin_ticker(customPrefs.getBoolean(LOGIN_TICKER, false));
        item.setDefault_play(customPrefs.getBoolean(DEFAULT_PLAY, false));
        item.setRecent_play(customPrefs.getBoolean(RECENT_PLAY, false));
        item.setShow_language_selection(customPrefs.
                getBoolean(KEY_SHOW_LANGUAGE_SELECTION_NEW, false));
        item.setCloud_recent_fav_url(customPrefs.getString(CLOUD_RECENT_FAV_URL, ""));
        item.setCloud_recent_fav(customPrefs.getString(CLOUD_RECENT_FAV, ""));
        item.setRemind_me(customPrefs.getBoolean(IS_REMINDER_ENABLE, false));
        item.setCloud_recording(customPrefs.getBoolean(CLOUD_RECORDING, false));
        item.setApp_external_plugin(customPrefs.getBoolean(APP_EXTERNAL_PLUGIN, false));
        item.setStartup_plugin_install(customPrefs.getBoolean(STARTUP_PLUGIN_INSTALL, false));
        item.setChat_url(customPrefs.getString(CHAT_URLS, ""));
        item.setChannel_reporting(customPrefs.getString(CHANNEL_REPORTING, ""));
        // Parses the JSON written by saveRemoteConfig. An absent key parses "[]" to an empty list.
        // The stored text "null", which saving a null list produces, parses to null.
        List<DnsModel> dnsArray = new Gson().fromJson(customPrefs.getString(DNS_ARRAY, "[]"), new TypeToken<List<DnsModel>>() { }.getType());
        // The null check ensures the model gets a list every time, empty at worst.
        item.setDnsArray(dnsArray != null ? dnsArray : new ArrayList<DnsModel>());
        // These three strings fall back to null, not "", so callers can tell a missing server
        // value apart from an empty one.
        item.setMulti_profile(customPrefs.getString(MULTI_PROFILE, null));
        item.setMovie_show_request(customPrefs.getString(MOVIE_SHOW_REQUEST, null));
        item.setSub_user_profile_max_limit(customPrefs.getString(SUB_USER_PROFILE_MAX_LIMIT, null));
        return item;
    }

    /**
     * false until setIntroCompleted(true).
     */
    public boolean isIntroCompleted() {
        return settingsPrefs.getBoolean(INTRO_COMPLATED, false);
    }

    /**
     * Settings file. getPlayerForMovie reads it back.
     */
    public void setPlayerForMovie(String playerFor) {
        settingsEditor.putString(PLAYER_FOR_MOVIE, playerFor);
        settingsEditor.commit();
    }

    /**
     * Custom file. Leaves the plain code and reuse entries unchanged.
     */
    public void setCodeModeCurrentCodeInPref(String codeInPref) {
        customEditor.putString(CODE_MODE_CURRENT_CODE_IN_PREF, codeInPref);
        customEditor.commit();
    }

    /**
     * Reads CAN_START_ON_BOOT_UP, a different key from isStartOnBootUp. false when absent.
     */
    public boolean canStartOnBoot() {
        return settingsPrefs.getBoolean(CAN_START_ON_BOOT_UP, false);
    }

    /**
     * -1 means no time has been stored yet. Otherwise it returns the long that
     * setLastRewardedAdTime last received.
     */
    public long getLastRewardedAdTime() {
        return customPrefs.getLong(KEY_LAST_REWARDED_AD_TIME, -1);
    }

    /**
     * false until setIntroVideo(true).
     */
    public boolean isIntroVideo() {
        return settingsPrefs.getBoolean(INTRO_VIDEO, false);
    }

    /**
     * Same key as setPlayerForEpg, so either method changes what getPlayerForEpg returns.
     */
    public void setEpgPlayerPref(String playerFor) {
        settingsEditor.putString(PLAYER_FOR_EPG, playerFor);
        settingsEditor.commit();
    }

    /**
     * Custom file. getPassInPrefCustom returns an empty string when absent.
     */
    public void setPassInPrefCustom(String pref) {
        customEditor.putString(PASS_IN_PREF_CUSTOM, pref);
        customEditor.commit();
    }

    /**
     * false when absent.
     */
    public boolean isShowAspectRatio() {
        return settingsPrefs.getBoolean(SHOW_ASPECT_RATIO, false);
    }

    /**
     * false when absent.
     */
    public boolean isShowHideArchiveCatchup() {
        return customPrefs.getBoolean(SHOWHIDE_ARCHIVE_CATCHUP, false);
    }

    /**
     * false until setStartOnBootUpShowed(true).
     */
    public boolean isStartOnBootUpShowed() {
        return settingsPrefs.getBoolean(START_ON_BOOT_UP_SHOWED, false);
    }

    /**
     * Settings file. getPlayerForSeries reads it back.
     */
    public void setPlayerForSeries(String playerFor) {
        settingsEditor.putString(PLAYER_FOR_SERIES, playerFor);
        settingsEditor.commit();
    }

    /**
     * Custom file. getUserNameInPrefCustom returns an empty string when absent.
     */
    public void setUserNameInPrefCustom(String name) {
        customEditor.putString(USER_NAME_IN_PREF_CUSTOM, name);
        customEditor.commit();
    }

    /**
     * Defaults to true, so the auto background counts as on until it is set to false.
     */
    public boolean isAutoBackground() {
        return settingsPrefs.getBoolean(AUTO_BACKGROUND, true);
    }

    /**
     * false when absent.
     */
    public boolean isShowHideArchiveEpg() {
        return customPrefs.getBoolean(SHOWHIDE_ARCHIVE_EPG, false);
    }

    /**
     * false when absent. The from-server-once flag is a separate key.
     */
    public boolean isKeyP2pEnable() {
        return settingsPrefs.getBoolean(KEY_P2P_ENABLE, false);
    }

    /**
     * Settings file. isIntroPlugin defaults to false.
     */
    public void setIntroPlugin(boolean showed) {
        settingsEditor.putBoolean(INTRO_PLUGIN, showed);
        settingsEditor.commit();
    }

    /**
     * Writes DEFAULT_STREAM_FORMAT only. STREAM_FORMAT and the two "set" flags are changed by
     * their own setters.
     */
    public void setDefaultStreamFormat(String type) {
        settingsEditor.putString(DEFAULT_STREAM_FORMAT, type);
        settingsEditor.commit();
    }

    /**
     * Empty string when absent.
     */
    public String getAutoConnectVpnKey() {
        return settingsPrefs.getString(AUTO_CONNECT_VPN_KEY, "");
    }

    /**
     * false when absent.
     */
    public boolean isShowHideArchiveLiveTv() {
        return customPrefs.getBoolean(SHOWHIDE_ARCHIVE_LIVETV, false);
    }

    /**
     * false when absent.
     */
    public boolean isKeyP2pEnableFromServerOnce() {
        return settingsPrefs.getBoolean(KEY_P2P_ENABLE_FROM_SERVER_ONCE, false);
    }

    /**
     * Custom file. Once stored, this path replaces the computed fallback in
     * getRecordingStoragePath. A null path removes the key and brings the fallback back.
     */
    public void setRecordingStoragePath(String path) {
        customEditor.putString(KEY_RECORDING_STORAGE_PATH, path);
        customEditor.commit();
    }

    /**
     * Settings file. isDefaultStreamFormatSet defaults to false.
     */
    public void setDefaultStreamFormatSet(boolean set) {
        settingsEditor.putBoolean(DEFALUT_STREAM_FORMAT_SET, set);
        settingsEditor.commit();
    }

    /**
     * Empty string when absent.
     */
    public String getAutoConnectVpnUrl() {
        return settingsPrefs.getString(AUTO_CONNECT_VPN_URL, "");
    }

    /**
     * Defaults to true, unlike the other archive show/hide flags, which default to false.
     */
    public boolean isShowHideArchiveLiveTv247() {
        return customPrefs.getBoolean(SHOWHIDE_ARCHIVE_LIVETV247, true);
    }

    /**
     * Empty string when absent.
     */
    public String getPassInPrefXtream() {
        return customPrefs.getString(PASS_IN_PREF_XTREAM, "");
    }

    /**
     * Settings file. isRefreshAllSeries defaults to false.
     */
    public void setRefreshAllSeries(boolean change) {
        settingsEditor.putBoolean(IS_REFRESH_ALL_SERIES, change);
        settingsEditor.commit();
    }

    /**
     * Settings file. This is a separate flag from setDefaultStreamFormatSet.
     */
    public void setDefaultStreamFormatSetByUser(boolean set) {
        settingsEditor.putBoolean(DEFALUT_STREAM_FORMAT_SET_BY_USER, set);
        settingsEditor.commit();
    }

    /**
     * Reads through LAST_EPG_UPDATEDATES, which has the same text as the key setLastEpgUpdateDates
     * writes.
     */
    public String getLastEpgUpdateDates() {
        return customPrefs.getString(LAST_EPG_UPDATEDATES, "");
    }

    /**
     * false when absent.
     */
    public boolean isShowHideArchiveLiveTvChannel() {
        return customPrefs.getBoolean(SHOWHIDE_ARCHIVE_LIVETV_CHANNEL, false);
    }

    /**
     * Empty string when setRemoteConfig has never run. It is not rebuilt from the per-field
     * entries.
     */
    public String getRemoteConfigString() {
        return customPrefs.getString(KREMOTECONFIG, "");
    }

    /**
     * Settings file. isRefreshAllVod defaults to false.
     */
    public void setRefreshAllVod(boolean change) {
        settingsEditor.putBoolean(IS_REFRESH_ALL_VOD, change);
        settingsEditor.commit();
    }

    /**
     * Custom file. isSetExtPlayerArn defaults to false.
     */
    public void setSetExtPlayerArn(boolean showed) {
        customEditor.putBoolean(SETEXTPLAYERARN, showed);
        customEditor.commit();
    }

    /**
     * Reads "lastMoviesupdatedate", written by setLastMoviesUpdateDate.
     */
    public String getLastMoviesUpdateDate() {
        return customPrefs.getString(LAST_MOVIES_UPDATE_DATE, "");
    }

    /**
     * false when absent.
     */
    public boolean isShowHideArchiveLiveTvChannel247() {
        return customPrefs.getBoolean(SHOWHIDE_ARCHIVE_LIVETV_CHANNEL247, false);
    }

    /**
     * Empty string when absent.
     */
    public String getUserNameInPrefXtream() {
        return customPrefs.getString(USER_NAME_IN_PREF_XTREAM, "");
    }

    /**
     * Custom file. The value is stored as given, with no unit conversion or check.
     */
    public void setLastRewardedAdTime(long adWatchedTime) {
        customEditor.putLong(KEY_LAST_REWARDED_AD_TIME, adWatchedTime);
        customEditor.commit();
    }

    /**
     * Settings file. isIntroCompleted defaults to false.
     */
    public void setIntroCompleted(boolean completed) {
        settingsEditor.putBoolean(INTRO_COMPLATED, completed);
        settingsEditor.commit();
    }

    /**
     * Empty string until setLastShowsUpdateDate runs.
     */
    public String getLastShowsUpdateDate() {
        return customPrefs.getString(LAST_SHOWS_UPDATE_DATE, "");
    }

    /**
     * false when absent.
     */
    public boolean isShowHideArchiveMovie() {
        return customPrefs.getBoolean(SHOWHIDE_ARCHIVE_MOVIE, false);
    }

    /**
     * false when absent.
     */
    public boolean isAutoConnectVpnOnStart() {
        return settingsPrefs.getBoolean(AUTO_CONNECT_VPN_ON_START, false);
    }

    /**
     * Custom file. isShowHideArchiveCatchup defaults to false.
     */
    public void setShowHideArchiveCatchup(boolean show) {
        customEditor.putBoolean(SHOWHIDE_ARCHIVE_CATCHUP, show);
        customEditor.commit();
    }

    /**
     * Settings file. isIntroVideo reads this flag with a false default.
     */
    public void setIntroVideo(boolean completed) {
        settingsEditor.putBoolean(INTRO_VIDEO, completed);
        settingsEditor.commit();
    }

    /**
     * Both keys live in the settings file, like the user-theme key that getUserThemeAppliedDefault
     * reads.
     */
    private static final String PLAYBACK_MODE = "playbackmode";
    private static final String PLAYBACK_SAVED = "playbacksaved";

    /**
     * The playback setting: "resume" or "startover" (the default). Its own key, because the
     * "startover" default of getUserThemeAppliedDefault shares its key with the theme layout.
     */
    public String getPlaybackMode() {
        return settingsPrefs.getString(PLAYBACK_MODE, "startover");
    }

    /**
     * Stores the string as given. Nothing here checks that it is "resume" or "startover".
     */
    public void setPlaybackMode(String mode) {
        settingsEditor.putString(PLAYBACK_MODE, mode);
        settingsEditor.commit();
    }

    /** Whether the user chose the playback mode (false: ask at start-up). */
    public boolean isPlaybackSaved() {
        return settingsPrefs.getBoolean(PLAYBACK_SAVED, false);
    }

    /**
     * Settings file. isPlaybackSaved defaults to false.
     */
    public void setPlaybackSaved(boolean saved) {
        settingsEditor.putBoolean(PLAYBACK_SAVED, saved);
        settingsEditor.commit();
    }

    /** Whether a sub-profile of the logged-in account has been chosen (multi-profile mode). */
    public boolean isSubProfileSelected() {
        // The key is a literal string rather than one of the constants. The method returns false
        // while that key is absent.
        return customPrefs.getBoolean("is_sub_profile_selected", false);
    }

    /** Writes out the edits still pending in the editors, so the next reads (the remote configuration's session header among them) see the stored values. */
    public void refreshSession() {
        // Each file has its own editor, so each of the five needs its own commit. Committing one
        // editor leaves the pending edits on the others in place.
        defaultEditor.commit();
        settingsEditor.commit();
        onlineEditor.commit();
        customEditor.commit();
        xstreamEditor.commit();
    }
}
