/*
 * Declares the Retrofit endpoints for client registration, device topology, sharing, properties,
 * actions, firmware, renaming and user info; each returns an RxJava Observable of the decoded
 * response. Every method carries a "domain" header (app, device or ms), which the ViotApi
 * interceptor strips and uses to pick the host, keeping only the path and query written here. That
 * interceptor adds query parameters to the request signature. It also replaces any RequestBody
 * with its AES-encrypted text, so callers pass the unencrypted body.
 */
package com.mimemex.iot.http;

import com.mimemex.iot.bean.MqttInfo;
import com.mimemex.iot.bean.UserBaseInfo;
import com.mimemex.iot.bean.VConfigSessionKey;
import com.mimemex.iot.bean.VDevice;
import com.mimemex.iot.bean.VFirmware;
import com.mimemex.iot.bean.VModel;
import com.mimemex.iot.bean.VProperties;
import com.mimemex.iot.bean.VShareHistory;
import com.mimemex.iot.bean.VShareRequest;
import com.mimemex.iot.bean.VShareUser;
import com.mimemex.iot.bean.VTopo;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.retrofit.MobBaseRes;
import com.mimemex.iot.retrofit.MimemexHttpResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface IViotService {

    /**
     * Answers with an MqttInfo payload; the posted body is encrypted by the ViotApi interceptor
     * before it is sent.
     */
    @Headers({"domain:app"})
    @POST("api/sdkpush/open-api/v1/clientRegister")
    Observable<MimemexHttpResponse<MqttInfo>> clientRegister(@Body RequestBody params);

    /**
     * Uses the device domain and sends no parameters, so its signature covers only the fixed
     * headers and, when a user is set, the token.
     */
    @Headers({"domain:device"})
    @GET("api/networking/open-api/v1/listDeviceByUserId")
    Observable<MimemexHttpResponse<List<VTopo>>> queryDeviceTopo();

    /**
     * Both did and share2UserId travel in the query string, so both are signed; the response
     * carries no data.
     */
    @Headers({"domain:app"})
    @PUT("api/device/open-api/v1/cancelShare")
    Observable<MimemexHttpResponse<Void>> cancelShare(@Query("did") String did,
                                                      @Query("share2UserId") String share2UserId);

    @Headers({"domain:app"})
    @POST("api/device/open-api/v1/receiveShare")
    Observable<MimemexHttpResponse<Void>> acceptShare(@Body RequestBody params);

    @Headers({"domain:app"})
    @PUT("api/device/open-api/v1/qrCodeReceiveShare")
    Observable<MimemexHttpResponse<Void>> qrCodeReceiveShare(@Body RequestBody params);

    /**
     * A DELETE keyed only by the did query value; the order of the annotations has no effect.
     */
    @DELETE("api/device/open-api/v1/deviceReset")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<Void>> unbind(@Query("did") String deviceId);

    /**
     * A POST with no body: the device id goes in the query, and the payload comes back as a
     * String.
     */
    @Headers({"domain:app"})
    @POST("api/device/open-api/v1/otaDeviceUpgrade")
    Observable<MimemexHttpResponse<String>> otaDeviceUpgrade(@Query("did") String deviceId);

    @GET("api/device/open-api/v1/getDeviceFwVerAndUpgradeInfo")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<VFirmware>> getDeviceFwInfo(@Query("did") String deviceId);

    @Headers({"domain:app"})
    @PUT("api/device/open-api/v1/properties")
    Observable<MimemexHttpResponse<Void>> setProperties(@Body RequestBody params);

    @Headers({"domain:app"})
    @PUT("api/device/open-api//v1/action")
    Observable<MimemexHttpResponse<Void>> action(@Body RequestBody params);

    @Headers({"domain:app"})
    @POST("api/device/open-api/v1/ackDeviceShare")
    Observable<MimemexHttpResponse<Void>> ackDeviceShare(@Body RequestBody params);

    @GET("api/device/open-api/v1/listBeShareDevices")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<List<VShareRequest>>> listBeShareDevices();

    @GET("api/device/open-api/v1/listShareDevices")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<List<VDevice>>> listShareDevices();

    /**
     * This path sits outside the open-api prefix but still resolves on the app host chosen from
     * the header.
     */
    @POST("api/smarthome/web/multi/family/device/connect/network/announce")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<Void>> announceBindDevice(@Body RequestBody params);

    //zigbee 动态入网
    @Headers({"domain:app"})
    @POST("api/device/open-api/v1/devConnectGateway")
    Observable<MimemexHttpResponse<Object>> zigbeeConnect(@Body RequestBody params);

    @Headers({"domain:app"})
    @POST("api/smarthome/web/signature/device/rename")
    Observable<MimemexHttpResponse<Void>> rename(@Body RequestBody params);

    /**
     * The same endpoint is also declared in IViotService2, whose client adds the token but neither
     * signs nor encrypts the request.
     */
    @GET("api/device/open-api/v1/inner/getDeviceBindUser")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<MimemexUser>> getDeviceBindUser(@Query("did") String did);

    @GET("api/device/open-api/v1/listBeShare2Users")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<List<VShareUser>>> listBeShare2Users(@Query("did") String did);

    @GET("api/device/open-api/v1/listRecentShare2Users")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<List<VShareHistory>>> listRecentShare2Users();

    /**
     * Looks up properties by the pid query value and yields a list of VProperties.
     */
    @GET("api/device/open-api/v1/properties")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<List<VProperties>>> getProperties(@Query("pid") String pid);

    @GET("api/device/open-api/v1/devices")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<List<VDevice>>> getDevices();

    /**
     * Yields the share QR code content as a String for the given did.
     */
    @GET("api/device/open-api/v1/generateDeviceShareQRCode")
    @Headers({"domain:app"})
    Observable<MimemexHttpResponse<String>> generateDeviceShareQRCode(@Query("did") String did);

    //上报监听规则
    @Headers({"domain:app"})
    @POST("api/sdkpush/open-api/v1/reportListenRule")
    Observable<MimemexHttpResponse<Object>> reportListenRule(@Body RequestBody params);

    //获取devConfigSessionKey
    @Headers({"domain:device"})
    @POST("api/networking/open-api/v1/deviceVerifying")
    Observable<MimemexHttpResponse<VConfigSessionKey>> deviceVerifying(@Body RequestBody params);

    /**
     * Lists VModel entries from the device host; with no query parameters, only headers and token
     * are signed.
     */
    @GET("api/networking/open-api/v1/queryProducts")
    @Headers({"domain:device"})
    Observable<MimemexHttpResponse<List<VModel>>> queryProducts();

    /**
     * The only ms-domain call: ViotApi resolves it with getMsUrl instead of the %s-home pattern,
     * and the payload is nested twice, a MimemexHttpResponse inside MobBaseRes. The token goes in
     * the accessToken query value, so it also becomes part of the signature.
     */
    @Headers({"domain:ms"})
    @GET("user-web/services/userInfo/queryUserBaseInfoByAccessToken.json")
    Observable<MobBaseRes<MimemexHttpResponse<UserBaseInfo>>> queryUserBaseInfoByAccessToken(@Query("accessToken") String authorization);
}
