/*
 * Loads the province list, the cities of a province and the community project list through
 * SelectCommunityModel, and passes each list to the view. initData starts the province and project
 * requests together. Loading cities or projects shows a dialog that both the OK and the FAIL code
 * for that request hide. Provinces load without a dialog, and their cases do not hide one. Every
 * failure code shows the same network-error toast.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.impl.SelectCommunityModel;
import com.tuya.smart.family.view.ISelectCommunityView;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;

public class SelectCommunityPresenter extends BasePresenter {
    public Context mContext;
    public SelectCommunityModel mModel;
    public ISelectCommunityView mView;

    /**
     * These are the what values the model must post to mHandler for handleMessage to act on them.
     */
    public final static int WHAT_GET_PROJECT_DATA_OK = 10002;
    public final static int WHAT_GET_PROJECT_DATA_FAIL = 10003;
    public final static int WHAT_GET_CITIES_DATA_OK = 10004;
    public final static int WHAT_GET_CITIES_DATA_FAIL = 10005;
    public final static int WHAT_GET_PROVINCES_DATA_OK = 10006;
    public final static int WHAT_GET_PROVINCES_DATA_FAIL = 10007;


    public SelectCommunityPresenter(Context context, ISelectCommunityView view) {
        super(context);
        mContext = context;
        mModel = new SelectCommunityModel(context, mHandler);
        mView = view;
    }

    public void initData() {
        getProvincesList();
        // Both requests are in flight at once, but only getProjectList shows the loading dialog.
        getProjectList();
    }

    public void getProvincesList() {
        mModel.getProvincesList();
    }

    public void getCitiesList(String provinceName) {
        ProgressUtil.showLoading(mContext, "");
        mModel.getCitiesList(provinceName);
    }

    public void getProjectList() {
        ProgressUtil.showLoading(mContext, "");
        mModel.getProjectList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cast for every message; only the OK cases read result.obj.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case WHAT_GET_PROJECT_DATA_OK:
                ProgressUtil.hideLoading();
                // A raw ArrayList: the element type is whatever the model supplies, and the view
                // must expect the same type.
                ArrayList projects = (ArrayList) result.obj;
                mView.updateProjectData(projects);
                break;
            case WHAT_GET_PROJECT_DATA_FAIL:
                ProgressUtil.hideLoading();
                TYToast.show(mContext, mContext.getResources().getString(R.string.ty_network_error));
                break;
            case WHAT_GET_CITIES_DATA_OK:
                ProgressUtil.hideLoading();
                ArrayList cities = (ArrayList) result.obj;
                mView.updateCityData(cities);
                break;
            case WHAT_GET_CITIES_DATA_FAIL:
                ProgressUtil.hideLoading();
                TYToast.show(mContext, mContext.getResources().getString(R.string.ty_network_error));
                break;
            case WHAT_GET_PROVINCES_DATA_OK:
                ArrayList provinces = (ArrayList) result.obj;
                // The view method is spelled udpateProvincesData.
                mView.udpateProvincesData(provinces);
                break;
            case WHAT_GET_PROVINCES_DATA_FAIL:
                TYToast.show(mContext, mContext.getResources().getString(R.string.ty_network_error));
                break;
        }

        // Always reports the message as handled and never calls super.
        return true;
    }
}
