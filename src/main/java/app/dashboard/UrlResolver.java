package app.dashboard;

import com.purple.iptv.player.models.RemoteConfigModel;

/** Address and feature checks the screens share. */
public class UrlResolver {

    /** The remote configuration turns the "report a problem" option on (channel_reporting "true"). */
    public static boolean isReportAppEnabled(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel != null && "true".equalsIgnoreCase(remoteConfigModel.getChannel_reporting());
    }
}
