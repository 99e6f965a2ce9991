package unnamed;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the per-room device lists: one list adapter per room (kept by room id), and the filter
 * that picks a room's items out of the home's.
 */
public abstract class i62<T> {
    public final Activity mContext;
    public final Map<Long, RecyclerView.Adapter> mAdapterMap = new HashMap<>();

    public i62(Activity context) {
        mContext = context;
    }

    public abstract RecyclerView.Adapter<?> generateListAdapter(int relday, long groupId);

    public abstract List<T> filter(List<T> list, long roomId);

    /** The list adapter of a room, made once. */
    public RecyclerView.Adapter getAdapter(long roomId) {
        RecyclerView.Adapter adapter = mAdapterMap.get(roomId);
        if (adapter == null) {
            adapter = generateListAdapter(0, roomId);
            mAdapterMap.put(roomId, adapter);
        }
        return adapter;
    }

    public abstract void onDestroy();
}
