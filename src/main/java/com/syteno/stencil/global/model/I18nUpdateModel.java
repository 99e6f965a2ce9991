/*
 * Requests a product's language pack from the cloud and writes the answer as UTF-8 JSON to a file
 * named by product id and i18n time. Only after that write does it record the time and tell the
 * listener. The listener field is read again at each step, so cancel() both drops pending requests
 * and leaves any late answer with no one to tell.
 */
package com.syteno.stencil.global.model;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import unnamed.I18nPathUtil;

/**
 * Fetches a product's panel language pack ("tuya.m.i18n.get": { "&lt;lang&gt;": { key: text } }) and
 * keeps it at I18nPathUtil.getI18nPath(productId, i18nTime). start() starts,
 * setI18nUpdateListener() sets the listener, cancel() cancels.
 */
public class I18nUpdateModel {

    /**
     * For one start() the listener hears either onSuccess or onFailure once. errorCode is the
     * cloud's code, or "WRITE_FAILED" when the file could not be written.
     */
    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String errorCode, String errorMsg);
    }

    /**
     * One Business serves every start() of this model, so cancel() reaches all of its pending
     * requests at once.
     */
    public final Business business = new Business();
    public I18nUpdateListener listener;

    public void cancel() {
        business.cancelAll();
        listener = null;
    }

    public void setI18nUpdateListener(I18nUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * i18nTime is used both to build the file path and as the value stored by setI18nTime, and it
     * is stored only after the write.
     */
    public void start(final String productId, final long i18nTime) {
        ApiParams params = new ApiParams("tuya.m.i18n.get", "1.0");
        params.putPostData("productId", productId);
        business.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                if (listener != null) {
                    listener.onFailure(response.getErrorCode(), response.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                // The parent folder is made first because FileOutputStream cannot open a file in a
                // missing folder.
                File file = new File(I18nPathUtil.getI18nPath(productId, i18nTime));
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // A null result is written as an empty object, so the file still holds JSON.
                    out.write((result == null ? "{}" : result.toJSONString()).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onFailure("WRITE_FAILED", e.getMessage());
                    }
                    return;
                }
                // Reached only after a full write; a failed write returns above, so it leaves the
                // earlier recorded time in place.
                I18nPathUtil.setI18nTime(productId, i18nTime);
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }
}
