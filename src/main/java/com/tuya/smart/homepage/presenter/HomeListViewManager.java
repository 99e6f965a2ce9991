/*
 * Fans a single IHomeListView call out to every registered home list view, so a presenter can
 * drive several screens through one object. Each view is registered under a numeric id together
 * with an optional IRoomFilter and kept in an ArrayList in registration order, and every dispatch
 * walks that list in that order. Loading, toast and request-failure calls reach only views that
 * report isForeground, while the rest reach every view. updateData also narrows the room and
 * device lists for each view that has a filter.
 */
package com.tuya.smart.homepage.presenter;

import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;

import java.util.ArrayList;
import java.util.List;

public class HomeListViewManager implements IHomeListView {
    /**
     * Registration order is dispatch order. The list is walked with ArrayList's fail-fast
     * iterators, so a view that registers or unregisters from inside one of these callbacks makes
     * the loop throw ConcurrentModificationException.
     */
    public List<ListenerBind> mViewList = new ArrayList<>();

    /**
     * Pairs a view with the id it was registered under and the filter applied to its data in
     * updateData.
     */
    public static class ListenerBind {
        public long id;
        public IHomeListView homeListView;
        public IRoomFilter roomFilter;

        public IHomeListView getHomeListView() {
            return homeListView;
        }

        public long getId() {
            return id;
        }

        public IRoomFilter getRoomFilter() {
            return roomFilter;
        }

        public void setHomeListView(IHomeListView homeListView) {
            this.homeListView = homeListView;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setRoomFilter(IRoomFilter roomFilter) {
            this.roomFilter = roomFilter;
        }
    }

    /**
     * Linear scan that returns the first binding with a matching id, or null when none matches.
     * registerListener and unregisterListener both rely on it, and since registration refuses
     * duplicate ids there is at most one match.
     */
    private ListenerBind contain(long id) {
        for (ListenerBind listenerBind : mViewList) {
            if (id == listenerBind.getId()) {
                return listenerBind;
            }
        }
        return null;
    }

    /**
     * Unknown ids are ignored, so calling this twice, or before registering, does nothing.
     */
    public void unregisterListener(long id) {
        ListenerBind listenerBind = contain(id);
        if (listenerBind != null) {
            mViewList.remove(listenerBind);
        }
    }

    /**
     * The first registration for an id wins: a second call with the same id keeps the old view and
     * filter instead of replacing them, so unregister first to swap them. The view is called
     * without a null check on every dispatch, so it must be non-null. The filter may be null, in
     * which case updateData passes the lists through unchanged.
     */
    public void registerListener(long id, IHomeListView homeListView, IRoomFilter roomFilter) {
        if (contain(id) == null) {
            ListenerBind listenerBind = new ListenerBind();
            listenerBind.setId(id);
            listenerBind.setHomeListView(homeListView);
            listenerBind.setRoomFilter(roomFilter);
            mViewList.add(listenerBind);
        }
    }

    @Override
    public void startDeviceDiscovery() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.startDeviceDiscovery();
        }
    }

    @Override
    public void updateHeadPic() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.updateHeadPic();
        }
    }

    @Override
    public void showUpdateBt(boolean isUpdate) {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.showUpdateBt(isUpdate);
        }
    }

    /**
     * Only foreground views get the loading indicator and background views are skipped, unlike
     * loadFinish, which reaches every view.
     */
    @Override
    public void loadStart() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            if (homeListView.isForeground()) {
                homeListView.loadStart();
            }
        }
    }

    /**
     * Uses the same foreground check as loadStart, so a view that went to the background after
     * loadStart was dispatched does not get this call.
     */
    @Override
    public void hideLoading() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            if (homeListView.isForeground()) {
                homeListView.hideLoading();
            }
        }
    }

    /**
     * Delivered to all views whatever their foreground state.
     */
    @Override
    public void loadFinish() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.loadFinish();
        }
    }

    @Override
    public void updateToolbar(boolean isShow) {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.updateToolbar(isShow);
        }
    }

    @Override
    public void updateFamilyName(String familyName) {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.updateFamilyName(familyName);
        }
    }

    @Override
    public void updateDashboard(boolean isShowWheatear) {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.updateDashboard(isShowWheatear);
        }
    }

    /**
     * For a view with a filter, the room list goes through roomFilter and the device list through
     * clientFilter, and the filtered results replace the originals for that view only. For
     * example, two views sharing one list, one filtered and one not, receive different lists from
     * the same call. The property argument is passed through unchanged in both branches.
     */
    @Override
    public void updateData(HomeProperty property, List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> homeItemUIBeans) {
        for (ListenerBind listenerBind : mViewList) {
            if (listenerBind.getRoomFilter() != null) {
                IHomeListView homeListView = listenerBind.getHomeListView();
                homeListView.updateData(property, listenerBind.getRoomFilter().roomFilter(roomUIBeans), listenerBind.getRoomFilter().clientFilter(homeItemUIBeans));
            } else {
                IHomeListView homeListView = listenerBind.getHomeListView();
                homeListView.updateData(property, roomUIBeans, homeItemUIBeans);
            }
        }
    }

    @Override
    public void updateNoneDataByError() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.updateNoneDataByError();
        }
    }

    @Override
    public void onFamilyUpdated() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.onFamilyUpdated();
        }
    }

    /**
     * Each foreground view receives the message, so two foreground views each get it once.
     */
    @Override
    public void showToast(String message) {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            if (homeListView.isForeground()) {
                homeListView.showToast(message);
            }
        }
    }

    @Override
    public void showNetWorkTipView(int labelId) {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.showNetWorkTipView(labelId);
        }
    }

    @Override
    public void hideNetWorkTipView() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.hideNetWorkTipView();
        }
    }

    @Override
    public void setIpcPreviewVisible(boolean visible) {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.setIpcPreviewVisible(visible);
        }
    }

    @Override
    public void clearUICache() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.clearUICache();
        }
    }
    @Override
    public void finishActivity() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            homeListView.finishActivity();
        }
    }

    /**
     * Always true for the manager itself. The foreground checks in this class use each registered
     * view's own isForeground, not this one.
     */
    @Deprecated
    @Override
    public boolean isForeground() {
        return true;
    }

    @Override
    public void showLoading() {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            if (homeListView.isForeground()) {
                homeListView.showLoading();
            }
        }
    }

    /**
     * Same foreground filter as showLoading(), passing the int argument through unchanged.
     */
    @Override
    public void showLoading(int text) {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            if (homeListView.isForeground()) {
                homeListView.showLoading(text);
            }
        }
    }

    @Override
    public void showToast(int text) {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            if (homeListView.isForeground()) {
                homeListView.showToast(text);
            }
        }
    }

    /**
     * Failure reports reach foreground views only, so a failure that arrives while every view is
     * in the background is dropped rather than queued.
     */
    @Override
    public void onRequestFailure(String code, String message) {
        for (ListenerBind listenerBind : mViewList) {
            IHomeListView homeListView = listenerBind.getHomeListView();
            if (homeListView.isForeground()) {
                homeListView.onRequestFailure(code, message);
            }
        }
    }
}
