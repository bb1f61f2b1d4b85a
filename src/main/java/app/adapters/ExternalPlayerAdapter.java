/*
 * Lists apps by name and by the icon the package manager holds for their package. Clicks and focus
 * changes are reported with the row's adapter position, so on a TV remote moving the focus alone
 * can update a selection.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ExternalPlayerModel;

import java.util.List;

/** Grid cells of installed apps: the app's icon and name; a click or a focus is reported to the listener. */
public class ExternalPlayerAdapter extends RecyclerView.Adapter<ExternalPlayerAdapter.ViewHolder> {

    public interface ItemListener {
        void onItemClick(ViewHolder holder, int position);

        void onItemSelected(ViewHolder holder, int position);
    }

    private final Context context;
    private final List<ExternalPlayerModel> players;
    private final ItemListener listener;

    public ExternalPlayerAdapter(Context context, List<ExternalPlayerModel> players, ItemListener listener) {
        this.context = context;
        this.players = players;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExternalPlayerModel model = players.get(position);
        holder.name.setText(model.getPlayer_name());
        try {
            // The icon is looked up from the installed package each time the row is bound.
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(model.getPlayer_package_name()));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not installed, the icon is cleared, so a recycled row never shows
            // the previous app's icon.
            holder.icon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Only focus gained is reported; losing the focus is ignored.
                listener.onItemSelected(holder, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_app_icon);
            name = itemView.findViewById(R.id.tv_app_name);
        }
    }
}
