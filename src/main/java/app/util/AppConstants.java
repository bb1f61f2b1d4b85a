package app.util;

import java.util.TimeZone;

/** App-wide constants: the defaults the preference store falls back to. */
public class AppConstants {
    public static final String DEFAULT_PLAYER = "default";
    public static final String DEFAULT_STREAM_FORMAT = "ts";
    public static final String DEFAULT_TIME_FORMAT = "24 Hour";
    public static final String DEFAULT_TIMEZONE = TimeZone.getDefault().getID();

    /**
     * The dashboard theme codes that DashBoardActivity maps to its dashboards: L1 purple, L5 five, L7 seven,
     * L8 eight, L11 eleven, L12 twelve, L13 thirteen, and the mastermind and teqiq dashboards.
     */
    public static final String[] THEME_NAMES = {"L1", "L5", "L7", "L8", "L11", "L12", "L13", "Mastermind", "Teqiq"};

    /** The req_name of each settings page that SettingsFragmentActivity opens (its req_tag beside it). */
    public static final String REQ_ACCOUNT = "Account Info";
    public static final String REQ_RECORDING_PLUGIN = "Recording Plugin";
    public static final String REQ_REFRESH_DATA = "Refresh Data";
    public static final String REQ_VPN = "VPN";
    public static final String REQ_UPGRADE_PREMIUM = "Upgrade to Premium";
    public static final String REQ_APP_LIST = "App List";
    public static final String REQ_PRIVATE_APP_LIST = "Private App List";
}
