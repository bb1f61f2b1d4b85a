package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;

import java.util.ArrayList;

/** The rows of an options popup (layout_popup): one label each, clicked or chosen with the remote. */
public class PopupListAdapter extends RecyclerView.Adapter<PopupListAdapter.PopupItemListener> {

    /** A row was chosen. */
    public interface ItemClickListener {
        void onItemClick(PopupItemListener item, int position);
    }

    private final Context context;
    private final ArrayList<String> items;
    private final ItemClickListener listener;

    public PopupListAdapter(Context context, ArrayList<String> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public PopupItemListener onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopupItemListener(LayoutInflater.from(context).inflate(R.layout.item_popup, parent, false));
    }

    @Override
    public void onBindViewHolder(PopupItemListener holder, int position) {
        holder.text.setText(items.get(position));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The view holder of one row. */
    public static class PopupItemListener extends RecyclerView.ViewHolder {
        public final TextView text;

        public PopupItemListener(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.txt_popup_item);
        }
    }
}
