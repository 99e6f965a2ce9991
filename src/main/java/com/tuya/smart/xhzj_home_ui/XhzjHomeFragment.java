/*
 * Drives the home tab screen: it inflates the layout, wires the clicks, and fills a banner, a
 * four-column life-service grid, a two-column grid of frequently used devices and groups, a scene
 * panel and an optional weather header. Data comes from XhzjHomeBusiness requests and is cached
 * through ZhCacheManager and PreferencesUtil, so onViewCreated and initBanner can paint earlier
 * content before the requests started from onResume return. onCreateView must run first: it builds
 * the presenter, the business object and the services that later calls dereference, and it
 * registers on the event bus so the onEvent methods can re-run initLoad and getCommonDevices when
 * the home changes. A volatile flag keeps common-device requests from overlapping.
 */
package com.tuya.smart.xhzj_home_ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.ms.banner.Banner;
import com.ms.banner.listener.OnBannerClickListener;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.callback.IFusionHomeResultCallback;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.data.api.AbsSceneDataService;
import com.tuya.smart.data.api.api.ISceneListRepository;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.bean.HomeItemUIBeanEx;
import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener;
import com.tuya.smart.homepage.utils.DevMultiDecoration;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.list.ui.api.AbsSceneListUiService;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.scan.bean.OwnerHomeBeanProxy;
import com.tuya.smart.scene.api.SceneService;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.event.model.XhzjRecommandModel;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DensityUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.ViewUtils;
import com.tuya.smart.xhzj_home_ui.adapter.CommonDeviceAdapter;
import com.tuya.smart.xhzj_home_ui.adapter.LifeServiceAdapter;
import com.tuya.smart.xhzj_home_ui.bean.HomeBannerDataBean;
import com.tuya.smart.xhzj_home_ui.bean.HomeOffenDeviceBean;
import com.tuya.smart.xhzj_home_ui.bean.LifeServiceBean;
import com.tuya.smart.xhzj_home_ui.bean.LifeServiceLocationServerBean;
import com.tuya.smart.xhzj_home_ui.bean.LifeServiceNewBean;
import com.tuya.smart.xhzj_home_ui.widget.AddPopupWindow;
import com.tuya.smart.xhzj_home_ui.widget.CustomViewHolder;
import com.tuya.smart.xhzj_home_ui.widget.HomeHeadViewManager;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.ralranor.activator.sdk.ys.utils.YSUtil;
import com.ralranor.zhcommon.manager.NewHomeDeviceManager;
import com.selvelio.xhzj.optimize.ZhCacheManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonDeviceEvent;
import unnamed.DpStatisticsManager;
import unnamed.FusionBeanFinder;
import unnamed.HomeFamilyNameChangeEventModel;
import unnamed.KeyValueCache;
import unnamed.PopupUtil;
import unnamed.SharedPreferenceStore;
import androidx.recyclerview.widget.SimpleItemAnimator;
import unnamed.ClickTracker;

/**
 * Serves as the list view for XhzjHomePagePresenter, which it creates with itself for both
 * constructor arguments, and as a tab listener. Of the view callbacks, the ones with bodies handle
 * loading state, the network tip, the family name and family updates.
 */
public class XhzjHomeFragment extends BaseFragment
    implements IHomeListView, ITabChangedListener {

  /**
   * initMiniProgramToken stores the token in KeyValueCache under this key. An empty result is
   * stored as an empty string, and a failed request leaves the previous value in place.
   */
  public static final String KEY_MINI_PROGRAM_TOKEN = "key_mini_program_token";
  /**
   * Preference key for the last non-empty banner list, stored as a fastjson array string.
   * initBanner reads it back so the carousel has content before getBanner answers.
   */
  public static String BANNER_DATA_KEY = "home_banner_data";

  public static String TAG = "XhzjHomeFragment";
  public ImageView mAddIv;

  public LayoutInflater mInflater;
  public ViewGroup mContainer;
  public ISceneListRepository mRepository;
  public LifeServiceAdapter mLifeServiceAdapter;
  public RecyclerView mLifeServiceRcv;
  public CommonDeviceAdapter mCommonDeviceAdapter;
  public Activity mActivity;
  public XhzjHomePagePresenter mPresenter;
  public SceneService mSceneManager;
  /**
   * initLoad sets this on its first run, so queryHomeList runs once for each instance.
   */
  public boolean mHasInit = false;
  /**
   * loadStart shows the full-page spinner only when this and mIsForeground are both true.
   */
  public boolean mIsAttached = false;
  public boolean mIsForeground = false;
  public AbsFamilyService mAbsFamilyService;
  public AbsFamilyListService mHomeFuncManager;
  public AddPopupWindow mAddPopupWindow;
  public SwipeToLoadLayout mSwipeRefreshLayout;
  public HomeHeadViewManager mHomeHeadViewManager;
  public XhzjHomeBusiness mHomeBusiness;
  public View mRedHotView;
  public TextView mFamilyTv;
  public FrameLayout mSceneView;
  public FrameLayout mHeadWeatherView;
  public RecyclerView mDeviceRcv;
  public Banner mBanner;
  public LinearLayout mCommonDeviceLL;
  public LinearLayout mEmptyLL;
  public NestedScrollView mNestedScrollView;
  public View mNetworkTip;
  public View mConstructionTip;

  /**
   * Set in onCreateView from PackConfig, with the is_dashboard_enable boolean resource as the
   * default. Only when it is true does initWeatherViews build the weather header.
   */
  public boolean mIsDashboardEnable = false;

  /**
   * Looks up the family service on every call and returns its current home id, or 0 when the
   * service is not registered. getLiftService uses this lookup rather than the mAbsFamilyService
   * field.
   */
  public static long getHomeId() {
    AbsFamilyService mAbsFamilyService =
        (AbsFamilyService)
            MicroContext.getServiceManager()
                .findServiceByInterface(AbsFamilyService.class.getName());
    if (mAbsFamilyService != null) {
      return mAbsFamilyService.getCurrentHomeId();
    }
    return 0;
  }

  /**
   * Gives the fragment an empty Bundle as its arguments.
   */
  public static XhzjHomeFragment newInstance() {
    XhzjHomeFragment homeFragment = new XhzjHomeFragment();
    Bundle bundle = new Bundle();
    homeFragment.setArguments(bundle);
    return homeFragment;
  }

  /**
   * getCommonDevicesThree sets this before a request and clears it on every failure, success and
   * empty path. Overlapping triggers from onResume, pull-to-refresh, events and renames are
   * therefore dropped, not queued. It is volatile so a write made on one thread is seen by the
   * next caller on another.
   */
  public volatile boolean onRequestCommonDevices = false;

  /**
   * Single entry point for reloading the frequent devices; it is used by onResume,
   * pull-to-refresh, the event handlers and the rename flow.
   */
  final void getCommonDevices() {
    getCommonDevicesThree();
  }

  private void dealDeviceList(List<DeviceBean> deviceBeans, List<GroupBean> groupBeans) {
    if ((deviceBeans != null && deviceBeans.size() > 0)
        || (groupBeans != null && groupBeans.size() > 0)) {
      mCommonDeviceLL.setVisibility(View.VISIBLE);
      mEmptyLL.setVisibility(View.GONE);
      List<HomeItemUIBean> datas = new ArrayList<>();
      for (DeviceBean deviceBean : deviceBeans) {
        HomeItemUIBeanEx itemBean = new HomeItemUIBeanEx();
        try {
          HomeItemUIBean item = mHomeBusiness.updateNormalInfo(deviceBean, itemBean);
          datas.add(item);
        } catch (Exception e) {
        }
      }
      for (GroupBean groupBean : groupBeans) {
        HomeItemUIBean itemBean = new HomeItemUIBean();
        try {
          HomeItemUIBean item = mHomeBusiness.updateNormalInfoGroup(groupBean, itemBean);
          datas.add(item);
        } catch (Exception e) {
        }
      }
      mCommonDeviceAdapter.setData(datas);
    } else {
      showEmptyDeviceLayout();
    }
  }

  /**
   * Turns the server's list of frequent entries into UI items and hands them to the adapter in one
   * setData call. Type 1 entries are devices, type 2 entries are groups, and any other type is
   * skipped. Each entry is first resolved through the fusion SDK caches. If that gives null, the
   * entry falls back to the home bean cached under "home", and it is dropped when that cache is
   * empty. The device section is shown even when the resulting list is empty.
   */
  private void dealDeviceAndGroupList(ArrayList<HomeOffenDeviceBean> datas) {
    mCommonDeviceLL.setVisibility(View.VISIBLE);
    mEmptyLL.setVisibility(View.GONE);
    List<HomeItemUIBean> items = new ArrayList<>();
    // The cached object is used only if it is a FusionHomeBean. Any other value, or no value,
    // leaves the fallback null.
    Object homeKeyObj = ZhCacheManager.getInstance().getCache("home");
    FusionHomeBean fusionWhomeOnLine = homeKeyObj instanceof FusionHomeBean ? (FusionHomeBean)homeKeyObj : null;
    for (HomeOffenDeviceBean deviceBean : datas) {
      if (deviceBean.getType() == 1) { //设备
        DeviceBean bean =
            FusionSdk.getDevUtilsManager()
                .replaceDeviceBeanDataForFusionByThirdDevId(deviceBean.getDevId());
        // No fusion mapping exists for this id, so the item is built from the cached home's device
        // list, and the normal path is skipped.
        if(bean == null){
          if (fusionWhomeOnLine != null)
          {
            FusionDeviceBean fusionDeviceBean = FusionBeanFinder.findDevice(fusionWhomeOnLine.getDeviceList(), deviceBean.getDevId());
            try {
              HomeItemUIBean homeItemUIBean = mHomeBusiness.updateNormalInfoFusion(fusionWhomeOnLine, fusionDeviceBean, new HomeItemUIBeanEx());
              items.add(homeItemUIBean);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          continue;
        }
        HomeItemUIBeanEx itemBean = new HomeItemUIBeanEx();
        try {
          // Conversion errors are swallowed, so one bad entry does not stop the rest of the list
          // from rendering.
          HomeItemUIBean item = mHomeBusiness.updateNormalInfo(bean, itemBean);
          items.add(item);
        } catch (Exception e) {
        }
      } else if (deviceBean.getType() == 2) { //群组
        FusionGroupRespBean fusionGroupRespBean =
            FusionSdk.getFusionGroupCacheManager()
                .getFusionGroupByFusionGroupId(deviceBean.getDevId());
        if(fusionGroupRespBean == null){
          if (fusionWhomeOnLine != null) {
            // The cached fallback searches the group list by getId, while the cache lookup above
            // uses getDevId.
            FusionGroupBean fusionGroupBean = FusionBeanFinder.findGroup(fusionWhomeOnLine.getGroupList(), deviceBean.getId());
            HomeItemUIBean bean = mHomeBusiness.updateNormalInfoGroupFusion(fusionWhomeOnLine, fusionGroupBean, new HomeItemUIBean());
            items.add(bean);
          }
          continue;
        }
        // The third-party group id is parsed as a long to fetch the group bean. A non-numeric id
        // throws NumberFormatException here, outside the try.
        GroupBean groupBean =
            TuyaHomeSdk.getDataInstance()
                .getGroupBean(Long.parseLong(fusionGroupRespBean.getThirdGroupId()));
        HomeItemUIBean itemBean = new HomeItemUIBean();
        try {
          HomeItemUIBean item = mHomeBusiness.updateNormalInfoGroup(groupBean, itemBean);
          items.add(item);
        } catch (Exception e) {
        }
      }
    }
    mCommonDeviceAdapter.setData(items);
  }

  /**
   * Two-stage load. It first fetches the frequent list for the IoT home id. It then asks
   * NewHomeDeviceManager to load the matching fusion devices, and only after that does it render.
   * The list is rendered on both success and error of the second stage, so a failed device refresh
   * still shows whatever the caches hold. A first-stage failure calls loadFinish and leaves the
   * current grid as it is.
   */
  private void getCommonDevicesThree() {
    if (onRequestCommonDevices) {
      return;
    }
    onRequestCommonDevices = true;
    mHomeBusiness.getCommonDevicesThree(mAbsFamilyService.getIotCurrentHomeId(),
        new Business.ResultListener<ArrayList<HomeOffenDeviceBean>>() {
          @Override
          public void onFailure(BusinessResponse bizResponse,
              ArrayList<HomeOffenDeviceBean> deviceBeans, String errorCode) {
            loadFinish();
            onRequestCommonDevices = false;
          }

          @Override
          public void onSuccess(BusinessResponse bizResponse,
              ArrayList<HomeOffenDeviceBean> deviceBeans, String errorMsg) {
            // Only entries the fusion data instance already knows add an id to the request list.
            // Unknown entries are still passed to dealDeviceAndGroupList and rendered through its
            // fallbacks.
            if (deviceBeans != null && deviceBeans.size() > 0) {
              List<String> list = new ArrayList<>();
              for (HomeOffenDeviceBean homeOffenDeviceBean : deviceBeans) {
                FusionDeviceBean deviceBean =
                    FusionSdk.getDataInstance()
                        .getDeviceBean(homeOffenDeviceBean.getDevId());
                if (deviceBean != null) {
                  list.add(deviceBean.getFusionDevId());
                }
              }
              // The list is cached before the device request, so onViewCreated can redraw it on
              // the next view creation even if the request never completes.
              ZhCacheManager.getInstance().putCache("use_device", deviceBeans);
              NewHomeDeviceManager.getInstance()
                  .requestDevices(
                      list,
                      new NewHomeDeviceManager.RequestListener() {
                        @Override
                        public void onError(String error) {
                          loadFinish();
                          dealDeviceAndGroupList(deviceBeans);
                          onRequestCommonDevices = false;
                        }

                        @Override
                        public void onRequestSuccess() {
                          loadFinish();
                          dealDeviceAndGroupList(deviceBeans);
                          onRequestCommonDevices = false;
                        }
                      });
            } else {
              // A null or empty result switches to the empty layout, and the flag is released.
              loadFinish();
              showEmptyDeviceLayout();
              onRequestCommonDevices = false;
            }
          }
        });
  }

  /**
   * Hides the device grid and shows the empty placeholder. dealDeviceAndGroupList does the reverse
   * at its start.
   */
  private void showEmptyDeviceLayout() {
    mCommonDeviceLL.setVisibility(View.GONE);
    mEmptyLL.setVisibility(View.VISIBLE);
  }

  /**
   * Wires the header and section clicks. Each handler forwards to the presenter, the router or the
   * popup, then reports the view to ClickTracker. It must run after initView, because it
   * dereferences mNetworkTip, mFamilyTv, mAddIv and mAddPopupWindow, which initView assigns.
   */
  private void initListener(View view) {
    mNetworkTip.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            mPresenter.onNetWorkErrorClick();
            ClickTracker.onEvent(v);
          }
        }
    );

    mFamilyTv.setOnClickListener(
        v ->{
            // The family list service may be missing from the service manager. In that case the
            // tap is only tracked.
            if(mHomeFuncManager!=null){
              mHomeFuncManager.show(getContext(), getActivity());
            }
            ClickTracker.onEvent(v);
        }
    );

    mAddIv.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Anchors the add popup to the add icon with start gravity and an x offset of minus
            // 128 dp converted to pixels. On a 3.0-density screen that is about -384 px.
            PopupUtil.show(mAddPopupWindow, mAddIv, -DensityUtil.dip2px(requireContext(), 128), 0,
                Gravity.START);
            ClickTracker.onEvent(v);
          }
        });

    view.findViewById(R.id.iv_message)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                UrlBuilder urlBuilder =
                    new UrlBuilder(getContext(), "messageCenter");
                UrlRouter.execute(urlBuilder);
                ClickTracker.onEvent(v);
              }
            });

    view.findViewById(R.id.bt_add)
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                mPresenter.onAddDeviceClick();
                ClickTracker.onEvent(v);
              }
            });

    view.findViewById(R.id.ll_all_device).setOnClickListener(v -> {
      go2FamilyTab();
      ClickTracker.onEvent(v);
    });

    // The popup's add entry and the bt_add button both call onAddDeviceClick. The scene entry goes
    // to onCreateSceneClick.
    mAddPopupWindow.setAddListener(
        new AddPopupWindow.OnAddListener() {
          @Override
          public void addClick() {
            mPresenter.onAddDeviceClick();
          }

          @Override
          public void createSceneClick() {
            mPresenter.onCreateSceneClick();
          }
        });

  }

  /**
   * Shows the red dot when any of the alarm, family or notification flags is set, and hides it
   * when none is set. A failed request leaves the dot as it was.
   */
  private void refreshHotDot() {
    mHomeBusiness.requestMessageUserNew(new Business.ResultListener<MessageHasNew>() {
      @Override
      public void onSuccess(BusinessResponse response, MessageHasNew result, String errorMsg) {
        boolean isShowHotDot =
            result.isAlarm() || result.isFamily() || result.isNotification();
        mRedHotView.setVisibility(isShowHotDot ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onFailure(BusinessResponse response, MessageHasNew result, String errorMsg) {

      }
    });
  }

  private void initMiniProgramToken() {
    // onCreateView creates the business object just before calling this, so the early return
    // covers only calls made before that point.
    if (mHomeBusiness == null) {
      return;
    }
    //应用首页时，请求token
    mHomeBusiness.getMiniProgramToken(new Business.ResultListener<String>() {
      @Override
      public void onSuccess(BusinessResponse response, String result, String errorMsg) {
        // An empty result overwrites any earlier token with an empty string instead of keeping it.
        if (!TextUtils.isEmpty(result)) {
          KeyValueCache.put(KEY_MINI_PROGRAM_TOKEN, result);
        } else {
          KeyValueCache.put(KEY_MINI_PROGRAM_TOKEN, "");
        }
      }

      @Override
      public void onFailure(BusinessResponse response, String result, String errorMsg) {

      }
    });
  }

  /**
   * Refreshes the three server-backed sections that do not depend on the device list. initLoad and
   * pull-to-refresh both call it.
   */
  private void initData() {
    getBanner();
    getLiftService();
    getHouseScene();
  }

  /**
   * Requests banners for the current home id. A non-empty answer is persisted under
   * BANNER_DATA_KEY and applied. An empty list or a failure keeps the banner already shown,
   * including one restored from preferences.
   */
  private void getBanner() {
    mHomeBusiness.getBanner(String.valueOf(mAbsFamilyService.getCurrentHomeId()),
        new Business.ResultListener<ArrayList<HomeBannerDataBean>>() {
          @Override
          public void onSuccess(BusinessResponse response, ArrayList<HomeBannerDataBean> result,
              String errorMsg) {
            if (result != null && result.size() > 0) {
              PreferencesUtil.set(BANNER_DATA_KEY, JSON.toJSONString(result));
              setBannerData(result);
            }
          }

          @Override
          public void onFailure(BusinessResponse response, ArrayList<HomeBannerDataBean> result,
              String errorMsg) {

          }
        });
  }

  /**
   * Shows the scene panel for any home role except -2 and hides it for -2. It reads the home bean
   * held by the fusion home instance and fetches home detail only when none is held. A home id of
   * 0 or a failed fetch leaves the visibility unchanged.
   */
  private void checkIsShowCommonSceneView() {
    if (SceneUtil.getHomeId() == 0) {
      return;
    }
    FusionHomeBean fusionHomeBean = FusionSdk.newFusionHomeInstance(SceneUtil.getHomeId()).getHomeBean();
    if (fusionHomeBean == null) {
      FusionSdk.newFusionHomeInstance(SceneUtil.getHomeId()).getHomeDetail(
          new IFusionHomeResultCallback() {
            @Override
            public void onSuccess(FusionHomeBean bean) {
              boolean isShow =
                  bean.getRole() != -2;
              if (isShow) {
                mSceneView.setVisibility(View.VISIBLE);
              } else {
                mSceneView.setVisibility(View.GONE);
              }
            }

            @Override
            public void onError(String s, String s1) {
            }
          });
    } else {
      boolean isShow =
          fusionHomeBean.getRole() != -2;
      if (isShow) {
        mSceneView.setVisibility(View.VISIBLE);
      } else {
        mSceneView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Order matters here. The presenter, the business object and the services must exist before
   * initView and initListener use them, and mIsDashboardEnable must be set before initWeatherViews
   * reads it. The event bus registration at the end is paired with the unregister in onDetach.
   */
  @Nullable
  @Override
  public View onCreateView(
      LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
      savedInstanceState) {
    this.mInflater = inflater;
    this.mContainer = container;
    mPresenter = generateHomepagePresenter();
    mHomeBusiness = new XhzjHomeBusiness();
    mAbsFamilyService =
        (AbsFamilyService)
            MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
    mHomeFuncManager =
        (AbsFamilyListService)
            MicroContext.getServiceManager()
                .findServiceByInterface(AbsFamilyListService.class.getName());

    AbsSceneDataService uniService =
        (AbsSceneDataService)
            MicroContext.getServiceManager()
                .findServiceByInterface(AbsSceneDataService.class.getName());
    // Without the scene data service, mRepository stays null and getHouseScene does nothing.
    if (uniService != null) {
      mRepository = uniService.getSceneListRepository();
    }

    final View view = inflater.inflate(R.layout.layout_fragment_home_xhzj, container, false);

    //检查是否需要支持Dashboard
    if (getContext() != null && getContext().getResources() != null) {
      // A PackConfig value overrides the resource default. When there is no context, the flag
      // stays false.
      mIsDashboardEnable =
          PackConfig.getBoolean(
              "is_dashboard_enable", getContext().getResources().getBoolean(R.bool.is_dashboard_enable));
    }
    initView(view, inflater);
    initListener(view);
    initWeatherViews(inflater, container);
    // Starts the presenter's first list request before the view is returned.
    mPresenter.requestListDataAtInit();
    //当进入应用首页时，请求token并缓存
    initMiniProgramToken();

    TuyaSdk.getEventBus().register(this);
    return view;
  }

  /**
   * A HomeHeadViewManager exists only when the dashboard flag is on. getWeatherData and
   * getHouseScene both do nothing while it is null, so the flag also decides whether the scene
   * list is requested.
   */
  private void initWeatherViews(LayoutInflater inflater, ViewGroup container) {
    if (hasSupportDashboard()) { //检查是否需要支持Dashboard
      mHomeHeadViewManager = new HomeHeadViewManager(getActivity());
      View topView = mHomeHeadViewManager.getView(inflater, container, false);
      mHeadWeatherView.addView(topView);
      if (mHomeHeadViewManager != null) {
        getWeatherData();
      }
    }
  }

  /**
   * Pull-to-refresh reloads every section: presenter data, banner, life services and scenes, the
   * frequent devices, the message dot and the weather. The completion is delayed by 1000 ms and
   * load-more is turned off. The nested scroll view is the refresh target, so it must be bound
   * first, which initView does.
   */
  private void initSwipeRefreshLayout(View view) {
    mSwipeRefreshLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_layout_container);
    mSwipeRefreshLayout.setRefreshCompleteDelayDuration(1000);
    mSwipeRefreshLayout.setOnRefreshListener(
        new OnRefreshListener() {
          @Override
          public void onRefresh() {
            mPresenter.onNotifyPullRefresh();
            initData();
            getCommonDevices();
            refreshHotDot();
            getWeatherData();
          }
        });
    mSwipeRefreshLayout.setTargetView(mNestedScrollView);
    mSwipeRefreshLayout.setRefreshing(false);
    mSwipeRefreshLayout.setLoadMoreEnabled(false);
    mSwipeRefreshLayout.setLoadingMore(false);
  }

  /**
   * Restores the last persisted banner list so the carousel has content before getBanner answers.
   * On click, a type 1 item routes its redirect through UrlRouter. A type 2 item opens
   * largeImageActivity, with the item name as the title and the redirect as the url. Any other
   * type does nothing.
   */
  private void initBanner(View view) {
    mBanner = view.findViewById(R.id.banner);
    List<HomeBannerDataBean> list = new ArrayList<>();
    String bannerData = PreferencesUtil.getString(BANNER_DATA_KEY);
    if (!TextUtils.isEmpty(bannerData)) {
      list = JSON.parseArray(bannerData, HomeBannerDataBean.class);
      setBannerData(list);
    }
    mBanner.v(new OnBannerClickListener() {
      @Override
      public void onBannerClick(List banner, int position) {
        HomeBannerDataBean bean = (HomeBannerDataBean) banner.get(position);

        if (bean.type == 1) {
          UrlRouter.execute(mActivity, bean.redirect);
        } else if (bean.type == 2) {
          Bundle bundle = new Bundle();
          bundle.putString("title", bean.name);
          bundle.putString("url", bean.redirect);
          UrlRouter.execute(
              UrlRouter.makeBuilder(getContext(), "largeImageActivity", bundle));
        }
      }
    });
  }

  /**
   * Called with the preference-restored list at startup and with each fresh non-empty server
   * result.
   */
  private void setBannerData(List<HomeBannerDataBean> list) {
    mBanner.r(true);
    mBanner.w(list, new CustomViewHolder());
    mBanner.t(5000);
    mBanner.z();
  }

  /**
   * Does nothing unless the weather header exists and the family service is registered. Otherwise
   * it loads the weather for the current home id.
   */
  private void getWeatherData() {
    AbsFamilyService familyService =
        (AbsFamilyService) MicroContext.getServiceManager()
            .findServiceByInterface(AbsFamilyService.class.getName());

    if (familyService != null && mHomeHeadViewManager != null) {
      long homeId = familyService.getCurrentHomeId();
      mHomeHeadViewManager.getData(homeId);
    }
  }

  /**
   * Loads the current home's scene list through the repository and, on success, tells the scene
   * list UI service that the data is loaded. Errors are ignored. It needs both mRepository and the
   * weather header manager to be present.
   */
  private void getHouseScene() {
    if (mRepository == null) {
      return;
    }
    AbsFamilyService familyService =
        (AbsFamilyService) MicroContext.getServiceManager()
            .findServiceByInterface(AbsFamilyService.class.getName());
    if (familyService != null && mHomeHeadViewManager != null) {
      long homeId = familyService.getCurrentHomeId();
      mRepository.getSceneListData(
          homeId,
          new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(
                List<SmartSceneBean> localSceneList, List<SmartSceneBean> remoteSceneList) {
              AbsSceneListUiService service =
                  (AbsSceneListUiService)
                      MicroContext.findServiceByInterface(AbsSceneListUiService.class.getName());
              service.sendSceneDataLoaded();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
          });
    }
  }

  /**
   * The life services are rendered first, then stored under life_service in ZhCacheManager, where
   * onViewCreated reads them back.
   */
  private void getLiftService() {
    mHomeBusiness.getLiftServiceList(String.valueOf(getHomeId()),
        new Business.ResultListener<LifeServiceNewBean>() {
          @Override
          public void onSuccess(BusinessResponse response, LifeServiceNewBean result,
              String errorMsg) {
            processLifeService(result);
            ZhCacheManager.getInstance().putCache("life_service", result);
          }

          @Override
          public void onFailure(BusinessResponse response, LifeServiceNewBean result,
              String errorMsg) {

          }
        });
  }

  /**
   * Copies the name, photo and H5 redirect into view beans and skips null entries. Null or empty
   * input gives an empty list.
   */
  private List<LifeServiceBean> transferLifeServiceBean(
      List<LifeServiceLocationServerBean> locationServerBeans) {
    List<LifeServiceBean> locationServerBeanList = new ArrayList<>();
    if (locationServerBeans != null && locationServerBeans.size() > 0) {
      for (LifeServiceLocationServerBean bean : locationServerBeans) {
        if (bean == null) {
          continue;
        }
        LifeServiceBean mLocationServerBean = new LifeServiceBean();
        if (bean != null) {
          mLocationServerBean.setName(bean.getName());
          mLocationServerBean.setPhoto(bean.getPhoto());
          mLocationServerBean.setRedirectH5(bean.getRedirectH5());
          locationServerBeanList.add(mLocationServerBean);
        }
      }
    }
    return locationServerBeanList;
  }

  /**
   * Fills the four-column grid. Up to four services are shown as they are. With five or more, the
   * grid shows the first three plus an "all services" tile. That tile's photo is a drawable
   * resource id written as a string and its redirect is "local", and the adapter also receives the
   * full list. For example, seven services give four tiles: three real ones and the all-services
   * tile. A null or empty result leaves the grid untouched.
   */
  private void processLifeService(LifeServiceNewBean result) {
    if (result != null && result.getLocationServer() != null && result.getLocationServer().size() > 0) {
      ArrayList<LifeServiceBean> data =
          (ArrayList<LifeServiceBean>) transferLifeServiceBean(result.getLocationServer());
      if (result.getLocationServer().size() > 4) { // 个数大于4时，显示全部服务
        // 获取前三个
        List<LifeServiceBean> siTopData = transferLifeServiceBean(
            result.getLocationServer().subList(0, 3));
        LifeServiceBean topItemBean = new LifeServiceBean();
        // getString needs the fragment to be attached. When it is detached, the tile is left
        // without a name.
        if (isAdded()) {
          topItemBean.setName(getString(com.tuya.smart.xhzj_home_ui.R.string.xhzj_all_service));
        }
        topItemBean
            .setPhoto(String.valueOf(com.tuya.smart.xhzj_home_ui.R.drawable.family_icon_all_service));
        topItemBean.setRedirectH5("local");
        siTopData.add(topItemBean);
        mLifeServiceAdapter.setData(siTopData);
        mLifeServiceAdapter.setAllData(data);
      } else {
        mLifeServiceAdapter.setData(data);
      }
    }
  }

  /**
   * Adds the scene service's view to the scene frame with 10 dp of top padding, then applies the
   * role-based visibility. The service is kept so onDetach can destroy it. Without the service,
   * the frame stays empty.
   */
  private void addHeadScene() {
    SceneService sceneService = (SceneService) MicroContext.getServiceManager()
        .findServiceByInterface(SceneService.class.getName());
    mSceneManager = sceneService;
    if (sceneService != null) {
      final View sceneView = sceneService
          .getView(getActivity(), mInflater, mContainer, false);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      sceneView.setPadding(0, DensityUtil.dip2px(requireContext(), 10), 0, 0);
      sceneView.setLayoutParams(layoutParams);
      mSceneView.addView(sceneView);
      checkIsShowCommonSceneView();
    }
  }

  /**
   * Life services use a four-column grid built with mActivity, which onAttach set earlier. The
   * device grid has two columns with DevMultiDecoration spacing and gets the presenter. Change
   * animations are off, so rebinding an item does not cross-fade it. Nested scrolling is off, so
   * the enclosing NestedScrollView handles the scroll.
   */
  private void initRecyclerView(View view, LayoutInflater inflater) {
    mLifeServiceRcv = view.findViewById(R.id.rvc_life_service);
    mLifeServiceAdapter = new LifeServiceAdapter(mActivity);
    mLifeServiceRcv.setLayoutManager(new GridLayoutManager(requireContext(), 4));
    mLifeServiceRcv.setAdapter(mLifeServiceAdapter);

    mDeviceRcv = view.findViewById(R.id.rcv_device);
    mCommonDeviceAdapter = new CommonDeviceAdapter(inflater);
    mCommonDeviceAdapter.setPresenter(mPresenter);
    int topHeight = MicroContext.getApplication().getResources().getDimensionPixelOffset(R.dimen.mg_7);
    int bottomHeight = MicroContext.getApplication().getResources()
        .getDimensionPixelOffset(R.dimen.mg_6);
    DevMultiDecoration devMultiDecoration = new DevMultiDecoration(bottomHeight, topHeight);
    mDeviceRcv.setLayoutManager(new GridLayoutManager(requireContext(), 2));
    mDeviceRcv.addItemDecoration(devMultiDecoration);
    mDeviceRcv.setHasFixedSize(false);
    if (mDeviceRcv.getItemAnimator() != null) {
      ((SimpleItemAnimator) mDeviceRcv.getItemAnimator()).setSupportsChangeAnimations(false);
    }
    mDeviceRcv.setNestedScrollingEnabled(false);
    mDeviceRcv.setAdapter(mCommonDeviceAdapter);
  }

  /**
   * Binds the views, then builds the sections in a fixed order. initSwipeRefreshLayout needs
   * mNestedScrollView to be bound first, and initBanner may apply cached data right away.
   */
  private void initView(View view, LayoutInflater inflater) {
    mFamilyTv = view.findViewById(R.id.tv_family);
    mAddIv = view.findViewById(R.id.iv_add);
    mSceneView = view.findViewById(R.id.fl_scene);
    mHeadWeatherView = view.findViewById(R.id.fl_weather);
    mNetworkTip = view.findViewById(R.id.tv_network_tip);
    mConstructionTip = view.findViewById(R.id.tv_construction_tip);
    mRedHotView = view.findViewById(R.id.view_red_dot);
    mCommonDeviceLL = view.findViewById(R.id.ll_common_device);
    mEmptyLL = view.findViewById(R.id.ll_empty);
    mNestedScrollView = view.findViewById(R.id.nestedScrollView);

    initSwipeRefreshLayout(view);
    initRecyclerView(view, inflater);
    initBanner(view);
    addHeadScene();
    mAddPopupWindow = new AddPopupWindow(requireActivity());
  }

  @Override
  public void clearUICache() {
  }

  /**
   * Forwards results to the presenter once onCreateView has created it.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (mPresenter != null) {
      mPresenter.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    if (mPresenter != null) {
      mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Passes this fragment for both presenter constructor arguments.
   */
  public XhzjHomePagePresenter generateHomepagePresenter() {
    return new XhzjHomePagePresenter(this, this);
  }

  /**
   * mActivity is captured here, before onCreateView, so the life-service adapter built in
   * initRecyclerView receives the host activity.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mIsAttached = true;
    mActivity = getActivity();
  }

  /**
   * Tears down the header manager, the scene service, the family list service and the presenter,
   * each only if present. It then unregisters from the event bus that onCreateView registered.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    mIsAttached = false;
    if (mHomeHeadViewManager != null) {
      mHomeHeadViewManager.onDestroy();
    }
    if (mSceneManager != null) {
      mSceneManager.onDestroy(getActivity());
    }

    if (mHomeFuncManager != null) {
      mHomeFuncManager.onDestroy();
    }
    if (mPresenter != null) {
      mPresenter.onDestroy();
    }

    TuyaSdk.getEventBus().unregister(this);
  }


  /**
   * Every resume refreshes the dot, runs initLoad and reloads the frequent devices. mIsForeground
   * is set only after these calls, so a loadStart reached during them shows no spinner.
   */
  @Override
  public void onResume() {
    super.onResume();
    refreshHotDot();
    initLoad();
    getCommonDevices();
    mIsForeground = true;
    if (mPresenter != null) {
      mPresenter.onResume();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    mIsForeground = false;
    if (mPresenter != null) {
      mPresenter.onPause();
    }
  }

  /**
   * Queries the home list only on the first call. Every call then refreshes the server sections,
   * posts XhzjRecommandModel on the event bus, updates the construction tip and sets the family
   * title. The title comes from the fusion data instance for the current home id, with the bean
   * cached under "home" as the fallback. If both are null, the title and the super-property
   * registration are skipped.
   */
  final void initLoad() {

    if (!mHasInit) {
      mHasInit = true;
      mPresenter.queryHomeList();
    }
    initData();
    TuyaSmartSdk.getEventBus().post(new XhzjRecommandModel());
    updateConstructionTip();

    // Looks the family service up again in case it was not registered when onCreateView ran.
    if (mAbsFamilyService == null) {
      mAbsFamilyService =
          (AbsFamilyService)
              MicroServiceManager.getInstance()
                  .findServiceByInterface(AbsFamilyService.class.getName());
    }

    FusionHomeBean fusionHomeBean = FusionSdk.getDataInstance()
        .getHomeBean(mAbsFamilyService.getCurrentHomeId());
    if (fusionHomeBean == null) {
      fusionHomeBean = (FusionHomeBean)ZhCacheManager.getInstance().getCache("home");
    }
    if (fusionHomeBean == null || mFamilyTv == null) {
      return;
    }
    String logMsg = "homeBean.getName() == " + fusionHomeBean.getName();
    mFamilyTv.setText(fusionHomeBean.getName());
    DpStatisticsManager.registerSuperProperties();
  }

  /**
   * With a network, it reloads the weather, banner, life services and scene visibility for the new
   * home. Whether or not there is a network, it clears the stored ys_account and ys_token and the
   * YSUtil token on every family update.
   */
  @Override
  public void onFamilyUpdated() {
    if (NetworkUtil.isNetworkAvailable(getContext())) {
      getWeatherData();
      getBanner();
      getLiftService();
      checkIsShowCommonSceneView();
    }
    SharedPreferenceStore.INSTANCE.put("ys_account","");
    SharedPreferenceStore.INSTANCE.put("ys_token","");
    YSUtil.Companion.getLazyInstance().setYsToken("");
  }

  @Override
  public void updateData(
      HomeProperty property, List<RoomUIBean> roomBeans, List<HomeItemUIBean> listItem) {

  }

  @Override
  public void onRequestFailure(String errorCode, String errorMsg) {

  }

  @Override
  public void updateHeadPic() {

  }

  /**
   * The argument is not read. A Handler built without a looper posts to the calling thread's
   * looper. After 500 ms the tip is shown only if neither mobile data nor Wi-Fi is connected.
   */
  @Override
  public void showNetWorkTipView(int mobile) {
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        if (NetworkUtil.isMobile(getContext()) || NetworkUtil.isWifi(getContext())) {

        } else {
          ViewUtils.setViewVisible(mNetworkTip);
        }
      }
    }, 500);
  }

  @Override
  public void hideNetWorkTipView() {
    ViewUtils.setViewGone(mNetworkTip);
  }

  @Override
  public void updateNoneDataByError() {

  }

  @Override
  public void updateToolbar(boolean isSmartConfig) {

  }

  @Override
  public void updateDashboard(boolean isShowCamera) {

  }

  @Override
  public void startDeviceDiscovery() {

  }

  @Override
  public void setIpcPreviewVisible(boolean enable) {

  }

  @Override
  public void showUpdateBt(final boolean visible) {

  }

  /**
   * Casts the host to FamilyHomeActivity. A different host activity would throw ClassCastException
   * when the all-devices row is tapped.
   */
  private void go2FamilyTab() {
    if (getActivity() != null) {
      ((FamilyHomeActivity) getActivity()).go2FamilyTab();
    }
  }

  /**
   * Hides the full-page loader and stops the refresh spinner. It also works when called before the
   * refresh layout exists.
   */
  @Override
  public void loadFinish() {
    ProgressUtils.hideLoadingViewFullPage();
    if (mSwipeRefreshLayout != null) {
      mSwipeRefreshLayout.setRefreshing(false);
    }
  }

  /**
   * Shows the full-page loader only while the fragment is both attached and resumed.
   */
  @Override
  public void loadStart() {
    if (mIsAttached && mIsForeground) {
      ProgressUtils.showLoadingViewFullPage(getContext());
    }
  }

  @Override
  public void onTabEnter(Activity from) {

  }

  @Override
  public void onTabLeave(Activity to) {

  }

  @Override
  public String getPageName() {
    return "XhzjHomeFragment";
  }

  @Override
  public boolean isForeground() {
    return mIsForeground;
  }

  public boolean hasSupportDashboard() {
    return mIsDashboardEnable;
  }

  /**
   * Paints the cached life services and frequent devices, so a recreated view shows content before
   * onResume's requests return. When the device cache is empty, the layout keeps its default
   * visibility.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    LifeServiceNewBean lifeServiceNewBean = ZhCacheManager.getInstance().getCacheBean("life_service", LifeServiceNewBean.class);
    processLifeService(lifeServiceNewBean);
    ArrayList<HomeOffenDeviceBean> deviceBeans = ZhCacheManager.getInstance().getCacheList("use_device", HomeOffenDeviceBean.class);
    if (deviceBeans != null && deviceBeans.size() > 0) {
      dealDeviceAndGroupList(deviceBeans);
    }
  }

  /**
   * Event bus handler, active between onCreateView and onDetach. It reloads the frequent devices
   * and the construction tip.
   */
  public void onEvent(CommonDeviceEvent event) {
    getCommonDevices();
    updateConstructionTip();
  }

  /**
   * Makes the posted home the current family, updates the title, and reloads the page for it.
   */
  public void onEvent(HomeBean homebean) {
    String logMsg = "onEvent HomeBean name :" + homebean.getName();
    mFamilyTv.setText(homebean.getName());
    mAbsFamilyService.shiftCurrentFamily(homebean.getHomeId(), homebean.getName());
    initLoad();
    getCommonDevices();
  }

  /**
   * Does the same switch for a home received through the proxy, then prompts for a new name for
   * that home.
   */
  public void onEvent(OwnerHomeBeanProxy proxy) {
    FusionHomeBean home = proxy.getHomeBean();
    String logMsg = "onEvent HomeBean name :" + home.getName();
    mFamilyTv.setText(home.getName());
    mAbsFamilyService.shiftCurrentFamily(home.getHomeId(), home.getName());
    initLoad();
    getCommonDevices();
    showInputDialog(home);
  }

  /**
   * Prompts for a family name, prefilled with the current one. An empty name shows a toast and
   * returns false. Otherwise the presenter renames the home. On success, the bean and title are
   * updated, the family is switched again and the page reloads. After 2000 ms, the home is checked
   * for FT devices. Either outcome hides the loading view.
   */
  private void showInputDialog(final FusionHomeBean bean) {
    FamilyDialogUtils.showInputDialog(requireContext(),
        requireContext().getString(com.tuya.smart.scan.R.string.family_name), "",
        requireContext().getString(com.tuya.smart.scan.R.string.input_family_name),
        bean.getName(),
        new FamilyDialogUtils.SaveListener() {
          @Override
          public boolean onConfirm(final String name) {
            if (TextUtils.isEmpty(name)) {
              ToastUtil.shortToast(requireContext(), R.string.family_name_not_empty);
              return false;
            }
            showLoading();
            mPresenter.updateHomeName(bean, name, new IResultCallback() {
              @Override
              public void onError(String code, String error) {
                hideLoading();
              }

              @Override
              public void onSuccess() {
                hideLoading();
                bean.setName(name);
                mFamilyTv.setText(bean.getName());
                mAbsFamilyService.shiftCurrentFamily(bean.getHomeId(),
                    bean.getName());
                initLoad();
                getCommonDevices();
                new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    // The delayed check can run after the fragment is detached. Skipping it then
                    // avoids building an intent without a context.
                    if (!isAdded() || getContext() == null) {
                      return;
                    }
                    judgeOwnerHomeIsExistFTDevice(bean.getHomeId());
                  }
                }, 2000);
              }
            });
            return true;
          }

          @Override
          public void onCancel() {

          }
        });
  }

  //判断当前家庭是否有FT设备，有则绑定
  final void judgeOwnerHomeIsExistFTDevice(long homeId) {
    List<FusionDeviceBean> deviceList = FusionSdk.getDataInstance().getHomeDeviceList(homeId);
    List<String> ftDeviceList = new ArrayList<>();
    for (FusionDeviceBean bean : deviceList) {
      String deviceInfo = bean.getDevId() + "....." + bean.getName() + "....." + bean.getChannel();
      if (bean.getChannel().equals("FT")) {
        ftDeviceList.add(bean.getDevId());
      }
    }
    if (!ftDeviceList.isEmpty()) {
      Intent intent = new Intent().setClassName(getContext(), "com.tuya.smart.activator.bind.success.activity.FTAuthorizationActivity");
      intent.putExtra("bind_ft_device", new Gson().toJson(ftDeviceList));
      intent.putExtra("third_account_type", "FT");
      startActivity(intent);
    }

  }

  /**
   * Updates only the title and the construction tip. The current family is not switched again.
   */
  public void onEvent(HomeFamilyNameChangeEventModel homeFamilyNameChangeEventModel) {
    String logMsg = "onEvent HomeFamilyNameChangeEventModel name :" + homeFamilyNameChangeEventModel.getName();
    mFamilyTv.setText(homeFamilyNameChangeEventModel.getName());
    updateConstructionTip();
  }

  @Override
  public void updateFamilyName(String currentHomeName) {
    mFamilyTv.setText(currentHomeName);
  }

  //更新工地状态
  public void updateConstructionTip() {
    if (SceneUtil.getHomeId() != 0) {
      FusionHomeBean bean = FusionSdk.newFusionHomeInstance(SceneUtil.getHomeId()).getHomeBean();
      if (bean == null || bean.getConstructionState() != 0) {
        if (mConstructionTip != null) {
          mConstructionTip.setVisibility(View.GONE);
        }
      } else {
        if (mConstructionTip != null) {
          mConstructionTip.setVisibility(View.VISIBLE);
        }
      }
    }
  }

}
