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

    /** The settings page request (req_name) of the VPN settings. */
    public static final String REQ_VPN = "vpn";
}
