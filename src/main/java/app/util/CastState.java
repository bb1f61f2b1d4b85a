package app.util;
import com.google.android.gms.cast.framework.CastContext;

/** Cast and companion-app state shared by the screens. */
public class CastState {
    /** Package of the companion app that records streams; the app checks whether it is installed. */
    public static final String recordingPluginPackage = "com.greendeep.universal.recordingplugin";

    /** The background image currently chosen in the app; handed to the recording plugin. */
    public static String selectedBackgroundImage = "";
    /** The Cast framework's context while a Cast session is possible; null when there is no Cast (as on this host). */
    public static CastContext castContext;
}
