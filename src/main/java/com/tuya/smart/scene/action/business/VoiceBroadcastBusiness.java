/*
 * Asks the server for every stored voice broadcast text, using the logged-in session, and delivers
 * the texts to the listener as a list of strings.
 */
package com.tuya.smart.scene.action.business;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.ralranor.zhcommon.bean.ZhApiParams;

import java.util.ArrayList;

public class VoiceBroadcastBusiness extends Business {
    /**
     * 查询所有语音播报内容
     */
    public void querySpeechText(ResultListener<ArrayList<String> > listener) {
        TuyaApiParams mApiParams = new ZhApiParams("scene.m.speech.querySpeechText", "1.0");
        mApiParams.setSessionRequire(true);
        // The list form is requested here, so each element of the response is read as a String.
        asyncArrayList(mApiParams, String.class, listener);
    }
}
