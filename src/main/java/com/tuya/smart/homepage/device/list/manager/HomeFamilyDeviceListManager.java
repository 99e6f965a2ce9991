/*
 * Drives the classic home-page device list on top of the base FamilyDeviceListManager's view pager
 * and tabs. It adds pull-to-refresh, a room settings button, an empty-room view and a function
 * popup. One click listener is shared by the popup and the room manager dialog: it routes each
 * click by the view's int tag to the presenter, then closes the popup. Refreshes and updateRoomId
 * call mPresenter without a null check, so setPresenter must come first. A SwipeSlideManager turns
 * refresh on or off from scroll position and uses this class's adapter to tell whether the current
 * page is at its top or bottom.
 */
package com.tuya.smart.homepage.device.list.manager;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.device.list.api.IRoomIdHolder;
import com.tuya.smart.homepage.device.list.base.FamilyDeviceListManager;
import com.tuya.smart.homepage.device.list.base.IPullView;
import com.tuya.smart.homepage.device.list.dialog.RoomDeviceManagerDialog;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.utils.ViewUtils;

import unnamed.ClickTracker;
import unnamed.ImageViewTintHelper;

public class HomeFamilyDeviceListManager extends FamilyDeviceListManager {

    public static final String TAG = "HomeFamilyDeviceListManager";
    public final View mVRoomSet;
    public final RelativeLayout mRlTabContainer;
    public View mLineShadow;
    public final FuncPopWindowManager mFuncPopWindowManager;

    /**
     * A new dialog is created on each room-set click; this field keeps only the latest one so the
     * shared listener can dismiss it.
     */
    public RoomDeviceManagerDialog mRoomDeviceManagerDialog;
    public HomePagePresenter mPresenter;
    public final IPullView mParentPullView;
    public final SwipeToLoadLayout mSwipeRefreshLayout;
    public final LinearLayout mEmptyRoomView;
    public final RoomDeviceManagerDialog.TabChangeListener mTabChangeListener;
    public final View.OnClickListener mOnCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be an Integer. A view with no tag throws NullPointerException on
            // unboxing, and any other type throws ClassCastException.
            int tag = (int) v.getTag();
            switch (tag) {
                // Tag 0 only switches the display style, so an open dialog stays up. Tags 1 to 3
                // lead to client order, room manager or backup, and they also dismiss the dialog.
                case 0:
                    if (mPresenter != null) {
                        mPresenter.onShiftStyle();
                    }
                    break;
                case 1:
                    if (mPresenter != null) {
                        mPresenter.onClientOrderClick();
                    }
                    if (mRoomDeviceManagerDialog != null) {
                        mRoomDeviceManagerDialog.dismiss();
                    }
                    break;
                case 2:
                    if (mPresenter != null) {
                        mPresenter.onRoomManagerClick();
                    }
                    if (mRoomDeviceManagerDialog != null) {
                        mRoomDeviceManagerDialog.dismiss();
                    }
                    break;
                case 3:
                    if (mPresenter != null) {
                        mPresenter.gotoBackUpActivity();
                    }
                    if (mRoomDeviceManagerDialog != null) {
                        mRoomDeviceManagerDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
            // Runs for every tag, unknown ones included, so the popup closes after any click.
            if (mFuncPopWindowManager != null) {
                mFuncPopWindowManager.hide();
            }
            ClickTracker.onViewClicked(v);
        }
    };

    public HomeFamilyDeviceListManager(Activity activity, IPullView pullView, View rootView, RoomDeviceManagerDialog.TabChangeListener tabChangeListener) {
        super(activity);
        mParentPullView = pullView;
        mTabChangeListener = tabChangeListener;
        // mContentView and mViewPager are set by the base constructor, so they can be used right
        // after super(activity).
        mSwipeRefreshLayout = mContentView.findViewById(R.id.swipe_layout_container);
        // Must come after mSwipeRefreshLayout is assigned, since it dereferences that field.
        initSwipeRefreshLayout();
        mVRoomSet = mContentView.findViewById(R.id.iv_room_set);
        // The theme tint applies only when the view is an ImageView; other view types keep their
        // look but still get the click handler below.
        if(mVRoomSet instanceof ImageView) {
            ImageView imageView = (ImageView) mVRoomSet;
            ImageViewTintHelper.setImageTintList(imageView, ColorStateList.valueOf(TyTheme.INSTANCE.B1().getN3()));
            ImageViewTintHelper.setImageTintMode(imageView, PorterDuff.Mode.SRC_IN);
        }
        mRlTabContainer = mContentView.findViewById(R.id.rl_tab_container);
        mFuncPopWindowManager = new FuncPopWindowManager(activity, mOnCLickListener);

        mVRoomSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtil.setStatEvent("3cfa25e20fc51de6a614d2dca99441b6");
                // While the parent view is pulled down, the click is recorded but no dialog opens.
                if (mParentPullView.isPullDown()) {
                    ClickTracker.onViewClicked(v);
                    return;
                }
                // The dialog gets the same listener as the popup, so its items route through the
                // same tag switch.
                mRoomDeviceManagerDialog = new RoomDeviceManagerDialog(activity, mOnCLickListener, mTabChangeListener);
                mRoomDeviceManagerDialog.show();
                ClickTracker.onViewClicked(v);
            }
        });
        mEmptyRoomView = mContentView.findViewById(R.id.ll_empty_view);

        // The toolbar is looked up in rootView, not in this manager's own content view.
        swipeSlideManager = new SwipeSlideManager(rootView, new SwipeSlideManager.OnSwipeRefreshEnable() {
            @Override
            public void enable(boolean enable) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshEnabled(enable);
                }
            }
        }, new SwipeSlideManager.OnListStatusListener() {
            @Override
            public boolean isOnBottom() {
                return mRoomDevAdapter.isSlideToBottom(getCurItemIndex());
            }

            @Override
            public boolean isOnTop() {
                // When the adapter is empty, the result is replaced with true below. With no pages
                // there is nothing to scroll, so a collapsed app bar can still be dragged open.
                boolean hasTop = mRoomDevAdapter.hasCurrentListOnTop(getCurItemIndex());
                if (mRoomDevAdapter.getCount() == 0) {
                    hasTop = true;
                }
                return hasTop;
            }
        });
    }

    private void initSwipeRefreshLayout() {
        // After a refresh completes, the end of the refresh is delayed by 1000 ms.
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The presenter is notified of the pull before the list data is requested; a null
                // mPresenter here throws.
                mPresenter.onNotifyPullRefresh();
                mPresenter.requestListData();
            }
        });
        // The pager is the refresh target, so pulls are measured against the pager's content.
        mSwipeRefreshLayout.setTargetView(mViewPager);
    }

    private void setLineShadowVisible(boolean visible) {
        if (mLineShadow != null) {
            if (visible) {
                ViewUtils.setViewVisible(mLineShadow);
            } else {
                ViewUtils.setViewGone(mLineShadow);
            }
        }
    }

    public void setEmptyViewVisible(boolean show) {
        if (mEmptyRoomView != null) {
            // The line shadow always takes the opposite visibility to the empty view.
            setLineShadowVisible(!show);
            if (show) {
                // Showing the empty view also hides the tabs, but hiding it does not bring them
                // back; callers must call setTabContainerVisible(true) themselves.
                setTabContainerVisible(false);
                ViewUtils.setViewVisible(mEmptyRoomView);
            } else {
                ViewUtils.setViewGone(mEmptyRoomView);
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.homepage_classic_layout_family_dev_list;
    }

    @Override
    public int getViewPagerResId() {
        return R.id.viewpager;
    }

    @Override
    public int getPagerSlidingTabResId() {
        return R.id.pager_sliding_tab;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setPresenter(HomePagePresenter presenter) {
        mPresenter = presenter;
    }

    public void setRoomSetVisible(boolean visible) {
        if (mVRoomSet != null) {
            if (visible) {
                ViewUtils.setViewVisible(mVRoomSet);
            } else {
                ViewUtils.setViewGone(mVRoomSet);
            }
        }
    }

    public void setTabContainerVisible(boolean visible) {
        if (mRlTabContainer != null) {
            if (visible) {
                ViewUtils.setViewVisible(mRlTabContainer);
            } else {
                ViewUtils.setViewGone(mRlTabContainer);
            }
        }
    }

    @Override
    public void updateRoomId(IRoomIdHolder roomIdHolder) {
        // No null check: setPresenter must have been called first.
        mPresenter.setRoomIdHolder(roomIdHolder);
    }

    public SwipeToLoadLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

}
