/*
 * Builds a standalone view for one scene category, either manual, smart, home or recommended, as a
 * two-column grid with pull-to-refresh and a load-more gesture that fetches more recommendations
 * once until re-armed. The constructor registers on the SDK event bus and then creates the
 * presenter, root view, adapter and click listener in that order. The presenter pushes lists
 * through refreshData, which counts deliveries and tells the ISceneListListener once the count
 * reaches the number the presenter expects. Bus events redraw one item or reload everything.
 * onDestroy must be called to unregister from the bus and release the presenter.
 */
package com.tuya.smart.list.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.utils.DevMultiDecoration;
import com.tuya.smart.list.ui.adapter.SceneListAdapter;
import com.tuya.smart.list.ui.listener.ISceneListView;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.base.event.AddSceneFromRecommandEvent;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.SceneListUiRefreshEvent;
import com.tuya.smart.scene.base.event.model.AddSceneFromRecommandModel;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.SceneUIListRefreshEventModel;
import com.tuya.smart.scene.base.manager.SceneClickExecuteManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnLoadMoreListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ActivityLauncher;

public class SceneListController implements ISceneListView, SceneListUiRefreshEvent, DeleteRecommandEvent, AddSceneFromRecommandEvent {
    /**
     * Category codes passed to the presenter; here only MANUAL changes behaviour, through
     * isManualScene.
     */
    public static final int SCENE_TYPE_MANUAL = 0;
    public static final int SCENE_TYPE_SMART = 1;
    public static final int SCENE_TYPE_HOME = 2;
    public static final int SCENE_TYPE_RECOMMEND = 3;

    public Context mContext;
    public int sceneType;
    public SceneNormalListPresenter mSceneNormalListPresenter;
    public View mRootView;
    public RecyclerView mRecyclerView;
    public SceneListAdapter mSceneListAdapter;
    public SwipeToLoadLayout mSwipeRefreshLayout;
    public ISceneListListener mISceneListListener;
    public boolean isManualScene;
    public boolean isRefresh = false;
    public boolean isFirstRecommand = true;
    /**
     * Counts refreshData calls since the last reset; loadStart and a completed match set it back
     * to 0.
     */
    public volatile AtomicInteger mAtomicInteger = new AtomicInteger();

    public SceneListController(Context context, ISceneListListener listListener, int sceneType) {
        this(context, listListener, sceneType, false);
    }

    public SceneListController(Context context, ISceneListListener listListener, int sceneType, boolean isRegisterLifecycle) {
        mContext = context;
        mISceneListListener = listListener;
        isManualScene = sceneType == SCENE_TYPE_MANUAL;
        this.sceneType = sceneType;
        mAtomicInteger.set(0);
        // Registration happens before the adapter exists, which is why onEvent checks the adapter
        // for null.
        TuyaSmartSdk.getEventBus().register(this);

        // initAdapter needs the RecyclerView made in initView, and initListener needs the adapter,
        // so this order must be kept.
        initPresenter();
        initView();
        initAdapter();
        initListener();
    }

    public boolean isManualScene() {
        return isManualScene;
    }

    private void initPresenter() {
        mSceneNormalListPresenter = new SceneNormalListPresenter(mContext, this, sceneType);
    }

    private void initView() {
        // Inflated with no parent; callers attach it through getView.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_controller_rv, null);

        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipe_layout_container);

        // The list is inflated on its own, then added to the swipe layout and made its gesture
        // target.
        mRecyclerView = (RecyclerView) View.inflate(mContext, R.layout.recycler_view_only, null);
        mSwipeRefreshLayout.addView(mRecyclerView);
        mSwipeRefreshLayout.setTargetView(mRecyclerView);
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);

        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadStart();
                mSceneNormalListPresenter.reFreshList();
            }
        });


        //加载更多
        mSwipeRefreshLayout.setLoadingMore(false);
        mSwipeRefreshLayout.setLoadMoreCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The load-more indicator is cleared at once; a recommendation fetch is issued
                // only while isFirstRecommand is true, and setFirstRecommand can re-arm it.
                mSwipeRefreshLayout.setLoadingMore(false);
                if (isFirstRecommand) {
                    mSceneNormalListPresenter.getMoreRecommand();
                    isFirstRecommand = false;
                }
            }
        });
    }

    private void initAdapter() {
        mSceneListAdapter = new SceneListAdapter(mContext);
        // Two columns, with per-item span sizes supplied by the adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setSpanSizeLookup(mSceneListAdapter.getSpanSizeLookup());
        mRecyclerView.setLayoutManager(layoutManager);
        int space = MicroContext.getApplication().getResources().getDimensionPixelOffset(com.tuya.smart.scene.biz.ui.R.dimen.mg_5);
        RecyclerView.ItemDecoration itemDecoration = new DevMultiDecoration(space, space);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mSceneListAdapter);
    }

    private void initListener() {
        // Re-enables the presenter's start flag after the switch-tap pause.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mSceneNormalListPresenter.setStart(true);
            }
        };
        // The no-argument Handler binds to the constructing thread's looper, so the controller
        // must be created on a thread that has one.
        final Handler handler = new Handler();
        mSceneListAdapter.setListener(new SceneListAdapter.ManualAndSmartClickListener() {
            @Override
            public void onEditClick(SmartSceneBean smartSceneBean, int position) {
                SceneClickExecuteManager
                        .getInstance()
                        .onEditClick(mContext, smartSceneBean, position, isManualScene);
            }

            @Override
            public void onCreateSceneClick(int sceneBeanSize) {
                // Same admin check as for home scenes: a home id of 0 or a non-admin user gets the
                // no-permission toast.
                if (SceneUtil.getHomeId() != 0) {
                    HomeBean mHomeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                    if (mHomeBean != null) {
                        if (mHomeBean.isAdmin()) {
                            // Only sizes 32 and 33 open the creation screen; other values do
                            // nothing.
                            if (sceneBeanSize == 32) {
                                createSmart();
                            } else if (sceneBeanSize == 33) {
                                createSmart();
                            }
                        } else {
                            ToastUtil.shortToast(mContext, mContext.getString(com.tuya.smart.scene.biz.ui.R.string.xhzj_create_scene_no_permission));
                        }
                    }
                } else {
                    ToastUtil.shortToast(mContext, mContext.getString(com.tuya.smart.scene.biz.ui.R.string.xhzj_create_scene_no_permission));
                }
            }

            @Override
            public void onAddEditClick(SmartSceneBean smartSceneBean, int position) {
                SceneClickExecuteManager
                        .getInstance()
                        .onAddEditClick(mContext, smartSceneBean, position, isManualScene);
            }

            @Override
            public void onItemClick(SmartSceneBean smartSceneBean, int position, int sceneBeanSize) {
                SceneClickExecuteManager
                        .getInstance()
                        .onItemClick(mContext, smartSceneBean, position, isManualScene, sceneBeanSize);
            }

            @Override
            public void onSmartSwitchClick(SmartSceneBean smartSceneBean, int position) {
                // Each switch tap pauses the presenter and restarts a 1000 ms timer, so rapid taps
                // keep it paused; taps at 0 ms and 400 ms re-enable it at 1400 ms.
                handler.removeCallbacks(runnable);
                mSceneNormalListPresenter.setStart(false);
                handler.postDelayed(runnable, 1000);

                SceneClickExecuteManager
                        .getInstance()
                        .onSmartSwitchClick(mContext, smartSceneBean, position, isManualScene);
            }
        });
    }

    public View getView() {
        return mRootView;
    }

    public void initSceneData() {
        mSceneNormalListPresenter.getSceneData();
    }


    @Override
    public void refreshData(List<SmartSceneBeanWrapper> data, boolean isFromDB) {

        // The adapter is updated on every delivery; success is reported only for lists read from
        // the database.
        mSceneListAdapter.setData(data);
        if (isFromDB) {
            mISceneListListener.onSceneDataLoadSuccess();
        }
        // The count is raised before the check so this delivery is included.
        mAtomicInteger.incrementAndGet();
        isSatisfyTheLastLoad(data);
    }

    public void isSatisfyTheLastLoad(List<SmartSceneBeanWrapper> data) {
        // With an expected count of 2, the first delivery leaves the count at 1 with no callback;
        // the second reaches 2, sends that list to onDataLoaded and resets the count to 0.
        if (mAtomicInteger.get() == mSceneNormalListPresenter.isSatisfyTheLastLoadCount()) {
            mISceneListListener.onDataLoaded(data);
            mAtomicInteger.set(0);
        }
    }

    @Override
    public void loadFinish() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoadingMore(false);
            // isRefresh changes only when the layout exists.
            isRefresh = false;
        }
    }

    @Override
    public void loadStart() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            isRefresh = true;
        }
        // Starting a refresh resets the delivery count so the new cycle counts from zero.
        mAtomicInteger.set(0);
    }

    public void onDestroy() {
        // Unregistering stops bus events from reaching a released controller.
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mSceneNormalListPresenter != null) {
            mSceneNormalListPresenter.onDestroy();
        }
    }

    @Override
    public void onEvent(AddSceneFromRecommandModel addSceneFromRecommandModel) {

    }

    @Override
    public void onEvent(SceneUIListRefreshEventModel sceneUIListRefreshEventModel) {
        if (mSceneListAdapter != null) {
            // Only the item at the event's position is redrawn, not the whole list.
            mSceneListAdapter.notifyItemChanged(sceneUIListRefreshEventModel.getPosition());
        }
    }

    @Override
    public void onEvent(DeleteRecommandModel deleteRecommandModel) {
        // Deleting a recommendation reloads all scene data.
        initSceneData();
    }

    @Override
    public void setFirstRecommand(boolean isFirstRecommand) {
        // Lets the presenter re-arm or block the next load-more recommendation fetch.
        this.isFirstRecommand = isFirstRecommand;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void createSmart() {
        Intent intent = new Intent(mContext, SmartCreateActivity.class);
        // mContext must be an Activity for this cast; request code 0 is passed.
        ActivityLauncher.startActivity((Activity) mContext, intent, 0, false);
    }
}
