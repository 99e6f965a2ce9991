/*
 * Wraps the home-related server APIs: single calls that list, create, update and delete homes, and
 * batched calls that gather a home's detail, devices, groups, products, sort order and relations
 * in one request. Each single call builds an ApiParams with an API name and version, adds post
 * data and passes it to the inherited asyncRequest or asyncArrayList with the expected result
 * type. The batched calls send a list of ApiBean entries under "apis" to "home.m.page.batch". On
 * success they move to a TuyaExecutor thread, where parseBatchData routes each sub-response by its
 * API name and builds one FusionListDataBean for the callback. Product lists go to the device
 * plugin's cache rather than into that bean.
 */
package com.tuya.iotfusion.sdk.homelib.fusion.business;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.api.home.FusionDeviceSortResponseBean;
import com.tuya.iotfusion.api.home.FusionHomeBean;
import com.tuya.iotfusion.api.plugin.FusionPluginManager;
import com.tuya.iotfusion.interior.api.IFusionDevicePlugin;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionGroupRespBean;
import com.tuya.iotfusion.sdk.api.fusion.FusionProductResBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.ApiBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.ApiResponseBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.FusionListDataBean;
import com.tuya.iotfusion.sdk.homelib.fusion.bean.HomeResponseBean;
import com.tuya.iotfusion.sdk.homelib.presenter.FusionGetHomeListCallback;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusionHomeBusiness extends Business {

    public static final String API_HOME_LIST      = "home.m.brief";

    public static final String API_DELETE_HOME    = "home.m.delete";

    public static final String API_CREATE_HOME    = "home.m.create";

    public static final String API_UPDATE_HOME    = "home.m.update";

    /**
     * The batch builders and the switch in parseBatchData use the same constants, so each
     * sub-response is routed by the name that requested it.
     */
    public static final String API_HOME_DETAIL    = "home.m.detail";

    public static final String API_DEVICE_LIST    = "home.m.device.query";

    public static final String API_GROUP_LIST     = "home.m.group.query";

    public static final String API_PRODUCT_LIST   = "home.m.product.query";

    /**
     * Its batch result parses into a list of FusionDeviceSortResponseBean.
     */
    public static final String API_ENTITY_SORT_INFO        = "home.m.room.device.sort.query";

    /**
     * Its batch result is passed on as a raw string and is not parsed.
     */
    public static final String API_RELATION_INFO           = "home.m.device.relation.query";

    public static final String API_HOME_TENANT             = "home.m.room.tenant.create";

    public static final String API_COMPLETE_HOME          = "home.m.default.complete";

    /**
     * Log tag for the debug output in parseBatchData, which is written only when L.getLogStatus()
     * is true.
     */
    public static final String TAG = "FHomeBiz";

    /**
     * Requests the home list under version 2.0 with a session, and expects a JSON array of
     * HomeResponseBean.
     */
    public void getHomeList(ResultListener<ArrayList<HomeResponseBean>> listener) {
        ApiParams params = new ApiParams(API_HOME_LIST, "2.0");
        params.setSessionRequire(true);
        asyncArrayList(params, HomeResponseBean.class, listener);
    }

    /**
     * Loads a home's full state in one batched request of the six sub-APIs from getBatchApis. A
     * failure of the whole batch reports its error code and message to the callback if the
     * callback is non-null. A success hands the results to parseBatchData.
     */
    public void getHomeDetail(final long homeId, final FusionGetHomeListCallback<FusionListDataBean> callback) {
        final ApiParams params = new ApiParams("home.m.page.batch","1.0");
        params.setSessionRequire(true);
        params.putPostData("apis",getBatchApis(homeId));

        asyncArrayList(params, ApiResponseBean.class, new ResultListener<ArrayList<ApiResponseBean>>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, final ArrayList<ApiResponseBean> result, String apiName) {
                // Parsing and the product cache write are handed to the shared executor rather
                // than done inline in the listener.
                TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                    @Override
                    public void run() {
                        parseBatchData(homeId,result,callback);
                    }
                });
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ApiResponseBean> result, String apiName) {
                if(callback!=null) {
                    callback.onFailure(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * Merges a batch's sub-responses into one FusionListDataBean. Each slot starts at a default:
     * an empty HomeResponseBean, empty lists and an empty relation string. A slot is replaced only
     * when its sub-response reports success and parses to non-null, so a failed or malformed part
     * keeps its default and the rest still arrives. Entries are matched by API name, not by
     * position. A name seen twice keeps the later value, and unknown names are ignored. Example:
     * the refresh batch holds only the device list, so the bean carries fresh devices beside an
     * empty home and empty groups, sorts and relation.
     */
    private void parseBatchData(long homeId,ArrayList<ApiResponseBean> result,FusionGetHomeListCallback<FusionListDataBean> callback) {
        HomeResponseBean responseBean = new HomeResponseBean();
        List<FusionDevRespBean> deviceRespBeanList = new ArrayList<>();
        List<FusionGroupRespBean> groupRespBeanList = new ArrayList<>();
        List<FusionDeviceSortResponseBean> sortResponseBeanList = new ArrayList<>();
        String relationString = "";

        // A null result list skips the loop, so the callback still receives a bean of all
        // defaults.
        if(result!=null){
            for(ApiResponseBean apiResponseBean:result){
                if(apiResponseBean==null){
                    continue;
                }

                String type = apiResponseBean.getApi();
                switch (type){
                    case API_HOME_DETAIL:
                        if(apiResponseBean.isSuccess()){
                            if(L.getLogStatus()){
                                L.d(TAG,type+":"+apiResponseBean.getResult());
                            }
                            // A parse error is swallowed, keeping the empty HomeResponseBean set
                            // above.
                            try {
                                HomeResponseBean bean = JSON.parseObject(apiResponseBean.getResult(),HomeResponseBean.class);
                                if(bean!=null) {
                                    responseBean = bean;
                                }
                            }catch (Exception e){

                            }
                        }
                        break;
                    case API_DEVICE_LIST:
                        if(apiResponseBean.isSuccess()){
                            if(L.getLogStatus()){
                                L.d(TAG,type+":"+apiResponseBean.getResult());
                            }
                            try {
                                // getResult() holds the sub-API's JSON text. It parses to a list
                                // of FusionDevRespBean, which replaces the empty default only if
                                // non-null.
                                List<FusionDevRespBean> devRespBeans  = JSON.parseArray(apiResponseBean.getResult(),FusionDevRespBean.class);
                                if(devRespBeans!=null) {
                                    deviceRespBeanList = devRespBeans;
                                }
                            }catch (Exception e){

                            }
                        }
                        break;
                    case API_GROUP_LIST:
                        if(apiResponseBean.isSuccess()){
                            if(L.getLogStatus()){
                                L.d(TAG,type+":"+apiResponseBean.getResult());
                            }
                            try {
                                // Same pattern as the devices: on a parse failure
                                // groupRespBeanList stays empty.
                                List<FusionGroupRespBean> groupRespBeans = JSON.parseArray(apiResponseBean.getResult(),FusionGroupRespBean.class);
                                if(groupRespBeans!=null) {
                                    groupRespBeanList = groupRespBeans;
                                }
                            }catch (Exception e){

                            }
                        }
                        break;
                    case API_PRODUCT_LIST:
                        if(apiResponseBean.isSuccess()){
                            if(L.getLogStatus()){
                                L.d(TAG,type+":"+apiResponseBean.getResult());
                            }
                            try {
                                // Products are not kept in the result bean. They are saved to the
                                // device plugin's cache, and only when both the parsed list and
                                // the plugin service are non-null. Without the plugin, the list is
                                // parsed and then dropped.
                                List<FusionProductResBean> productResBeans = JSON.parseArray(apiResponseBean.getResult(), FusionProductResBean.class);
                                IFusionDevicePlugin fusionDevicePlugin= FusionPluginManager.service(IFusionDevicePlugin.class);

                                if(productResBeans!=null&&fusionDevicePlugin!=null){
                                    fusionDevicePlugin.getFusionDevCacheManager().saveProductList(productResBeans);
                                }
                            }catch (Exception e){

                            }
                        }
                        break;

                    case API_ENTITY_SORT_INFO:
                        if(apiResponseBean.isSuccess()){
                            if(L.getLogStatus()){
                                L.d(TAG,type+":"+apiResponseBean.getResult());
                            }
                            try {
                                // These entries feed setDeviceSortResponseBeans below, and a parse
                                // failure leaves the empty list.
                                List<FusionDeviceSortResponseBean> sortResponseBeans = JSON.parseArray(apiResponseBean.getResult(),FusionDeviceSortResponseBean.class);
                                if(sortResponseBeans!=null) {
                                    sortResponseBeanList = sortResponseBeans;
                                }
                            }catch (Exception e){

                            }
                        }
                        break;
                    case API_RELATION_INFO:
                        if(apiResponseBean.isSuccess()){
                            // The relation result is kept as raw JSON text without parsing, so
                            // this case needs no try block. A null result keeps the empty string.
                            String res = apiResponseBean.getResult();
                            if(L.getLogStatus()){
                                L.d(TAG,API_ENTITY_SORT_INFO+":"+res);
                            }
                            if(res!=null) {
                                relationString = res;
                            }
                        }
                        break;
                    default:
                }
            }
        }

        // Each setter receives a non-null value, because every slot was initialised and is only
        // ever replaced by non-null results.
        FusionListDataBean bean = new FusionListDataBean();
        bean.setHomeResponseBean(responseBean);
        bean.setDeviceRespBean(deviceRespBeanList);
        bean.setGroupRespBean(groupRespBeanList);
        bean.setDeviceSortResponseBeans(sortResponseBeanList);
        bean.setRelation(relationString);
        callback.onSuccess(bean);
    }

    /**
     * Deletes a home by id, sent as a decimal string, and expects a Boolean result.
     */
    public void dismissHome(long homeId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_DELETE_HOME, "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeId", String.valueOf(homeId));
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * Updates a home's name, location and geoName. A latitude or longitude of exactly 0 counts as
     * unset and is left out of the post data. Each coordinate is checked on its own, so lat 0.0
     * with lon 120.5 posts only lon. geoName is posted with no emptiness check, unlike in
     * createHome.
     */
    public void updateHome(long homeId, String homeName, double longitude, double latitude, String geoName,
                            ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_UPDATE_HOME, "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeId", String.valueOf(homeId));
        params.putPostData("homeName", homeName);
        if (latitude != 0) {
            params.putPostData("lat", latitude);
        }
        if (longitude != 0) {
            params.putPostData("lon", longitude);
        }
        params.putPostData("geoName", geoName);
        asyncRequest(params, Boolean.class, listener);

    }

    /**
     * Creates a home from the FusionHomeBean's name and its non-zero coordinates. geoName is added
     * only when TextUtils.isEmpty says it is non-empty, and the room names list is sent as given.
     * The response parses to a HomeResponseBean.
     */
    public void createHome(FusionHomeBean homeBean, List<String> list,
                              final ResultListener<HomeResponseBean> listener) {
        ApiParams params = new ApiParams(API_CREATE_HOME, "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeName", homeBean.getName());
        if (homeBean.getLat() != 0) {
            params.putPostData("lat", homeBean.getLat());
        }
        if (homeBean.getLon() != 0) {
            params.putPostData("lon", homeBean.getLon());
        }
        params.putPostData("roomNames", list);
        if (!TextUtils.isEmpty(homeBean.getGeoName())) {
            params.putPostData("geoName", homeBean.getGeoName());
        }
        asyncRequest(params, HomeResponseBean.class, listener);
    }

    /**
     * Builds the same post data as createHome but takes a home SDK HomeBean and sends existing
     * room ids under roomIds instead of room names.
     */
    public void createTenantHome(HomeBean homeBean, List<Long> roomIds,
                                 final ResultListener<HomeResponseBean> listener) {
        ApiParams params = new ApiParams(API_HOME_TENANT, "1.0");
        params.setSessionRequire(true);
        params.putPostData("homeName", homeBean.getName());
        if (homeBean.getLat() != 0) {
            params.putPostData("lat", homeBean.getLat());
        }
        if (homeBean.getLon() != 0) {
            params.putPostData("lon", homeBean.getLon());
        }
        params.putPostData("roomIds", roomIds);
        if (!TextUtils.isEmpty(homeBean.getGeoName())) {
            params.putPostData("geoName", homeBean.getGeoName());
        }
        asyncRequest(params, HomeResponseBean.class, listener);
    }

    /**
     * Fetches only the home detail as a single version 2.0 call. It uses the same API name the
     * full batch sends as its first entry.
     */
    public void getHomeInfo(long homeId, ResultListener<HomeResponseBean> listener) {
        ApiParams params = new ApiParams(API_HOME_DETAIL, "2.0");
        params.putPostData("homeId", String.valueOf(homeId));
        params.setSessionRequire(true);
        asyncRequest(params, HomeResponseBean.class, listener);
    }

    /**
     * Reuses the batch endpoint with just the device list sub-API, so parseBatchData returns fresh
     * devices with every other slot at its default. Unlike getHomeDetail, the parse is submitted
     * through the executor service's execute.
     */
    public void reFreshHomeDeviceList(final long homeId,final FusionGetHomeListCallback<FusionListDataBean> callback){
        ApiParams params = new ApiParams("home.m.page.batch","1.0");
        params.setSessionRequire(true);
        params.putPostData("apis",getRefreshDevicesApis(homeId));
        asyncArrayList(params, ApiResponseBean.class, new ResultListener<ArrayList<ApiResponseBean>>() {
            @Override
            public void onSuccess(BusinessResponse bizResponse, final ArrayList<ApiResponseBean> result, String apiName) {
                TuyaExecutor.getInstance().getTuyaExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        parseBatchData(homeId,result,callback);
                    }
                });
            }

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ApiResponseBean> result, String apiName) {
                if(callback!=null) {
                    callback.onFailure(bizResponse.getErrorCode(),bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * Completes a home through API_COMPLETE_HOME. It posts the same fields as the other
     * updateHome, with the same rule of dropping zero coordinates, plus the room names, and
     * expects the updated HomeResponseBean.
     */
    public void updateHome(long homeId, String homeName, double longitude, double latitude, String geoName, List<String> rooms,boolean isUpdateDevicePlace,
                           ResultListener<HomeResponseBean>listener){
        ApiParams params = new ApiParams(API_COMPLETE_HOME, "1.0");
        params.putPostData("homeId", String.valueOf(homeId));
        params.putPostData("homeName", homeName);
        if (latitude != 0) {
            params.putPostData("lat", latitude);
        }
        if (longitude != 0) {
            params.putPostData("lon", longitude);
        }
        params.putPostData("geoName", geoName);
        params.putPostData("roomNames", rooms);
        asyncRequest(params, HomeResponseBean.class, listener);
    }

    /**
     * Each builder below makes one batch entry: the sub-API name plus a params map whose only key,
     * homeId, holds the id as a string.
     */
    private ApiBean homeInfoApi(String homeId){
        ApiBean apiBean = new ApiBean();
        apiBean.setApi(API_HOME_DETAIL);
        Map<String,Object> map = new HashMap<>();
        map.put("homeId",homeId);
        apiBean.setParams(map);
        return  apiBean;
    }

    private ApiBean deviceListApi(String homeId){
        ApiBean apiBean = new ApiBean();
        apiBean.setApi(API_DEVICE_LIST);
        Map<String,Object> map = new HashMap<>();
        map.put("homeId",homeId);
        apiBean.setParams(map);
        return apiBean;
    }

    private ApiBean groupListApi(String homeId){
        ApiBean apiBean = new ApiBean();
        apiBean.setApi(API_GROUP_LIST);
        Map<String,Object> map = new HashMap<>();
        map.put("homeId",homeId);
        apiBean.setParams(map);
        return apiBean;
    }

    private ApiBean productListApi(String homeId){
        ApiBean apiBean = new ApiBean();
        apiBean.setApi(API_PRODUCT_LIST);
        Map<String,Object> map = new HashMap<>();
        map.put("homeId",homeId);
        apiBean.setParams(map);
        return apiBean;
    }

    private ApiBean sortApi(String homeId) {
        ApiBean apiBean = new ApiBean();
        apiBean.setApi(API_ENTITY_SORT_INFO);
        Map<String,Object> map = new HashMap<>();
        map.put("homeId",homeId);
        apiBean.setParams(map);
        return apiBean;
    }


    private ApiBean relationApi(String homeId) {
        ApiBean apiBean = new ApiBean();
        apiBean.setApi(API_RELATION_INFO);
        Map<String,Object> map = new HashMap<>();
        map.put("homeId",homeId);
        apiBean.setParams(map);
        return apiBean;
    }

    /**
     * Lists the six sub-APIs of a full home load in a fixed order: detail, devices, groups,
     * products, sort, relation. parseBatchData routes responses by name, so this order does not
     * affect how they are read.
     */
    private List<ApiBean> getBatchApis(long homeId){
        String homeIdStr = String.valueOf(homeId);
        List<ApiBean> apiBeanList = new ArrayList<>();
        ApiBean homeBean = homeInfoApi(homeIdStr);
        apiBeanList.add(homeBean);
        ApiBean deviceBean = deviceListApi(homeIdStr);
        apiBeanList.add(deviceBean);
        ApiBean groupBean = groupListApi(homeIdStr);
        apiBeanList.add(groupBean);
        ApiBean productBean = productListApi(homeIdStr);
        apiBeanList.add(productBean);
        ApiBean sortBean = sortApi(homeIdStr);
        apiBeanList.add(sortBean);
        ApiBean relateionBean = relationApi(homeIdStr);
        apiBeanList.add(relateionBean);
        return apiBeanList;
    }

    /**
     * Builds a one-entry batch that holds only the device list request.
     */
    private List<ApiBean> getRefreshDevicesApis(long homeId) {
        String homeIdStr = String.valueOf(homeId);
        List<ApiBean> apiBeanList = new ArrayList<>();
        ApiBean deviceBean = deviceListApi(homeIdStr);
        apiBeanList.add(deviceBean);
        return apiBeanList;

    }
}
