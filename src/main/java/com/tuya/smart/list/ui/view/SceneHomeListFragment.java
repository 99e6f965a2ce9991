/*
 * Shows return-home scenes in a pull-to-refresh vertical list, with an empty placeholder when
 * nothing is loaded. onCreateView inflates the layout once, then initView builds the widgets,
 * presenter and adapter, initData asks the presenter for the first load, and initListener
 * registers a family-shift observer whose shifts reload the list. The presenter receives this
 * fragment as its view, so the ISceneHomeListView callbacks toggle the refresh spinner, swap the
 * empty view and the list, and append single scenes. Create actions first check that a home is
 * selected and that the user is its admin before opening the creation screen. onDestroy
 * unregisters the observer and releases the presenter.
 */
package com.tuya.smart.list.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.utils.DevMultiDecoration;
import com.tuya.smart.list.ui.adapter.SceneHomeListAdapter;
import com.tuya.smart.list.ui.presenter.SceneHomeListPresenter;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.base.manager.SceneClickExecuteManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.ClickTracker;

/**
 * 描述:回家场景列表View
 */
public class SceneHomeListFragment extends BaseFragment implements ISceneHomeListView {

    /**
     * Views and helpers are assigned in onCreateView and initView and are reused while the cached
     * content view lives.
     */
    public RecyclerView mRecyclerView;
    public LinearLayout mEmptyView;
    public FrameLayout mContentFL;
    public View mContentView;
    public SceneHomeListPresenter mPresenter;
    public SceneHomeListAdapter mAdapter;
    public SwipeToLoadLayout mSwipeRefreshLayout;
    public TextView tvAddScene;
    public Context mContext;
    public AbsFamilyService mAbsFamilyService;

    private void initData() {
        mPresenter.reFreshList();

    }

    private void initListener() {
        // The service lookup can return null, and then no observer is registered and family
        // switches never reload this list.
        mAbsFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(observer);
        }

    }

    /**
     * Only onFamilyShift acts: it reloads the list for the newly selected home, and the other
     * family notifications are ignored.
     */
    public final OnFamilyChangeExObserver2 observer = new OnFamilyChangeExObserver2() {
        @Override
        public void onFamilyShift(long homeId, String homeName) {
            initData();
        }

        @Override
        public void onCurrentFamilyNameChanged(String homeName) {
        }

        @Override
        public void onCurrentFamilyRemoved(long homeId, String homeName, boolean isShared) {
        }

        @Override
        public void onNotifyAvailableFamiliesChanged(List<FusionHomeBean> familyBeanList, FusionHomeBean curFamyilyBean) {
        }

        @Override
        public void onNotifyNoneFamily(boolean onRegister) {
        }

        @Override
        public void onNotifyNoneFamily() {

        }
    };

    private void initView() {
        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view_only);
        mEmptyView = mContentView.findViewById(R.id.rl_root_container);
        mContentFL = (FrameLayout) mContentView.findViewById(R.id.fl_content);
        mSwipeRefreshLayout = mContentView.findViewById(R.id.swipe_layout_container);
        tvAddScene = mContentView.findViewById(R.id.tv_add_scene);

        ImageView mImageView = mContentView.findViewById(R.id.iv_empty);
        mImageView.setImageResource(R.drawable.scene_smart_empty);
        TextView mTextView = mContentView.findViewById(R.id.tv_no_scene);
        mTextView.setText(R.string.xhzj_scene_home_empty_tip);
        // The placeholder starts visible and stays so until refreshData receives a non-empty list.
        mEmptyView.setVisibility(View.VISIBLE);

        // The presenter is created here, so initData must not run before initView or reFreshList
        // would hit a null field.
        mPresenter = new SceneHomeListPresenter(getActivity(), this);
        mAdapter = new SceneHomeListAdapter(getActivity());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same pixel spacing is passed for both gaps between rows.
        int space = MicroContext.getApplication().getResources().getDimensionPixelOffset(com.tuya.smart.scene.biz.ui.R.dimen.mg_5);
        RecyclerView.ItemDecoration itemDecoration = new DevMultiDecoration(space, space);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);

        // The pull gesture is tracked on the content frame rather than on the list itself.
        mSwipeRefreshLayout.setTargetView(mContentFL);
        mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is shown before the request so loadFinish can hide it when the
                // presenter answers.
                loadStart();
                mPresenter.reFreshList();
            }
        });
        // Only pull-to-refresh is offered; this list has no paging.
        mSwipeRefreshLayout.setLoadMoreEnabled(false);

        tvAddScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A home id of 0 counts as no home selected and gets the no-permission toast.
                if (SceneUtil.getHomeId() != 0) {
                    FusionHomeBean mHomeBean = FusionSdk.newFusionHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                    // When the home bean is null neither the creation screen nor a toast appears,
                    // though the click is still tracked.
                    if (mHomeBean != null) {
                        if (mHomeBean.isAdmin()) {
                            createSmart();
                        } else {
                            ToastUtil.shortToast(mContext, mContext.getString(com.tuya.smart.scene.biz.ui.R.string.xhzj_create_scene_no_permission));
                        }
                    }
                } else {
                    ToastUtil.shortToast(mContext, mContext.getString(com.tuya.smart.scene.biz.ui.R.string.xhzj_create_scene_no_permission));
                }

                // Tracking runs after every branch, whatever the permission outcome.
                ClickTracker.trackClick(v);
            }
        });

        mAdapter.setListener(new SceneHomeListAdapter.HomeClickListener() {
            @Override
            public void onEditClick(SmartSceneBean smartSceneBean, int position) {
                // Edit taps are handled as plain item taps, with the manual flag false and a size
                // of 0.
                SceneClickExecuteManager
                        .getInstance()
                        .onItemClick(mContext, smartSceneBean, position, false, 0);
            }

            @Override
            public void onCreateSceneClick(int sceneBeanSize) {
                if (SceneUtil.getHomeId() != 0) {
                    // This path reads the admin flag from the home SDK bean, while the add button
                    // above uses the fusion home bean.
                    HomeBean mHomeBean = TuyaHomeSdk.newHomeInstance(SceneUtil.getHomeId()).getHomeBean();
                    if (mHomeBean != null) {
                        if (mHomeBean.isAdmin()) {
                            // Only sizes 32 and 33 open the creation screen; an admin passing any
                            // other value gets no action and no toast.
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
            }

            @Override
            public void onItemClick(SmartSceneBean smartSceneBean, int position, int sceneBeanSize) {
                SceneClickExecuteManager
                        .getInstance()
                        .onItemClick(mContext, smartSceneBean, position, false, sceneBeanSize);
            }

            @Override
            public void onSmartSwitchClick(SmartSceneBean smartSceneBean, int position) {
                SceneClickExecuteManager
                        .getInstance()
                        .onSmartSwitchClick(mContext, smartSceneBean, position, false);
            }

            @Override
            public void onHomeBackSwitch(boolean isEnable) {
                // Guarded so a switch tap after the presenter is gone does nothing.
                if (mPresenter != null) {
                    mPresenter.enableSceneBackHome(isEnable);
                }
            }

            @Override
            public void onHomeBackItem() {
                // An information dialog with a single button and a null listener, so dismissing it
                // triggers nothing further.
                FamilyDialogUtils.showConfirmDialog(mContext,
                        mContext.getString(com.tuya.smart.scene.biz.ui.R.string.xhzj_scene_home_back_title_tip),
                        mContext.getString(com.tuya.smart.scene.biz.ui.R.string.xhzj_scnee_home_back_context),
                        mContext.getString(com.tuya.smart.scene.biz.ui.R.string.got_it),
                        (FamilyDialogUtils.ConfirmAndCancelListener) null);
            }


        });
    }

    @Override
    public String getPageName() {
        return "SceneHomeListFragment";
    }

    @Override
    public void onDestroy() {
        // The observer is removed before the presenter is released so a late family shift cannot
        // call reFreshList on a destroyed presenter.
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(observer);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        // The view is cached, so when the fragment's view is recreated the old view is returned
        // and the setup steps, including observer registration, run only once.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_home_list, container, false);
            initView();
            // initData comes after initView because it needs the presenter created there.
            initData();
            initListener();
        }
        return mContentView;
    }

    public static SceneHomeListFragment newInstance() {
        // Arguments are set to an empty Bundle; nothing here reads them.
        SceneHomeListFragment sceneNormalListFragment = new SceneHomeListFragment();
        Bundle bundle = new Bundle();
        sceneNormalListFragment.setArguments(bundle);
        return sceneNormalListFragment;
    }

    @Override
    public void refreshData(List<SmartSceneBeanWrapper> data) {
        // A null or empty list shows the placeholder and hides the list; the adapter is updated in
        // both cases, so an empty result also replaces old rows.
        if (null == data || data.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.setData(data);
    }

    @Override
    public void loadFinish() {
        // Guarded so calls arriving before the layout exists are ignored; both refresh and
        // load-more indicators are cleared.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setLoadingMore(false);
        }
    }

    @Override
    public void loadStart() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void addHomeBackScene(SmartSceneBeanWrapper smartSceneBeanWrapper) {
        if (smartSceneBeanWrapper != null) {
            // If the list is hidden because the last refresh was empty, it is revealed first; for
            // example, after an empty load one added scene hides the placeholder and shows a
            // one-row list.
            if (mRecyclerView.getVisibility() == View.VISIBLE) {
                mAdapter.addHomeBackScene(smartSceneBeanWrapper);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.addHomeBackScene(smartSceneBeanWrapper);
            }
        }
    }

    public void createSmart() {
        Intent intent = new Intent(mContext, SmartCreateActivity.class);
        // mContext must be an Activity for this cast, which holds when the fragment is attached to
        // an activity; request code 0 is passed.
        ActivityLauncher.startActivity((Activity) mContext, intent, 0, false);
    }

}
