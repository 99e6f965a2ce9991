/*
 * Fetches a list of WLAN properties from the URL passed to each call, with no domain header.
 */
package com.mimemex.iot.http;

import com.mimemex.iot.bean.WlanProperties;
import com.mimemex.iot.bean.WlanResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

public interface IViotService3 {

    @GET
    Observable<WlanResponse<List<WlanProperties>>> getWlanProperties(@Url String url);

}
