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
}
