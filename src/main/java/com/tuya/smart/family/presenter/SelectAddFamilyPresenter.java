/*
 * Gathers everything needed to apply to join a house: a community chosen on
 * SelectCommunityActivity, a house that arrives as a SelectHouseEventModel on the event bus, and a
 * real name and sex from the view. The choices are kept in public fields. Picking a new community
 * clears the chosen house, so a house from an earlier community is never submitted. submit checks
 * the fields in a fixed order, shows a loading dialog and sends the application through the model.
 * The model answers with ADD_APPLY_RESULT_OK or ADD_APPLY_RESULT_FAIL on mHandler, and both cases
 * hide the dialog. The presenter registers on the event bus at construction and unregisters in
 * onDestroy.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.SelectCommunityActivity;
import com.tuya.smart.family.activity.SelectHouseActivity;
import com.tuya.smart.family.event.ApplyAddHouseFinishEventModel;
import com.tuya.smart.family.event.SelectHouseEvent;
import com.tuya.smart.family.event.SelectHouseEventModel;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.impl.SelectAddFamilyModel;
import com.tuya.smart.family.view.ISelectAddFamilyView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.utils.ProgressUtil;

import unnamed.ActivityLauncher;

public class SelectAddFamilyPresenter extends BasePresenter implements SelectHouseEvent {
    public final static String TAG = "SelectAddFamilyPresenter";
    //地图返回结果码
    public final static int MAP_RESULT_OK = 10001;
    //选择小区返回结果码
    public final static int COMMUNITY_RESULT_OK = 10002;
    //申请入驻
    public final static int ADD_APPLY_RESULT_OK = 10003;
    /**
     * The two ADD_APPLY codes are handler what codes, while MAP_RESULT_OK and COMMUNITY_RESULT_OK
     * are compared with activity result codes in onActivityResult.
     */
    public final static int ADD_APPLY_RESULT_FAIL = 10004;
    //选择楼栋号结果码
    public final static int HOUSE_RESULT_OK = 10005;

    public Context mContext;
    public ISelectAddFamilyView mView;
    public SelectAddFamilyModel mModel;
    /**
     * Set only by a house event and cleared when the community changes; submit refuses to send
     * while it is empty.
     */
    public String spaceId;

    public String realName;
    public String houseName;
    /**
     * 0, the default int value, means no sex has been chosen, and submit rejects it.
     */
    public int sex;

    public String address;

    public String projectId;
    public String companyName;
    /**
     * Filled from the map result; each is 0 when the result lacks the extra.
     */
    public double lat;
    public double lng;
    public double location;


    public SelectAddFamilyPresenter(Context context, ISelectAddFamilyView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new SelectAddFamilyModel(context, mHandler);
        TuyaSdk.getEventBus().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cast for every message, so anything posted here must carry a Result or a null obj; both
        // handled cases read from it.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case ADD_APPLY_RESULT_OK:
                Boolean success = (Boolean) result.obj;
                // Unboxing throws if the model put null in result.obj; a false value shows the
                // failure tip and leaves the screen open.
                if (success) {
                    TYToast.showIcon(mContext, mContext.getResources().getString(
                            R.string.xhzj_family_application_success_manager_check_tip), ToastIcon.RIGHT);
                    // Other subscribers to ApplyAddHouseFinishEventModel are notified before this
                    // screen is closed.
                    TuyaSdk.getEventBus().post(new ApplyAddHouseFinishEventModel());
                    mView.finishAcitivty();
                } else {
                    TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_family_application_fail_tip));
                }
                ProgressUtil.hideLoading();
                break;
            case ADD_APPLY_RESULT_FAIL:
                // isEmpty also covers null, so a missing server message falls back to the generic
                // failure text.
                if (TextUtils.isEmpty(result.getError())) {
                    TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_family_application_fail_tip));
                } else {
                    TYToast.show(mContext, result.getError());
                }
                ProgressUtil.hideLoading();
                break;
        }
        // Returns true without delegating to super, so the base presenter never sees these
        // messages.
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code; the house choice never arrives here
        // but through onEvent.
        switch (resultCode) {
            case COMMUNITY_RESULT_OK:
                //选择小区
                if (data != null) {
                    address = data.getStringExtra("address");
                    projectId = data.getStringExtra("projectId");
                    companyName = data.getStringExtra("companyName");
                    // The old house belonged to the previous community, so it is dropped, and
                    // submit will ask for a house again.
                    spaceId = "";
                    houseName = "";
                    mView.updateCommunityData(address, projectId, companyName);
                }
                break;
            case MAP_RESULT_OK:
                if (data != null) {
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    address = data.getStringExtra("address");
                    // A null address from the map result becomes "", so setLocation never receives
                    // null.
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                    mView.setLocation(address, lat, lng);
                }

                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(SelectHouseEventModel selectHouseEventModel) {
        // A null event is ignored and the current house stays selected.
        if (selectHouseEventModel != null) {
            spaceId = selectHouseEventModel.getSpaceId();
            houseName = selectHouseEventModel.getHouseName();
            mView.updateHouseData(houseName);
        }
    }

    public void openCommunityActivity() {
        Intent intent = new Intent(mContext, SelectCommunityActivity.class);
        ActivityLauncher.start((Activity) mContext, intent, COMMUNITY_RESULT_OK, 0, false);
    }

    public void openHouseActivity() {
        // projectId is set only by a community result, so the house list cannot open until a
        // community has been chosen.
        if (!TextUtils.isEmpty(projectId)) {
            Intent intent = new Intent(mContext, SelectHouseActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("type", SelectHouseActivity.TYPE_OUTSIDE);
            intent.putExtra("path", "");
            ActivityLauncher.start((Activity) mContext, intent, HOUSE_RESULT_OK, 0, false);
        } else {
            TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_empty_choose_community_tip));
        }

    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Checks run in the order house, then real name, then sex, and the first one that fails shows
     * its tip and stops. For example, with spaceId set, a name of "" and sex 1, only the real-name
     * tip appears and no request is sent. The loading dialog is shown only when the request
     * actually goes out.
     */
    public void submit(String realName) {
        this.realName = realName;
        if (!TextUtils.isEmpty(spaceId)) {
            if (!TextUtils.isEmpty(this.realName)) {
                if (sex != 0) {
                    ProgressUtil.showLoading(mContext, "");
                    mModel.addApplySpace(spaceId, this.realName, sex);
                } else {
                    TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_empty_choose_sex_tip));
                }
            } else {
                TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_empty_input_real_name_tip));
            }
        } else {
            TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_empty_choose_house_tip));
        }
    }
}
