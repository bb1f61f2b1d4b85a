package com.purple.iptv.player.activities;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;

/** Copies the account's content from the panel into the database, then opens the dashboard. */
public class FetchDataActivity extends AppCompatActivity {

    /** A code login keeps its servers and accounts as JSON on the connection (codelogindata). */
    public static boolean isCodeLogin(ConnectionInfoModel connection) {
        return connection != null && "true".equalsIgnoreCase(connection.getIscodemode());
    }

    private static ModelServerinfo serverInfo(ConnectionInfoModel connection) {
        return new Gson().fromJson(connection.getCodelogindata(), ModelServerinfo.class);
    }

    /** The account's user name; for a code login that of its movie (movie true) or show account. */
    public static String getUsername(boolean movie, ConnectionInfoModel connection) {
        if (!isCodeLogin(connection)) return connection.getUsername();
        ModelServerinfo info = serverInfo(connection);
        return movie ? info.getServerInfo().getMovie().getUsername() : info.getServerInfo().getShow().getUsername();
    }

    /** The account's password; for a code login that of its movie (movie true) or show account. */
    public static String getPassword(boolean movie, ConnectionInfoModel connection) {
        if (!isCodeLogin(connection)) return connection.getPassword();
        ModelServerinfo info = serverInfo(connection);
        return movie ? info.getServerInfo().getMovie().getPassowrd() : info.getServerInfo().getShow().getPassowrd();
    }

    /** The panel's API address: the connection's server, or for a code login its live TV server. */
    public static String getApiUrl(boolean movie, ConnectionInfoModel connection) {
        String server = isCodeLogin(connection) ? serverInfo(connection).getServerInfo().getLivetv().getUrl() : connection.getDomain_url();
        return server + "/player_api.php";
    }

    /** A code login whose show account is not an Xtream account plays series directly. */
    public static boolean isDirectSeriesPlay(ConnectionInfoModel connection) {
        return isCodeLogin(connection) && !"Xtream".equalsIgnoreCase(serverInfo(connection).getServerInfo().getShow().getType());
    }

    /** No expiry is known for the connection (an account without an expiry date, or a playlist). */
    public static boolean isUnlimited(ConnectionInfoModel connection) {
        return connection.getExpire_date() <= 0;
    }

    /** The address the streams of an account are fetched from (the panel API of getApiUrl). */
    public static String getStreamsUrl(boolean movie, ConnectionInfoModel connection) {
        return getApiUrl(movie, connection);
    }
}
