package app.util;

/**
 * The settings helper type that the settings pages declare fields of. The settings themselves are
 * kept by app.xstream.net.AppPreferences (MyApplication.getInstance().getPrefManager()).
 */
public class SettingsHelper {
}
