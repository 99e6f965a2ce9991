/*
 * Wraps TenantBusiness calls that load a tenant's device list and save a member, forwarding each
 * outcome through the base model's result helpers with numeric what codes. The business object is
 * created in the constructor and released in onDestroy, and each call is skipped only when the
 * field is null.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.familymember.bean.TenantItem;
import com.tuya.smart.familymember.business.TenantBusiness;
import com.tuya.smart.familymember.model.ITenantModel;

import java.util.ArrayList;

public class TenantModel extends BaseModel implements ITenantModel {

	public TenantBusiness mTenantBusiness;
	
	public static final String TAG = "TenantModel";
	
	public TenantModel(Context context, SafeHandler mHandler) {
		super(context, mHandler);
		mTenantBusiness = new TenantBusiness();
	}

	@Override
	public void onDestroy() {
		if(mTenantBusiness != null)
			mTenantBusiness.onDestroy();
	}

	@Override
	public void getTenantDeviceList(String mTenantId, String mHomeId) {
		if(mTenantBusiness != null)
			mTenantBusiness.getTenantDeviceList(mTenantId, mHomeId, new Business.ResultListener<ArrayList<TenantItem>>() {
				@Override
				public void onFailure(BusinessResponse bizResponse, ArrayList<TenantItem> result, String errorMessage) {
					// Failure reports the error code and message from the business response, not
					// the listener's errorMessage argument, under code 1; success sends the device
					// list under code 2.
					resultError(1, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
				}

				@Override
				public void onSuccess(BusinessResponse bizResponse, ArrayList<TenantItem> result, String errorMessage) {
					resultSuccess(2, result);
				}
			});
	}

	@Override
	public void saveMember(String account, String memberName, int role, String countryCode, String realName, int channelVirtual) {
		if(mTenantBusiness != null)
			mTenantBusiness.saveMember(account, memberName, role, countryCode, realName, channelVirtual, new Business.ResultListener<Boolean>() {
									@Override
									public void onFailure(BusinessResponse bizResponse, Boolean result, String errorMessage) {
										// Code 9 carries a save failure, and code 10 carries the
										// Boolean result of a successful save.
										resultError(9, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
									}

									@Override
									public void onSuccess(BusinessResponse bizResponse, Boolean result, String errorMessage) {
										resultSuccess(10, result);
									}
								});
	}

}
