package app.xstream.net;

import android.app.Activity;
import android.app.AlertDialog;

/** The app's small dialogs: confirmations and the logout question. */
public class ParentalControlDialog {

    /** Asks the message as a yes/no question; the callback gets the dialog to dismiss. */
    public static void showConfirmDialog(Activity activity, String message, DialogCallbacks.ConfirmCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(false).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.yes), (d, which) -> callback.onConfirm(dialog));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.no), (d, which) -> callback.onCancel(dialog));
        dialog.show();
    }

    /** Asks whether to log out (or switch profile); the dialog closes after either answer. */
    public static void showLogoutDialog(Activity activity, String message, DialogCallbacks.ActionCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message).create();
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(android.R.string.yes), (d, which) -> callback.onPositive(dialog));
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.no), (d, which) -> callback.onNegative(dialog));
        dialog.show();
    }
}
