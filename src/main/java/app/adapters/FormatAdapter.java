/*
 * Lists the time format strings as radio buttons. Each bind checks the one equal to the format
 * stored in the preferences, so the check always mirrors the stored value and not the last tap.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.MyApplication;

import java.util.ArrayList;

/** The clock formats, the stored one checked; a click is reported to the listener and the check follows the stored value. */
public class FormatAdapter extends RecyclerView.Adapter<FormatAdapter.ViewHolder> {

    public interface OnFormatClickListener {
        void onFormatClick(ViewHolder holder, int position);

        void onFormatChecked(ViewHolder holder, int position, boolean isChecked);
    }

    private final Context context;
    private final ArrayList<String> formats;
    private final OnFormatClickListener listener;

    public FormatAdapter(Context context, ArrayList<String> formats, OnFormatClickListener listener) {
        this.context = context;
        this.formats = formats;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_time_format, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String format = formats.get(position);
        holder.format.setText(format);
        // The check is recomputed from the preferences on every bind; a row is checked only when
        // its text equals the stored format exactly.
        holder.format.setChecked(format.equals(MyApplication.getInstance().getPrefManager().getTimeFormat()));
        holder.itemView.setOnClickListener(v -> {
            // The position is read once, so both listener calls receive the same value.
            int at = holder.getAdapterPosition();
            listener.onFormatClick(holder, at);
            listener.onFormatChecked(holder, at, true);
            // Rebinds every row so that the check moves to whatever the listener stored. If the
            // listener stores nothing, the old check stays.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return formats.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final RadioButton format;

        ViewHolder(View itemView) {
            super(itemView);
            format = itemView.findViewById(R.id.rb_format);
        }
    }
}
