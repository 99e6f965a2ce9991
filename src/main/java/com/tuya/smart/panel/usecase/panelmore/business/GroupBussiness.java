/*
 * Asks the cloud for an integer count for a group and a dpCode, posting groupId as a number and
 * the dpCode unchanged, then delivers the parsed Integer to the listener.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

public class GroupBussiness extends Business {


    /*
     * 计算多联 支持下发子产品dpCode的数量
     */
    public void standardDpCount(long groupId,String dpCode,ResultListener<Integer> resultListener){
        TuyaApiParams apiParams = new ZhApiParams("tuya.m.device.group.standard.dp.count", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        apiParams.putPostData("dpCode", dpCode);
        asyncRequest(apiParams,Integer.class,resultListener);
    }

}
