package app.util;

import com.greendeep.universal.player.R;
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

    /** The preview drawable of each theme of THEME_NAMES, in the same order. */
    public static final int[] THEME_THUMBS = {R.drawable.theme_thumb_l1, R.drawable.theme_thumb_l5, R.drawable.theme_thumb_l7,
            R.drawable.theme_thumb_l8, R.drawable.theme_thumb_l11, R.drawable.theme_thumb_l12, R.drawable.theme_thumb_l13,
            R.drawable.theme_thumb_mastermind, R.drawable.theme_thumb_teqiq};
    /** Settings request names (the req_name extra of SettingsFragmentActivity) of the settings pages. */
    public static final String REQ_APP_LIST = "App List";
    public static final String SUPPORT_WEB = "Support Web";
    public static final String REQ_SUPPORT_US = "Support Us";
    public static final String REQ_TIME_FORMAT = "Time Format";
    public static final String REQ_UPDATE = "Update";

    /** Settings pages (the req_name that SettingsFragmentActivity is started with, beside its req_tag). */
    public static final String REQ_ACCOUNT = "Account Info";
    public static final String REQ_REMOTE_SUPPORT = "Remote Support";
    public static final String REQ_RECORDING_PLUGIN = "Recording Plugin";
    public static final String REQ_VPN = "VPN";
    public static final String REQ_UPGRADE_PREMIUM = "Upgrade to Premium";
    public static final String REQ_PRIVATE_APP_LIST = "Private App List";
    public static final String REQ_REFRESH_DATA = "Refresh Data";

    /** Set by the dashboard's Live TV (false) and 24/7 (true) buttons before the live categories open. */
    public static boolean is247Selected = false;
    /** Switched on, the live screens' category arrows skip every category whose name lacks "24". */
    public static boolean isXstreamMode = false;
    /** req_name of the parental-control settings page (SettingsFragmentActivity, req_tag 3). */
    public static final String REQ_PARENTAL_CONTROL = "parental_control";
}
