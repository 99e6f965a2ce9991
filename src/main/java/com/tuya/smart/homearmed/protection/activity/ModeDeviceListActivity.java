/*
 * Lists the current home's sensors for one mode as check boxes and saves the ticked set. The mode
 * comes from the "mode" extra, with arm as the fallback. The loaded beans are kept in mDevices,
 * and each box writes its state straight back into its bean. Save turns every bean into a device
 * id and selected flag and sends them all in one request.
 */
package com.tuya.smart.homearmed.protection.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.homearmed.base.BusinessBaseActivity;
import com.tuya.smart.homearmed.data.repository.ModeSettingRepository;
import com.tuya.smart.homearmed.protection.R;
import com.tuya.smart.optimus.security.base.api.bean.mode.ModeSettingDeviceBean;
import com.tuya.smart.optimus.security.base.api.bean.mode.SaveModeSettingBean;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;

/**
 * The sensors of the home that take part in a mode (ModeSettingRepository): ticked or not, saved
 * together.
 */
public class ModeDeviceListActivity extends BusinessBaseActivity {
    public final ModeSettingRepository mRepository = new ModeSettingRepository();
    public LinearLayout mListLl;
    /**
     * Holds the beans the boxes edit; save reads the selection from here, not from the views.
     */
    public final ArrayList<ModeSettingDeviceBean> mDevices = new ArrayList<>();
    public String mMode;

    @Override
    public String getPageName() {
        return "ModeDeviceListActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.protection_activity_mode_device_list);
        initToolbar();
        setTitle(getString(R.string.protection_mode_sensors_title));
        mMode = getIntent().getStringExtra("mode");
        if (mMode == null) {
            mMode = SecurityModeActivity.MODE_ARM;
        }
        mListLl = findViewById(R.id.protection_device_list_ll);
        findViewById(R.id.protection_device_save_tv).setOnClickListener(v -> save());
        mRepository.getDeviceListWithMode(SecurityHome.gid(), mMode).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource) && resource.getData() != null) {
                mDevices.clear();
                mDevices.addAll(resource.getData());
                // The list is cleared before the boxes are added, so a second emission does not
                // duplicate them.
                mListLl.removeAllViews();
                for (ModeSettingDeviceBean device : mDevices) {
                    CheckBox row = new CheckBox(this);
                    row.setText(device.getDeviceName());
                    row.setChecked(device.isSelected());
                    // The listener is set after setChecked, so the initial state does not trigger
                    // it.
                    row.setOnCheckedChangeListener((button, checked) -> device.setSelected(checked));
                    mListLl.addView(row);
                }
            }
        });
    }

    private void save() {
        ArrayList<SaveModeSettingBean> data = new ArrayList<>();
        // Every device is sent with its flag, not just the ticked ones. If nothing has loaded yet,
        // an empty list is sent.
        for (ModeSettingDeviceBean device : mDevices) {
            SaveModeSettingBean bean = new SaveModeSettingBean();
            bean.setDeviceId(device.getDeviceId());
            bean.setSelected(device.isSelected());
            data.add(bean);
        }
        mRepository.saveDeviceListWithMode(SecurityHome.gid(), mMode, data).observe(this, resource -> {
            if (SecurityHome.succeeded(this, resource)) {
                TYToast.show(this, getString(R.string.protection_saved));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRepository.onDestroy();
    }
}
