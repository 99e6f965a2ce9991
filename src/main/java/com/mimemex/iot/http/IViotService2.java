/*
 * Declares one Retrofit call that fetches a MimemexUser for a device id, routed to the app host by
 * its domain header.
 */
package com.mimemex.iot.http;

import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.retrofit.MimemexHttpResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface IViotService2 {

    @GET("api/device/open-api/v1/inner/getDeviceBindUser")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<MimemexUser>> getDeviceBindUser(@Query("did") String did);
}
