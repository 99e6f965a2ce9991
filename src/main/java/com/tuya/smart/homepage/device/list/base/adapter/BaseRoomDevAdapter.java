/*
 * Serves one RecyclerView page per room to a ViewPager, each page showing the devices filtered by
 * the subclass for that room. updateRoomUIData replaces the room list that decides page count and
 * titles, and updateHomeUIBeanData replaces the device list and the display style. instantiateItem
 * builds or reuses a per-room adapter in mAdapterMap and a per-position RecyclerView in
 * mDataCacheList, and destroyItem removes both again. A style change clears every cached adapter
 * so each visible page gets a new adapter and either a two-column grid or a linear layout.
 */
package com.tuya.smart.homepage.device.list.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.device.list.base.CatchLinearLayoutManager;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.view.bean.IDevUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.bean.Style;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.RoomPagerAdapter;
import androidx.recyclerview.widget.SimpleItemAnimator;

public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends RoomPagerAdapter {

    public static final String TAG = "BaseRoomDevAdapter";

    /**
     * Keyed by room id; holds at most one list adapter per room, created lazily by
     * updateRoomAdapter.
     */
    public LongSparseArray<RecyclerView.Adapter> mAdapterMap;

    // 给当前的表示符，用于猜测生成哪种adapter
    public Style mType = Style.TYPE_FEW;

    /**
     * One entry per instantiated page, looked up by pager position; destroyItem removes entries.
     */
    public List<DataCache> mDataCacheList;

    public List<RoomUIBean> mRoomList;

    public List<T> mUIBeanList;

    public Context mContext;

    /**
     * Field initializers run before the constructor body and read dimensions from the application
     * resources, not from the activity.
     */
    public int horizontal = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.mg_10);
    public int vertical =  MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.mg_6);

    public final LayoutInflater mLayoutInflater;

    /**
     * Passed (vertical, horizontal) in the order the decoration constructor expects; shared by
     * every grid page.
     */
    public DevMultiDecoration mDecoration = new DevMultiDecoration(vertical, horizontal);

    public RecyclerView.OnScrollListener mOnScrollListener;

    public int multPadding = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.mg_4);
    public int fewPadding = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.mg_6);

    final public WeakReference<Activity> mWeakActivity;

    public BaseRoomDevAdapter(Activity activity) {
        mWeakActivity = new WeakReference<>(activity);
        mContext = mWeakActivity.get();
        mLayoutInflater = LayoutInflater.from(mWeakActivity.get());
        mDataCacheList = new ArrayList<>();
        mAdapterMap = new LongSparseArray<>();
        mRoomList = new ArrayList<>();
        mUIBeanList = new ArrayList<>();
    }

    /**
     * 修改 roomAdapter的类型
     *
     * @param type 需要修改type
     * @return 值是否被修改
     */
    private boolean adapterTypePrepare(Style type) {
        if (mType != type) {
            mType = type;
            // Dropping every cached adapter forces the next update to create adapters suited to
            // the new style.
            mAdapterMap.clear();
            return true;
        }
        return false;
    }



    private DataCache getDataCacheByIndex(int index) {
        // Linear scan; when several entries share an index the last one wins, and null means no
        // page is cached at that position.
        DataCache result = null;
        for (DataCache dataCache : mDataCacheList) {
            if (dataCache.getIndex() == index) {
                result = dataCache;
            }
        }
        return result;
    }

    private RecyclerView getRecycleViewByIndex(int index) {
        DataCache dataCache = getDataCacheByIndex(index);
        if (dataCache == null) {
            return null;
        } else {
            return dataCache.getRecyclerView();
        }
    }

    /**
     * 根据类型生产对应的Adapter
     */
    public abstract RecyclerView.Adapter generateListAdapter(int type, long roomId);

    /**
     * 更新LayoutManager和Adapter
     *
     * @param recyclerView Recyclerview
     */
    private void updateLayoutManagerAndAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        if (adapter instanceof IMultiStyleAdapter) {
            // Grid layout for multi-style adapters with two columns, item widths set by the
            // adapter's span lookup; the decoration is removed before it is added so it is never
            // attached twice.
            recyclerView.setPadding(multPadding, 0, multPadding, 0);
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
            layoutManager.setSpanSizeLookup(((IMultiStyleAdapter) adapter).getSpanSizeLookupo());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.removeItemDecoration(mDecoration);
            recyclerView.addItemDecoration(mDecoration);
        } else {
            recyclerView.setPadding(fewPadding, 0, fewPadding, 0);
            // The linear layout drops the grid decoration, since its half-gap offsets only fit two
            // columns.
            CatchLinearLayoutManager layoutManager = new CatchLinearLayoutManager(mWeakActivity.get());
            recyclerView.removeItemDecoration(mDecoration);
            recyclerView.setLayoutManager(layoutManager);
        }
        recyclerView.setAdapter(adapter);
        // Setting the adapter and notifying refreshes every row after a layout manager swap.
        adapter.notifyDataSetChanged();
    }

    private RecyclerView.Adapter updateRoomAdapter(List<T> uiBeans, long roomId) {
        adapterTypePrepare(mType);
        RecyclerView.Adapter adapter = mAdapterMap.get(roomId);
        if (adapter == null) {
            // The int argument receives the count of all beans before room filtering; for example
            // 7 beans spread across three rooms gives 7.
            adapter = generateListAdapter(uiBeans.size(), roomId);
            mAdapterMap.put(roomId, adapter);
        }
        // Only IHomeAdapter implementations receive data; the subclass filter selects the beans
        // for this room.
        if (adapter instanceof IHomeAdapter) {
            List<T> homeItemUIBeans = filter(uiBeans, roomId);
            ((IHomeAdapter) adapter).setData(homeItemUIBeans);
        }
        return adapter;
    }

    public void clear() {
        // mDataCacheList is kept, so pages already instantiated keep their RecyclerViews.
        mAdapterMap.clear();
        mRoomList.clear();
        mUIBeanList.clear();
    }

    /**
     * 判断第index个recyclerview是否智能看见顶端
     *
     * @param index 判断的index
     * @return 是否为顶端
     */
    public boolean hasCurrentListOnTop(int index) {
        RecyclerView recyclerView = getRecycleViewByIndex(index);
        if (recyclerView == null) {
            return false;
        } else {
            // An index with no cached page reports false, never "on top".
            return recyclerView.computeVerticalScrollOffset() <= 0;
        }
    }

    /**
     * 判断第index个recyclerview是否滚动到底部
     *
     * @param index 判断的index
     * @return 是否滚动到底部
     */
    public boolean isSlideToBottom(int index) {
        RecyclerView recyclerView = getRecycleViewByIndex(index);
        if (recyclerView == null) {
            return false;
        } else {
            // Bottom is reached when visible height plus scroll offset covers the content; for
            // example an extent of 800, offset of 1200 and range of 2000 gives 2000 >= 2000, so
            // true.
            return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
        }
    }

    /**
     * 更新所有的recycleview卡片
     */
    public void notifyContentDataChanged() {
        for (int i = 0; i < mAdapterMap.size(); i++) {
            mAdapterMap.valueAt(i).notifyDataSetChanged();
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        // Kept for pages created later in instantiateItem; existing pages get it now, and a second
        // call adds another listener without removing the first.
        mOnScrollListener = scrollListener;
        for (DataCache dataCache : mDataCacheList) {
            if (dataCache.getRecyclerView() != null) {
                dataCache.getRecyclerView().addOnScrollListener(scrollListener);
            }
        }
    }

    public void onDestroy() {
        if (mAdapterMap.size() != 0) {
            // Each cached adapter is cast to IHomeAdapter, so every adapter returned by
            // generateListAdapter must implement it or teardown throws ClassCastException.
            for (int i = 0; i < mAdapterMap.size(); i++) {
                ((IHomeAdapter) mAdapterMap.valueAt(i)).onDestroy();
            }
        }
        mDataCacheList.clear();
        mAdapterMap.clear();
        mRoomList.clear();
        mUIBeanList.clear();
        mWeakActivity.clear();
    }

    public abstract void setPresenter(HomePagePresenter presenter);

    // viewPager
    @Override
    public int getCount() {
        // One page per room; an empty room list shows no pages.
        return mRoomList.size();
    }

    @Override
    @NotNull
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        long roomId = mRoomList.get(position).getId();
        RecyclerView recyclerView = null;
        // The room's adapter is fetched or created, and filled with data, before its view exists.
        RecyclerView.Adapter adapter = updateRoomAdapter(mUIBeanList, roomId);
        DataCache dataCache = getDataCacheByIndex(position);
        if (dataCache != null) {
            recyclerView = dataCache.getRecyclerView();
            // A cached view at this position may have served another room; it is retargeted to the
            // current room id.
            if (dataCache.getRoomId() != roomId) {
                dataCache.setRoomId(roomId);
            }
        }

        if (recyclerView == null) {
            // No cached view: inflate a fresh RecyclerView with the current scroll listener and no
            // change animations, and record it for this position.
            recyclerView = (RecyclerView) mLayoutInflater.inflate(R.layout.homepage_dev_list_layout, null);
            recyclerView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicelist));
            if (mOnScrollListener != null) {
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
            recyclerView.setHasFixedSize(false);
            if (recyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            mDataCacheList.add(new DataCache(position, roomId, recyclerView));
            String createMessage = "generateInstantiateItemView new recyclerview for roomId: " + roomId + ", name: " + mRoomList.get(position).getName();
        }
        // The tag lets destroyItem find this room's adapter and remove it from mAdapterMap.
        recyclerView.setTag(roomId);
        // 更新Layoutmanager 和 adapter
        updateLayoutManagerAndAdapter(recyclerView, adapter);

        // A reused view may still be attached, and adding a view that already has a parent throws
        // IllegalStateException.
        if (recyclerView.getParent() == null) {
            container.addView(recyclerView);
        }
        return recyclerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the RecyclerView itself.
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        String message = "destroyItem, pos: " + position + ", object: " + object;
        View contentView = null;
        // Removes the cache entry, the view and the room's adapter, so reopening the page builds a
        // new adapter.
        DataCache dataCache = getDataCacheByIndex(position);
        if (dataCache != null) {
            mDataCacheList.remove(dataCache);
        }
        if (dataCache != null) {
            contentView = dataCache.getRecyclerView();
        }
        if(contentView != null) {
            container.removeView(contentView);
            if (contentView.getTag() != null && contentView.getTag() instanceof Long) {
                mAdapterMap.remove((long)contentView.getTag());
            }
        }
    }

    /**
     * 更新List的数据
     *
     * @param homeUIBeans 数据列表
     * @param type        设备列表缩进类型
     */
    public void updateHomeUIBeanData(List<T> homeUIBeans, Style type) {
        mUIBeanList.clear();
        // Copied into the adapter's own list so later changes to the caller's list do not affect
        // instantiated pages.
        mUIBeanList.addAll(homeUIBeans);
        if (adapterTypePrepare(type)) {
            // 类型发生变更
            for (DataCache dataCache : mDataCacheList) {
                // After a style change every cached page gets a regenerated adapter and the
                // matching layout manager.
                RecyclerView.Adapter adapter = updateRoomAdapter(mUIBeanList, dataCache.roomId);
                updateLayoutManagerAndAdapter(dataCache.recyclerView, adapter);
            }
        } else {
            // 类型没有变化
            for (int i = 0; i < mAdapterMap.size(); i++) {
                ((IHomeAdapter) mAdapterMap.valueAt(i)).setData(filter(homeUIBeans, mAdapterMap.keyAt(i)));
            }
        }
    }

    // ui 内容数据
    public boolean updateRoomUIData(List<RoomUIBean> roomUIBeans) {
        // 对比是否有变更是否有变更
        boolean isDataChange = mRoomList.size() != roomUIBeans.size();
        if (!isDataChange) {
            for (int i = 0; i < mRoomList.size(); i++) {
                if (!roomUIBeans.get(i).equals(mRoomList.get(i))) {
                    isDataChange = true;
                    break;
                }
            }
        }

        // The stored list is replaced only on change; the return value tells the caller whether
        // the pager needs refreshing.
        if (isDataChange) {
            mRoomList.clear();
            mRoomList.addAll(roomUIBeans);
        }
        return isDataChange;
    }

    public Long getRoomIdByPosition(int position) {
        DataCache dataCache = getDataCacheByIndex(position);
        // Returns null when no page is cached at that position.
        return dataCache == null ? null : dataCache.getRoomId();
    }

    public abstract List<T> filter(List<T> uiBeans, long roomId);

    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).getName();
    }


    @Override
    public int getItemPosition(@NotNull Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page is destroyed and instantiated again on
        // notifyDataSetChanged.
        return -2;
    }

    /**
     * Ties a pager position to the room it shows and to the RecyclerView created for it.
     */
    public static class DataCache {

        public int index;
        public long roomId;
        public RecyclerView recyclerView;

        public DataCache(int index, long roomId, RecyclerView recyclerView) {
            this.index = index;
            this.roomId = roomId;
            this.recyclerView = recyclerView;
        }

        public int getIndex() {
            return index;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public long getRoomId() {
            return roomId;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }
    }
}
