/*
 * Builds a "more" page whose rows and behaviour come from a PanelMorePresenter chosen by
 * createPresenter. The presenter supplies the row delegates, which are loaded into the adapter
 * once in onCreate. It also supplies the rows, which arrive later through updateMenuList after
 * initData. The view callbacks toast, show or hide the loading view and close the page for the
 * presenter, and activity results are passed on to it. DevPanelMoreActivity reuses all of this,
 * and the device branch of createPresenter serves that subclass.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.PanelRouter;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.PanelMoreRegister;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispec.list.adapter.ListAdapter;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Routes "panel_more" / "more" for a group (extras "extra_is_group", "extra_panel_group_id"; a
 * device's is DevPanelMoreActivity, "extra_panel_dev_id"): the "more" list over its presenter
 * (PanelMoreRegister's group or device presenter, or the mesh module's presenters through
 * MeshServiceManager), the rows being the "more" use case's menu.
 */
public class GroupPanelMoreActivity extends BaseActivity2 implements IPanelMoreView {
    public PanelMorePresenter mPresenter;
    public ListAdapter mAdapter;

    @Override
    public String getPageName() {
        return "GroupPanelMoreActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panelmore_activity_group_panel_more);
        initToolbar();
        setTitle(getString(R.string.panel_more_title));
        setDisplayHomeAsUpEnabled();
        // The presenter has to exist first, because it provides the delegates the adapter is built
        // from.
        mPresenter = createPresenter(getIntent());
        mAdapter = new ListAdapter();
        mAdapter.reloadDelegates(new ArrayList<BaseUIDelegate>(mPresenter.generateDelegateList()));
        RecyclerView list = findViewById(R.id.rv_panel_more_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // Data is requested only after the list is attached, so updateMenuList lands in an adapter
        // that is ready.
        mPresenter.initData();
    }

    private PanelMorePresenter createPresenter(Intent intent) {
        PanelMorePresenter presenter = null;
        if (intent.getBooleanExtra(PanelMorePresenter.EXTRA_IS_GROUP, false)) {
            // A missing group id gives -1. A null group, or one without a mesh id, takes the
            // registered group presenter.
            GroupBean group = TuyaHomeSdk.getDataInstance().getGroupBean(intent.getLongExtra(PanelMorePresenter.EXTRA_PANEL_GROUP_ID, -1));
            if (group != null && !TextUtils.isEmpty(group.getMeshId())) {
                // If the mesh service returns null, PanelMoreRegister's presenter is used instead.
                presenter = MeshServiceManager.getMeshGroupMorePresenter(this, intent, this);
            }
            return presenter != null ? presenter : PanelMoreRegister.loadGroupPresenter(this, intent, this);
        }
        // a mesh node (a device of another device's mesh) gets the mesh module's presenter
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(intent.getStringExtra(PanelRouter.EXTRA_PANEL_DEV_ID));
        // A mesh id equal to the device's own id does not count as a node. For example, meshId
        // "m1" with devId "d1" takes the mesh presenter, while meshId "d1" with devId "d1" takes
        // the registered one.
        if (device != null && !TextUtils.isEmpty(device.getMeshId()) && !TextUtils.equals(device.getMeshId(), device.getDevId())) {
            presenter = MeshServiceManager.getMeshMorePresenter(this, intent, this);
        }
        return presenter != null ? presenter : PanelMoreRegister.loadDevPresenter(this, intent, this);
    }

    @Override
    public void updateMenuList(List<IUIItemBean> list) {
        mAdapter.updateDataNotify(list);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.shortToast(this, message);
    }

    @Override
    public void showLoading() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of pages the presenter opened go back to it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
