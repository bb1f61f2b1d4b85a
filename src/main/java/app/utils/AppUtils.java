package app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.database.AppDatabase;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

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

    /** The custom login screen (the panel login form) is used when the remote configuration lists panel servers. */
    public static boolean isCustomLoginEnabled(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel != null && remoteConfigModel.getDnsArray() != null && !remoteConfigModel.getDnsArray().isEmpty();
    }
}
