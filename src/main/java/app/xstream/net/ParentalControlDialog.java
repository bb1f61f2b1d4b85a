package app.xstream.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import com.greendeep.universal.player.R;
import android.text.InputType;
import android.widget.EditText;
import com.purple.iptv.player.MyApplication;

/** The app's dialogs: parental-control PIN, sort order, updates, downloads, confirmations. */
public class ParentalControlDialog {

    /** The update choice: button 1 opens the store page, button 2 downloads the APK. */
    public static Dialog show(Context context, DialogCallbacks.UpdateDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.update_dialog_title)
                .setMessage(R.string.update_dialog_message)
                .setPositiveButton(R.string.update_dialog_store, (d, which) -> listener.onOptionSelected((Dialog) d, 1))
                .setNegativeButton(R.string.update_dialog_apk, (d, which) -> listener.onOptionSelected((Dialog) d, 2))
                .create();
        dialog.setOnDismissListener(d -> listener.onDismiss(dialog));
        dialog.show();
        return dialog;
    }

    /** The download progress (R.id.progress_download, R.id.tv_download_percent) with a cancel button. */
    public static Dialog showDownloadProgress(Context context, String title, DialogCallbacks.DownloadCancelListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel())
                .create();
        dialog.show();
        return dialog;
    }

    /** Asks the message as a yes/no question; the callback gets the dialog to dismiss. */
    public static void showConfirmDialog(Activity activity, String message, DialogCallbacks.ConfirmCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.yes), (d, which) -> callback.onConfirm(dialog));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.no), (d, which) -> callback.onCancel(dialog));
        dialog.show();
    }

    /** Asks the question with an action callback: yes calls onPositive, no calls onNegative. */
    public static void showActionDialog(Activity activity, String message, DialogCallbacks.ActionCallback callback) {
        showConfirmDialog(activity, message, new DialogCallbacks.ConfirmCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                callback.onPositive(dialog);
            }

            @Override
            public void onCancel(Dialog dialog) {
                callback.onNegative(dialog);
            }
        });
    }

    /**
     * The PIN dialog: the PIN stored in the preferences (getParentalControlPassword) calls onSuccess and
     * closes it; a wrong PIN keeps it open with an error; Cancel calls onCancel.
     */
    public static void show(Context context, DialogCallbacks.ParentalControlCallback callback) {
        EditText pin = new EditText(context);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pin.setHint(R.string.parental_pin_hint);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.parental_pin_title)
                .setView(pin)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                String stored = MyApplication.getInstance().getPrefManager().getParentalControlPassword();
                if (stored != null && stored.equals(pin.getText().toString())) {
                    dialog.dismiss();
                    callback.onSuccess(dialog);
                } else {
                    pin.setError(context.getString(R.string.parental_pin_wrong));
                }
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                dialog.dismiss();
                callback.onCancel(dialog);
            });
        });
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
