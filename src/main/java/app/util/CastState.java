package app.util;

/** Cast and companion-app state shared by the screens. */
public class CastState {
    /** Package of the companion app that records streams; the app checks whether it is installed. */
    public static final String recordingPluginPackage = "com.greendeep.universal.recordingplugin";

    /** The background image chosen in the settings; handed on to the recording plugin. */
    public static String selectedBackgroundImage;
}
