/*
 * Fetches the spaces of a community project and fills the house-selection view. getProjectSpaces
 * shows a loading dialog and asks the model. The answer arrives on mHandler as
 * REQUEST_GET_PROJECT_SPACES_OK or REQUEST_GET_PROJECT_SPACES_FAIL, and both hide the dialog. On
 * success the view gets the space type, a UI list built from the project bean by SearchUtils, and
 * the project's full name. On failure it gets a null list and space type 0.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.HouseProjectBean;
import com.tuya.smart.family.bean.HouseProjectUiBean;
import com.tuya.smart.family.host.R;
import com.tuya.smart.family.model.impl.SelectHouseModel;
import com.tuya.smart.family.utils.SearchUtils;
import com.tuya.smart.family.view.ISelectHouseView;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;

public class SelectHousePresenter extends BasePresenter {
    public final static String TAG = "SelectHousePresenter";

    public final static int REQUEST_GET_PROJECT_SPACES_OK = 101;
    public final static int REQUEST_GET_PROJECT_SPACES_FAIL = 102;

    public Context mContext;
    public SelectHouseModel mModel;

    public ISelectHouseView mView;

    public SelectHousePresenter(Context context, ISelectHouseView view) {
        super(context);
        mContext = context;
        mModel = new SelectHouseModel(context, mHandler);
        mView = view;
    }

    /**
     * 获取小区下面楼栋
     *
     * @param projectId
     */
    public void getProjectSpaces(String projectId) {
        // The dialog stays up until one of the two result codes reaches handleMessage.
        ProgressUtil.showLoading(mContext, "");
        mModel.getProjectSpaces(projectId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case REQUEST_GET_PROJECT_SPACES_OK:
                ProgressUtil.hideLoading();
                HouseProjectBean projectBean = (HouseProjectBean) result.obj;
                // The space type is applied before the adapter gets its data, so the view can
                // switch its layout first.
                mView.updateViewForSpaceType(projectBean.getSpaceType());
                // The project bean is converted into a flat list of UI beans for the adapter.
                ArrayList<HouseProjectUiBean> datas = SearchUtils.searchHouseProjectUiBean(projectBean);
                mView.updateAdapter(datas);
                mView.updateProjectName(projectBean.getFullValue());
                break;
            case REQUEST_GET_PROJECT_SPACES_FAIL:
                ProgressUtil.hideLoading();
                // The view must accept null here to mean "no data".
                mView.updateAdapter(null);
                mView.updateViewForSpaceType(0);
                TYToast.show(mContext, mContext.getResources().getString(R.string.ty_network_error));
                break;

        }
        // Returns true without calling super for every message.
        return true;
    }

}
