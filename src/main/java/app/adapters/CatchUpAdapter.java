/*
 * Lists a channel's catch-up programmes, with the start shown as hour and minute and hidden when
 * the screen asks, and reports focus and clicks to the listener with the row's current position.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;
import com.purple.iptv.player.models.CatchupShowModel;

import java.util.ArrayList;

/** The programmes of a channel that can be played again: start time and title. */
public class CatchUpAdapter extends RecyclerView.Adapter<CatchUpAdapter.CatchUpViewHolder> {

    public interface CatchUpClickListener {
        void onItemSelected(CatchUpViewHolder holder, int position);

        void onItemClick(CatchUpViewHolder holder, int position);
    }

    public static class CatchUpViewHolder extends RecyclerView.ViewHolder {
        final TextView time, title;

        CatchUpViewHolder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.text_catch_up_time);
            title = itemView.findViewById(R.id.text_catch_up_title);
        }
    }

    private final Activity activity;
    private final ArrayList<CatchupShowModel> shows;
    private final boolean showTime;
    private final CatchUpClickListener listener;

    public CatchUpAdapter(Activity activity, ArrayList<CatchupShowModel> shows, boolean showTime, CatchUpClickListener listener) {
        this.activity = activity;
        this.shows = shows;
        this.showTime = showTime;
        this.listener = listener;
    }

    @Override
    public CatchUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CatchUpViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_catch_up, parent, false));
    }

    @Override
    public void onBindViewHolder(CatchUpViewHolder holder, int position) {
        // The row reads the position passed to this bind, but the listeners read
        // getAdapterPosition() when the event fires, so a row that has moved since binding still
        // reports where it is now.
        CatchupShowModel show = shows.get(position);
        String start = show.getStart();
        // "yyyy-MM-dd HH:mm:ss": the HH:mm part
        holder.time.setText(start != null && start.length() >= 16 ? start.substring(11, 16) : start);
        // GONE rather than INVISIBLE, so a hidden time takes no space and the title moves up to
        // fill it.
        holder.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.title.setText(show.getProgramTitle());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) listener.onItemSelected(holder, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the shows are loaded.
        return shows == null ? 0 : shows.size();
    }
}
