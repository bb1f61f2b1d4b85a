package app.xstream.net;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;

/** Asks for the parental-control PIN before a locked item opens. */
public class ParentalControlDialog {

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
}
