/*
 * Single endpoint for fetching MQTT connection info; it takes only a header map and returns a
 * BaseDTO Observable.
 */
package com.selvelio.zhsdk.http

import com.selvelio.zhsdk.bean.BaseDTO
import com.selvelio.zhsdk.bean.ZhMqttInfoBean

import io.reactivex.Observable

import unnamed.na3
import unnamed.ra3

internal interface MqttApiService {
    @na3("/zh/v1.0/client/getMqtt")
    fun getMqttInfo(@ra3 headers: Map<String, String>): Observable<BaseDTO<ZhMqttInfoBean>>

}
