/*
 * Pages through door-access records for the current home's space. refreshData restarts at page 1
 * with an empty list, and loadMoreData advances the page. Both ask the model, which answers
 * through mHandler into handleMessage. That handler appends each page via the utils, sends the
 * list with a header to the view, and rolls the page back on failure so the next load asks for the
 * same page again. The record list is static, so every instance of this presenter reads and writes
 * the same list.
 */
package com.tuya.smart.xhzj_home_ui.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.xhzj_home_ui.R;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkRecordBean;
import com.tuya.smart.xhzj_home_ui.bean.SmartWalkRecordUIBean;
import com.tuya.smart.xhzj_home_ui.model.SmartDoorRecordModel;
import com.tuya.smart.xhzj_home_ui.utils.SmartDoorRecordUtils;
import com.tuya.smart.xhzj_home_ui.view.ISmartDoorRecordView;

import java.util.ArrayList;

public class SmartDoorRecordPresenter extends BasePresenter {

    public static final int WHAT_GET_RECORD_STATUS_OK = 102;
    public static final int WHAT_GET_RECORD_STATUS_FAIL = 101;
    public Context mContext;
    public ISmartDoorRecordView mView;
    public SmartDoorRecordModel mModel;
    public SmartDoorRecordUtils utils;
    /**
     * Static, so the accumulated records are shared by every presenter instance and outlive any
     * single one.
     */
    public static ArrayList<SmartWalkRecordUIBean> mList = new ArrayList<>();
    public int page = 1;//页数默认从1开始
    public int pageSize = 10;//每页返回条数
    public boolean hasMore = true;//是否有更多数据
    public String spaceId;

    public SmartDoorRecordPresenter(Context context, ISmartDoorRecordView mView) {
        super(context);
        this.mContext = context;
        this.mView = mView;
        utils = new SmartDoorRecordUtils(context);
        mModel = new SmartDoorRecordModel(context, mHandler);
        // Without a home bean or space id, spaceId stays null and both load methods skip the model
        // request.
        FusionHomeBean fusionHomeBean=FusionSdk.getDataInstance().getHomeBean(SceneUtil.getHomeId());
        if (fusionHomeBean!=null&& fusionHomeBean.getSpaceId()!=null){
            spaceId=fusionHomeBean.getSpaceId();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case WHAT_GET_RECORD_STATUS_OK:
                SmartWalkRecordBean bean = (SmartWalkRecordBean) result.obj;
                // The response total is compared directly with the page number: with a total of 3,
                // page 4 stops paging and appends nothing, and a total of 0 also clears the view
                // by passing null.
                if (page > bean.getTotal()) {
                    hasMore = false;
                    if (bean.getTotal() == 0) {
                        mView.updateList(null);
                    }
                    mView.refreshFinish();
                } else {
                    mList = utils.addMoreData(bean, mList);
                    mView.updateList(utils.addHeader(mList));
                    mView.refreshFinish();

                }
                break;
            case WHAT_GET_RECORD_STATUS_FAIL:
                ToastUtil.shortToast(mContext, R.string.ty_network_error);
                // Undoes the increment made by loadMoreData, for example 3 back to 2, but never
                // goes below page 1.
                if (page > 1) {
                    page = page - 1;
                }
                // The existing records are re-sent so the view ends its refresh state showing what
                // it already had.
                mView.updateList(utils.addHeader(mList));
                mView.refreshFinish();
                break;

        }
        return true;
    }

    public void loadMoreData() {
        // hasMore only turns false after a reply past the total, and only refreshData sets it true
        // again.
        if (!hasMore) {
            TYToast.show(mContext, mContext.getResources().getString(R.string.xhzj_smart_pass_no_more_data_tip));
            mView.refreshFinish();
        } else {
            page = page + 1;
            String space = spaceId;
            if (mModel != null && space != null) {
                mModel.getSmartWalkRecord(page, pageSize, space);
            }
        }

    }

    public void refreshData() {
        page = 1;
        hasMore = true;
        // Cleared before the request so that page 1 is appended to an empty list instead of the
        // old records.
        if (mList != null)
            mList.clear();
        String space = spaceId;
        if (mModel != null && space != null) {
            mModel.getSmartWalkRecord(page, pageSize, space);
        }
    }

}
