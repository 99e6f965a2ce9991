/*
 * Manages a user's community join applications: reApplyCommunity, addApplySpace, cancelSpaceApply
 * and deleteSpaceApply forward a space id to CheckFamilyApplicationModel, and handleMessage reacts
 * to results under the codes 10001 to 10006. A successful re-application shows a confirmation
 * toast, a failed one shows the server error or a generic network message, and every delete or
 * cancel result reloads the list through refreshDate. refreshDate queries all homes, drops those
 * whose status is 1, 2, 4 or 5, and hands the rest to the view.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.impl.CheckFamilyApplicationModel;
import com.tuya.smart.family.view.ICheckFamilyApplicationView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;

import java.util.Iterator;
import java.util.List;

public class CheckFamilyApplicationPresenter extends BasePresenter {

    public CheckFamilyApplicationModel mModel;
    public ICheckFamilyApplicationView mView;
    public Context mContext;

    public static final String TAG = "CheckFamilyApplicationPresenter";

    //获取添加小区结果
    public static final int GET_ADD_COMMUNITY_RESULT_OK = 10001;
    public static final int GET_ADD_COMMUNITY_RESULT_FAIL = 10002;

    //获取取消小区结果
    public static final int GET_CANCEL_COMMUNITY_RESULT_OK = 10003;
    public static final int GET_CANCEL_COMMUNITY_RESULT_FAIL = 10004;

    //获取删除小区结果
    public static final int GET_DELETE_COMMUNITY_RESULT_OK = 10005;
    public static final int GET_DELETE_COMMUNITY_RESULT_FAIL = 10006;


    public CheckFamilyApplicationPresenter(Context context, ICheckFamilyApplicationView view) {
        super(context);
        this.mContext = context;
        this.mView = view;

        mModel = new CheckFamilyApplicationModel(context, mHandler);

    }

    //重新申请加入小区
    public void reApplyCommunity(String spaceId) {
        // A null model turns each forwarding call into a no-op instead of throwing.
        if (mModel == null) {
            return;
        }
        mModel.reApplyCommunity(spaceId);
    }

    public void addApplySpace(String spaceId) {
        if (mModel == null) {
            return;
        }
        mModel.addApplySpace(spaceId);
    }


    //取消加入小区申请
    public void cancelSpaceApply(String spaceId) {
        if (mModel == null) {
            return;
        }
        mModel.cancelSpaceApply(spaceId);
    }

    public void deleteSpaceApply(String spaceId) {
        if (mModel == null) {
            return;
        }
        mModel.deleteSpaceApply(spaceId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mModel != null) {
            mModel.onDestroy();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg.obj is cast to Result before the switch for every code, though only the add-failure
        // branch reads it.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case GET_ADD_COMMUNITY_RESULT_OK:
                TYToast.showIcon(mContext, mContext.getResources().getString(R.string.xhzj_family_resend_application_tips), ToastIcon.RIGHT);
                refreshDate();
                break;

            // Delete and cancel outcomes are treated alike whether they succeeded or failed: the
            // list is simply reloaded to show the server's current state.
            case GET_DELETE_COMMUNITY_RESULT_OK:
            case GET_CANCEL_COMMUNITY_RESULT_OK:
            case GET_DELETE_COMMUNITY_RESULT_FAIL:
            case GET_CANCEL_COMMUNITY_RESULT_FAIL:
                refreshDate();
                break;

            case GET_ADD_COMMUNITY_RESULT_FAIL:
                // A null or empty error text falls back to the generic network-error string, so
                // the toast is never blank.
                if (TextUtils.isEmpty(result.getError())) {
                    TYToast.show(mContext, mContext.getResources().getString(R.string.ty_network_error));
                } else {
                    TYToast.show(mContext, result.getError());
                }
                break;
        }
        // Returns true for every message without calling the base handler, unlike the other
        // presenters here.
        return true;
    }

    public void refreshDate() {
        // The full-page loader is hidden in both callbacks, so it never outlasts the query.
        ProgressUtils.showLoadingViewFullPage(mContext);
        FusionSdk.getHomeManagerInstance().queryHomeList(new IFusionGetHomeListCallback() {
            @Override
            public void onSuccess(List<FusionHomeBean> list) {
                ProgressUtils.hideLoadingViewFullPage();
                // Removes through the iterator, which avoids the ConcurrentModificationException a
                // for-each removal would throw; the list must therefore be modifiable. For example
                // statuses [0, 2, 3] leave the homes with status 0 and 3.
                Iterator<FusionHomeBean> iterator = list.iterator();
                while (iterator.hasNext()) {
                    FusionHomeBean next = iterator.next();
                    if (next.getHomeStatus() == 2
                            || next.getHomeStatus() == 1
                            || next.getHomeStatus() == 4
                            || next.getHomeStatus() == 5
                    ) {
                        iterator.remove();
                    }
                }
                mView.updataData(list);
            }

            @Override
            public void onError(String s, String s1) {
                // On error the view keeps its current data and no message is shown.
                ProgressUtils.hideLoadingViewFullPage();
            }
        });
    }
}
