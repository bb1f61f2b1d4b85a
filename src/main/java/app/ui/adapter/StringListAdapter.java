/*
 * Shows each string of the list in an item_popup row and passes a tap to the listener with that
 * row's holder and its current position. The listener decides what choosing a row means, since the
 * adapter keeps no selection of its own.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.greendeep.universal.player.R;

import java.util.ArrayList;

/** A list of texts to choose from, as in the server dialog (dialog_dnsserver). */
public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.ItemViewHolder> {

    /** A row was chosen, or its check state changed. */
    public interface SelectionListener {
        void onItemSelected(ItemViewHolder item, int position);

        void onItemChecked(ItemViewHolder item, int position, boolean isChecked);
    }

    private final Context context;
    private final ArrayList<String> items;
    private final SelectionListener listener;

    public StringListAdapter(Context context, ArrayList<String> items, SelectionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_popup, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // The click listener is set again on every bind, so a recycled holder always reports its
        // current row.
        holder.text.setText(items.get(position));
        // The position is read at tap time, so it stays right if rows were inserted or removed
        // after the bind.
        holder.itemView.setOnClickListener(v -> listener.onItemSelected(holder, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list's size, so changes to the list need a notify call to
        // show.
        return items.size();
    }

    /** The view holder of one row. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder, so binding does not search the row's
            // views again.
            text = itemView.findViewById(R.id.txt_popup_item);
        }
    }
}
