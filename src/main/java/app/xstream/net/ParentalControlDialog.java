package app.xstream.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.greendeep.universal.player.R;

/** The app's dialogs: updates, downloads, confirmations and the logout question. */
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
}
