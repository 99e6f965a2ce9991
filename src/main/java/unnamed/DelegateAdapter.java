/*
 * RecyclerView adapter that holds the item list and forwards view-type lookup, holder creation,
 * binding and recycling to the AdapterDelegatesManager, which picks the delegate for each row; the
 * adapter itself only knows the list size.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list whose rows are drawn by AdapterDelegates.
 */
public class DelegateAdapter<T extends List<?>> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public AdapterDelegatesManager<T> delegatesManager = new AdapterDelegatesManager<>();
    public T items;

    public T getItems() {
        return items;
    }

    /**
     * Replaces the list reference and redraws every row; later edits to the same list need their
     * own notify call.
     */
    public void setItems(T items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The bind without payloads passes an empty list, so delegates always get a non-null
        // payloads list, which means a full bind.
        delegatesManager.onBindViewHolder(items, position, holder, new ArrayList<>());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        delegatesManager.onBindViewHolder(items, position, holder, payloads);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        delegatesManager.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows, so the adapter can be attached before setItems is
        // called.
        return items == null ? 0 : items.size();
    }
}
