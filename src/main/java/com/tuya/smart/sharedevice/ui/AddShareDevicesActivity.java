/*
 * Builds a tickable list of the current home's devices and sends the ticked ids on. onCreate
 * starts the presenter's load, and the presenter answers through updateDeviceShareList with the
 * home. That home's devices, minus those already shared, become ShareDeviceUIBeans in mDevices and
 * are handed to the room adapter's list for key -1L. updateDeviceShareStatus flips a bean's flag.
 * Next collects the flagged ids and either adds them to the known member or opens the page that
 * asks for an account.
 */
package com.tuya.smart.sharedevice.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sharedevice.R;
import com.tuya.smart.sharedevice.adapter.ShareDevListAdapter;
import com.tuya.smart.sharedevice.adapter.ShareRoomAdapter;
import com.tuya.smart.sharedevice.bean.ShareDeviceUIBean;
import com.tuya.smart.sharedevice.presenter.DeviceToSharePresenter;
import com.tuya.smart.sharedevice.view.ISelectDevsToShareView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Ticks devices of the current home to share: with the member of "intent action userId" (more
 * devices for an existing share; the ones in "device shared list" are left out), or, without one,
 * with an account typed on the next page.
 */
public class AddShareDevicesActivity extends BaseActivity2 implements ISelectDevsToShareView {
    /**
     * The beans next() reads the ticks from; rebuilt in full on each updateDeviceShareList.
     */
    private final List<ShareDeviceUIBean> mDevices = new ArrayList<>();
    private DeviceToSharePresenter mPresenter;
    private ShareRoomAdapter mRoomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity_add_devices);
        setTitle(getString(R.string.share_title_choose_devices));
        mPresenter = new DeviceToSharePresenter(this, this);
        mRoomAdapter = new ShareRoomAdapter(this);
        RecyclerView list = findViewById(R.id.share_rv_devices);
        list.setLayoutManager(new LinearLayoutManager(this));
        // -1L is the same key the adapter is fetched with in updateDeviceShareList.
        list.setAdapter(mRoomAdapter.getAdapter(-1L));
        findViewById(R.id.share_btn_next).setOnClickListener(v -> next());
        mPresenter.getData();
    }

    private void next() {
        ArrayList<String> devIds = new ArrayList<>();
        // Ids keep the order of mDevices; an empty list is passed on too.
        for (ShareDeviceUIBean bean : mDevices) {
            if (bean.isChecked()) {
                devIds.add(bean.getDevId());
            }
        }
        // A userId other than -1L adds the ids to that member directly; -1L opens the account page
        // with them.
        if (mPresenter.userId != -1L) {
            mPresenter.addDevicesToMember(devIds);
        } else {
            mPresenter.gotoAddNewPersonShareActivity(devIds);
        }
    }

    @Override
    public String getPageName() {
        return "AddShareDevicesActivity";
    }

    @Override
    public void updateDeviceShareList(HomeBean homeBean) {
        mDevices.clear();
        // Ids in this extra are left out; a missing extra leaves out nothing.
        List<String> shared = getIntent().getStringArrayListExtra("device shared list");
        // A null home or device list gives an empty page rather than an error.
        if (homeBean != null && homeBean.getDeviceList() != null) {
            for (DeviceBean device : homeBean.getDeviceList()) {
                if (shared != null && shared.contains(device.getDevId())) {
                    continue;
                }
                ShareDeviceUIBean bean = new ShareDeviceUIBean();
                bean.setDevId(device.getDevId());
                bean.setName(device.getName());
                RoomBean room = mPresenter.getRoomBeanByDevId(device.getDevId());
                // A device with no room found keeps an empty room list.
                if (room != null) {
                    bean.getRoomBelongList().add(room.getRoomId());
                }
                mDevices.add(bean);
            }
        }
        ((ShareDevListAdapter) mRoomAdapter.getAdapter(-1L)).setData(mRoomAdapter.filter(mDevices, -1L));
    }

    /** A device row was tapped: it is ticked or unticked. */
    public void updateDeviceShareStatus(ShareDeviceUIBean bean) {
        bean.setChecked(!bean.isChecked());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRoomAdapter.onDestroy();
        mPresenter.onDestroy();
    }
}
