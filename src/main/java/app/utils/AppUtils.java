package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.SettingListActivity;
import com.purple.iptv.player.database.AppDatabase;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.HistoryModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.database.dao.AppDaos;
import app.database.dao.ContentRepository;
import app.xstream.net.DeviceUtil;
import java.text.ParseException;

/** Small helpers shared by the screens and the data layer. */
public class AppUtils {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Clears the last-login mark of every stored connection (and, in multi-profile mode, the
     * last sub-profile mark), so that no playlist is picked up as the last one used.
     */
    public static void resetLastLoginPlaylist(RemoteConfigModel remoteConfigModel) {
        AppDaos.ConnectionInfoDao dao = AppDatabase.getAppDatabase(MyApplication.getInstance()).connectionDao();
        boolean multiProfile = DeviceUtil.isMultiProfile(remoteConfigModel);
        for (ConnectionInfoModel model : dao.getAll()) {
            dao.updateLastLogin(false, model.getUid());
            if (multiProfile) {
                dao.updateSubProfileLogin(false, model.getUid());
            }
        }
    }

    /** The custom login screen (the panel login form) is used when the remote configuration lists panel servers. */
    public static boolean isCustomLoginEnabled(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel != null && remoteConfigModel.getDnsArray() != null && !remoteConfigModel.getDnsArray().isEmpty();
    }

    /** The time (milliseconds since the epoch) in the given date pattern, in the device's zone. */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * An app fixed to one Xtream or M3U account (remote config app_mode) logs out; any other mode
     * switches between the stored accounts instead.
     */
    public static boolean isLogoutEnabled(RemoteConfigModel remoteConfigModel) {
        if (remoteConfigModel == null || remoteConfigModel.getApp_mode() == null) return false;
        String mode = remoteConfigModel.getApp_mode();
        return mode.equalsIgnoreCase("Xstream") || mode.equalsIgnoreCase("M3U");
    }

    /** Catch-up is offered when the remote configuration turns it on. */
    public static boolean isCatchUpEnabled(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel != null && remoteConfigModel.isCloudcatchup();
    }

    /** Opens the app's settings list for the connection. */
    public static void openSettings(RemoteConfigModel remoteConfigModel, Activity activity, ConnectionInfoModel connectionInfoModel) {
        Intent intent = new Intent(activity, SettingListActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        activity.startActivity(intent);
    }

    /** Opens the categories of a media type ("live", "movie", "series", "24_7") of the connection. */
    public static void openMediaCategory(Activity activity, ConnectionInfoModel connectionInfoModel, String mediaType) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        intent.putExtra("media_type", mediaType);
        activity.startActivity(intent);
    }

    /** A transfer rate in bytes per second as text: B/s, KB/s or MB/s (bits, as b/s, kb/s, Mb/s, when inBits). */
    public static String formatSpeed(double bytesPerSecond, boolean inBits) {
        double value = inBits ? bytesPerSecond * 8 : bytesPerSecond;
        String unit = inBits ? "b/s" : "B/s";
        if (value >= 1024 * 1024) return String.format(Locale.US, "%.1f M%s", value / (1024 * 1024), unit);
        if (value >= 1024) return String.format(Locale.US, "%.1f K%s", value / 1024, unit);
        return String.format(Locale.US, "%.0f %s", value, unit);
    }

    /** The speed label: upload and download rate. */
    public static CharSequence buildSpeedText(String upload, String download) {
        return "\u2191 " + upload + "  \u2193 " + download;
    }

    /** The remote configuration lets the user open the settings. */
    public static boolean isSettingsAllowed(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel == null || remoteConfigModel.isShowSettings();
    }

    /** The day of the time (yyyy-MM-dd, in the device's zone). */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** A date written in one pattern rewritten in another; null when it doesn't match the first. */
    public static String convertDateFormat(String value, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(value));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The Cast media of a stream: title, subtitle, studio, duration in seconds, its address and type, two images. */
    public static MediaInfo buildMediaInfo(String title, String subtitle, String studio, int duration, String url,
                                           String mimeType, String imgUrl, String bigImageUrl, List<MediaTrack> tracks) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
        metadata.putString(MediaMetadata.KEY_STUDIO, studio);
        if (!TextUtils.isEmpty(imgUrl)) metadata.addImage(new WebImage(Uri.parse(imgUrl)));
        if (!TextUtils.isEmpty(bigImageUrl)) metadata.addImage(new WebImage(Uri.parse(bigImageUrl)));
        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mimeType)
                .setMetadata(metadata)
                .setMediaTracks(tracks)
                .setStreamDuration(duration * 1000L)
                .build();
    }

    /** A duration in milliseconds as 01:30:00, or as 90:00 without the hours. */
    public static String formatDuration(long millis, boolean withHours) {
        long seconds = millis / 1000;
        if (withHours) {
            return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Settings that are not open to all still open with the parental-control PIN, once one is set. */
    public static boolean isSettingsPinProtected(RemoteConfigModel remoteConfigModel) {
        return !TextUtils.isEmpty(MyApplication.getInstance().getPrefManager().getParentalControlPassword());
    }

    /** A server address as stored on a connection: trimmed, without trailing slashes. */
    public static String cleanDomain(String url) {
        String domain = url == null ? "" : url.trim();
        while (domain.endsWith("/")) {
            domain = domain.substring(0, domain.length() - 1);
        }
        return domain;
    }

    /** The scheme, host and port of a playlist URL, e.g. http://host:8080 of http://host:8080/get.php?x=y. */
    public static String extractDomain(String url) {
        try {
            java.net.URL parsed = new java.net.URL(url.trim());
            return parsed.getProtocol() + "://" + parsed.getAuthority();
        } catch (java.net.MalformedURLException | NullPointerException e) {
            return cleanDomain(url);
        }
    }

    /** The VPN can be offered only when the remote configuration names a VPN server. */
    public static boolean isVpnSupported(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel != null && remoteConfigModel.getVpn_url() != null && !remoteConfigModel.getVpn_url().isEmpty();
    }

    /** Puts what starts playing at the top of the account's recently watched (type "live", "24_7", "movie" or "series"; a series by its series_id). */
    public static void addToHistory(Context context, ConnectionInfoModel connection, String type, String streamId) {
        if (connection == null || streamId == null) return;
        HistoryModel history = new HistoryModel();
        history.setConnection_id(connection.getUid());
        history.setStream_id(streamId);
        history.setStream_type(type);
        ContentRepository.getInstance(context).insertHistory(connection.getUid(), history);
    }
}
