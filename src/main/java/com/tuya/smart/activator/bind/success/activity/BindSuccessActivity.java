package com.tuya.smart.activator.bind.success.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tuya.smart.R;
import com.tuya.smart.activator.bind.success.TyBindSuccessServiceImpl;
import com.tuya.smart.activator.bind.success.api.TyBindSuccessService;
import com.tuya.smart.activator.bind.success.bean.DesignDrawingBean;
import com.tuya.smart.activator.bind.success.bean.DevConfigFacadeBean;
import com.tuya.smart.activator.bind.success.bean.DeviceBaseBean;
import com.tuya.smart.activator.bind.success.bean.RoomBaseBean;
import com.tuya.smart.activator.bind.success.mvp.contract.BindSuccessContract;
import com.tuya.smart.activator.bind.success.mvp.present.BindSuccessPresenter;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * The pairing success page (BindSuccessPresenter drives it): each new device with its name
 * (editable), the rooms of the home to put it in and, where the home has design models, the model
 * to bind it to. Done saves the changed names, then the rooms and models, then closes the flow.
 */
public class BindSuccessActivity extends BaseActivity2 implements BindSuccessContract.View {

    private TyBindSuccessServiceImpl service;
    private BindSuccessPresenter presenter;
    private LinearLayout container;
    private final List<DevConfigFacadeBean> devices = new ArrayList<>();
    private final List<EditText> nameViews = new ArrayList<>();
    private int pendingRenames;

    @Override
    public String getPageName() {
        return "BindSuccessActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pairing_activity_bind_success);
        setTitle(getString(R.string.pairing_add_device));
        service = MicroServiceManager.getInstance().findServiceByInterface(TyBindSuccessService.class.getName());
        container = findViewById(R.id.pairing_success_devices);
        presenter = new BindSuccessPresenter(this, this);
        presenter.setDeviceList(service.getDeviceList(), service.getFailureList());
        findViewById(R.id.pairing_success_done).setOnClickListener(v -> done());
    }

    @Override
    public void onUpdateDevList(List<RoomBaseBean> roomList, List<DevConfigFacadeBean> devConfigList) {
        devices.clear();
        devices.addAll(devConfigList);
        presenter.setDeviceBindList(devices);
        ((TextView) findViewById(R.id.pairing_success_title)).setText(
                getString(R.string.pairing_success_title, presenter.getSuccessDevId().size()));
        container.removeAllViews();
        nameViews.clear();
        for (final DevConfigFacadeBean device : devices) {
            EditText name = new EditText(this);
            name.setText(device.getName());
            container.addView(name);
            nameViews.add(name);
            if (device.getFailStatus() != null) {
                name.setEnabled(false);
                TextView fail = new TextView(this);
                fail.setText(device.getFailStatus());
                container.addView(fail);
                continue;
            }
            RadioGroup rooms = new RadioGroup(this);
            rooms.setOrientation(RadioGroup.HORIZONTAL);
            for (RoomBaseBean room : roomList) {
                RadioButton button = new RadioButton(this);
                button.setText(room.getRoomName());
                button.setId(View.generateViewId());
                final long roomId = room.getRoomId();
                button.setOnCheckedChangeListener((b, checked) -> {
                    if (checked) {
                        DeviceBaseBean choice = new DeviceBaseBean();
                        choice.setDevId(device.getDevId());
                        choice.setRoomId(roomId);
                        choice.setChecked(true);
                        presenter.updateRoomData(choice);
                    }
                });
                rooms.addView(button);
            }
            container.addView(rooms);
            if (presenter.judgeDeviceHasEnabledBindModel(device)) {
                RadioGroup models = new RadioGroup(this);
                for (final DesignDrawingBean model : device.getDesignDrawingList()) {
                    RadioButton button = new RadioButton(this);
                    button.setText(model.designObjName);
                    button.setId(View.generateViewId());
                    button.setOnCheckedChangeListener((b, checked) -> {
                        if (checked) {
                            device.setBindModelId(model.designObjId);
                        }
                    });
                    models.addView(button);
                }
                container.addView(models);
            }
        }
    }

    @Override
    public void onUpdateRoomList(List<RoomBaseBean> roomList) {
    }

    @Override
    public void showButtonLoading(boolean isShow) {
        findViewById(R.id.pairing_success_done).setEnabled(!isShow);
    }

    private void done() {
        for (EditText name : nameViews) {
            if (name.isEnabled() && TextUtils.isEmpty(name.getText().toString().trim())) {
                ToastUtil.shortToast(this, getString(R.string.pairing_name_empty));
                return;
            }
        }
        pendingRenames = 1;
        for (int i = 0; i < devices.size(); i++) {
            final DevConfigFacadeBean device = devices.get(i);
            String name = nameViews.get(i).getText().toString().trim();
            if (device.getFailStatus() == null && !name.equals(device.getName())) {
                pendingRenames++;
                String channel = device.getChannel() == null ? "tuya" : device.getChannel();
                presenter.renameTitle(device.getDevId(), name, channel, result -> {
                    device.setName(result);
                    saveRooms();
                });
            }
        }
        saveRooms();
    }

    /** Once every rename has answered, the rooms and design models are saved. */
    private void saveRooms() {
        if (--pendingRenames > 0) {
            return;
        }
        if (presenter.isRoomMapEmpty()) {
            presenter.updateDeviceBindDesignModels(devices);
        } else {
            presenter.updateDeviceToRoom();
        }
    }

    @Override
    public void finishConfigDevsToRoom() {
        List<String> ids = presenter.getSuccessDevId();
        // The page that started the flow (the home's device list) hears which devices were added.
        TuyaDeviceActivatorImpl.getInstance().activeDeviceSuccess(ids);
        service.finish(false, ids);
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
