/*
 * Relays multi-control link actions from the view to XHZJDevMultiLinkModel and turns the model's
 * replies, delivered as Messages on the inherited mHandler, into view updates. Fetching, deleting
 * and saving call showLoading first, and each success or failure code in handleMessage hides it
 * again. A successful delete or save asks the view to refresh its list. A successful fetch passes
 * the list to updateData. Every failure shows a network error tip built from the Result's code and
 * message.
 */
package com.tuya.smart.control.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.control.R;
import com.tuya.smart.control.bean.XHZJDevSwitchSaveBean;
import com.tuya.smart.control.model.XHZJDevMultiLinkModel;
import com.tuya.smart.control.view.IXHZJDevMultiLinkView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.toast.TYToast;

import java.util.ArrayList;

public class XHZJDevMultiLinkPresenter extends BasePresenter {

    public XHZJDevMultiLinkModel mModel;
    public IXHZJDevMultiLinkView mView;
    public Context mContext;

    public XHZJDevMultiLinkPresenter(Context context, IXHZJDevMultiLinkView view) {
        this.mContext = context;
        this.mView = view;
        // The model gets the presenter's handler, so its asynchronous results come back through
        // handleMessage below rather than through callbacks.
        this.mModel = new XHZJDevMultiLinkModel(context, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case XHZJDevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_DELETE_SUC:
                mView.hideLoading();
                mView.refreshList();
                break;
            case XHZJDevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_DELETE_FAIL:
                mView.hideLoading();
                // Failure messages must carry a Result in msg.obj; any other object type would
                // throw a ClassCastException here.
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            case XHZJDevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_SAVE_SUC:
                mView.hideLoading();
                mView.refreshList();
                break;
            case XHZJDevMultiLinkModel.WHAT_PANEL_MULTIL_LINK_SAVE_FAIL:
                mView.hideLoading();
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            case XHZJDevMultiLinkModel.SUCCESS_GET_LINK:
                mView.hideLoading();

                // When the list is null or empty, a toast is shown and updateData is skipped, so
                // the view keeps whatever it showed before.
                ArrayList devControlListBeans = (ArrayList) ((Result) msg.obj).getObj();
                if (devControlListBeans == null || devControlListBeans.size() == 0) {
                    TYToast.show(mContext, mContext.getString(R.string.xhzj_control_device_list_empty_tip));
                    break;
                }
                mView.updateData(devControlListBeans);
                break;
            case XHZJDevMultiLinkModel.FAILURE_GET_LINK:
                mView.hideLoading();
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
        }
        // Codes not matched above still reach the base handler after the switch.
        return super.handleMessage(msg);
    }

    public void deleteLink(long id, String value) {
        mView.showLoading();
        mModel.deleteLink(id, value);
    }

    /**
     * Enabling and disabling show no loading indicator, and none of their result codes are handled
     * in the switch above.
     */
    public void disableMutilControlSwitch(long id) {
        mModel.disableMutilControlSwitch(id);
    }

    public void enableMutilControlSwitch(long id) {
        mModel.enableMutilControlSwitch(id);
    }

    public void getData(String devId) {
        mView.showLoading();
        mModel.getData(devId);
    }

    public void saveSwitch(XHZJDevSwitchSaveBean devSwitchSaveBean) {
        mView.showLoading();
        mModel.saveSwitch(devSwitchSaveBean);
    }
}
