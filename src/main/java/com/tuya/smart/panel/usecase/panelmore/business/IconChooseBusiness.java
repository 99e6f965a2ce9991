/*
 * Requests the default image list for a product by its id and delivers it to the callback as a
 * list of ProductImageBean.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.panel.usecase.panelmore.bean.ProductImageBean;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class IconChooseBusiness extends Business {

    /**
     * Public constant holding the API name; getIconListData sends it with version 1.0.
     */
    public static final String iconsApi="tuya.m.product.default.image.list";

    /**
     * 设备图标列表
     * @param productId
     * @param callback
     */
    public void getIconListData(String productId,ResultListener<ArrayList<ProductImageBean>> callback){
        TuyaApiParams params = new ZhApiParams(iconsApi,"1.0");
        params.putPostData("productId",productId);
        asyncArrayList(params,ProductImageBean.class,callback);
    }
}
