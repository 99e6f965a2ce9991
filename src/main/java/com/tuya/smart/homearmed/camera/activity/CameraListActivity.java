package com.tuya.smart.homearmed.camera.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homearmed.base.BusinessBaseActivity;
import com.tuya.smart.homearmed.data.bean.CoverBean;
import com.tuya.smart.homearmed.data.bean.Status;
import com.tuya.smart.homearmed.data.repository.CoverRepository;
import com.tuya.smart.homearmed.protection.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's security cameras, each with its cover (CoverRepository): the last picture the cloud
 * keeps of it.
 */
public class CameraListActivity extends BusinessBaseActivity {
    /** The product category of cameras. */
    public static final String CATEGORY_CAMERA = "sp";

    public final CoverRepository mRepository = new CoverRepository();
    public LinearLayout mListLl;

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
        mListLl = findViewById(R.id.protection_camera_list_ll);
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        long gid = family == null ? 0L : family.getCurrentHomeId();
        List<DeviceBean> cameras = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        for (DeviceBean device : TuyaHomeSdk.getDataInstance().getHomeDeviceList(gid)) {
            if (CATEGORY_CAMERA.equals(device.getCategory())) {
                cameras.add(device);
                ids.add(device.getDevId());
            }
        }
        mRepository.getCameraCoverList(gid, ids).observe(this, resource -> {
            if (resource.getStatus() == Status.ERROR) {
                TYToast.show(this, resource.getMessage());
            }
            if (resource.getStatus() == Status.LOADING) {
                return;
            }
            mListLl.removeAllViews();
            for (DeviceBean camera : cameras) {
                View row = LayoutInflater.from(this).inflate(R.layout.protection_item_camera, mListLl, false);
                ((TextView) row.findViewById(R.id.protection_camera_name_tv)).setText(camera.getName());
                String cover = null;
                if (resource.getData() != null) {
                    for (CoverBean bean : resource.getData()) {
                        if (camera.getDevId().equals(bean.getDevId())) {
                            cover = bean.getCoverUrl();
                        }
                    }
                }
                SimpleDraweeView coverView = row.findViewById(R.id.protection_camera_cover_sdv);
                coverView.setTag(cover);
                if (cover != null) {
                    coverView.setImageURI(cover);
                }
                mListLl.addView(row);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRepository.onDestroy();
    }
}
