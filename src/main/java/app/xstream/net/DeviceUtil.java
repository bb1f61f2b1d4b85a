package app.xstream.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import app.ads.RewardedAd;
import app.util.AppConstants;
import com.google.gson.Gson;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.PlayerModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.SeriesInfoModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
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

    /** A television (leanback) device: D-pad grids, no cast button. */
    public static boolean isTvDevice(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /** The remote configuration turns Cast off. */
    public static boolean isCastDisabled(Context context) {
        RemoteConfigModel remoteConfigModel = MyApplication.getRemoteConfig();
        return remoteConfigModel == null || !remoteConfigModel.isIs_cast_on();
    }

    /** The result of a play request: the PlayerModel when it goes to Cast instead of the player here. */
    public interface PlayerCallback {
        void onResult(Object... args);
    }

    /** The panel's address of a stream: SERVER/TYPE/USER/PASS/ID.EXT (type live, movie or series). */
    public static String buildStreamUrl(Context context, ConnectionInfoModel connection, String type, String streamId, String ext) {
        boolean movie = !"series".equals(type);
        String api = FetchDataActivity.getApiUrl(movie, connection);
        String server = api.substring(0, api.length() - "/player_api.php".length());
        return server + "/" + type + "/" + FetchDataActivity.getUsername(movie, connection) + "/"
                + FetchDataActivity.getPassword(movie, connection) + "/" + streamId + "." + ext;
    }

    /**
     * Plays a movie, series or episode with the chosen player (PlayerModel.what): with a Cast session and a
     * callback the PlayerModel goes to the callback; otherwise VideoPlayerActivity plays it.
     */
    public static void playMedia(Context context, ConnectionInfoModel connection, BaseModel model, String player,
                                 PlayerCallback callback, boolean castConnected) {
        String id, name, ext, type;
        if (model instanceof VodModel) {
            VodModel vod = (VodModel) model;
            id = vod.getStream_id();
            name = vod.getName();
            ext = vod.getContainer_extension();
            type = "movie";
        } else if (model instanceof SeriesInfoModel.Episodes) {
            SeriesInfoModel.Episodes episode = (SeriesInfoModel.Episodes) model;
            id = episode.getId();
            name = episode.getTitle();
            ext = episode.getContainer_extension();
            type = "series";
        } else if (model instanceof SeriesModel) {
            SeriesModel series = (SeriesModel) model;
            id = series.getSeries_id();
            name = series.getName();
            ext = null;
            type = "series";
        } else {
            return;
        }
        if (TextUtils.isEmpty(ext)) ext = AppConstants.DEFAULT_STREAM_FORMAT;
        // A playlist (m3u) item keeps its full address as its id.
        String url = id != null && id.contains("http") ? id : buildStreamUrl(context, connection, type, id, ext);

        PlayerModel playerModel = new PlayerModel();
        playerModel.setMedia_name(name);
        playerModel.setMedia_url(url);
        playerModel.setWhat(player);
        if (castConnected && callback != null) {
            callback.onResult(playerModel);
            return;
        }
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("player_model", playerModel);
        intent.putExtra("whatfrom", type);
        Bundle bundle = new Bundle();
        bundle.putString("connectionInfoModel1", new Gson().toJson(connection));
        intent.putExtra("bundledata", bundle);
        intent.putExtra("Stream_ids", id);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
