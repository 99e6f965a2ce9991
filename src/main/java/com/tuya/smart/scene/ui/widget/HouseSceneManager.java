/*
 * Builds and runs a home-screen panel showing up to twelve pinned manual scenes in a four-column
 * grid. It fills the grid first from a preferences cache, then from SceneDataModelManager when
 * scene data finishes loading, and hides the panel when nothing is pinned. One static instance
 * holds a static weak reference to the current activity. It registers on the event bus and with
 * the scene list UI service when built. Callers get it with getInstance, then call getView before
 * any list updates can show, and onDestroy undoes the registrations and clears the singleton.
 */
package com.tuya.smart.scene.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.domain.api.AbsSceneDomainService;
import com.tuya.smart.homepage.utils.DevMultiDecoration;
import com.tuya.smart.list.ui.api.AbsSceneListUiService;
import com.tuya.smart.list.ui.listener.OnSceneDataLoadedObserver;
import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.AddSceneFromRecommandEvent;
import com.tuya.smart.scene.base.event.DeleteRecommandEvent;
import com.tuya.smart.scene.base.event.SceneTabSwitchEvent;
import com.tuya.smart.scene.base.event.XhzjRecommandEvent;
import com.tuya.smart.scene.base.event.model.AddSceneFromRecommandModel;
import com.tuya.smart.scene.base.event.model.DeleteRecommandModel;
import com.tuya.smart.scene.base.event.model.SceneTabSwitchModel;
import com.tuya.smart.scene.base.event.model.XhzjRecommandModel;
import com.tuya.smart.scene.base.manager.SceneClickExecuteManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.scene.main.view.ISceneListView;
import com.tuya.smart.scene.ui.widget.adapter.HomeRecommendBean;
import com.tuya.smart.scene.ui.widget.adapter.SceneHomeManualAdapter;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ClickTracker;
import unnamed.SceneAllClickEvent;
import unnamed.SceneItemAnimator;

public class HouseSceneManager implements ISceneListView, OnSceneDataLoadedObserver
        , AddSceneFromRecommandEvent, DeleteRecommandEvent, XhzjRecommandEvent , SceneTabSwitchEvent{

    public static String TAG = "HouseSceneManager";
    public SceneListPresenter mPresenter;
    public View mSceneView;
    public RelativeLayout mHomeSceneLay;
    public RecyclerView mRvSceneRecommend;

    public SceneHomeManualAdapter mManualAdapter;
    public List<SmartSceneBean> homeRecommendBeans = new ArrayList<>();
    public List<SmartSceneBean> manualBeans = new ArrayList<>();

    /**
     * Both the singleton and the activity reference are static. Calling getInstance with a new
     * activity changes the activity the existing manager uses.
     */
    public static HouseSceneManager mManager;
    public static WeakReference<Activity> mWeakActivity;

    public HouseSceneManager() {
        // This registration is removed only in onDestroy. Until that runs, the instance keeps
        // receiving events.
        TuyaSmartSdk.getEventBus().register(this);
        absSceneListUiService = (AbsSceneListUiService) MicroContext.getServiceManager().findServiceByInterface(
                AbsSceneListUiService.class.getName());
        // The observer is registered only when the service lookup succeeds. onDestroy checks the
        // same field before unregistering.
        if (absSceneListUiService != null) {
            absSceneListUiService.registerSceneDataLoadedObserver(this);
        }
    }

    /**
     * Always replaces the weak activity reference. A new manager is created only on the first call
     * or after onDestroy has cleared mManager.
     */
    public static HouseSceneManager getInstance(Activity activity) {
        mWeakActivity = new WeakReference<>(activity);
        if (mManager == null){
            mManager=new HouseSceneManager();
        }
        return mManager;
    }


    /**
     * The presenter is created at most once, and only while the activity is alive. If it stays
     * null, getHomeRecommendData and unInterest do nothing.
     */
    private void initPresenter() {
        if (mPresenter == null && isAlive()) {
            mPresenter = new SceneListPresenter(mWeakActivity.get(), this);
        }
    }

    /**
     * Must run before the grid is used: initView sets mRvSceneRecommend, which switchTabByPos
     * relies on, and updateRecommendAdapter returns early while mSceneView is null.
     */
    public View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        mSceneView=inflater.inflate(R.layout.scene_house_home_view, container, attachToRoot);
        initView();
        initPresenter();
        return mSceneView;
    }

    private void initView() {
        mHomeSceneLay = mSceneView.findViewById(R.id.home_scene_lay);
        mRvSceneRecommend = mSceneView.findViewById(R.id.rv_home_recommend);
        mRvSceneRecommend.setNestedScrollingEnabled(false);
        mSceneView.findViewById(R.id.ll_all_scenes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TuyaSmartSdk.getEventBus().post(new SceneAllClickEvent());
                ClickTracker.onViewClicked(v);
            }
        });
        if (isAlive()) {
            // Four columns per row. Together with the 12-item cap, this gives at most three rows.
            GridLayoutManager layoutManager = new GridLayoutManager(mWeakActivity.get(), 4);
            mRvSceneRecommend.setLayoutManager(layoutManager);
            initAdapter();
        }
    }

    private boolean isAlive() {
        // True only when a reference exists, the activity has not been collected, and it is not
        // finishing. Every use of the activity is guarded by this check.
        return mWeakActivity != null && mWeakActivity.get() != null && !mWeakActivity.get().isFinishing();
    }


    private void initAdapter() {
        mManualAdapter = new SceneHomeManualAdapter(mWeakActivity.get());
        mRvSceneRecommend.setItemAnimator(new SceneItemAnimator());
        mRvSceneRecommend.setAdapter(mManualAdapter);
        // The same mg_2 pixel offset is passed as both spacing values of the decoration.
        int space = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.mg_2);
        DevMultiDecoration itemDecoration = new DevMultiDecoration(space, space);
        mRvSceneRecommend.addItemDecoration(itemDecoration);
        mManualAdapter.setListener(new SceneHomeManualAdapter.HomeManualClickListener() {
            @Override
            public void onItemClick(SmartSceneBean sceneBean, int position) {
                // Non-smart scenes run directly through SceneClickExecuteManager with the clicked
                // position. Smart scenes open the add/edit flow instead.
                if (!sceneBean.isSmartScene()) {
                    SceneClickExecuteManager.getInstance().onItemClick(mWeakActivity.get(),
                            sceneBean, 1,  true,position);
                } else {
                    gotoEditActivity(sceneBean);
                }
            }
        });
        // Cached scenes saved under "use_scene" fill the grid until onDataLoaded replaces them
        // with fresh data.
        manualBeans = ZhCacheManager.getInstance().getListFromPrefs("use_scene", SmartSceneBean.class);
        updateRecommendAdapter();
    }

    /**
     * 判断是否显示推荐场景
     */
    private void isShowRecommend() {
        updateRecommendAdapter();
    }

    /**
     * 获取数据
     */
    private void getHomeRecommendData() {
        if (mPresenter != null) {
            mPresenter.getHomeRecommendData(SceneUtil.getHomeId());
        }
    }

    /**
     * Keeps only the beans marked isTop, in list order, capped at 12. For example, 15 pinned beans
     * show the first 12, while 0 pinned or an empty or null list hides the whole panel.
     */
    private void updateRecommendAdapter() {
        if (mSceneView == null) {
            return;
        }
        if (manualBeans != null && manualBeans.size() > 0) {
            List<SmartSceneBean> list = new ArrayList<>();
            for (SmartSceneBean smartSceneBean: manualBeans){
                if (smartSceneBean.isTop()) {
                    list.add(smartSceneBean);
                }
            }
            if (list.size() > 12) {
                list = list.subList(0,12);
            }
            // The adapter is null if the activity was not alive during initView. Visibility is
            // still updated in that case.
            if (mManualAdapter != null) {
                mManualAdapter.setManualBeans(list);
            }
            if (list.size() > 0) {
                mSceneView.setVisibility(View.VISIBLE);
            } else {
                mSceneView.setVisibility(View.GONE);
            }
        } else {
            mSceneView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除推荐场景
     *
     */
    private void deleteScene() {
        // Drops the recommendation list and re-renders. The grid itself is rebuilt from
        // manualBeans.
        if (homeRecommendBeans != null && homeRecommendBeans.size() > 0) {
            homeRecommendBeans = null;
        }
        isShowRecommend();
    }

    private void neverShow() {
        PreferencesUtil.set("scene_never_show", false);
        deleteScene();
    }

    /**
     * Groups scenes two per HomeRecommendBean, all of type TYPE_MANUAL. With 5 scenes, the result
     * is pairs (0,1) and (2,3) plus a single (4). An empty list gives an empty result.
     */
    private List<HomeRecommendBean> formatData(List<SmartSceneBean> sceneBeans) {
        HomeRecommendBean homeRecommendBean;
        //需要展示的数据
        List<HomeRecommendBean> recommendBeans = new ArrayList<>();

        for (int i = 0; i < sceneBeans.size() / 2; i++) {
            homeRecommendBean = new HomeRecommendBean();
            List<SmartSceneBean> currentSceneBeans = new ArrayList<>();
            for (int j = 0; j < 2; j++) {
                currentSceneBeans.add(sceneBeans.get(i * 2 + j));
            }
            homeRecommendBean.setSceneBeans(currentSceneBeans);
            homeRecommendBean.setSmartType(HomeRecommendBean.TYPE_MANUAL);
            recommendBeans.add(homeRecommendBean);
        }
        if (sceneBeans.size() % 2 > 0) {
            homeRecommendBean = new HomeRecommendBean();
            List<SmartSceneBean> currentSceneBeans = new ArrayList<>();
            currentSceneBeans.add(sceneBeans.get(sceneBeans.size() - 1));
            homeRecommendBean.setSceneBeans(currentSceneBeans);
            homeRecommendBean.setSmartType(HomeRecommendBean.TYPE_MANUAL);
            recommendBeans.add(homeRecommendBean);
        }
        return recommendBeans;
    }

    private void gotoEditActivity(SmartSceneBean smartSceneBean) {
        if (isAlive()) {
            SceneClickExecuteManager.getInstance().onAddEditClick(mWeakActivity.get(), smartSceneBean, 17, false);
        }
    }

    private void unInterest(String id) {
        if (mPresenter != null) {
            mPresenter.deleteRecommendScene(SceneUtil.getHomeId(), id);
        }
    }

    /**
     * Undoes the constructor's registrations, destroys the presenter, and clears the static
     * activity and singleton. The next getInstance then builds a fresh, newly registered manager.
     */
    public void onDestroy() {
        if(absSceneListUiService != null) {
            absSceneListUiService.unRegisterSceneDataLoadedObserver(this);
        }
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mWeakActivity != null) {
            mWeakActivity.clear();
            mWeakActivity = null;
        }
        mManager = null;
    }


    @Override
    public void showHomeSceneView(boolean isShow) {

    }

    @Override
    public void updateRecommendData(List<SmartSceneBean> recommendSceneBeans) {
        // Stores the presenter's list, then re-renders the panel from manualBeans.
        homeRecommendBeans = recommendSceneBeans;
        updateRecommendAdapter();
    }

    @Override
    public void updateFamilyName(String name) {

    }

    @Override
    public void showNewSceneMask() {

    }

    @Override
    public void isShowFaimlyTitle(boolean b) {

    }

    @Override
    public void updateRecommend() {
        // Shows a tick-icon toast with the not-interested message and clears the recommendation
        // list, only while the activity is alive.
        if (isAlive()) {
            TYToast.showIcon(mWeakActivity.get(), mWeakActivity.get().getString(R.string.ty_scene_recom_not_interest_toast), ToastIcon.RIGHT);
            deleteScene();
        }
    }


    @Override
    public void updateIcon() {

    }

    @Override
    public void showEnableDialog(String errStr, boolean isShowStr) {

    }

    @Override
    public void showGuideBannerLayer(List<BannerLeadBean> beans) {

    }

    @Override
    public void showToast(String msg) {
        if (isAlive()) {
            ToastUtil.showToast(mWeakActivity.get(), msg);
        }
    }

    @Override
    public void showToast(int opFailure) {
        if (isAlive()) {
            ToastUtil.showToast(mWeakActivity.get(), opFailure);
        }
    }

    @Override
    public void showNoPermissionDialog() {
        if (isAlive()) {
            FamilyDialogUtils.showConfirmDialog(mWeakActivity.get(), mWeakActivity.get().getString(R.string.ty_member_not_operate), mWeakActivity.get().getString(R.string.ty_contact_manager),
                    mWeakActivity.get().getString(R.string.got_it), null);
        }
    }


    public AbsSceneListUiService absSceneListUiService;

    /**
     * 数据回来 调用
     */
    @Override
    public void onDataLoaded() {
        // Replaces the cached list with the current manual scenes, then re-filters and redraws the
        // panel.
        manualBeans = SceneDataModelManager.getInstance().getManualSceneBeans();
        updateRecommendAdapter();
    }

    public void getSceneList() {
        // The service lookup is used without a null check, so AbsSceneDomainService must be
        // registered. The null argument passes no callback.
        AbsSceneDomainService sceneDomainService = (AbsSceneDomainService)MicroServiceManager.getInstance().findServiceByInterface(AbsSceneDomainService.class.getName());
        sceneDomainService.getSceneListUseCase().getSceneListData(SceneUtil.getHomeId(), null);
    }

    @Override
    public void onEvent(XhzjRecommandModel event) {
        // This event, like the delete and tab-switch events below, reloads recommendation data for
        // the current home through the presenter.
        getHomeRecommendData();
    }

    @Override
    public void switchTabByPos(int index, boolean isSmartScene) {
        // Scrolls the grid back to its first item only when switching to the smart-scene tab.
        if(isSmartScene) {
            mRvSceneRecommend.scrollToPosition(0);
        }
    }

    @Override
    public void onEvent(DeleteRecommandModel event) {
        getHomeRecommendData();
    }

    @Override
    public void onEvent(SceneTabSwitchModel event) {
        getHomeRecommendData();
    }

    @Override
    public void onEvent(AddSceneFromRecommandModel event) {
        // Routes to "home" with the tab argument "ty_scene", only while the activity is alive.
        Bundle bundle = new Bundle();
        bundle.putString("tab", "ty_scene");
        if (isAlive()) {
            UrlRouter.execute(UrlRouter.makeBuilder(mWeakActivity.get(), "home", bundle));
        }
    }
}
