/*
 * Presenter for a tenant's devices. It asks a TenantModel for the device list tied to a phone
 * number and country code, and for saving a member, then relays the replies to ITenantView. The
 * message codes are declared here as constants: 1 and 2 for device list failure and success, 9 and
 * 10 for bind failure and success. Every message, handled or not, then goes on to
 * BasePresenter.handleMessage.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.familymember.model.impl.TenantModel;
import com.tuya.smart.familymember.view.ITenantView;

import java.util.ArrayList;

public class TenantPresenter extends BasePresenter {
    public final static String TAG = "TenantPresenter";
    public ITenantView tenantView;
    /**
     * Final and built in the constructor with the base presenter's handler, so it is set for the
     * whole life of the presenter.
     */
    public final TenantModel mTenantModel;
    public Context mContext;
    public static final int WHAT_GET_TENANT_DEVICE_LIST_FAILED = 1;
    public static final int WHAT_GET_TENANT_DEVICE_LIST_SUCCESS = 2;
    public static final int WHAT_REQUEST_TENANT_DEVICE_BIND_FAILED = 9;
    public static final int WHAT_REQUEST_TENANT_DEVICE_BIND_SUCCESS = 10;
    public TenantPresenter(Context context, ITenantView view) {
        super(context);
        mContext = context;
        tenantView = view;
        mTenantModel = new TenantModel(context,mHandler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_GET_TENANT_DEVICE_LIST_SUCCESS:
                Result result = (Result) msg.obj;
                // The list is passed to the view as a raw ArrayList, unchanged.
                ArrayList list = (ArrayList) result.getObj();
                tenantView.getTenantDeviceListSuccess(list);
                break;

            case WHAT_GET_TENANT_DEVICE_LIST_FAILED:
                result = (Result) msg.obj;
                tenantView.getTenantDeviceListFailed(result.error,result.errorCode);
                break;
            case WHAT_REQUEST_TENANT_DEVICE_BIND_FAILED:
                result = (Result) msg.obj;
                tenantView.onSaveFailed(result.getError());
                break;
            case WHAT_REQUEST_TENANT_DEVICE_BIND_SUCCESS:
                result = (Result) msg.obj;
               // The success payload is a Boolean taken from the Result.
               tenantView.onSaveSuccess((Boolean) result.getObj());
                break;
        }
        return super.handleMessage(msg);
    }

    public void getTenantDeviceList(String countryCode, String phone) {
        mTenantModel.getTenantDeviceList(countryCode,phone);
    }

    public void saveMember(String account, String countryCode, int role, String countryName, String name,int type)
    {
        // Unlike FamilyMemberPresenter, which always passes type 2, the caller chooses the type
        // here.
        mTenantModel.saveMember(account,countryCode,role,countryName,name,type);
    }
}
