package app.xstream.net;

import android.app.Activity;
import android.app.AlertDialog;

import com.greendeep.universal.player.R;

/** The app's dialogs: questions the user answers with yes or no. */
public class ParentalControlDialog {

    /** Asks the question; yes calls onConfirm, no calls onCancel, each with the dialog. */
    public static void showConfirmDialog(Activity activity, String message, DialogCallbacks.ConfirmCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.str_yes), (d, which) -> callback.onConfirm(dialog));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.str_no), (d, which) -> callback.onCancel(dialog));
        dialog.show();
    }

    /** Asks the question; yes calls onPositive, no calls onNegative, each with the dialog. */
    public static void showActionDialog(Activity activity, String message, DialogCallbacks.ActionCallback callback) {
        showConfirmDialog(activity, message, new DialogCallbacks.ConfirmCallback() {
            @Override
            public void onConfirm(android.app.Dialog dialog) {
                callback.onPositive(dialog);
            }

            @Override
            public void onCancel(android.app.Dialog dialog) {
                callback.onNegative(dialog);
            }
        });
    }
}
