/*
 * Shows each SpinnerModel as its GMT name followed by its GMT time, using the same row for the
 * closed spinner and its drop-down.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.purple.iptv.player.models.SpinnerModel;

import java.util.ArrayList;

/** The time zone choices of the spinner: each row (a TextView) shows the zone id and its GMT offset. */
public class TimezoneAdapter extends ArrayAdapter<SpinnerModel> {

    private final int resource;

    public TimezoneAdapter(Context context, int resource, ArrayList<SpinnerModel> timezones) {
        super(context, resource, timezones);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused when one is given. The layout passed to the constructor must
        // have a TextView as its root, or the cast fails.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false));
        SpinnerModel model = getItem(position);
        // The two parts are joined with no separator, so any spacing has to come from the model
        // values.
        row.setText(model.getGmtName() + model.getGmttime());
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        // The drop-down rows use the same layout and text as the closed spinner.
        return getView(position, convertView, parent);
    }
}
