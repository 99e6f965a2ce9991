package com.mimemex.iot.http;

import com.mimemex.iot.bean.WlanProperties;
import com.mimemex.iot.bean.WlanResponse;

import io.reactivex.Observable;

import java.util.List;

import unnamed.GET;
import unnamed.Url;

public interface IViotService3 {

    @GET
    Observable<WlanResponse<List<WlanProperties>>> getWlanProperties(@Url String url);

}
