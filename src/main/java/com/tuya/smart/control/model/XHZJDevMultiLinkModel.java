/*
 * Wraps one device's link requests in a model: listing its links, deleting and saving them,
 * toggling a multi-control switch and fetching link info, all through the shared XHZJLinkBusiness
 * instance. Each request is asynchronous. Its listener turns the outcome into a resultSuccess or
 * resultError call tagged with one of the codes declared here, so a presenter can tell the
 * operations apart. The last successfully fetched link list is cached in mLinkedList, which
 * getLinkedNum reads. onDestroy cancels pending requests.
 */
package com.tuya.smart.control.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.bean.XHZJDevLinkBean;
import com.tuya.smart.control.bean.XHZJDevSwitchSaveBean;
import com.tuya.smart.control.bean.XHZJLinkInfoBean;
import com.tuya.smart.control.business.XHZJLinkBusiness;

import java.util.ArrayList;
import java.util.List;

public class XHZJDevMultiLinkModel extends BaseModel {

    /**
     * Created once in the constructor and used by every request method; onDestroy cancels whatever
     * it still has in flight.
     */
    public XHZJLinkBusiness mLinkBusiness;
    /**
     * The list codes 1 and 2 sit apart from the 1003 to 1010 range used by the edit operations,
     * and the panel device chooser uses 1001 and 1002, so codes from these two models don't
     * collide.
     */
    public static final int FAILURE_GET_LINK = 1; //获取联动列表失败
    public static final int SUCCESS_GET_LINK = 2; //获取联动列表成功
    public static final int WHAT_PANEL_MULTIL_LINK_DELETE_SUC = 1003;  //删除联动提交成功
    public static final int WHAT_PANEL_MULTIL_LINK_DELETE_FAIL = 1004;  //删除联动提交失败
    public static final int WHAT_PANEL_MULTIL_LINK_SAVE_SUC = 1005;  //保存联动提交成功
    public static final int WHAT_PANEL_MULTIL_LINK_SAVE_FAIL = 1006;  //保存联动提交失败
    public static final int WHAT_PANEL_MULTIL_LINK_CHANGE_SUC = 1007;  //编辑联动成功
    public static final int WHAT_PANEL_MULTIL_LINK_CHANGE_FAIL = 1008;  //编辑联动失败
    public static final int WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC = 1009;  //获取联动基本信息成功
    public static final int WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL = 1010;  //获取联动基本信息失败

    /**
     * Holds the links from the most recent successful getData; empty until then.
     */
    public List<XHZJDevLinkBean> mLinkedList = new ArrayList<>();

    public XHZJDevMultiLinkModel(Context context, SafeHandler handler) {
        super(context, handler);
        mLinkBusiness = new XHZJLinkBusiness();
    }

    @Override
    public void onDestroy() {
        mLinkBusiness.cancelAll();
    }

    public void getData(String devId) {

        mLinkBusiness.queryList(devId, new Business.ResultListener<ArrayList<XHZJDevLinkBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<XHZJDevLinkBean> o, String s) {
                resultError(FAILURE_GET_LINK, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<XHZJDevLinkBean> linkBeanList, String s) {
                if (linkBeanList != null) {
                    // Clearing before adding replaces the cache rather than appending, so calling
                    // getData twice does not duplicate entries. A null list leaves the cache
                    // untouched and sends no message at all.
                    mLinkedList.clear();
                    mLinkedList.addAll(linkBeanList);
                    resultSuccess(SUCCESS_GET_LINK, linkBeanList);
                }
            }
        });
    }

    /**
     * Counts only the cached list, so it returns 0 before the first successful getData and keeps
     * the old count while a new query is in flight.
     */
    public int getLinkedNum() {
        return mLinkedList.size();
    }

    public void deleteLink(long id, String key) {
        mLinkBusiness.deleteLink(id, key, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String s, String s2) {
                resultError(WHAT_PANEL_MULTIL_LINK_DELETE_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_DELETE_SUC, s);
            }
        });
    }

    public void saveSwitch(XHZJDevSwitchSaveBean bean) {
        mLinkBusiness.saveLink(bean, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String o, String s) {
                resultError(WHAT_PANEL_MULTIL_LINK_SAVE_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_SAVE_SUC, s);
            }
        });
    }

    /**
     * Both toggle methods pass empty listeners, so neither success nor failure is reported and the
     * cached link list is not changed.
     */
    public void enableMutilControlSwitch(long id) {
        mLinkBusiness.enableMutilControlSwitch(id, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String o, String s) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {

            }
        });
    }

    public void disableMutilControlSwitch(long id) {
        mLinkBusiness.disableMutilControlSwitch(id, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String o, String s) {
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String s, String s2) {

            }
        });
    }

    /**
     * Unlike getData, the info list is forwarded as is without being cached, and a null list on
     * success is still reported as success.
     */
    public void queryLinkInfo(String devId) {
        mLinkBusiness.queryLinkInfo(devId, new Business.ResultListener<ArrayList<XHZJLinkInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<XHZJLinkInfoBean> o, String s) {
                resultError(WHAT_PANEL_MULTIL_LINK_DATAPOINT_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<XHZJLinkInfoBean> o, String s) {
                resultSuccess(WHAT_PANEL_MULTIL_LINK_DATAPOINT_SUC, o);
            }
        });
    }
}
