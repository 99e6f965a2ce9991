/*
 * Shows two two-column grids of scenes tied to one device or group, and forwards taps to
 * DevManualAndSmartPresenter, which loads data and calls back through the IManualAndSmartView
 * methods. setRecycler builds a fresh adapter per list type. updateList applies single-row changes
 * by index and change code, after which the presenter re-checks whether the page is empty. Edit
 * and switch taps first ask the presenter whether the user may modify, and show a no-permission
 * dialog if not.
 */
package com.tuya.smart.scene.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.biz.ui.R;
import com.tuya.smart.scene.main.adapter.DevManualAndSmartAdapter;
import com.tuya.smart.scene.main.presenter.DevManualAndSmartPresenter;
import com.tuya.smart.scene.main.view.IManualAndSmartView;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * The scenes related to one device or group (route devManualAndSmart, extra devId or groupId): its
 * tap-to-run scenes (tap to run, the corner to edit) and its automations (tap to edit, switch on/off).
 */
public class DevManualAndSmartActivity extends BaseActivity2 implements IManualAndSmartView {
    public DevManualAndSmartPresenter mPresenter;
    public RecyclerView mManualList;
    public RecyclerView mSmartList;
    public View mEmpty;
    /**
     * Kept so updateList can change rows in place. updateList needs setRecycler to have run for
     * the list a change touches.
     */
    public DevManualAndSmartAdapter mManualAdapter;
    public DevManualAndSmartAdapter mSmartAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_dev_manual_and_smart);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mManualList = findViewById(R.id.rv_manual);
        mSmartList = findViewById(R.id.rv_smart);
        mEmpty = findViewById(R.id.ll_empty);
        mManualList.setLayoutManager(new GridLayoutManager(this, 2));
        mSmartList.setLayoutManager(new GridLayoutManager(this, 2));
        String groupId = getIntent().getStringExtra("groupId");
        // An empty groupId counts as absent. If both extras are present, groupId wins and devId is
        // ignored.
        boolean isGroup = !TextUtils.isEmpty(groupId);
        // The presenter must exist before setTitle and getDevData, which both read from it.
        mPresenter = new DevManualAndSmartPresenter(this, this, isGroup, isGroup ? groupId : getIntent().getStringExtra("devId"));
        setTitle(mPresenter.getDevName());
        mPresenter.getDevData();
    }

    @Override
    public String getPageName() {
        return "DevManualAndSmartActivity";
    }

    @Override
    public void setNullPage() {
        mEmpty.setVisibility(View.VISIBLE);
        mManualList.setVisibility(View.GONE);
        mSmartList.setVisibility(View.GONE);
    }

    @Override
    public void setRecycler(List<SmartSceneBean> list, int type) {
        mEmpty.setVisibility(View.GONE);
        // Each call builds a new adapter for that type and replaces the one stored for it.
        DevManualAndSmartAdapter adapter = new DevManualAndSmartAdapter(this, list, type);
        if (type == DevManualAndSmartAdapter.TYPE_MANUAL) {
            // The row position comes from the view's tag, which must hold an Integer for the cast
            // to work.
            adapter.setOnPageClickListener(v -> mPresenter.clickPage((int) v.getTag(), type));
            // For tap-to-run scenes this listener opens the scene's options; in the automation
            // branch it toggles the switch. Both are gated on canModify.
            adapter.setOnClickListener(v -> {
                if (mPresenter.canModify()) {
                    mPresenter.clickOption((int) v.getTag());
                } else {
                    mPresenter.showNoPermissionDialog();
                }
            });
            mManualAdapter = adapter;
            mManualList.setAdapter(adapter);
        } else {
            adapter.setOnPageClickListener(v -> mPresenter.clickPage((int) v.getTag(), type));
            adapter.setOnClickListener(v -> {
                if (mPresenter.canModify()) {
                    mPresenter.clickSwitch((int) v.getTag());
                } else {
                    mPresenter.showNoPermissionDialog();
                }
            });
            mSmartAdapter = adapter;
            mSmartList.setAdapter(adapter);
        }
    }

    @Override
    public void updateList(int index, SmartSceneBean bean, int type) {
        // type here is a presenter change code, not the adapter type of setRecycler. Codes not
        // listed change no row and only re-check emptiness.
        switch (type) {
            case DevManualAndSmartPresenter.TYPE_SMART_CHANGE:
                mSmartAdapter.updateBean(bean, index, DevManualAndSmartAdapter.ACTION_SMART_SWITCH_TURN);
                break;
            case DevManualAndSmartPresenter.TYPE_MANUAL_DELETE:
                mManualAdapter.deleteBean(index);
                break;
            case DevManualAndSmartPresenter.TYPE_SMART_DELETE:
                mSmartAdapter.deleteBean(index);
                break;
            case DevManualAndSmartPresenter.TYPE_MANUAL_MODIFY:
                mManualAdapter.updateBean(bean, index, DevManualAndSmartAdapter.ACTION_PAGE_UPDATE);
                break;
            case DevManualAndSmartPresenter.TYPE_SMART_MODIFY:
                mSmartAdapter.updateBean(bean, index, DevManualAndSmartAdapter.ACTION_PAGE_UPDATE);
                break;
            default:
                break;
        }
        // Runs after every change, so deleting the last row lets the presenter switch to the empty
        // page.
        mPresenter.checkEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on for every request and result code, including a null data when the opened page
        // returns none. The presenter decides what it means.
        mPresenter.backAndUpdateList(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
