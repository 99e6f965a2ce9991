/*
 * Routes a RecyclerView adapter's calls to row kinds kept in a list. getItemViewType asks each
 * kind in order and returns the index of the first that accepts the item. That index later picks
 * the kind that creates, binds and recycles the holder, so a view type stays meaningful only while
 * the list is unchanged.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The row kinds of a list adapter; a row's view type is the index of the first kind that takes it.
 */
public class AdapterDelegatesManager<T> {

    private final List<AdapterDelegate<T>> delegates = new ArrayList<>();

    public AdapterDelegatesManager<T> addDelegate(AdapterDelegate<T> delegate) {
        // Duplicates are skipped so each kind keeps a single index; adding A, B, A leaves A at 0
        // and B at 1.
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
        return this;
    }

    public AdapterDelegatesManager<T> removeDelegate(AdapterDelegate<T> delegate) {
        // Removing shifts every later kind down one index, so types handed out earlier may then
        // name a different kind.
        delegates.remove(delegate);
        return this;
    }

    public int getItemViewType(T items, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(items, position)) {
                return i;
            }
        }
        // An item that no kind accepts throws instead of falling back to a default type.
        throw new IllegalStateException("no row kind for the item at " + position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegates.get(viewType).onCreateViewHolder(parent);
    }

    public void onBindViewHolder(T items, int position, RecyclerView.ViewHolder holder, List<Object> payloads) {
        delegates.get(holder.getItemViewType()).onBindViewHolder(items, position, holder, payloads);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        // Ignores types outside the current list, for example after a removal has shrunk it.
        if (type >= 0 && type < delegates.size()) {
            delegates.get(type).onViewRecycled(holder);
        }
}
}
