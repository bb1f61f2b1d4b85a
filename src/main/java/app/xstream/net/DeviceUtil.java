package app.xstream.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import app.ads.RewardedAd;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import app.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Device and configuration checks. */
public class DeviceUtil {

    /** True when the remote configuration turns sub-profiles (multi-profile mode) on. */
    public static boolean isMultiProfile(RemoteConfigModel remoteConfigModel) {
        return remoteConfigModel != null && CustomLoginActivity.isMultiProfileEnabled(remoteConfigModel.getMulti_profile());
    }

    /** The clock format of the 12/24-hour setting (TimeFormatFragment stores its label). */
    public static SimpleDateFormat getTimeFormat(Context context) {
        String format = MyApplication.getInstance().getPrefManager().getTimeFormat();
        boolean twelve = context.getString(R.string.setting_12_hour).equals(format);
        return new SimpleDateFormat(twelve ? "hh:mm a" : "HH:mm", Locale.getDefault());
    }

    /** Whether the rewarded ad can be shown now. */
    public static boolean isRewardedAdLoaded(RewardedAd rewardedAd) {
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    /** Offers to watch the rewarded ad that unlocks a screen. */
    public static void showRewardedDialog(Activity activity, String header, String text, RewardedAd rewardedAd) {
        new AlertDialog.Builder(activity).setTitle(header).setMessage(text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rewardedAd.show(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Shows the image whose address the remote configuration holds under key (e.g. "app_logo"), or
     * fallback while it loads, when it fails and when the configuration has none.
     */
    public static void loadImage(Context context, String key, ImageView imageView, int fallback) {
        JsonElement value = new Gson().toJsonTree(MyApplication.getRemoteConfig()).getAsJsonObject().get(key);
        String url = value == null || value.isJsonNull() ? "" : value.getAsString();
        if (url.isEmpty()) {
            imageView.setImageResource(fallback);
        } else {
            Glide.with(context).load(url).placeholder(fallback).error(fallback).into(imageView);
        }
    }

    /** The panel address of a stream: SERVER/live|movie|series/USER/PASS/ID.EXT (24/7 and radio are live). */
    public static String buildStreamUrl(Context context, ConnectionInfoModel connection, String type, String streamId, String extension) {
        boolean movie = "movie".equals(type);
        String api = FetchDataActivity.getApiUrl(movie, connection);
        String server = api.substring(0, api.length() - "/player_api.php".length());
        String kind = movie || "series".equals(type) ? type : "live";
        return server + "/" + kind + "/" + FetchDataActivity.getUsername(movie, connection) + "/"
                + FetchDataActivity.getPassword(movie, connection) + "/" + streamId + "." + extension;
    }

    /**
     * Leaves the account: no stored playlist stays marked as the last one logged in (so none is
     * logged in again by itself), and the login screen opens in place of the current screens.
     */
    public static void logout(Activity activity, ConnectionInfoModel connection, RemoteConfigModel remoteConfigModel) {
        AppUtils.resetLastLoginPlaylist(remoteConfigModel);
        MyApplication.getInstance().getPrefManager().setLogoutOrSwitchClicked(true);
        Intent intent = new Intent(activity, CustomLoginActivity.class);
        intent.putExtra("is_logout_or_switch_p", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
