/*
 * Declares three remote endpoints: delete a device, fetch a license by sn, and fetch a device
 * token by homeId, uuid and uid. Each takes a header map and returns an Observable of a BaseDTO
 * wrapper, which BaseRequest.request can subscribe to and hand to a BaseCallBack.
 */
package com.selvelio.zhsdk.business

import com.selvelio.zhsdk.bean.BaseDTO
import com.selvelio.zhsdk.bean.ZhDeviceLicenseBean

import io.reactivex.Observable

import unnamed.ab3
import unnamed.bb3
import unnamed.na3
import unnamed.ra3

internal interface ActivatorApiService {

    @na3("/zh/v1.0/delDevice")
    fun delDevice(@ra3 headers: Map<String, String>,@bb3 body: Map<String, String>): Observable<BaseDTO<Boolean>>

    @na3("/zh/v1.0/getLicense")
    fun getLicense(@ra3 headers: Map<String, String>,@ab3("sn") sn:String): Observable<BaseDTO<ZhDeviceLicenseBean>>

    @na3("/zh/v1.0/getDeviceToken")
    fun getDeviceToken(@ra3 headers: Map<String, String>
                       ,@ab3("homeId") homeId:String
                       ,@ab3("uuid") uuid:String
                       ,@ab3("uid") uid:String): Observable<BaseDTO<String>>
}
