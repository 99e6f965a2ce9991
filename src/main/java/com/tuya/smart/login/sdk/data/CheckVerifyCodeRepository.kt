/*
 * Forwards an email-binding request to a new LoginBusiness and maps its reply onto
 * IResultCallback. Any success reply calls onSuccess, and a failure passes the response's error
 * code and message to onError. A null callback drops both. Its bindEmail matches
 * BindRepository.bindEmail step for step.
 */
package com.tuya.smart.login.sdk.data

import android.content.Context
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.login.sdk.business.LoginBusiness
import com.tuya.smart.sdk.api.IResultCallback

class CheckVerifyCodeRepository(context: Context) {


   fun bindEmail(countryCode:String?,
              email:String?,
              sid:String?,
              code:String?,
              callback: IResultCallback?) {
       LoginBusiness().bindEmail(countryCode,email,sid,code, object : Business.ResultListener<Boolean> {
           override fun onSuccess(
               bizResponse: BusinessResponse?,
               bizResult: Boolean?,
               apiName: String?
           ) {
               callback?.onSuccess()
           }

           override fun onFailure(
               bizResponse: BusinessResponse?,
               bizResult: Boolean?,
               apiName: String?
           ) {
               callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
           }

       })
   }


}
