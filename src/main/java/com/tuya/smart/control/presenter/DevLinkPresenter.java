/*
 * Connects the device link list screen to DevLinkModel, forwarding loading and removal requests
 * and turning the model's handler messages into view updates or error tips.
 */
package com.tuya.smart.control.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.model.DevLinkModel;
import com.tuya.smart.control.view.IDevLinkView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;

import java.util.List;

public class DevLinkPresenter extends BasePresenter {
    public IDevLinkView mView;
    public Context mContext;
    public DevLinkModel mModel;

    public DevLinkPresenter(Context context, IDevLinkView view) {
        mContext = context;
        mView = view;
        mModel = new DevLinkModel(context, mHandler);
    }

    public void getData(String devId) {
        mModel.getData(devId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mModel.onDestroy();
    }

    public int getLinkedNum() {
        return mModel.getLinkedNum();
    }

    /**
     * position and localId are passed on unchanged; the view is refreshed only once the model
     * reports SUCCESS_REMOVE_LINK.
     */
    public void removeData(int position, String localId) {
        mModel.removeData(position, localId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // After a load, the header is set from the first link's parent id. An empty list still
            // updates the view but leaves the header as it was.
            case DevLinkModel.SUCCESS_GET_LINK:
                Result result = (Result) msg.obj;
                List<DevLinkBean> linkBeanList = (List<DevLinkBean>) result.getObj();
                mView.updateData(linkBeanList);
                if (linkBeanList.size() > 0) {
                    mView.updateHead(linkBeanList.get(0).getParentId());
                }
                break;
            // A successful removal carries the updated list, which replaces the view's data; the
            // header is not touched.
            case DevLinkModel.SUCCESS_REMOVE_LINK:
                result = (Result) msg.obj;
                linkBeanList = (List<DevLinkBean>) result.getObj();
                mView.updateData(linkBeanList);
                break;
            // Load and removal failures share one error tip built from the result's code and
            // message.
            case DevLinkModel.FAILURE_GET_LINK:
            case DevLinkModel.FAILURE_REMOVE_LINK:
                result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                break;
            default:
        }
        return super.handleMessage(msg);
    }
}
