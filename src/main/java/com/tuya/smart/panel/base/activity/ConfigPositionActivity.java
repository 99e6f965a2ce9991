package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * Moves a device (extra "intent_action_deviceid") or a group ("intent_action_groupid") into one of the current home's rooms; the room it
 * is in now ("intent_action_roomid", -1 for none) is checked. A tap moves it and closes the page.
 */
public class ConfigPositionActivity extends BaseActivity2 {

    private final List<RoomBean> mRooms = new ArrayList<>();
    private final Business mBusiness = new Business();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String devId = getIntent().getStringExtra("intent_action_deviceid");
        // a group (DevBaseInfoPresenter.gotoConfigGroupPosition) moves like a device, as biz type 5
        final long groupId = getIntent().getLongExtra("intent_action_groupid", -1L);
        long roomId = getIntent().getLongExtra("intent_action_roomid", -1L);
        final long homeId = FamilyManagerUtils.getCurrentHomeId();
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home != null && home.getRooms() != null) {
            mRooms.addAll(home.getRooms());
        }
        List<String> names = new ArrayList<>();
        for (RoomBean room : mRooms) {
            names.add(room.getName());
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < mRooms.size(); i++) {
            if (mRooms.get(i).getRoomId() == roomId) {
                list.setItemChecked(i, true);
            }
        }
        setContentView(list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            TuyaApiParams params = new TuyaApiParams("home.m.room.device.add", "1.0");
            params.setSessionRequire(true);
            params.putPostData("homeId", homeId);
            params.putPostData("bizType", groupId > 0 ? 5 : 6);
            params.putPostData("bizId", groupId > 0 ? String.valueOf(groupId) : devId);
            params.putPostData("parentType", 2);
            params.putPostData("parentId", mRooms.get(position).getRoomId());
            mBusiness.asyncRequestBoolean(params, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                    ToastUtil.shortToast(ConfigPositionActivity.this, response.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
        });
    }

    @Override
    protected void onDestroy() {
        mBusiness.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "ConfigPositionActivity";
    }
}
