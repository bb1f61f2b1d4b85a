package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.SettingListActivity;
import com.purple.iptv.player.database.AppDatabase;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import app.database.dao.AppDaos;
import app.xstream.net.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

    /** The epoch-millisecond time written with the given SimpleDateFormat pattern, e.g. "dd MMM yyyy". */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Whether the remote configuration lets the user open catch-up (its cloudcatchup flag). */
    public static boolean isCatchUpEnabled(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel != null && remoteConfigModel.isCloudcatchup();
    }

    /**
     * Whether the account is left by logging out rather than by switching: the remote configuration's
     * app mode is Xstream or M3U.
     */
    public static boolean isLogoutEnabled(RemoteConfigModel remoteConfigModel) {
        String mode = remoteConfigModel == null ? null : remoteConfigModel.getApp_mode();
        return "xstream".equalsIgnoreCase(mode) || "m3u".equalsIgnoreCase(mode);
    }

    /** Opens the category list of one media type ("live", "24_7", "movie", "series") of the connection. */
    public static void openMediaCategory(Activity activity, ConnectionInfoModel connectionInfoModel, String mediaType) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        intent.putExtra("media_type", mediaType);
        activity.startActivity(intent);
    }

    /** Opens the app's settings list for the connection. */
    public static void openSettings(RemoteConfigModel remoteConfigModel, Activity activity, ConnectionInfoModel connectionInfoModel) {
        Intent intent = new Intent(activity, SettingListActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        activity.startActivity(intent);
    }
}
