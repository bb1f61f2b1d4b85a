package app.dashboard;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Resolves a server address through the redirects it answers with. Blocking: call it off the UI thread. */
public class UrlResolver {

    private static final int MAX_REDIRECTS = 5;

    /** The address that the request finally lands on (the given one when the server does not redirect). */
    public static URL resolve(URL url) throws IOException {
        URL current = url;
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            HttpURLConnection connection = (HttpURLConnection) current.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                if (code < 300 || code >= 400 || location == null) {
                    return current;
                }
                current = new URL(current, location);
            } finally {
                connection.disconnect();
            }
        }
        return current;
    }
}
