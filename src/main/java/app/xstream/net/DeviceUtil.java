package app.xstream.net;

import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import android.widget.ImageView;
import android.content.res.Configuration;
import android.app.UiModeManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import app.database.dao.ContentRepository;
import android.os.Bundle;
import android.text.TextUtils;
import app.ads.RewardedAd;
import app.util.AppConstants;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.PlaylistLoginActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import app.utils.AppUtils;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.PlayerModel;
import com.purple.iptv.player.models.SeriesInfoModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.net.Uri;
import android.widget.Toast;
import app.util.CastState;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.purple.iptv.player.models.LiveChannelModel;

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

    /** Shows the remote configuration's image named by key ("app_logo"), or the fallback drawable when it has none. */
    public static void loadImage(Context context, String key, ImageView imageView, int fallback) {
        RemoteConfigModel config = MyApplication.getRemoteConfig();
        String url = config != null && "app_logo".equals(key) ? config.getApp_logo() : null;
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(fallback);
        } else {
            Glide.with(context).load(url).placeholder(fallback).error(fallback).into(imageView);
        }
    }

    /** True on a television (leanback) device. */
    public static boolean isTvDevice(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Leaves the account: no connection stays marked as the last one used (so none logs in again by
     * itself), and the login screen (the custom one when the remote configuration has it) opens in
     * place of the current screens.
     */
    public static void logout(Activity activity, ConnectionInfoModel connection, RemoteConfigModel remoteConfigModel) {
        ContentRepository.getInstance(activity).resetLastLoginPlaylist();
        MyApplication.getInstance().getPrefManager().setLogoutOrSwitchClicked(true);
        activity.startActivity(new Intent(activity, AppUtils.isCustomLoginEnabled(remoteConfigModel) ? CustomLoginActivity.class : PlaylistLoginActivity.class)
                .putExtra("is_logout_or_switch_p", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    /** The panel address of a stream: SERVER/live|movie|series/USER/PASS/ID.EXT (24/7 channels are live streams). */
    public static String buildStreamUrl(Context context, ConnectionInfoModel connection, String streamType, String streamId, String extension) {
        boolean movie = "movie".equals(streamType);
        String api = FetchDataActivity.getApiUrl(movie, connection);
        String server = api.substring(0, api.length() - "/player_api.php".length());
        String path = "247".equals(streamType) ? "live" : streamType;
        return server + "/" + path + "/" + FetchDataActivity.getUsername(movie, connection) + "/"
                + FetchDataActivity.getPassword(movie, connection) + "/" + streamId + "." + extension;
    }

    /** Plays the URL in the app's player (the default player) or in the installed player app of that package. */
    public static void playWithPlayer(Activity activity, String player, String url) {
        if (player == null || AppConstants.DEFAULT_PLAYER.equals(player)) {
            PlayerModel playerModel = new PlayerModel();
            playerModel.setMedia_name(Uri.parse(url).getLastPathSegment());
            playerModel.setMedia_url(url);
            playerModel.setWhat(AppConstants.DEFAULT_PLAYER);
            activity.startActivity(new Intent(activity, VideoPlayerActivity.class).putExtra("player_model", playerModel));
        } else if (AppUtils.isPackageInstalled(activity, player)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*").setPackage(player));
        } else {
            Toast.makeText(activity, activity.getString(R.string.live_player_not_installed, player), Toast.LENGTH_LONG).show();
        }
    }

    /** Sends the channel to the connected Cast device; nothing without a Cast session. */
    public static void castChannel(Activity activity, ConnectionInfoModel connection, LiveChannelModel channel) {
        CastSession session = CastState.castContext == null ? null : CastState.castContext.getSessionManager().getCurrentCastSession();
        if (session == null || session.getRemoteMediaClient() == null) return;
        String url = channel.getStream_id().contains("http") ? channel.getStream_id()
                : buildStreamUrl(activity, connection, "live", channel.getStream_id(), "ts");
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, channel.getName());
        MediaInfo mediaInfo = new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType("video/mp2t").setMetadata(metadata).build();
        session.getRemoteMediaClient().load(new MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(true).build());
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

        AppUtils.addToHistory(context, connection, type, model instanceof SeriesInfoModel.Episodes ? ((SeriesInfoModel.Episodes) model).getSeries_id() : id);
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
