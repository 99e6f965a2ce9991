/*
 * The fragment builds its view once and keeps it. onCreateView creates the presenter and two list
 * controllers, one for tap-to-run scenes and one for automations, and wires the tabs, the add
 * button and the menu. It then shows the first page and starts loading data. The presenter calls
 * back through ISceneListView to change the home name, the tabs and the dialogs. mTabs and mPages
 * are parallel arrays, and the code uses SceneListController type constants as indexes into them.
 * mCurrentTab records which page is shown, so add and sort act on the matching scene kind.
 */
package com.tuya.smart.scene.main.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.list.ui.view.ISceneListListener;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.list.ui.view.SceneListController;
import com.tuya.smart.list.ui.view.SceneRecommendListFragment;
import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.bean.SmartSceneBeanWrapper;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.logs.adapter.FuncAdapter;
import com.tuya.smart.scene.logs.bean.Style;
import com.tuya.smart.scene.logs.drawable.FuncPopWindowManager;
import com.tuya.smart.scene.main.presenter.SceneListPresenter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

/**
 * The Smart tab as SceneListPresenter drives it: the home's name, "add" and a menu (manage: sort,
 * logs), and a page per kind (SceneListController's types): tap-to-run and automations, arriving home
 * (community homes only) and the recommended scenes.
 */
public class SceneListFragment extends BaseFragment implements ISceneListView, ISceneListListener {
    /**
     * Cached root. Later onCreateView calls return it without building anything again.
     */
    public View mContentView;
    public SceneListPresenter mPresenter;
    public SceneListController mManualList;
    public SceneListController mSmartList;
    public TextView mFamilyName;
    /**
     * Tab i switches to mPages[i], so both arrays must keep the same order and length.
     */
    public TextView[] mTabs;
    public View[] mPages;
    public FuncPopWindowManager mMenu;
    /**
     * Index of the shown page. It starts as the manual type and changes only in switchTabByPos.
     */
    public int mCurrentTab;

    public static SceneListFragment newInstance() {
        return new SceneListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When a view already exists, setup is skipped entirely, including the presenter and the
        // data loads.
        if (mContentView != null) {
            return mContentView;
        }
        mContentView = inflater.inflate(R.layout.scene_fragment_scene_list, container, false);
        mFamilyName = mContentView.findViewById(R.id.tv_scene_family);
        mPresenter = new SceneListPresenter(getActivity(), this);
        mManualList = new SceneListController(getActivity(), this, SceneListController.SCENE_TYPE_MANUAL);
        mSmartList = new SceneListController(getActivity(), this, SceneListController.SCENE_TYPE_SMART);
        FrameLayout pages = mContentView.findViewById(R.id.fl_scene_pages);
        // The two list views go in at the front of the container's children, manual first and then
        // smart.
        pages.addView(mManualList.getView(), 0);
        pages.addView(mSmartList.getView(), 1);
        // The order is manual, smart, home, recommend, and it must match mTabs. The home and
        // recommend entries are containers that child fragments fill.
        mPages = new View[]{mManualList.getView(), mSmartList.getView(),
                mContentView.findViewById(R.id.fl_scene_home), mContentView.findViewById(R.id.fl_scene_recommend)};
        mTabs = new TextView[]{mContentView.findViewById(R.id.tv_scene_tab_manual), mContentView.findViewById(R.id.tv_scene_tab_smart),
                mContentView.findViewById(R.id.tv_scene_tab_home), mContentView.findViewById(R.id.tv_scene_tab_recommend)};
        for (int i = 0; i < mTabs.length; i++) {
            // Each listener needs its own final copy of the loop index. A tab tap passes reset as
            // false.
            final int position = i;
            mTabs[i].setOnClickListener(v -> switchTabByPos(position, false));
        }
        // Only the smart tab adds an automation. The manual, home and recommend tabs all add a
        // tap-to-run scene.
        mContentView.findViewById(R.id.tv_scene_add).setOnClickListener(v -> mPresenter.addScene(
                mCurrentTab == SceneListController.SCENE_TYPE_SMART ? SceneListPresenter.TYPE_SCENE_SMART : SceneListPresenter.TYPE_SCENE_MANUAL));
        mMenu = new FuncPopWindowManager(getActivity(), v -> {
            mMenu.hide();
            // The tapped entry is read from the view's tag. Any entry other than scene management
            // opens the logs.
            if ((int) v.getTag() == FuncAdapter.INDEX_SCENE_MANAGER) {
                mPresenter.showSortScene(mCurrentTab == SceneListController.SCENE_TYPE_SMART
                        ? SceneListPresenter.TYPE_SCENE_SMART : SceneListPresenter.TYPE_SCENE_MANUAL);
            } else {
                mPresenter.gotoSceneLogActivity();
            }
        });
        mMenu.setShowData(null);
        mContentView.findViewById(R.id.tv_scene_more).setOnClickListener(v -> mMenu.show(v, Style.TYPE_FEW));
        // Adds the recommend fragment only if the container does not already hold one, for example
        // one restored by the child fragment manager.
        if (getChildFragmentManager().findFragmentById(R.id.fl_scene_recommend) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_scene_recommend, SceneRecommendListFragment.newInstance()).commit();
        }
        // Shows the manual page first. The call does nothing if that tab is not visible.
        switchTabByPos(SceneListController.SCENE_TYPE_MANUAL, true);
        mManualList.initSceneData();
        mSmartList.initSceneData();
        // Runs last, once the tabs and pages that its callbacks change are set up.
        mPresenter.queryCurrentHome();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null presenter means setup never ran, so the controllers are null too. This one check
        // therefore guards all three calls.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mManualList.onDestroy();
            mSmartList.onDestroy();
        }
    }

    @Override
    public String getPageName() {
        return "SceneListFragment";
    }

    @Override
    public void isShowFaimlyTitle(boolean show) {
        // INVISIBLE hides the name but keeps its space in the layout.
        mFamilyName.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /** Asks before an automation is switched on (autoType) or off. */
    @Override
    public void showEnableDialog(String sceneId, boolean autoType) {
        // Empty title. autoType chooses both the message and whether the callback enables or
        // disables the scene.
        FamilyDialogUtils.showConfirmAndCancelDialog(getActivity(), "",
                getString(autoType ? R.string.scene_enable_automation : R.string.scene_disable_automation), () -> {
                    if (autoType) {
                        mPresenter.enableSmart(sceneId);
                    } else {
                        mPresenter.disableSmart(sceneId);
                    }
                });
    }

    @Override
    public void showGuideBannerLayer(List<BannerLeadBean> list) {
    }

    /** A community home has scenes for arriving home: their page is added to the tabs. */
    @Override
    public void showHomeSceneView(boolean community) {
        // Hiding the home tab also makes switchTabByPos ignore its position.
        mTabs[SceneListController.SCENE_TYPE_HOME].setVisibility(community ? View.VISIBLE : View.GONE);
        // The home fragment is added only for a community home and only once. Later calls find it
        // already in place.
        if (community && getChildFragmentManager().findFragmentById(R.id.fl_scene_home) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_scene_home, SceneHomeListFragment.newInstance()).commit();
        }
    }

    @Override
    public void showNewSceneMask() {
    }

    @Override
    public void showNoPermissionDialog() {
        FamilyDialogUtils.showConfirmDialog(getActivity(), getString(R.string.ty_member_not_operate),
                getString(R.string.ty_contact_manager), getString(R.string.got_it), null);
    }

    /** Shows the page of the kind (SceneTabSwitchType / SceneListController type), if its tab is shown. */
    @Override
    public void switchTabByPos(int position, boolean reset) {
        // Out-of-range positions and hidden tabs are ignored. Example: position 2 with the home
        // tab GONE returns at once and leaves the current page shown.
        if (position < 0 || position >= mTabs.length || mTabs[position].getVisibility() != View.VISIBLE) {
            return;
        }
        mCurrentTab = position;
        // Exactly one page becomes VISIBLE and exactly one tab becomes selected. Every other page
        // is GONE.
        for (int i = 0; i < mPages.length; i++) {
            mPages[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
            mTabs[i].setSelected(i == position);
        }
    }

    @Override
    public void updateFamilyName(String name) {
        // Makes the name visible again, even if isShowFaimlyTitle had hidden it.
        mFamilyName.setVisibility(View.VISIBLE);
        mFamilyName.setText(name);
    }

    @Override
    public void updateIcon() {
    }

    @Override
    public void updateRecommend() {
        // Here an update of the recommendations only shows the "not interested" toast.
        showToast(R.string.ty_scene_recom_not_interest_toast);
    }

    @Override
    public void updateRecommendData(List<SmartSceneBean> result) {
    }

    @Override
    public void onSceneDataLoadSuccess() {
    }

    @Override
    public void onDataLoaded(List<SmartSceneBeanWrapper> data) {
    }
}
