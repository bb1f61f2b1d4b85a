/*
 * Binds profile tiles that show either the sub-profile name or the friendly name, and an image. A
 * real profile's image is loaded from the app's assets under its icon name. The add tile is
 * recognised by isAddProfileItem() and shows a drawable instead. Clicks and long presses are
 * reported with the binding adapter position.
 */
package app.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;
import java.util.List;

/**
 * The tiles of the sub-profile list: each profile with its theme preview and name, and the add
 * tile (its icon name holds the drawable id).
 */
public class ConnectionsAdapter extends RecyclerView.Adapter<ConnectionsAdapter.ConnectionViewHolder> {

    /** Told of a click (open) and a long click (options) on a tile. */
    public interface ConnectionItemListener {
        void onItemLongClick(ConnectionViewHolder holder, int position);

        void onItemClick(ConnectionViewHolder holder, int position);
    }

    private final Context context;
    private final List<ConnectionInfoModel> connections;
    private final ConnectionItemListener listener;
    private final boolean subProfiles;

    /** subProfiles: label the tiles with the sub-profile names rather than the friendly names. */
    public ConnectionsAdapter(Context context, List<ConnectionInfoModel> connections, ConnectionItemListener listener, boolean subProfiles) {
        this.context = context;
        this.connections = connections;
        this.listener = listener;
        this.subProfiles = subProfiles;
    }

    /** The synthetic add tile that the list appends. */
    public static boolean isAddProfileItem(ConnectionInfoModel model, Context context) {
        // Both tests must hold: the icon name equals the decimal string of the drawable id, and
        // the name equals the localised label. A real profile would have to match both to be taken
        // for the add tile.
        return String.valueOf(R.drawable.bg_add_new_user).equals(model.getSub_profile_ic_name())
                && context.getString(R.string.add_profiles).equals(model.getSub_profile_name());
    }

    @NonNull
    @Override
    public ConnectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConnectionViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_sub_profile_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ConnectionViewHolder holder, int position) {
        ConnectionInfoModel model = connections.get(position);
        // The add tile is labelled through the same field choice as the real tiles.
        holder.name.setText(subProfiles ? model.getSub_profile_name() : model.getFriendly_name());
        if (isAddProfileItem(model, context)) {
            holder.icon.setImageResource(R.drawable.bg_add_new_user);
        } else {
            Glide.with(context).load(Uri.parse("file:///android_asset/" + model.getSub_profile_ic_name() + ".jpg")).into(holder.icon);
        }
        // getBindingAdapterPosition() gives the position within this adapter, read when the click
        // happens.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getBindingAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder, holder.getBindingAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return connections.size();
    }

    /** One tile. */
    public static class ConnectionViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        public ConnectionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_profile);
            name = itemView.findViewById(R.id.txt_profile_name);
        }
    }
}
