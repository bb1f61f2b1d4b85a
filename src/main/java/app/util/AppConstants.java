package app.util;

import java.util.TimeZone;

/** App-wide constants: the defaults the preference store falls back to. */
public class AppConstants {
    public static final String DEFAULT_PLAYER = "default";
    public static final String DEFAULT_STREAM_FORMAT = "ts";
    public static final String DEFAULT_TIME_FORMAT = "24 Hour";
    public static final String DEFAULT_TIMEZONE = TimeZone.getDefault().getID();
}
