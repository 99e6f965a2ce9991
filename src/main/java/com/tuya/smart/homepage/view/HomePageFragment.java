/*
 * Builds the device tab's views, wires their clicks to HomePagePresenter and takes the presenter's
 * callbacks to show the home name, room pages, loading state and network tip. onCreateView creates
 * the presenter first, then the list manager and room adapter that share it, asks for the first
 * data, and only then looks up the optional security and energy plugins. The logic of any plugin
 * found is registered with the trigger service, which is then told of create, resume, tab
 * visibility and destroy. onDestroyView stops the guide mask and fires the destroy trigger. It
 * then tears down the presenter, control view, adapter and list manager in that order.
 */
package com.tuya.smart.homepage.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.device.ui.R;
import com.tuya.smart.homepage.device.list.adapter.RoomDevAdapter;
import com.tuya.smart.homepage.device.list.base.IPullView;
import com.tuya.smart.homepage.device.list.manager.HomeFamilyDeviceListManager;
import com.tuya.smart.homepage.energy.management.api.AbsEnergyManagementService;
import com.tuya.smart.homepage.energy.management.api.AbsHomeEnergyManagementLogic;
import com.tuya.smart.homepage.energy.management.api.EnergyManagementApi;
import com.tuya.smart.homepage.energy.management.api.EnergyManagementContract;
import com.tuya.smart.homepage.mask.GuideMaskLayer;
import com.tuya.smart.homepage.mask.GuideView;
import com.tuya.smart.homepage.mask.Priority;
import com.tuya.smart.homepage.mask.api.MaskContract;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.security.api.AbsHomeSecurityLogic;
import com.tuya.smart.homepage.security.api.AbsSecurityService;
import com.tuya.smart.homepage.security.api.SecurityApi;
import com.tuya.smart.homepage.security.api.SecurityContract;
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.base.view.NormalDpControlView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.ViewUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device tab: the current home's name, its rooms as tabs and its devices and groups as cards
 * (HomePagePresenter drives it); pull down to refresh. Its plugins (the energy-management and
 * security entrances, and the first-run guide mask over them) hear its life and tab changes
 * through the home page's trigger service.
 */
public class HomePageFragment extends BaseFragment implements IHomeListView, IPullView,
        SecurityContract.View<SecurityContract.Presenter>,
        EnergyManagementContract.View<EnergyManagementContract.Presenter>,
        MaskContract.View<MaskContract.Presenter> {

    /**
     * Created in onCreateView; the click listeners set up before it read the field only when
     * clicked, so it is assigned by then.
     */
    private HomePagePresenter mPresenter;
    /** Quick control: card switches, quick data points and the bottom control sheet. */
    private NormalDpControlView mDpControlView;
    /**
     * Owns the pull-to-refresh layout and the room tabs and pager; its content view goes into the
     * list frame of the layout.
     */
    private HomeFamilyDeviceListManager mListManager;
    /**
     * Pager adapter of the room pages; updateData feeds it rooms and cards.
     */
    private RoomDevAdapter mRoomDevAdapter;
    private TextView mTvFamilyName;
    private TextView mTvNetTip;
    /**
     * Set in onResume and cleared in onPause; read by isForeground.
     */
    private boolean mForeground;
    /**
     * Security and energy entrance icons; the plugins show or hide them through the entrance
     * methods below.
     */
    private View mIvSecurity;
    private View mIvEnergy;
    /**
     * Null when no trigger service is registered; every use of it is guarded.
     */
    private AbsHomepageTriggerService mTriggerService;
    /**
     * Each stays null when its plugin service is absent, and only the non-null ones are registered
     * with the trigger service.
     */
    private AbsHomeSecurityLogic mSecurityLogic;
    private AbsHomeEnergyManagementLogic mEnergyLogic;
    /**
     * Handed in by onShowGuideMaskLayer so that onDestroyView can stop it; null if no mask was
     * ever shown.
     */
    private GuideMaskLayer mGuideMaskLayer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager attaches the returned root
        // itself.
        View root = inflater.inflate(R.layout.homepage_fragment_home, container, false);
        mTvFamilyName = root.findViewById(R.id.homepage_tv_family_name);
        mTvNetTip = root.findViewById(R.id.homepage_tv_net_tip);
        // The lambda reads mPresenter at click time, not now, so it does not matter that the
        // presenter is created a few lines below.
        mTvNetTip.setOnClickListener(v -> mPresenter.onNetWorkErrorClick());
        root.findViewById(R.id.homepage_iv_add_device).setOnClickListener(v -> mPresenter.onAddDeviceClick());
        mIvSecurity = root.findViewById(R.id.iv_menu_security);
        mIvSecurity.setOnClickListener(v -> mPresenter.onSecurityClick());
        mIvEnergy = root.findViewById(R.id.iv_menu_energy);
        mIvEnergy.setOnClickListener(v -> mPresenter.onEnergyManagementClick());

        mPresenter = new HomePagePresenter(this, this);
        mDpControlView = new NormalDpControlView(getContext());
        // The callback refers to mListManager, which this same statement assigns; it only runs
        // later, when invoked with a position, by which time the field is set.
        mListManager = new HomeFamilyDeviceListManager(getActivity(), this, root,
                position -> mListManager.setCurrentItem(position));
        mListManager.setPresenter(mPresenter);
        mRoomDevAdapter = new RoomDevAdapter(getActivity());
        mRoomDevAdapter.setPresenter(mPresenter);
        mListManager.setRoomViewPagerAdapter(mRoomDevAdapter);
        ((FrameLayout) root.findViewById(R.id.homepage_fl_dev_list)).addView(mListManager.getContentView());
        // The first data request goes out before the plugins are looked up, so the list does not
        // wait on them.
        mPresenter.requestListDataAtInit();
        // Must follow the presenter's creation, because it hands the plugin APIs to mPresenter.
        initPlugins();
        return root;
    }

    /** The entrances' plugins, their logic registered with the trigger service, told of the creation. */
    private void initPlugins() {
        mTriggerService = MicroContext.findServiceByInterface(AbsHomepageTriggerService.class.getName());
        AbsSecurityService securityService = MicroContext.findServiceByInterface(AbsSecurityService.class.getName());
        if (securityService != null) {
            // The fragment is passed as the plugin's contract view, so the plugin can call the
            // entrance methods below.
            SecurityApi securityApi = securityService.obtain(getContext(), this);
            mPresenter.setSecurityApi(securityApi);
            mSecurityLogic = securityApi.provideHomeSecurityLogic(this);
        }
        AbsEnergyManagementService energyService = MicroContext.findServiceByInterface(AbsEnergyManagementService.class.getName());
        if (energyService != null) {
            EnergyManagementApi energyApi = energyService.obtain(getContext(), this);
            mPresenter.setEnergyManagementApi(energyApi);
            mEnergyLogic = energyApi.provideHomeEnergyManagerLogic(this);
        }
        // Without a trigger service the plugin APIs still reach the presenter, but their logic is
        // never registered and no lifecycle or tab events are fired.
        if (mTriggerService == null) {
            return;
        }
        if (mSecurityLogic != null) {
            mTriggerService.registerLifecycleListener(mSecurityLogic);
            mTriggerService.registerTabChangedListener(mSecurityLogic);
        }
        if (mEnergyLogic != null) {
            mTriggerService.registerLifecycleListener(mEnergyLogic);
            mTriggerService.registerTabChangedListener(mEnergyLogic);
        }
        // Fired only after registration, so the logic just registered hears ON_CREATE.
        mTriggerService.fireLifecycleTrigger(getActivity(), this, FragmentLifecycleEnum.ON_CREATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mForeground = true;
        mDpControlView.onResume();
        if (mTriggerService != null) {
            // Plugins hear ON_RESUME on every resume of the fragment.
            mTriggerService.fireLifecycleTrigger(getActivity(), this, FragmentLifecycleEnum.ON_RESUME);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mTriggerService != null && getActivity() != null) {
            // Passes visibility, not hiddenness: hidden true becomes false, so listeners get true
            // when the device tab is shown.
            mTriggerService.fireTabChanged(getActivity(), !hidden);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mForeground = false;
        // The control view pauses and resumes together with the fragment.
        mDpControlView.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on, unfiltered, to the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only set once onShowGuideMaskLayer has been called.
        if (mGuideMaskLayer != null) {
            mGuideMaskLayer.stop();
        }
        if (mTriggerService != null && getActivity() != null) {
            // the plugins' logic unregisters itself on this step
            mTriggerService.fireLifecycleTrigger(getActivity(), this, FragmentLifecycleEnum.ON_DESTROY);
        }
        // These fields are null-checked here, unlike elsewhere, so teardown still works if
        // onCreateView did not finish.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mDpControlView != null) {
            mDpControlView.onDestroy();
        }
        if (mRoomDevAdapter != null) {
            mRoomDevAdapter.onDestroy();
        }
        if (mListManager != null) {
            mListManager.onDestroy();
        }
    }

    /** The presenter behind the list (the tab host and tests reach the list through it). */
    public HomePagePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public boolean isPullDown() {
        // Reads the swipe layout's own refreshing state, so it stays true from the pull until
        // loadFinish clears it.
        return mListManager.getSwipeRefreshLayout().isRefreshing();
    }

    /**
     * Empty: this screen has no discovery, head picture, update button, toolbar, dashboard or IPC
     * preview, so those callbacks do nothing.
     */
    @Override
    public void startDeviceDiscovery() {
    }

    @Override
    public void updateHeadPic() {
    }

    @Override
    public void showUpdateBt(boolean isUpdate) {
    }

    @Override
    public void loadStart() {
        ProgressUtil.showLoading(getActivity(), null);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void loadFinish() {
        // Ends both kinds of loading at once: the dialog and the pull-to-refresh spinner.
        ProgressUtil.hideLoading();
        mListManager.getSwipeRefreshLayout().setRefreshing(false);
    }

    @Override
    public void updateToolbar(boolean isShow) {
    }

    @Override
    public void updateFamilyName(String familyName) {
        mTvFamilyName.setText(familyName);
    }

    @Override
    public void updateDashboard(boolean isShowWheatear) {
    }

    @Override
    public void updateData(HomeProperty property, List<RoomUIBean> roomUIBeans, List<HomeItemUIBean> homeItemUIBeans) {
        // Only when updateRoomUIData returns true is the adapter told of a new data set.
        if (mRoomDevAdapter.updateRoomUIData(roomUIBeans)) {
            // the pager must hear of the new room count before its next layout
            mRoomDevAdapter.notifyDataSetChanged();
            mListManager.notifyRoomDataChanged();
        }
        // The cards are always refreshed, laid out in the home's list style.
        mRoomDevAdapter.updateHomeUIBeanData(homeItemUIBeans, property.getStyle());
        // The room settings control is shown only to the home's admin.
        mListManager.setRoomSetVisible(property.isAdmin());
        mListManager.setTabContainerVisible(true);
        // Called on every update, so the list manager also hears of new cards when the rooms did
        // not change.
        mListManager.notifyRoomDataChanged();
    }

    @Override
    public void updateNoneDataByError() {
        // Shows the empty view; the rooms and cards already shown are left as they are.
        mListManager.setEmptyViewVisible(true);
    }

    @Override
    public void onFamilyUpdated() {
        // A changed home triggers a full reload of its list.
        mPresenter.requestListData();
    }

    @Override
    public void showToast(String message) {
        if (getActivity() != null) {
            ToastUtil.shortToast(getActivity(), message);
        }
    }

    @Override
    public void showNetWorkTipView(int labelId) {
        // labelId is a string resource id, shown as the tip's text.
        mTvNetTip.setText(labelId);
        ViewUtils.setViewVisible(mTvNetTip);
    }

    @Override
    public void hideNetWorkTipView() {
        ViewUtils.setViewGone(mTvNetTip);
    }

    @Override
    public void setIpcPreviewVisible(boolean visible) {
    }

    @Override
    public void clearUICache() {
        mListManager.cleanViewCache();
    }

    @Override
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean isForeground() {
        // True from onResume until onPause, or whenever the fragment reports itself resumed.
        return mForeground || isResumed();
    }

    @Override
    public void showLoading(int text) {
        ProgressUtil.showLoading(getActivity(), getString(text));
    }

    @Override
    public void showToast(int text) {
        if (getActivity() != null) {
            ToastUtil.shortToast(getActivity(), getString(text));
        }
    }

    @Override
    public void onRequestFailure(String code, String message) {
        // The error code is dropped; only the message is toasted.
        showToast(message);
    }

    /**
     * Empty: the plugins' presenters are not kept here.
     */
    @Override
    public void setPresenter(SecurityContract.Presenter presenter) {
    }

    @Override
    public void setPresenter(EnergyManagementContract.Presenter presenter) {
    }

    @Override
    public void setPresenter(MaskContract.Presenter presenter) {
    }

    /**
     * Plugins reach the host through these three; activity and context are null once the fragment
     * is detached.
     */
    @Nullable
    @Override
    public Activity activity() {
        return getActivity();
    }

    @Nullable
    @Override
    public android.content.Context context() {
        return getContext();
    }

    @Nullable
    @Override
    public Fragment fragment() {
        return this;
    }

    @Override
    public boolean doesHomeTabSelected() {
        // The device tab counts as selected whenever the fragment is not hidden.
        return !isHidden();
    }

    @Override
    public void showSecurityEntrance() {
        ViewUtils.setViewVisible(mIvSecurity);
    }

    @Override
    public void hideSecurityEntrance() {
        ViewUtils.setViewGone(mIvSecurity);
    }

    @Override
    public void showEnergyManagementEntrance() {
        ViewUtils.setViewVisible(mIvEnergy);
    }

    @Override
    public void hideEnergyManagementEntrance() {
        ViewUtils.setViewGone(mIvEnergy);
    }

    /** The entrances the guide mask may point at, the security one first. */
    @Override
    public Map<GuideView.Builder, Priority> anchorViewMap() {
        // LinkedHashMap keeps insertion order, which is what puts security before energy.
        Map<GuideView.Builder, Priority> anchors = new LinkedHashMap<>();
        // When detached, the map stays empty, so no guide is built.
        if (getActivity() != null) {
            anchors.put(new GuideView.Builder(getActivity(), mIvSecurity), Priority.SECURITY);
            anchors.put(new GuideView.Builder(getActivity(), mIvEnergy), Priority.ENERGY);
        }
        return anchors;
    }

    @Override
    public void onGuideClicked(View clickedView) {
    }

    @Override
    public void onShowGuideMaskLayer(GuideMaskLayer guideMaskLayer) {
        // Kept only so that onDestroyView can stop it.
        mGuideMaskLayer = guideMaskLayer;
    }
}
