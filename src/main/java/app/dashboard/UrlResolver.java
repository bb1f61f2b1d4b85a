package app.dashboard;

import com.purple.iptv.player.models.RemoteConfigModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stream and API addresses as the server finally serves them, and the report-app switch. */
public class UrlResolver {
    private static final int MAX_REDIRECTS = 5;

    /** Follows the server's redirects (network: call off the main thread) and returns the final address. */
    public static URL resolve(URL url) throws IOException {
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("HEAD");
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code < 300 || code >= 400 || location == null) return url;
                url = new URL(url, location);
            } finally {
                connection.disconnect();
            }
        }
        return url;
    }

    /** The menus offer "report a problem" when the remote configuration turns channel reporting on. */
    public static boolean isReportAppEnabled(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel != null && "true".equalsIgnoreCase(remoteConfigModel.getChannel_reporting());
    }
}
