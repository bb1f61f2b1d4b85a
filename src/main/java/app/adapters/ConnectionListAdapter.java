/*
 * Shows the saved connections as cards with their friendly name, user name and a badge on the
 * default login profile. Clicks and long presses are passed to the listener with the card's
 * current adapter position, so the screen decides what each gesture does.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.ConnectionInfoModel;

import java.util.List;

/** The saved accounts grid: one card per connection; a click asks for its options, a long press opens it. */
public class ConnectionListAdapter extends RecyclerView.Adapter<ConnectionListAdapter.ConnectionViewHolder> {

    /** A card was clicked or long-pressed. */
    public interface ConnectionClickListener {
        void onItemClick(ConnectionViewHolder holder, int position);

        void onItemLongClick(ConnectionViewHolder holder, int position);
    }

    private final Context context;
    /**
     * The list must not be null, because getItemCount() reads its size directly.
     */
    private final List<ConnectionInfoModel> connections;
    private final ConnectionClickListener listener;

    public ConnectionListAdapter(Context context, List<ConnectionInfoModel> connections, ConnectionClickListener listener, boolean switchingProfile) {
        this.context = context;
        this.connections = connections;
        this.listener = listener;
    }

    @Override
    public ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConnectionViewHolder(LayoutInflater.from(context).inflate(R.layout.item_connection, parent, false));
    }

    @Override
    public void onBindViewHolder(ConnectionViewHolder holder, int position) {
        ConnectionInfoModel connection = connections.get(position);
        holder.name.setText(connection.getFriendly_name());
        holder.user.setText(connection.getUsername());
        // Only the connection flagged as the default login profile shows the badge; the visibility
        // is set on every bind, so a recycled card never keeps an old badge.
        holder.defaultProfile.setVisibility(connection.isIs_default_login_profile() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
        // Returning true keeps a click from also firing after the long press.
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder, holder.getAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return connections.size();
    }

    /** The view holder of one card. */
    public static class ConnectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView name, user, defaultProfile;

        public ConnectionViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.txt_connection_name);
            user = itemView.findViewById(R.id.txt_connection_user);
            defaultProfile = itemView.findViewById(R.id.txt_connection_default);
        }
    }
}
