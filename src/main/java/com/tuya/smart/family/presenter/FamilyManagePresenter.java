/*
 * Runs the family management screen: it asks FamilyManageModel for the family list, a single
 * home's details and changes to space applications, and handleMessage turns the numbered results
 * into view updates, toasts, error tips or navigation. A home-detail result decides whether the
 * user must first complete the family in AddFamilyActivity or can go straight to
 * FamilySettingActivity. The presenter registers on the SDK event bus in its constructor and
 * unregisters in onDestroy, and a CompleteFamilyEventModel reloads the family list while the
 * activity is still alive. mActivity is the shared state: it is set from the view, cleared on
 * destroy, and checked by onEvent.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.activity.AddFamilyActivity;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.SelectJoinFamilyActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.event.CompleteFamilyEventModel;
import com.tuya.smart.family.event.FamilyCompleteEvent;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.IFamilyManageModel;
import com.tuya.smart.family.model.impl.FamilyManageModel;
import com.tuya.smart.family.view.IFamilyManageView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;

public class FamilyManagePresenter extends BasePresenter implements FamilyCompleteEvent {

    public IFamilyManageModel mModel;
    public IFamilyManageView mView;
    public Activity mActivity;
    public static final String TAG = "FamilyManagePresenter";
    public static final int REQUEST_FAMILY_MANAGE = 5;

    public static final int REQUEST_DELETE_SPACES_APPLY_MANAGE_OK = 101;
    public static final int REQUEST_DELETE_SPACES_APPLY_MANAGE_FAIL = 102;

    //重新申请加入小区结果
    public static final int REQUEST_ADD_SPACES_APPLY_MANAGE_OK = 103;
    public static final int REQUEST_ADD_SPACES_APPLY_MANAGE_FAIL = 104;

    /**
     * The view must itself be an Activity, because it is cast to one for launching screens and
     * showing toasts.
     */
    public FamilyManagePresenter(Context context, IFamilyManageView view) {
        this.mModel = new FamilyManageModel(context, mHandler);
        this.mView = view;
        mActivity = (Activity) view;
        // This registration is undone only in onDestroy; until then the event bus keeps a
        // reference to the presenter.
        TuyaSdk.getEventBus().register(this);

    }


    public void getHomeData(long homeId, FamilyBean familyBean) {
        mModel.getFamilyBeanWithRoom(homeId, familyBean);
    }

    public void getFamilyData() {
        mModel.getFamilyBean();
    }

    public void saveFamily(List<FamilyBean> beans) {
        mModel.saveFamily(beans);
    }

    //重新申请加入小区
    public void addApplySpace(String spaceId) {
        mModel.addApplySpace(spaceId);
    }


    //取消加入小区申请
    public void cancelSpaceApply(String spaceId) {
        mModel.cancelSpaceApply(spaceId);
    }

    public void deleteSpaceApply(String spaceId) {
        mModel.deleteSpaceApply(spaceId);
    }

    public void gotoFamilySetting(FamilyBean familyBean, boolean add) {
        Intent intent = new Intent(mActivity, FamilySettingActivity.class);
        intent.setAction("update_family_list");
        intent.putExtra("familyBean", familyBean);
        ActivityLauncher.start(mActivity, intent, REQUEST_FAMILY_MANAGE, 0, false);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loading indicator is hidden before anything else, so every result, success or
        // failure, ends the wait.
        ProgressUtil.hideLoading();
        Result result = (Result) msg.obj;
        switch (msg.what) {
            // Code 1 is the family list, shown without rejected families; code 4 carries one
            // family and picks the next screen; codes 5 and 7 show an error tip built from code
            // and message; codes 6 and 101 to 104 are space-application outcomes, and each success
            // reloads the list through getFamilyData.
            case 1:
                List<FamilyBean> familyBeanList = (List<FamilyBean>) ((Result) msg.obj).obj;
                mView.updateData(filterRejectFamily(familyBeanList));
                break;
            case 2:
                mView.saveSuc();
                break;
            case 3:
                Result result2 = (Result) msg.obj;
                mView.saveFail(result2.error, result2.errorCode);
                break;
            case 4:
                FamilyBean familyBean = (FamilyBean) ((Result) msg.obj).obj;
                familyAddOrSet(familyBean);

                break;
            case 5:
                Result result3 = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, result3.errorCode, result3.error);
                break;

            case REQUEST_DELETE_SPACES_APPLY_MANAGE_OK:
                getFamilyData();
                break;
            case REQUEST_DELETE_SPACES_APPLY_MANAGE_FAIL:
                TYToast.show(mActivity, mActivity.getResources().getString(R.string.ty_network_error));
                break;
            case REQUEST_ADD_SPACES_APPLY_MANAGE_OK:
                TYToast.showIcon(mActivity, mActivity.getResources().getString(R.string.xhzj_family_resend_application_tips), ToastIcon.RIGHT);
                getFamilyData();
                break;
            case REQUEST_ADD_SPACES_APPLY_MANAGE_FAIL:
                // As with the other failure toasts, an empty error text falls back to the generic
                // network-error string.
                if (TextUtils.isEmpty(result.getError())) {
                    TYToast.show(mActivity, mActivity.getResources().getString(R.string.ty_network_error));
                } else {
                    TYToast.show(mActivity, result.getError());
                }
                break;
            case 6:
                TYToast.showIcon(mActivity, mActivity.getResources().getString(R.string.xhzj_family_cancel_application_tips), ToastIcon.RIGHT);
                getFamilyData();
                break;
            case 7:
                Result result5 = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, result5.errorCode, result5.error);
                break;
        }
        // The base handler still runs for every message, including codes not listed above.
        return super.handleMessage(msg);
    }

    private void familyAddOrSet(FamilyBean familyBean) {
        // An incomplete family opens AddFamilyActivity in "complete_family" mode with its home id
        // and the login flag; a complete one goes straight to settings.
        if (!isFamilyInfoCompleted(mActivity, familyBean)) {
            Intent intent = new Intent(mActivity, AddFamilyActivity.class);
            intent.setAction("complete_family");
            intent.putExtra("home_id", familyBean.getHomeId());
            intent.putExtra("_needlogin_", true);
            ActivityLauncher.start(mActivity, intent, 20000, 3, false);
        } else {
            gotoFamilySetting(familyBean, false);
        }
    }

    //过滤掉被拒绝的小区
    private List<FamilyBean> filterRejectFamily(List<FamilyBean> list) {
        // Null and empty input are returned as they are, so updateData can receive null.
        if (list == null || list.isEmpty()) {
            return list;
        }

        List<FamilyBean> familyBeanList = new ArrayList<>();

        // Keeps the input order; for example statuses [1, 3, 2] keep the first and third families.
        for (FamilyBean familyBean : list) {
            if (familyBean.getFamilyStatus() != 3) {
                familyBeanList.add(familyBean);
            }
        }

        return familyBeanList;

    }

    /**
     * A family counts as complete if any one check holds: its name differs from the default-home
     * string, its address is non-empty, or it has at least one room. Only a home still carrying
     * the default name, with no address and no rooms, is incomplete. getRooms must not be null
     * when the first two checks fail, since isEmpty is called on it.
     */
    private boolean isFamilyInfoCompleted(Context context, FamilyBean b) {
        return
                !context.getResources().getString(R.string.ty_home_default_home_name).equals(b.getFamilyName()) ||
                        !TextUtils.isEmpty(b.getAddress()) ||
                        !b.getRooms().isEmpty();
    }

    /**
     * Uses the same request code 20000 and flag 3 as the completion path in familyAddOrSet, but
     * sets no action and no home id.
     */
    public void addFamily() {
        Intent intent = new Intent(mActivity, AddFamilyActivity.class);
        ActivityLauncher.start(mActivity, intent, 20000, 3, false);
    }

    public void joinFamily() {
        Intent intent = new Intent(mActivity, SelectJoinFamilyActivity.class);
        ActivityLauncher.start(mActivity, intent, REQUEST_FAMILY_MANAGE, 0, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // mActivity is cleared before the unregister, and onEvent checks it for null, so an event
        // that arrives during teardown does nothing.
        mActivity = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(CompleteFamilyEventModel completeFamilyEventModel) {
        // Reloads only while the activity is still set and not finishing, so a late event starts
        // no request for a closing screen.
        if (mActivity != null && !mActivity.isFinishing()) {
            getFamilyData();
        }
    }
}
