package app.xstream.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import app.ads.RewardedAd;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.models.RemoteConfigModel;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.widget.Toast;
import app.util.AppConstants;
import app.util.CastState;
import app.utils.AppUtils;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastSession;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.PlayerModel;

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

    /** The device is a TV (leanback lists with the D-pad rather than touch lists). */
    public static boolean isTvDevice(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * The panel's address of a stream: SERVER/TYPE/USER/PASS/ID.EXT, type "live", "movie" or "series"
     * (24/7 channels, "247", are live streams of the panel).
     */
    public static String buildStreamUrl(Context context, ConnectionInfoModel connection, String type, String streamId, String extension) {
        if (connection == null) return null;
        String server = FetchDataActivity.getApiUrl(false, connection).replace("/player_api.php", "");
        return server + "/" + ("247".equals(type) ? "live" : type) + "/" + FetchDataActivity.getUsername(false, connection)
                + "/" + FetchDataActivity.getPassword(false, connection) + "/" + streamId + "." + extension;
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
}
