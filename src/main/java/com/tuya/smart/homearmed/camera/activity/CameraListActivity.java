/*
 * Collects the current home's devices of category sp and asks CoverRepository for their covers by
 * devId. On each answer that is not loading, it rebuilds the adapter's rows in home device order,
 * each with its matching cover if any. Play and stop from a row come back through
 * OnItemClickListener and refresh only that row with a payload. Panel requests go to the panel
 * caller service, and the repository is released in onDestroy.
 */
package com.tuya.smart.homearmed.camera.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homearmed.base.BusinessBaseActivity;
import com.tuya.smart.homearmed.camera.adapter.CameraAdapter;
import com.tuya.smart.homearmed.camera.adapter.OnItemClickListener;
import com.tuya.smart.homearmed.data.bean.CoverBean;
import com.tuya.smart.homearmed.data.bean.DeviceWrapperBean;
import com.tuya.smart.homearmed.data.bean.Status;
import com.tuya.smart.homearmed.data.repository.CoverRepository;
import com.tuya.smart.homearmed.protection.R;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's security cameras, each with its cover (CoverRepository): the last picture the cloud
 * keeps of it. The rows are the first commit's CameraAdapter: a tap on the cover plays the camera in
 * its row (an offline one opens its panel instead), a tap on the video stops it, the corner button
 * opens the camera's panel.
 */
public class CameraListActivity extends BusinessBaseActivity implements OnItemClickListener {
    /** The product category of cameras. */
    public static final String CATEGORY_CAMERA = "sp";

    public final CoverRepository mRepository = new CoverRepository();
    public RecyclerView mList;
    public final CameraAdapter mAdapter = new CameraAdapter();

    @Override
    public String getPageName() {
        return "CameraListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protection_activity_camera_list);
        initToolbar();
        setTitle(getString(R.string.protection_camera_title));
        mList = findViewById(R.id.protection_camera_list_rv);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setOnItemClickListener(this);
        mList.setAdapter(mAdapter);
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // With no family service, the home id falls back to 0 and the device list is read for that
        // id.
        long gid = family == null ? 0L : family.getCurrentHomeId();
        List<DeviceBean> cameras = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        // cameras and ids are filled in the same order; rows are built from cameras, so the list
        // keeps the home device order.
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(gid)) {
            if (CATEGORY_CAMERA.equals(device.getCategory())) {
                cameras.add(device);
                ids.add(device.getDevId());
            }
        }
        mRepository.getCameraCoverList(gid, ids).observe(this, resource -> {
            // An error shows its message but still rebuilds the rows, with no covers when it
            // carries no data.
            if (resource.getStatus() == Status.ERROR) {
                TYToast.show(this, resource.getMessage());
            }
            // A loading answer leaves the current rows as they are.
            if (resource.getStatus() == Status.LOADING) {
                return;
            }
            List<DeviceWrapperBean> rows = new ArrayList<>();
            for (DeviceBean camera : cameras) {
                String cover = null;
                if (resource.getData() != null) {
                    for (CoverBean bean : resource.getData()) {
                        // If the data holds several covers for one devId, the last one wins.
                        if (camera.getDevId().equals(bean.getDevId())) {
                            cover = bean.getCoverUrl();
                        }
                    }
                }
                // A missing cover stays null instead of being parsed, so that row gets no Uri.
                rows.add(new DeviceWrapperBean(camera, cover == null ? null : Uri.parse(cover)));
            }
            mAdapter.setCameras(rows);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void startPlayCamera(int position) {
        // With a payload, RecyclerView rebinds only this row and passes "start" in its payload
        // list, instead of doing a full bind.
        mAdapter.notifyItemChanged(position, "start");
    }

    @Override
    public void stopPlayCamera(int position) {
        // Same path, with "pause" as the payload.
        mAdapter.notifyItemChanged(position, "pause");
    }

    @Override
    public void goPanel(DeviceBean deviceBean) {
        AbsPanelCallerService caller = MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName());
        // Nothing opens when the panel service is missing or the device is null.
        if (caller != null && deviceBean != null) {
            caller.goPanel(this, deviceBean);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy, the repository releases what it holds for this page.
        mRepository.onDestroy();
    }
}
