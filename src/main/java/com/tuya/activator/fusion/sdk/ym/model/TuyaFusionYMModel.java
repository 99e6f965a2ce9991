/*
 * Thin request layer: it forwards the access-token fetch and the token-validity check to one
 * YMBusiness instance and hands the caller's listener straight through, so the results arrive on
 * that listener.
 */
package com.tuya.activator.fusion.sdk.ym.model;

import com.tuya.activator.fusion.sdk.ym.business.YMBusiness;
import com.tuya.smart.android.network.Business;
import com.ralranor.zhcommon.bean.AccessTokenResponse;

/**
 * @description: 主要处理请求事务
 */
public class TuyaFusionYMModel {

  public YMBusiness ymBusiness = new YMBusiness();

  public void getAccessToken(String uuid, Business.ResultListener<AccessTokenResponse> listener) {
    ymBusiness.getAccessToken(uuid, listener);
  }

  public void isAccessTokenValid(String accessToken, Business.ResultListener<Boolean> listener) {
    ymBusiness.isAccessTokenValid(accessToken, listener);
  }


}
