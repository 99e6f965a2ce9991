/*
 * Lists the devices DeviceChoosePresenter loads, one text row each, and routes a tap by the intent
 * extras. Type 11 goes to door recognition, type 2 to the condition page, "isSpeech" to the voice
 * broadcast text, and anything else to the device's function list. The list layout's "next" button
 * is hidden because tapping a row is the choice.
 */
package com.tuya.smart.scene.action.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.scene.action.presenter.DeviceChoosePresenter;
import com.tuya.smart.scene.action.view.IDeviceChooseView;
import com.tuya.smart.scene.base.bean.SceneDeviceBean;
import com.tuya.smart.scene.biz.ui.R;

import java.util.List;

import unnamed.BaseActivity2;

/**
 * The home's devices and groups a scene action can name; picking one opens its functions (or, for a voice
 * broadcast, the text to say).
 */
public class DeviceChooseActivity extends BaseActivity2 implements IDeviceChooseView {
    public DeviceChoosePresenter mPresenter;
    public LinearLayout mList;
    public boolean isSpeech;

    public boolean isCondition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_simple_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The list layout is shared; here a row tap replaces the "next" step.
        findViewById(R.id.btn_list_next).setVisibility(View.GONE);
        mList = findViewById(R.id.ll_list);
        isSpeech = getIntent().getBooleanExtra("isSpeech", false);
        // type 2: the device is chosen for a condition on its data points
        isCondition = getIntent().getIntExtra("type", 0) == 2;
        mPresenter = new DeviceChoosePresenter(this, this);
        // Only type 11 is passed on as a filter; every other type, 2 included, asks for filter 0.
        mPresenter.getDevList(getIntent().getIntExtra("type", 0) == 11 ? 11 : 0);
    }

    @Override
    public String getPageName() {
        return "DeviceChooseActivity";
    }

    @Override
    public void updateData(List rooms, List<SceneDeviceBean> devices) {
        // Rebuilt on each call, so repeated data does not stack rows.
        mList.removeAllViews();
        for (final SceneDeviceBean device : devices) {
            TextView row = (TextView) LayoutInflater.from(this).inflate(R.layout.scene_item_voice_brocast, mList, false);
            row.setText(device.getName());
            row.setOnClickListener(v -> {
                // The order of checks sets priority: type 11 beats a condition, which beats
                // speech. An intent with both type 2 and isSpeech therefore opens the condition
                // page.
                if (getIntent().getIntExtra("type", 0) == 11) {
                    mPresenter.gotoDoorRecoginition(device.getDevId());
                } else if (isCondition) {
                    mPresenter.gotoConditionDevActionActivity(device.getDevId(), device.getRoomName());
                } else if (isSpeech) {
                    mPresenter.gotoVoiceBroadcast(device.getDevId(), device.getName());
                } else {
                    // Group rows pass their group name, group flag and group id with the device
                    // id; the presenter decides which it uses.
                    mPresenter.gotoActionActivity(device.getGroupName(), device.getDevId(), device.getRoomName(), device.isGroup(), device.getGroupId());
                }
            });
            mList.addView(row);
        }
    }

    @Override
    public boolean getSuperSceneStates() {
        // false when the extra is absent.
        return getIntent().getBooleanExtra("sceneSuperType", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
