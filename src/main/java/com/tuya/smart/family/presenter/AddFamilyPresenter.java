/*
 * Drives the add-family screen: the constructor starts loading the default room list,
 * handleMessage turns the model's numbered results into view callbacks, and onActivityResult
 * merges data returned by the location picker and the add-room screen into the view. createFamily
 * and updateFamily pass the form data straight to the model, while addRoom and gotoFamilySetting
 * open other screens through ActivityLauncher. The view's room list is the shared state: both the
 * loaded rooms and rooms typed by the user reach it through notifyDataChange.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.family.model.impl.AddFamilyModel;
import com.tuya.smart.family.view.IAddFamilyView;

import java.util.List;

import unnamed.ActivityLauncher;

public class AddFamilyPresenter extends BasePresenter {

    public IAddFamilyModel mModel;
    public IAddFamilyView mView;
    public Context mContext;
    public static final String TAG = "AddFamilyPresenter";

    public AddFamilyPresenter(Context context, IAddFamilyView view, boolean launchForComplete) {
        this.mContext = context;
        // The model gets this presenter's mHandler, and the codes it reports are the ones
        // handleMessage switches on.
        this.mModel = new AddFamilyModel(mContext, mHandler);
        mModel.getRoomList();
        this.mView = view;
    }

    public void createFamily(String familyName, double lat, double lon, String address, List<String> roomNames) {
        mModel.createFamily(familyName, lat, lon, address, roomNames);
    }

    public void updateFamily(long homeId, String familyName, double lat, double lon, String address, List<String> roomNames, boolean flag) {
        mModel.updateFamily(homeId, familyName, lat, lon, address, roomNames, flag);
    }

    /**
     * Opens UpdateNameActivity in its "add_other_room" mode with an empty starting value; a name
     * returned under result code 1002 in "addRoomName" is picked up by onActivityResult.
     */
    public void addRoom() {
        Intent intent = new Intent(mContext, UpdateNameActivity.class);
        intent.putExtra("update_name", mContext.getString(com.tuya.smart.family.host.R.string.room_name));
        intent.putExtra("update_value", "");
        intent.putExtra("type", "add_other_room");
        intent.putExtra("_title_", mContext.getString(com.tuya.smart.family.host.R.string.add_room));
        // mContext is cast to Activity, so this presenter must be built with an Activity context
        // or addRoom throws ClassCastException.
        ActivityLauncher.start((Activity) mContext, intent, 0, 0, false);
    }

    public void gotoFamilySetting(FamilyBean familyBean) {
        Intent intent = new Intent(mContext, FamilySettingActivity.class);
        intent.setAction("family_complete_action");
        intent.putExtra("familyBean", familyBean);
        ActivityLauncher.start((Activity) mContext, intent, 5, 0, true);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Codes 1, 3 and 5 carry a payload in Result.obj (room list, created family, updated
        // family), while 2, 4 and 6 carry only error and errorCode; any other code goes straight
        // to the base handler.
        switch (msg.what) {
            case 1:
                List<RoomCheckBean> beans = (List<RoomCheckBean>) ((Result) msg.obj).obj;
                mView.notifyDataChange(beans);
                break;
            case 2:
                Result result = (Result) msg.obj;
                String msg_error = result.error;
                String errorCode = result.errorCode;
                mView.getDefaultRoomFail(msg_error, errorCode);
                break;
            case 3:
                FamilyBean bean = (FamilyBean) ((Result) msg.obj).obj;
                mView.createSuc(bean);
                break;
            case 4:
                Result result1 = (Result) msg.obj;
                String error = result1.error;
                String code = result1.errorCode;
                mView.createFail(error, code);
                break;
            case 5:
                FamilyBean b = (FamilyBean) ((Result) msg.obj).obj;
                mView.updateSuc(b);
                break;
            case 6:
                Result result2 = (Result) msg.obj;
                String msg2 = result2.error;
                String errorCode2 = result2.errorCode;
                mView.updateFail(msg2, errorCode2);
                break;
        }
        // Every message, handled above or not, is also passed on to BasePresenter.handleMessage.
        return super.handleMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode rather than requestCode, so any returning screen that sets 10001
        // or 1002 is treated the same way.
        switch (resultCode) {
            case 10001:
                if (data != null) {
                    double latitude = data.getDoubleExtra("lat", 0);
                    double longitude = data.getDoubleExtra("lng", 0);
                    String address = data.getStringExtra("address");
                    // A missing or empty address becomes "" so setLocation never gets null;
                    // missing coordinates fall back to 0.
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                    mView.setLocation(address, latitude, longitude);
                }
                break;
            case 1002:
                if (data != null) {
                    String other_roomName = data.getStringExtra("addRoomName");
                    // The new room is appended, already selected, to the view's own list and that
                    // same list is handed back, so getData must return a mutable list; for example
                    // two loaded rooms plus a typed "Study" give three entries with Study checked,
                    // and a missing name still adds an entry whose name is null.
                    List<RoomCheckBean> data1 = mView.getData();
                    RoomCheckBean roomCheckBean = new RoomCheckBean();
                    roomCheckBean.name = other_roomName;
                    roomCheckBean.sel = true;
                    data1.add(roomCheckBean);
                    mView.notifyDataChange(data1);
                }
                break;
        }
    }
}
