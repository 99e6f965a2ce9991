/*
 * Drives the screen where links for a device are chosen and saved, forwarding loads and saves to
 * ChooseLinkModel and reacting to the model's handler messages. A save shows a loading indicator,
 * which either the save success or the save failure message hides. On success the hosting activity
 * is finished with RESULT_OK. onDestroy stops the model after the base presenter is torn down.
 */
package com.tuya.smart.control.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.model.ChooseLinkModel;
import com.tuya.smart.control.view.IDevLinkView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class ChooseLinkPresenter extends BasePresenter {
    public ChooseLinkModel mModel;
    public IDevLinkView mView;
    public Context mContext;

    public ChooseLinkPresenter(Context context, IDevLinkView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new ChooseLinkModel(context, mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public void getData(String devId) {
        mModel.getData(devId);
    }

    /**
     * Only the done action does anything. With an empty selection it shows a toast and returns
     * false; otherwise it starts the save and returns true. Any other id returns true without
     * doing anything.
     */
    public boolean save(int id,String devId, List<DevLinkBean> linkBeanList) {
        if (id == R.id.action_done) {
            if (linkBeanList.size() <= 0) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.group_add_no_devices_selected));
                return false;
            }
            ProgressUtil.showLoading(mContext, mContext.getString(R.string.save)+"...");

            mModel.save(devId,linkBeanList);
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ChooseLinkModel.SUCCESS_GET_LINK_DEV:
                Result result = (Result) msg.obj;
                List<DevLinkBean> linkBeanList = (List<DevLinkBean>) result.getObj();
                mView.updateData(linkBeanList);
                break;
            case ChooseLinkModel.SUCCESS_SAVE_LINK:
                ProgressUtil.hideLoading();
                finishActivity(true);
                break;
            case ChooseLinkModel.FAILURE_SAVE_LINK:
                ProgressUtil.hideLoading();
                result = (Result)msg.obj;
                NetworkErrorHandler.showErrorTip(mContext,result.getErrorCode(), result.getError());
                break;
            case ChooseLinkModel.FAILURE_GET_LINK_DEV:
                result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                break;
            default:
        }
        // Every branch falls through to here, so the base presenter also sees each message.
        return super.handleMessage(msg);
    }

    private void finishActivity(boolean isUpdate) {
        // The cast requires the presenter to be built with an Activity as its context. The
        // isUpdate flag is written onto the activity's own launch intent, which is then returned
        // as the result.
        Activity activity = (Activity) mContext;
        Intent intent = activity.getIntent();
        intent.putExtra("isUpdate", isUpdate);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
