package app.dashboard;

import com.purple.iptv.player.models.RemoteConfigModel;

/** The login screens' checks on the remote configuration. */
public class LoginHelper {

    /**
     * The default login profile (a saved Xtream account that logs in by itself, set from the login
     * form or the saved accounts' options) is offered in the Xtream app mode.
     */
    public static boolean isDefaultLoginEnabled(RemoteConfigModel remoteConfig) {
        return remoteConfig != null && "Xstream".equalsIgnoreCase(remoteConfig.getApp_mode());
    }
}
