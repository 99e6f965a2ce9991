package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room pages of a device picker: one page (a list) per room, titled with the room's name. Each
 * page shows the items that {@link #filter} keeps for its room, in the list adapter that
 * {@link #generateListAdapter} makes.
 */
public abstract class BaseRoomAdapter<T> extends RoomPagerAdapter {

    /** A page's list adapter that takes the page's items. */
    public interface RoomListAdapter<T> {
        void setData(List<T> data);
    }

    public Activity mContext;
    public List<RoomUIBean> mRooms = new ArrayList<>();
    public List<T> mData = new ArrayList<>();
    public final Map<Long, RecyclerView.Adapter> mAdapterMap = new HashMap<>();

    public BaseRoomAdapter(Activity context) {
        mContext = context;
    }

    public abstract List<T> filter(List<T> data, long roomId);

    public abstract RecyclerView.Adapter generateListAdapter(int position, long roomId);

    public abstract void onDestroy();

    /** The list adapter of a room, made once. */
    public RecyclerView.Adapter getAdapter(long roomId) {
        RecyclerView.Adapter adapter = mAdapterMap.get(roomId);
        if (adapter == null) {
            adapter = generateListAdapter(0, roomId);
            mAdapterMap.put(roomId, adapter);
        }
        return adapter;
    }

    public void updateRoomUIData(List<RoomUIBean> rooms) {
        mRooms = rooms != null ? rooms : new ArrayList<>();
    }

    public void updateHomeUIBeanData(List<T> data) {
        mData = data != null ? data : new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mRooms.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRooms.get(position).getName();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        long roomId = mRooms.get(position).getId();
        RecyclerView list = new RecyclerView(mContext);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView.Adapter adapter = generateListAdapter(position, roomId);
        if (adapter instanceof RoomListAdapter) {
            ((RoomListAdapter<T>) adapter).setData(filter(new ArrayList<>(mData), roomId));
        }
        list.setAdapter(adapter);
        container.addView(list);
        return list;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
