/*
 * Builds a proprietary cloud Domain from a userRegion.json asset and applies it to the inherited
 * ApiUrlProvider. getApiUrlFromAssets reads and checks the file, returning null unless every
 * required URL and the region code are present. The constructor then applies a non-null domain
 * through setDomain. initSdk constructs this provider only when the asset yields a domain.
 */
package com.tuya.smart.initializer;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.user.bean.Domain;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 单点私有云配置
 */
public class ProprietaryCloudApiUrlProvider extends ApiUrlProvider {

    public static final String TAG = "TuyaApiUrlProvider";

    public ProprietaryCloudApiUrlProvider(Context context, Domain domain) {
        super(context);
        if (null != domain) {
            setDomain(domain);
        }
    }

    public static Domain getApiUrlFromAssets(Context context) {
        AssetManager am = context.getAssets();
        StringBuilder sb = new StringBuilder();
        // Lines are joined without separators. A missing asset makes open throw an IOException,
        // which is printed, and the method returns null.
        try (InputStreamReader is = new InputStreamReader(am.open("userRegion.json"));
             BufferedReader input = new BufferedReader(is)) {
            String line = null;
            while (true) {
                line = input.readLine();
                if (null == line) {
                    break;
                }
                sb.append(line);
            }
            if(TextUtils.isEmpty(sb.toString())){
                return null;
            }
            Domain domain = new Domain();
            JSONObject object = JSON.parseObject(sb.toString());
            if (null != object) {
                String mobileApiUrl = object.getString("mobileApiUrl");
                if (!TextUtils.isEmpty(mobileApiUrl)) {
                    String logUrl = null;
                    if (!mobileApiUrl.contains("api.json")) {
                        logUrl = mobileApiUrl + "/log.json";
                        mobileApiUrl += "/api.json";
                    }else{
                        logUrl = mobileApiUrl.replace("api.json","log.json");
                    }
                    domain.setMobileApiUrl(mobileApiUrl);
                    domain.setLogUrl(logUrl);
                }else{
                    return null;
                }
                // The two quic URLs and the https speech URL get /api.json appended only when they
                // lack it. An empty value for any of them ends the method with null.
                String mobileQuicUrl = object.getString("mobileQuicUrl");
                if (!TextUtils.isEmpty(mobileQuicUrl)) {
                    if(!mobileQuicUrl.contains("api.json")){
                        mobileQuicUrl += "/api.json";
                    }
                    domain.setMobileQuicUrl(mobileQuicUrl);
                }else{
                    return null;
                }
                String aispeechQuicUrl = object.getString("aispeechQuicUrl");
                if (!TextUtils.isEmpty(aispeechQuicUrl)) {
                    if(!aispeechQuicUrl.contains("api.json")){
                        aispeechQuicUrl += "/api.json";
                    }
                    domain.setAispeechQuicUrl(aispeechQuicUrl);
                }else{
                    return  null;
                }
                String aispeechHttpsUrl = object.getString("aispeechHttpsUrl");
                if (!TextUtils.isEmpty(aispeechHttpsUrl)) {
                    if(!aispeechHttpsUrl.contains("api.json")){
                        aispeechHttpsUrl += "/api.json";
                    }
                    domain.setAispeechHttpsUrl(aispeechHttpsUrl);
                }else{
                    return null;
                }
                String mobileMqttUrl = object.getString("mobileMqttUrl");
                String gwApiUrl = object.getString("gwApiUrl");
                String gwMqttUrl = object.getString("gwMqttUrl");
                String mqttQuicUrl = object.getString("mqttQuicUrl");
                String mobileMediaMqttUrl = object.getString("mobileMediaMqttUrl");
                String regionCode = object.getString("regionCode");
                // These six values are required but stored unchanged, with no suffix added.
                if (TextUtils.isEmpty(mobileMqttUrl) || TextUtils.isEmpty(gwApiUrl)
                        || TextUtils.isEmpty(gwMqttUrl)
                        || TextUtils.isEmpty(mqttQuicUrl) || TextUtils.isEmpty(mobileMediaMqttUrl)
                        || TextUtils.isEmpty(regionCode)) {
                    return null;
                }

                domain.setMobileMqttUrl(mobileMqttUrl);
                domain.setGwApiUrl(gwApiUrl);
                domain.setGwMqttUrl(gwMqttUrl);
                domain.setMqttQuicUrl(mqttQuicUrl);
                domain.setMobileMediaMqttUrl(mobileMediaMqttUrl);
                domain.setRegionCode(regionCode);
                return domain;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getApiUrlFromAssets guarantees a non-empty region code, which keys a one-entry map; region
     * code R gives JSON of the form {"R": domain}. The region, the proprietary cloud flag, the
     * default domain and that JSON are all set on the base provider.
     */
    private void setDomain(Domain domain) {
        Map<String, Domain> map = new HashMap<>(1);
        map.put(domain.getRegionCode(), domain);
        String domainJson = JSON.toJSONString(map);
        setRegion(domain.getRegionCode());
        useProprietaryCloud(true);
        setDefaultDomain(domain);
        setDomainJson(domainJson);
    }
}
