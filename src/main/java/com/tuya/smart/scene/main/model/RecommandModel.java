/*
 * Looks up the page path for a product through SceneBusiness, passing the current user's phone
 * area code. It reports the outcome through BaseModel's resultSuccess and resultError using the
 * numeric codes 37 and 38. onDestroy hands teardown to the business object.
 */
package com.tuya.smart.scene.main.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.scene.base.business.SceneBusiness;
import com.tuya.smart.scene.biz.api.R;

public class RecommandModel extends BaseModel implements IRecommandModel {
    public SceneBusiness mBusiness = new SceneBusiness();

    public RecommandModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void getProductUrl(String productId) {
        // Requires a logged-in user, because the area code is read from the current user object.
        String areaCode = TuyaHomeSdk.getUserInstance().getUser().getPhoneCode();
        mBusiness.getGetProducturl(productId, areaCode, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // Code 38 is shared with the "no product" case below, so listeners can tell the
                // two apart only by the error code and message.
                resultError(38, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String apiName) {
                // When the result is null, neither resultSuccess nor resultError is sent, so
                // listeners get no callback at all.
                if (result != null) {
                    int commodityStatus = (int) result.get("commodityStatus");
                    String path = (String) result.get("path");
                    // A commodityStatus of 0 becomes an error with code "1001" and a localized
                    // message. Any other status delivers the path under code 37.
                    if (commodityStatus == 0) {
                        resultError(38, "1001", mContext.getString(R.string.scene_no_product));
                    } else {
                        resultSuccess(37, path);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the business object is released; the model itself keeps no other resources.
        mBusiness.onDestroy();
    }
}
