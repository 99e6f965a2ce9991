/*
 * Shows the recommended scenes for the current home in a RecyclerView with pull-to-refresh.
 * initData fetches the list through FusionWrapManager; a non-empty result is saved to the disk
 * cache under "scene_recommend" and shown, and an error falls back to that cache. A
 * pull-to-refresh, a family shift and an AddSceneFromRecommandModel event all run initData again.
 * Clicking a card opens RecommandActivity with the item serialized as JSON.
 */
package com.tuya.smart.list.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.scene.bean.RecommendSceneResp;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.utils.DevMultiDecoration;
import com.tuya.smart.list.ui.adapter.SceneRecommendListAdapter;
import com.tuya.smart.scene.base.event.model.AddSceneFromRecommandModel;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.main.activity.RecommandActivity;
import com.tuya.smart.scene.widget.RecommendCardView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;

public class SceneRecommendListFragment extends BaseFragment implements RecommendCardView.ManualAndSmartClickListener {

    /**
     * Kept across onCreateView calls; non-null means the views, data load, listener and event bus
     * are already set up.
     */
    public View mContentView;
    public RecyclerView mRecyclerView;
    public FrameLayout mContentFL;
    public LinearLayout mEmptyView;
    public SwipeToLoadLayout mSwipeRefreshLayout;
    public SceneRecommendListAdapter mAdapter;

    /**
     * The intent extra key; its value is the clicked item as a JSON string.
     */
    public final String EXTRA_EXECUTE_SCENE = "extra_execute_scene";
    public AbsFamilyService mAbsFamilyService;



    public static SceneRecommendListFragment newInstance() {
        return new SceneRecommendListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and then reused, so the init steps, the event bus
        // registration among them, run only on the first call; onDestroy undoes the registration.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_recomend_list, container, false);
            initView();
            initData();
            initListener();
            TuyaSmartSdk.getEventBus().register(this);
        }
        return mContentView;
    }


    private void initView() {
        // The empty-state container, shown instead of the list when a fetch returns nothing.
        mEmptyView = mContentView.findViewById(R.id.rl_root_container);
        mContentFL = mContentView.findViewById(R.id.fl_content);

        ((ImageView) mContentView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.scene_smart_empty);
        ((TextView) mContentView.findViewById(R.id.tv_no_scene)).setText(R.string.xhzj_scene_recommend_empty_tip);
        // The empty state offers no add-scene button on this page.
        mContentView.findViewById(R.id.tv_add_scene).setVisibility(View.GONE);

        mSwipeRefreshLayout = mContentView.findViewById(R.id.swipe_layout_container);
        mRecyclerView = mContentView.findViewById(R.id.rcv_recommend);
        mAdapter = new SceneRecommendListAdapter(getContext(), this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        Resources resource = MicroContext.getApplication().getResources();
        int spacing = resource.getDimensionPixelOffset(R.dimen.mg_5);
        // The same mg_5 pixel offset is given as both spacing arguments.
        DevMultiDecoration multiDecoration = new DevMultiDecoration(spacing, spacing);
        mRecyclerView.addItemDecoration(multiDecoration);
        mRecyclerView.setAdapter(mAdapter);


        // The swipe layout drags the content frame rather than the RecyclerView directly.
        mSwipeRefreshLayout.setTargetView(mContentFL);
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the layout as refreshing, then re-fetches; loadFinish clears the flag when
                // a result arrives.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
                initData();
            }
        });
        // Load-more is off, so only pull-to-refresh triggers a fetch.
        mSwipeRefreshLayout.setLoadMoreEnabled(false);
    }

    private void initListener() {
        mAbsFamilyService = ((AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName()));
        // If the family service is missing, family shifts never reload the list, and onDestroy
        // skips the unregister.
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(observer);
        }
    }


    private void initData() {
        // The home id is read at call time, so callers such as onFamilyShift need not pass one.
        FusionWrapManager.getInstance().getRecommendSceneList(SceneUtil.getHomeId(), new ITuyaResultCallback<List<RecommendSceneResp>>() {
            @Override
            public void onSuccess(List<RecommendSceneResp> recommendSceneBeans) {
                // The refresh indicator stops first, for both the empty and the non-empty branch.
                loadFinish();
                if (recommendSceneBeans == null || recommendSceneBeans.size() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    // Only non-empty lists are cached, so an empty result keeps the previous cache
                    // for the error fallback.
                    ZhCacheManager.getInstance().saveToDisk("scene_recommend", recommendSceneBeans);
                    mEmptyView.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mAdapter.setData(recommendSceneBeans);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // On a network error, the last saved list is loaded from disk; each outcome is run
                // on the UI thread through the host activity.
                ZhCacheManager.getInstance().loadListFromDisk("scene_recommend", RecommendSceneResp.class, new ZhCacheManager.AsyncListen<ArrayList<RecommendSceneResp>>() {
                    @Override
                    public void onFailed(String msg) {
                        Activity activity = getActivity();
                        // If the fragment is detached, getActivity() is null and even loadFinish
                        // is skipped.
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadFinish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(ArrayList<RecommendSceneResp> recommendSceneResps) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadFinish();
                                    // An empty or null cached list leaves the views as they were;
                                    // the empty view is not shown on this path.
                                    if (recommendSceneResps != null && !recommendSceneResps.isEmpty()) {
                                        mEmptyView.setVisibility(View.GONE);
                                        mRecyclerView.setVisibility(View.VISIBLE);
                                        mAdapter.setData(recommendSceneResps);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Clears both the refresh and load-more indicators, and does nothing before initView has set
     * the layout.
     */
    public void loadFinish() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoadingMore(false);
        }
    }

    /**
     * 用于感应家庭管理可能存在的改动
     * 家庭切换后重新加载推荐列表
     */
    public final OnFamilyChangeExObserver2 observer = new OnFamilyChangeExObserver2() {
        @Override
        public void onFamilyShift(long l, String s) {
            // The new id l is not used; initData reads the current home from SceneUtil.
            initData();
        }

        @Override
        public void onCurrentFamilyNameChanged(String s) {

        }

        @Override
        public void onCurrentFamilyRemoved(long l, String s, boolean b) {

        }

        @Override
        public void onNotifyNoneFamily() {

        }

        @Override
        public void onNotifyNoneFamily(boolean b) {

        }

        @Override
        public void onNotifyAvailableFamiliesChanged(List<FusionHomeBean> familyList, FusionHomeBean currentFamily) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made on the first onCreateView call.
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(observer);
        }
    }

    //从推荐添加场景后刷新列表
    public void onEvent(AddSceneFromRecommandModel model) {
        // Reloads using the current home id, the same way a pull-to-refresh does.
        initData();
    }

    @Override
    public void onItemClick(RecommendSceneResp recommendSceneBean) {
        // Without a context the click is ignored.
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), RecommandActivity.class);
            // The item is serialized with fastjson under EXTRA_EXECUTE_SCENE, and the launch uses
            // request code 0x03.
            intent.putExtra(EXTRA_EXECUTE_SCENE, JSON.toJSONString(recommendSceneBean));
            ActivityLauncher.launch((Activity) getContext(), intent, 0x03, false);
        }
    }


    @Override
    public String getPageName() {
        // A fixed name for this page, independent of the class name.
        return "SceneRecommendListFragment";
    }


}
