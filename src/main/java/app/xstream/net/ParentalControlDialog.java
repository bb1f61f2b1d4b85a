package app.xstream.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;

/** The app's small dialogs: the parental-control PIN and the sort order. */
public class ParentalControlDialog {

    /** Asks for the parental-control PIN: onSuccess when it matches the stored one, onCancel otherwise. */
    public static void show(Context context, DialogCallbacks.ParentalControlCallback callback) {
        EditText pin = new EditText(context);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pin.setHint(R.string.live_pin_hint);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.live_pin_title)
                .setView(pin)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, which) -> callback.onCancel((Dialog) d))
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            if (pin.getText().toString().equals(MyApplication.getInstance().getPrefManager().getParentalControlPassword())) {
                callback.onSuccess(dialog);
            } else {
                Toast.makeText(context, R.string.live_pin_wrong, Toast.LENGTH_SHORT).show();
                callback.onCancel(dialog);
            }
        }));
        dialog.show();
    }

    /** The settings PIN is the parental-control PIN. */
    public static void showSettingsPinDialog(Activity activity, DialogCallbacks.ParentalControlCallback callback) {
        show(activity, callback);
    }

    /** Offers the sort orders, current one checked; the callback gets the chosen code, 1 (list order) to 4 (Z to A). */
    public static void showSortingDialog(Activity activity, DialogCallbacks.DialogItemCallback callback, int current) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.live_sort_title)
                .setSingleChoiceItems(R.array.view_header_sort_options, current - 1, (dialog, which) -> {
                    dialog.dismiss();
                    callback.onItemSelected((Dialog) dialog, which + 1);
                })
                .show();
    }
}
