/*
 * Replaces a connection's stored programme guide in the background. refresh checks isRunning and
 * hands the work to a single-thread executor. That task calls download, which builds the xmltv.php
 * address from the connection's player_api.php address and credentials, fetches it through the
 * shared client, and streams the XMLTV into EPGModel objects through parse. Only after the
 * download and parse succeed does the task delete the connection's stored EPG and save the new
 * list. A failure is logged and leaves the old guide in place, and isRunning is cleared on either
 * path.
 */
package app.util;

import android.content.Context;
import android.util.Xml;

import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.EPGModel;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.database.dao.ContentRepository;
import app.utils.AppUtils;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Replaces the stored EPG of a connection with the panel's programme guide (xmltv.php, XMLTV), in the
 * background. One refresh runs at a time.
 */
public class EpgRefresher {
    /** A refresh is under way; logging out clears it. */
    public static volatile boolean isRunning;

    /**
     * One worker thread means queued tasks run one after another.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * The shared client reuses its connections across refreshes.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void refresh(ConnectionInfoModel connection, Context context) {
        // A call made while a refresh is running is dropped, not queued.
        if (connection == null || isRunning) return;
        isRunning = true;
        // The application context is kept so the background task does not hold the calling screen.
        Context appContext = context.getApplicationContext();
        EXECUTOR.execute(() -> {
            try {
                List<EPGModel> programmes = download(connection);
                ContentRepository repository = ContentRepository.getInstance(appContext);
                // The delete happens after the download has fully succeeded, so a failed download
                // keeps the old guide.
                repository.deleteEpg(connection.getUid());
                repository.saveEpgList(programmes);
            } catch (IOException | XmlPullParserException | RuntimeException e) {
                AppUtils.log("EpgRefresher", String.valueOf(e));
            } finally {
                // The flag is cleared on both success and failure, which lets the next refresh
                // start.
                isRunning = false;
            }
        });
    }

    /** The connection's programmes from the panel's xmltv.php, times in epoch milliseconds (blocking). */
    public static List<EPGModel> download(ConnectionInfoModel connection) throws IOException, XmlPullParserException {
        HttpUrl url = HttpUrl.get(FetchDataActivity.getApiUrl(false, connection).replace("/player_api.php", "/xmltv.php"))
                .newBuilder()
                .addQueryParameter("username", FetchDataActivity.getUsername(false, connection))
                .addQueryParameter("password", FetchDataActivity.getPassword(false, connection))
                .build();
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status or a missing body becomes an IOException naming the status code and
            // the path.
            if (!response.isSuccessful() || response.body() == null) throw new IOException("HTTP " + response.code() + " " + url.encodedPath());
            // Parsing runs inside the try-with-resources block, so the body is read before the
            // response closes.
            return parse(response.body().byteStream(), connection.getUid());
        }
    }

    /** The programme elements of an XMLTV document: channel, start, stop, title and desc; one without times is left out. */
    private static List<EPGModel> parse(InputStream in, long connectionId) throws IOException, XmlPullParserException {
        // XMLTV times are written as yyyyMMddHHmmss followed by an offset such as +0100, so the
        // parsed millisecond value does not depend on the device's zone.
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        List<EPGModel> programmes = new ArrayList<>();
        EPGModel current = null;
        // Only start tags are looked at, and all other events are skipped.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            if (parser.getName().equals("programme")) {
                current = new EPGModel();
                current.setConnection_id(connectionId);
                current.setEpg_channel_id(parser.getAttributeValue(null, "channel"));
                // A missing start or stop attribute leads to a NullPointerException, and a
                // malformed one leads to a ParseException. Either way the programme is dropped and
                // current becomes null, so its title and desc are ignored.
                try {
                    current.setStart_time(time.parse(parser.getAttributeValue(null, "start")).getTime());
                    current.setEnd_time(time.parse(parser.getAttributeValue(null, "stop")).getTime());
                    // A programme is added once both times parse, and the title and desc that
                    // follow fill the same object that is already in the list.
                    programmes.add(current);
                } catch (ParseException | NullPointerException e) {
                    current = null;
                }
            } else if (current != null && parser.getName().equals("title")) {
                // nextText reads the element's text, and title and desc always go to the most
                // recent programme that was kept.
                current.setProgramme_title(parser.nextText());
            } else if (current != null && parser.getName().equals("desc")) {
                current.setProgramme_desc(parser.nextText());
            }
        }
        return programmes;
    }
}
