package app.xstream.net;

import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import android.widget.ImageView;
import android.content.res.Configuration;
import android.app.UiModeManager;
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
     * Shows the image that the remote configuration names under key (a field such as "app_logo"),
     * or the placeholder when it names none.
     */
    public static void loadImage(Context context, String key, ImageView imageView, int placeholder) {
        RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();
        JsonElement value = remoteConfig == null ? null : new Gson().toJsonTree(remoteConfig).getAsJsonObject().get(key);
        String url = value != null && value.isJsonPrimitive() ? value.getAsString() : "";
        if (url.isEmpty()) {
            imageView.setImageResource(placeholder);
        } else {
            Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /** True on a TV (leanback) device. */
    public static boolean isTvDevice(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
