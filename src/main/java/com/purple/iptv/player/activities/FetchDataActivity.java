/*
 * Downloads one connection's content on a background thread and saves it through
 * ContentRepository, then opens DashBoardActivity. fetchAll works through the steps in a fixed
 * order: live, with the 24/7 subset taken from the live streams, then movies, series and the EPG.
 * Each step posts a multipart request through post() and call(), turns the JSON into models with
 * the shared category() lookup, and saves them before the next step. showStep and the final result
 * reach the UI only through mainHandler. The static helpers at the end pick the user name,
 * password and API address, using the JSON server info for code logins, and other screens use them
 * too.
 */
package com.purple.iptv.player.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannel247WithEpgModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelModel247;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import app.database.dao.ContentRepository;
import app.util.EpgRefresher;

/**
 * Copies the account's content from the panel into the database, then opens the dashboard: the
 * live (radio included), 24/7, movie and series categories and streams and the EPG (xmltv.php) of
 * the connection given as extra "connectionInfoModel". Favourites are kept by name. The connection's
 * update times are stamped and it is marked online.
 */
public class FetchDataActivity extends AppCompatActivity {

    /**
     * A static single-thread executor, so fetches started by successive instances of this screen
     * run one after another and never overlap.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * A response may stall for up to three minutes between reads before OkHttp fails the call with
     * an IOException, which fetch() then shows.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(3, TimeUnit.MINUTES).build();
    /** The panel's 24/7 channels come with this stream type among the live streams. */
    private static final String STREAM_TYPE_247 = "created_live";
    /**
     * The category id and name given to any stream whose category_id is missing, is not a JSON
     * string, or is not among the fetched categories.
     */
    private static final String UNCATEGORISED = "Uncategorised";
    /**
     * The default_category_index that goes with UNCATEGORISED.
     */
    private static final int UNCATEGORISED_INDEX = 10000;

    /**
     * The worker thread changes no views itself; every UI update is posted through this
     * main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectionInfoModel connectionInfoModel;
    private ProgressBar progressBar;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_data);
        progressBar = findViewById(R.id.progress_fetch);
        statusText = findViewById(R.id.txt_fetch_status);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        statusText.setText(getString(R.string.fetch_status, getString(R.string.fetch_live)));
        // The lambda holds this activity until fetch() finishes, even if the screen closes first.
        EXECUTOR.execute(this::fetch);
    }

    /** In the background: fetches and stores everything, then opens the dashboard or shows the error. */
    private void fetch() {
        String error = null;
        // The first failing step ends the whole fetch; lists saved by earlier steps stay in the
        // database.
        try {
            fetchAll(connectionInfoModel);
        } catch (IOException | JSONException | XmlPullParserException | RuntimeException e) {
            // A message-less exception shows as its toString(); an HTTP failure shows, for
            // example, "HTTP 404 /player_api.php".
            error = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        // A final copy of error, so the posted lambda can capture it.
        String message = error;
        mainHandler.post(() -> {
            // If the screen closed during the download, the result is dropped and the dashboard is
            // not opened.
            if (isFinishing() || isDestroyed()) return;
            if (message == null) {
                Intent intent = new Intent(this, DashBoardActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent);
                // Finishing means Back from the dashboard does not return to this screen.
                finish();
            } else {
                progressBar.setVisibility(View.GONE);
                statusText.setText(getString(R.string.fetch_failed, message));
            }
        });
    }

    private void showStep(int step) {
        // The text is resolved on the worker thread, and only setText runs on the main thread.
        String text = getString(R.string.fetch_status, getString(step));
        mainHandler.post(() -> statusText.setText(text));
    }

    private void fetchAll(ConnectionInfoModel connection) throws IOException, JSONException, XmlPullParserException {
        long uid = connection.getUid();
        ContentRepository repository = ContentRepository.getInstance(this);
        // Favourite names are read before any list is saved, so that the new rows built below can
        // take over the flags of the stored ones.
        Set<String> favourites = favouriteNames(repository.getFavouriteItems(uid));

        Map<String, String> liveCategories = categories(connection, false, "get_live_categories");
        // Live streams and categories use the show account (movie false) of a code login.
        JSONArray liveStreams = new JSONArray(post(connection, false, "get_live_streams"));
        List<LiveChannelModel> live = new ArrayList<>();
        List<LiveChannelModel247> live247 = new ArrayList<>();
        for (int i = 0; i < liveStreams.length(); i++) {
            JSONObject stream = liveStreams.getJSONObject(i);
            // Every live stream goes to the live list; a "created_live" stream is also copied to
            // the 24/7 list, so it is saved in both tables.
            live.add(liveChannel(stream, liveCategories, uid, favourites));
            if (STREAM_TYPE_247.equals(stream.optString("stream_type"))) {
                live247.add(channel247(stream, liveCategories, uid, favourites));
            }
        }
        repository.saveLiveChannels(live, uid);
        repository.saveLive247Channels(live247, uid);

        showStep(R.string.fetch_movies);
        // Only movies use the movie account (movie true) of a code login; live and series use the
        // show account.
        Map<String, String> vodCategories = categories(connection, true, "get_vod_categories");
        JSONArray vodStreams = new JSONArray(post(connection, true, "get_vod_streams"));
        List<VodModel> movies = new ArrayList<>();
        for (int i = 0; i < vodStreams.length(); i++) {
            movies.add(movie(vodStreams.getJSONObject(i), vodCategories, uid, favourites));
        }
        repository.saveVodList(movies, uid);

        showStep(R.string.fetch_series);
        Map<String, String> seriesCategories = categories(connection, false, "get_series_categories");
        JSONArray seriesStreams = new JSONArray(post(connection, false, "get_series"));
        List<SeriesModel> series = new ArrayList<>();
        for (int i = 0; i < seriesStreams.length(); i++) {
            series.add(series(seriesStreams.getJSONObject(i), seriesCategories, uid, favourites));
        }
        repository.saveSeriesList(series, uid);

        showStep(R.string.fetch_epg);
        // The EPG step runs last, so a failing EPG download still leaves the live, movie and
        // series lists saved while the connection's times and online flag stay as they were.
        repository.saveEpgList(EpgRefresher.download(connection));

        // All four update times get the same instant.
        long now = System.currentTimeMillis();
        connection.setLast_live_updated_time(now);
        connection.setLast_live_updated_time247(now);
        connection.setLast_vod_updated_time(now);
        connection.setLast_series_updated_time(now);
        connection.setOnline(true);
        // The login records the last-login flags on the stored row meanwhile; the write keeps them.
        ConnectionInfoModel stored = repository.getConnectionsByUid(uid).get(0);
        connection.setLast_login(stored.isLast_login());
        connection.setLast_sub_profile_login(stored.isLast_sub_profile_login());
        // The connection is written only after every list and the EPG have been saved.
        repository.saveConnection(connection);
    }

    // ---- requests --------------------------------------------------------------------------------

    /** POSTs the account and an action to the panel's player_api.php; movie picks the movie account of a code login. */
    private static String post(ConnectionInfoModel connection, boolean movie, String action) throws IOException {
        // Sends the account and the action as multipart form fields, not as URL query parameters.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("username", getUsername(movie, connection))
                .addFormDataPart("password", getPassword(movie, connection))
                .addFormDataPart("action", action)
                .build();
        return call(new Request.Builder().url(getApiUrl(movie, connection)).post(body).build());
    }

    private static String call(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            // A non-2xx status becomes an IOException naming the code and the path; a missing body
            // becomes "", which the JSONArray constructor then rejects.
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + request.url().encodedPath());
            return response.body() != null ? response.body().string() : "";
        }
    }

    /** category_id to "name_index", index being the category's place in the panel's list. */
    private static Map<String, String> categories(ConnectionInfoModel connection, boolean movie, String action) throws IOException, JSONException {
        // For example, [{"category_id":"7","category_name":"News"}] gives {"7" → "News_0"}: the
        // suffix is the category's position in the response.
        JSONArray array = new JSONArray(post(connection, movie, action));
        Map<String, String> categories = new HashMap<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject category = array.getJSONObject(i);
            categories.put(category.getString("category_id"), category.getString("category_name") + "_" + i);
        }
        return categories;
    }

    // ---- models ----------------------------------------------------------------------------------

    /** The category name and index of a stream's category_id, or null when the panel lists no such category. */
    private static String[] category(JSONObject stream, Map<String, String> categories) {
        Object id = stream.opt("category_id");
        // Only a string category_id is looked up; a numeric id, or none, makes the stream
        // uncategorised.
        String nameIndex = id instanceof String ? categories.get(id) : null;
        if (nameIndex == null || !nameIndex.contains("_")) return null;
        // Splitting at the last underscore keeps names that contain underscores: "Kids_HD_3" gives
        // the name "Kids_HD" and the index "3".
        int split = nameIndex.lastIndexOf('_');
        return new String[]{(String) id, nameIndex.substring(0, split), nameIndex.substring(split + 1)};
    }

    private static LiveChannelModel liveChannel(JSONObject s, Map<String, String> categories, long uid, Set<String> favourites) {
        LiveChannelModel model = new LiveChannelModel();
        model.setConnection_id(uid);
        model.setNum(s.optLong("num"));
        model.setName(s.optString("name"));
        // 24/7 streams are stored in the live list with type "live"; any other type, such as
        // "radio_streams", is kept as the panel sent it.
        model.setStream_type(STREAM_TYPE_247.equals(s.optString("stream_type")) ? "live" : s.optString("stream_type"));
        model.setStream_id(s.optString("stream_id"));
        model.setStream_icon(s.optString("stream_icon"));
        model.setEpg_channel_id(s.optString("epg_channel_id"));
        model.setAdded(s.optString("added"));
        model.setCustom_sid(s.optString("custom_sid"));
        model.setTv_archive(s.optString("tv_archive"));
        model.setDirect_source(s.optString("direct_source"));
        model.setTv_archive_duration(s.optString("tv_archive_duration"));
        String[] category = category(s, categories);
        model.setCategory_id(category != null ? category[0] : UNCATEGORISED);
        model.setCategory_name(category != null ? category[1] : UNCATEGORISED);
        // The index comes from category(), so it is the category's position in the panel's list.
        model.setDefault_category_index(category != null ? Integer.parseInt(category[2]) : UNCATEGORISED_INDEX);
        // The match is exact and case-sensitive, so a channel renamed on the panel loses its
        // favourite mark.
        model.setFavourite(favourites.contains(model.getName()));
        return model;
    }

    private static LiveChannelModel247 channel247(JSONObject s, Map<String, String> categories, long uid, Set<String> favourites) {
        LiveChannelModel247 model = new LiveChannelModel247();
        model.setConnection_id(uid);
        model.setNum(s.optLong("num"));
        model.setName(s.optString("name"));
        // Every 24/7 row gets type "live", the value the 24/7 category query in
        // CategoryListActivity asks for.
        model.setStream_type("live");
        model.setStream_id(s.optString("stream_id"));
        model.setStream_icon(s.optString("stream_icon"));
        model.setEpg_channel_id(s.optString("epg_channel_id"));
        model.setTv_archive(s.optString("tv_archive"));
        String[] category = category(s, categories);
        model.setCategory_id(category != null ? category[0] : UNCATEGORISED);
        model.setCategory_name(category != null ? category[1] : UNCATEGORISED);
        model.setDefault_category_index(category != null ? Integer.parseInt(category[2]) : UNCATEGORISED_INDEX);
        model.setFavourite(favourites.contains(model.getName()));
        return model;
    }

    private static VodModel movie(JSONObject s, Map<String, String> categories, long uid, Set<String> favourites) {
        VodModel model = new VodModel();
        model.setConnection_id(uid);
        model.setNum(s.optLong("num"));
        model.setName(s.optString("name"));
        model.setStream_id(s.optString("stream_id"));
        model.setStream_icon(s.optString("stream_icon"));
        // The movie list stores the formatted date, not the panel's raw seconds.
        model.setAdded(listDate(s.optString("added")));
        model.setContainer_extension(s.optString("container_extension"));
        String[] category = category(s, categories);
        model.setCategory_id(category != null ? category[0] : UNCATEGORISED);
        model.setCategory_name(category != null ? category[1] : UNCATEGORISED);
        model.setDefault_category_index(category != null ? Integer.parseInt(category[2]) : UNCATEGORISED_INDEX);
        model.setFavourite(favourites.contains(model.getName()));
        return model;
    }

    private static SeriesModel series(JSONObject s, Map<String, String> categories, long uid, Set<String> favourites) {
        SeriesModel model = new SeriesModel();
        model.setConnection_id(uid);
        model.setNum(s.optLong("num"));
        model.setName(s.optString("name"));
        model.setSeries_id(s.optString("series_id"));
        // The panel's series "cover" is stored as the row's stream icon.
        model.setStream_icon(s.optString("cover"));
        model.setLast_modified(listDate(s.optString("last_modified")));
        String[] category = category(s, categories);
        model.setCategory_id(category != null ? category[0] : UNCATEGORISED);
        model.setCategory_name(category != null ? category[1] : UNCATEGORISED);
        model.setDefault_category_index(category != null ? Integer.parseInt(category[2]) : UNCATEGORISED_INDEX);
        model.setFavourite(favourites.contains(model.getName()));
        return model;
    }

    /** The panel's epoch seconds in the form the movie and series lists sort by ("dd-MMM-yyyy HH:mm:ss"). */
    private static String listDate(String epochSeconds) {
        try {
            // Seconds are multiplied by 1000 for Date and formatted in the device's default locale
            // and time zone; a value that does not parse, such as "", is returned unchanged.
            return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date(Long.parseLong(epochSeconds) * 1000));
        } catch (NumberFormatException e) {
            return epochSeconds;
        }
    }

    /** The names of the connection's favourites, so that they stay favourites after the copy. */
    private static Set<String> favouriteNames(List<BaseModel> favourites) {
        Set<String> names = new HashSet<>();
        // Live and 24/7 favourites take the name from their wrapped channel; rows of any other
        // type add nothing.
        for (BaseModel model : favourites) {
            if (model instanceof LiveChannelWithEpgModel) names.add(((LiveChannelWithEpgModel) model).getLiveTVModel().getName());
            else if (model instanceof LiveChannel247WithEpgModel) names.add(((LiveChannel247WithEpgModel) model).getLiveTVModel().getName());
            else if (model instanceof VodModel) names.add(((VodModel) model).getName());
            else if (model instanceof SeriesModel) names.add(((SeriesModel) model).getName());
        }
        return names;
    }

    /** A code login keeps its servers and accounts as JSON on the connection (codelogindata). */
    public static boolean isCodeLogin(ConnectionInfoModel connection) {
        // A null connection, or an iscodemode other than "true" (in any case), counts as a normal
        // login.
        return connection != null && "true".equalsIgnoreCase(connection.getIscodemode());
    }

    private static ModelServerinfo serverInfo(ConnectionInfoModel connection) {
        // The codelogindata JSON is parsed again on every call, so each of the helpers below
        // parses it once per use.
        return new Gson().fromJson(connection.getCodelogindata(), ModelServerinfo.class);
    }

    /** The account's user name; for a code login that of its movie (movie true) or show account. */
    public static String getUsername(boolean movie, ConnectionInfoModel connection) {
        if (!isCodeLogin(connection)) return connection.getUsername();
        ModelServerinfo info = serverInfo(connection);
        // In a code login, movie true picks the movie account and false picks the show account.
        return movie ? info.getServerInfo().getMovie().getUsername() : info.getServerInfo().getShow().getUsername();
    }

    /** The account's password; for a code login that of its movie (movie true) or show account. */
    public static String getPassword(boolean movie, ConnectionInfoModel connection) {
        if (!isCodeLogin(connection)) return connection.getPassword();
        ModelServerinfo info = serverInfo(connection);
        // The same account choice as getUsername.
        return movie ? info.getServerInfo().getMovie().getPassowrd() : info.getServerInfo().getShow().getPassowrd();
    }

    /** The panel's API address: the connection's server, or for a code login its live TV server. */
    public static String getApiUrl(boolean movie, ConnectionInfoModel connection) {
        // For a code login, every request goes to the live TV server; for example, a server value
        // S becomes "S/player_api.php".
        String server = isCodeLogin(connection) ? serverInfo(connection).getServerInfo().getLivetv().getUrl() : connection.getDomain_url();
        return server + "/player_api.php";
    }

    /** A code login whose show account is not an Xtream account plays series directly. */
    public static boolean isDirectSeriesPlay(ConnectionInfoModel connection) {
        // The comparison ignores case, so "xtream" also counts as an Xtream account.
        return isCodeLogin(connection) && !"Xtream".equalsIgnoreCase(serverInfo(connection).getServerInfo().getShow().getType());
    }

    /** No expiry is known for the connection (an account without an expiry date, or a playlist). */
    public static boolean isUnlimited(ConnectionInfoModel connection) {
        // An expiry of zero or less is read as no expiry.
        return connection.getExpire_date() <= 0;
    }

    /** The address the streams of an account are fetched from (the panel API of getApiUrl). */
    public static String getStreamsUrl(boolean movie, ConnectionInfoModel connection) {
        // Returns the same address as getApiUrl for both accounts.
        return getApiUrl(movie, connection);
    }
}
