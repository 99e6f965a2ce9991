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
import com.tuya.smart.activator.bind.success.business.DeviceRoomBusiness;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * The pairing success page: each new device with its name (editable) and the rooms of its home to
 * put it in. Done saves the changed names and the chosen rooms, then closes the flow.
 */
public class BindSuccessActivity extends BaseActivity2 {

    private TyBindSuccessServiceImpl service;
    private final List<EditText> nameViews = new ArrayList<>();
    private final List<RadioGroup> roomViews = new ArrayList<>();
    private final DeviceRoomBusiness roomBusiness = new DeviceRoomBusiness();
    private int pending;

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
        List<DeviceBean> devices = service.getDeviceList();
        ((TextView) findViewById(R.id.pairing_success_title)).setText(getString(R.string.pairing_success_title, devices.size()));
        LinearLayout container = findViewById(R.id.pairing_success_devices);
        for (DeviceBean device : devices) {
            EditText name = new EditText(this);
            name.setText(device.getName());
            container.addView(name);
            nameViews.add(name);
            RadioGroup rooms = new RadioGroup(this);
            rooms.setOrientation(RadioGroup.HORIZONTAL);
            HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeOf(device));
            if (home != null && home.getRooms() != null) {
                for (RoomBean room : home.getRooms()) {
                    RadioButton button = new RadioButton(this);
                    button.setText(room.getName());
                    button.setTag(room.getRoomId());
                    button.setId(View.generateViewId());
                    rooms.addView(button);
                }
            }
            container.addView(rooms);
            roomViews.add(rooms);
        }
        findViewById(R.id.pairing_success_done).setOnClickListener(v -> done());
    }

    /** The flow adds devices to the current home. */
    private long homeOf(DeviceBean device) {
        return TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
    }

    private void done() {
        List<DeviceBean> devices = service.getDeviceList();
        for (EditText name : nameViews) {
            if (TextUtils.isEmpty(name.getText().toString().trim())) {
                ToastUtil.shortToast(this, getString(R.string.pairing_name_empty));
                return;
            }
        }
        pending = 1;
        final List<String> ids = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            final DeviceBean device = devices.get(i);
            ids.add(device.getDevId());
            String name = nameViews.get(i).getText().toString().trim();
            if (!name.equals(device.getName())) {
                pending++;
                TuyaHomeSdk.newDeviceInstance(device.getDevId()).renameDevice(name, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.shortToast(BindSuccessActivity.this, error);
                        step(ids);
                    }

                    @Override
                    public void onSuccess() {
                        step(ids);
                    }
                });
            }
            RadioGroup rooms = roomViews.get(i);
            View checked = rooms.findViewById(rooms.getCheckedRadioButtonId());
            if (checked != null) {
                pending++;
                roomBusiness.addDeviceToRoom(homeOf(device), (Long) checked.getTag(), device.getDevId(), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                        ToastUtil.shortToast(BindSuccessActivity.this, response.getErrorMsg());
                        step(ids);
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                        step(ids);
                    }
                });
            }
        }
        step(ids);
    }

    /** Closes the flow once every save has answered. */
    private void step(List<String> ids) {
        if (--pending > 0) {
            return;
        }
        // The page that started the flow (the home's device list) hears which devices were added.
        TuyaDeviceActivatorImpl.getInstance().activeDeviceSuccess(ids);
        service.finish(false, ids);
        finish();
    }

    @Override
    protected void onDestroy() {
        roomBusiness.onDestroy();
        super.onDestroy();
    }
}
