/*
 * Shows the device-restore step of a recovery that is identified by a trace id from the launching
 * intent. initData creates a RestoreDevicePresenter and starts its device-add listener, and if the
 * intent carries a RecoveryDeviceBean it renders that at once; later data arrives through
 * updateList after pull-to-refresh or updateData. updateList splits the bean into three typed
 * sections for the adapter, fills in missing room and icon data from
 * RestoreBackupData.deviceBeans, and records whether any auto-recovery device exists. That flag
 * gates the bottom button, which either routes to the "restore_control" step with the same trace
 * id or shows a no-device notice. Two static flags hold state for the whole process rather than
 * per instance.
 */
package com.tuya.smart.backup.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.backup.R;
import com.tuya.smart.backup.adapter.RestoreDeviceAdapter;
import com.tuya.smart.backup.bean.RecoveryDeviceBean;
import com.tuya.smart.backup.bean.RecoveryDeviceListBean;
import com.tuya.smart.backup.bean.RecoveryDeviceViewBean;
import com.tuya.smart.backup.dialog.BackupProgressUtils;
import com.tuya.smart.backup.presenter.RestoreDevicePresenter;
import com.tuya.smart.backup.utils.RestoreBackupData;
import com.tuya.smart.backup.view.IRestoreDeviceView;
import com.tuya.smart.backup.widget.BackupStatusRouteView;
import com.tuya.smart.uispecs.component.SwipeToLoadLayout;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.swipetoloadlayout.OnRefreshListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BaseActivity2;
import unnamed.ClickTracker;

public class RestoreDeviceActivity extends BaseActivity2 implements IRestoreDeviceView {
    /**
     * Static and true by default; in this class only updateIsOpenPanel changes it.
     */
    public static boolean isOpenPanel = true;
    /**
     * Static; true from onCreate until onDestroy, or until the user moves on to the control step.
     */
    public static boolean isRestoreDevice;
    public Context mContext;
    public RestoreDeviceAdapter mAdapter;
    public SwipeToLoadLayout mSwipeRefreshLayout;
    public RestoreDevicePresenter mPresenter;
    public NestedScrollView nsvBackupDevice;
    public TextView tvBottomControlRestore;
    public String recoveryTraceId;
    public RecyclerView rv;
    public BackupStatusRouteView routeView;
    /**
     * True only when the last rendered bean had a non-empty auto-recovery list; decides what the
     * bottom button does.
     */
    public boolean isHasDevice = false;

    private void hasNotDeviceDialogTip() {
        // A notice with a single message and an acknowledgement label; both callbacks just return
        // true.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.xhzj_backup_restore_toast_msg_no_device), getString(R.string.xhzj_alert_known), "", false, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onCancel(Object obj) {
                return true;
            }

            @Override
            public boolean onConfirm(Object obj) {
                return true;
            }
        });
    }

    private void initSwipeRefreshLayout() {
        SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout_container);
        this.mSwipeRefreshLayout = swipeToLoadLayout;
        swipeToLoadLayout.setRefreshCompleteDelayDuration(1000);
        this.mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the backup info and updateList then stops the spinner;
                // without a presenter the spinner is stopped here.
                if (RestoreDeviceActivity.this.mPresenter != null) {
                    RestoreDeviceActivity.this.mPresenter.getDeviceBackupInfo();
                } else {
                    RestoreDeviceActivity.this.mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // Targets nsvBackupDevice, so initView must run first.
        this.mSwipeRefreshLayout.setTargetView(this.nsvBackupDevice);
        this.mSwipeRefreshLayout.setRefreshing(false);
        this.mSwipeRefreshLayout.setLoadMoreEnabled(false);
        this.mSwipeRefreshLayout.setLoadingMore(false);
    }

    private void initData() {
        String string = getIntent().getExtras().getString("recoveryTraceId");
        this.recoveryTraceId = string;
        RestoreDevicePresenter restoreDevicePresenter = new RestoreDevicePresenter(this, this, string);
        this.mPresenter = restoreDevicePresenter;
        // The device-add listener is started before any list is rendered.
        restoreDevicePresenter.listenerDeviceAdd();
        // The bean extra is optional; without it the list stays empty until the presenter delivers
        // data.
        RecoveryDeviceBean recoveryDeviceBean = (RecoveryDeviceBean) getIntent().getExtras().getSerializable("RecoveryDeviceBean");
        if (recoveryDeviceBean == null) {
            return;
        }
        // updateList stops the refresh spinner, which is why initSwipeRefreshLayout runs before
        // initData in onCreate.
        updateList(recoveryDeviceBean);
    }

    private void initView() {
        setTitle(getString(R.string.xhzj_backup_and_restore));
        this.routeView = (BackupStatusRouteView) findViewById(R.id.backup_status_router_view);
        this.tvBottomControlRestore = (TextView) findViewById(R.id.tv_bottom_control_restore);
        this.nsvBackupDevice = (NestedScrollView) findViewById(R.id.nsv_backup_device);
        this.routeView.changeViewByStatus(1);
        this.rv = (RecyclerView) findViewById(R.id.rcv_device);
        this.rv.setLayoutManager(new LinearLayoutManager(this));
        RestoreDeviceAdapter restoreDeviceAdapter = new RestoreDeviceAdapter(this, this);
        this.mAdapter = restoreDeviceAdapter;
        this.rv.setAdapter(restoreDeviceAdapter);
        this.tvBottomControlRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes on only when isHasDevice is set; isRestoreDevice is cleared before routing
                // so the flag no longer reports this step.
                if (RestoreDeviceActivity.this.isHasDevice) {
                    RestoreDeviceActivity.isRestoreDevice = false;
                    Bundle bundle = new Bundle();
                    bundle.putString("recoveryTraceId", RestoreDeviceActivity.this.recoveryTraceId);
                    UrlRouter.execute(UrlRouter.makeBuilder(RestoreDeviceActivity.this.mContext, "restore_control", bundle));
                } else {
                    RestoreDeviceActivity.this.hasNotDeviceDialogTip();
                }
                ClickTracker.trackClick(v);
            }
        });
    }

    @Override
    public void showChooseLocationDialog(String devId) {
        // The loading view is shown before the location request starts.
        BackupProgressUtils.showLoadingViewFullPage(this.mContext, "");
        this.mPresenter.getDeviceLocation(devId);
    }

    @Override
    public void updateIsOpenPanel(boolean isOpenPanel) {
        RestoreDeviceActivity.isOpenPanel = isOpenPanel;
    }

    @Override
    public void openDeviceActivator(String pid, String sale, String channel, String ignored, String activatorDes, String category) {
        // The fourth argument is not used; the other values fill a CategoryLevelThirdBean, which
        // goes to the presenter together with the category, 1 and the pid.
        CategoryLevelThirdBean categoryLevelThirdBean = new CategoryLevelThirdBean();
        categoryLevelThirdBean.setPid(pid);
        categoryLevelThirdBean.setSale(sale);
        categoryLevelThirdBean.setChannel(channel);
        categoryLevelThirdBean.setActivatorDes(activatorDes);
        categoryLevelThirdBean.setCategory(category);
        this.mPresenter.requestCategoryLevel3DataDetail(categoryLevelThirdBean, category, 1, pid);
    }

    @Override
    public void updateData() {
        // The spinner is turned on here and turned off by updateList when the presenter answers.
        this.mSwipeRefreshLayout.setRefreshing(true);
        this.mPresenter.getDeviceBackupInfo();
    }

    @Override
    public void updateList(RecoveryDeviceBean recoveryDeviceBean) {
        // The spinner stops even when the bean is null; a null bean leaves the adapter unchanged.
        this.mSwipeRefreshLayout.setRefreshing(false);
        if (recoveryDeviceBean == null) {
            return;
        }
        // Sections are always added in this order: missing (type 1), need (type 2), auto (type 3);
        // only missing and auto go through checkDeviceInfo, and the need list is passed as is.
        ArrayList<RecoveryDeviceViewBean> arrayList = new ArrayList<>();
        RecoveryDeviceViewBean missingViewBean = new RecoveryDeviceViewBean();
        // checkDeviceInfo iterates its argument directly, so the missing and auto lists must not
        // be null.
        missingViewBean.setRecoveryList(checkDeviceInfo(recoveryDeviceBean.getMissingRecoveryDevice()));
        missingViewBean.setType(1);
        arrayList.add(missingViewBean);
        RecoveryDeviceViewBean needViewBean = new RecoveryDeviceViewBean();
        needViewBean.setRecoveryList(recoveryDeviceBean.getNeedRecoveryDevice());
        needViewBean.setType(2);
        arrayList.add(needViewBean);
        RecoveryDeviceViewBean autoViewBean = new RecoveryDeviceViewBean();
        autoViewBean.setRecoveryList(checkDeviceInfo(recoveryDeviceBean.getAutoRecoveryDevice()));
        autoViewBean.setType(3);
        arrayList.add(autoViewBean);
        this.mAdapter.setData(arrayList);
        // With, for example, two auto-recovery devices isHasDevice becomes true; an empty or null
        // list makes it false.
        if (recoveryDeviceBean.getAutoRecoveryDevice() != null && recoveryDeviceBean.getAutoRecoveryDevice().size() > 0) {
            this.isHasDevice = true;
        } else {
            this.isHasDevice = false;
        }
    }

    // Fills in room and icon from the backed-up device list, matched by device id.
    public ArrayList<RecoveryDeviceListBean> checkDeviceInfo(ArrayList<RecoveryDeviceListBean> arrayList) {
        // Works in place and returns the same list. Each device with an empty room name or icon
        // scans the whole backup list with no break, so the last id match wins. Example: a device
        // with id a and no room, backed up as a in room R, gets R's id and name. Unmatched devices
        // keep their empty values, and nothing changes when the backup list is null or empty.
        Iterator<RecoveryDeviceListBean> it = arrayList.iterator();
        while (it.hasNext()) {
            RecoveryDeviceListBean next = it.next();
            if (TextUtils.isEmpty(next.getRoomName()) && RestoreBackupData.deviceBeans != null && RestoreBackupData.deviceBeans.size() > 0) {
                Iterator<RecoveryDeviceListBean> roomIterator = RestoreBackupData.deviceBeans.iterator();
                while (roomIterator.hasNext()) {
                    RecoveryDeviceListBean backupBean = roomIterator.next();
                    // The restored device's id is dereferenced, so every entry needs a non-null
                    // id.
                    if (next.getDevId().equals(backupBean.getDevId())) {
                        next.setRoomId(backupBean.getRoomId());
                        next.setRoomName(backupBean.getRoomName());
                    }
                }
            }
            if (TextUtils.isEmpty(next.getIcon()) && RestoreBackupData.deviceBeans != null && RestoreBackupData.deviceBeans.size() > 0) {
                Iterator<RecoveryDeviceListBean> iconIterator = RestoreBackupData.deviceBeans.iterator();
                while (iconIterator.hasNext()) {
                    RecoveryDeviceListBean iconBean = iconIterator.next();
                    if (next.getDevId().equals(iconBean.getDevId())) {
                        next.setIcon(iconBean.getIcon());
                    }
                }
            }
        }
        return arrayList;
    }

    @Override
    public String getPageName() {
        return "RestoreActivity";
    }

    @Override
    public void finishAc() {
        // onBackPressed is called directly, bypassing the onKeyDown override that drops the
        // hardware back key.
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.mContext = this;
        // Set before anything else so the flag is true for the whole life of this screen.
        isRestoreDevice = true;
        setContentView(R.layout.backup_activity_restore_device);
        initToolbar();
        setDisplayHomeAsUpEnabled(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestoreDeviceActivity.this.exitDialogTip();
                ClickTracker.trackClick(v);
            }
        });
        // The order is initView, then initSwipeRefreshLayout, then initData, because each call
        // uses what the one before it created.
        initView();
        initSwipeRefreshLayout();
        initData();
    }

    // The hardware back key is swallowed; leaving goes through the toolbar's exit dialog.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, keyEvent);
    }

    private void exitDialogTip() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.xhzj_backup_dialog_deivce_exit_title_tips), getString(R.string.xhzj_backup_dialog_device_exit_context_tips), getString(R.string.ty_confirm), getString(R.string.cancel), false, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object obj) {
                // Confirming hands the exit to the presenter when it exists.
                if (RestoreDeviceActivity.this.mPresenter != null) {
                    RestoreDeviceActivity.this.mPresenter.exitRecovery();
                }
                return true;
            }

            @Override
            public boolean onCancel(Object obj) {
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flag so it does not outlive this screen.
        isRestoreDevice = false;
    }
}
