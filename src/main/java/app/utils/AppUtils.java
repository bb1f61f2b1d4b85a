package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.database.AppDatabase;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import java.util.List;
import java.util.Locale;

import app.database.dao.AppDaos;
import app.xstream.net.DeviceUtil;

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

    /** The remote configuration lets the settings open freely. */
    public static boolean isSettingsAllowed(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel != null && remoteConfigModel.isShowSettings();
    }

    /** Settings that are not open to all still open with the parental-control PIN, once one is set. */
    public static boolean isSettingsPinProtected(RemoteConfigModel remoteConfigModel) {
        return !TextUtils.isEmpty(MyApplication.getInstance().getPrefManager().getParentalControlPassword());
    }
}
