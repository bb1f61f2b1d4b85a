package app.xstream.net;

import android.app.Dialog;

/** The callbacks of the app's dialogs. */
public class DialogCallbacks {

    /** A yes/no confirmation, such as logout. */
    public interface ConfirmCallback {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /** A dialog with a positive and a negative action. */
    public interface ActionCallback {
        void onPositive(Dialog dialog);

        void onNegative(Dialog dialog);
    }

    /** A choice from a list (sort orders, options). */
    public interface DialogItemCallback {
        void onItemSelected(Dialog dialog, int position);
    }

    /** The parental-control PIN: entered right, or given up. */
    public interface ParentalControlCallback {
        void onSuccess(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /** The panel server chosen in the server picker, as a position in its list. */
    public interface DnsSelectionListener {
        void onDnsSelected(int position);
    }

    /** The update dialog: which button was chosen, or closed. */
    public interface UpdateDialogListener {
        void onOptionSelected(Dialog dialog, int whichButton);

        void onDismiss(Dialog dialog);
    }

    /** The APK download was cancelled. */
    public interface DownloadCancelListener {
        void onCancel();
    }
}
