/*
 * The cloud-facing loaders, each reporting one result or an error through IResultResponse. The
 * three level loaders share their signatures with IDeviceLevelCache.
 */
package com.tuya.smart.activator.guide.list.contract;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.CategoryResultBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;

import java.util.List;

/**
 * The category lists as the cloud gives them.
 */
public interface IDeviceLevelUseCase {
    /**
     * This is the only loader here with no counterpart in IDeviceLevelCache, and its result is a
     * CategoryResultBean rather than a list.
     */
    void getDeviceLevelDefaultData(IResultResponse<CategoryResultBean> callback);

    void getDeviceLevelFirstData(IResultResponse<List<CategoryLevelOneBean>> callback);

    void getDeviceLevelSecondData(String levelCode, int type, IResultResponse<List<CategoryLevelTwoBean>> callback);

    void getDeviceLevelThirdDetailData(int bizType, String bizValue, IResultResponse<CategoryLevelThirdBean> callback);
}
