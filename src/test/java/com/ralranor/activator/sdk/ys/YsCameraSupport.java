package com.ralranor.activator.sdk.ys;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralranor.activator.sdk.ys.utils.YSUtil;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.api.fusion.FusionDevRespBean;
import com.tuya.smart.personal.PersonalTestSupport;

import standin.cloud.Cloud;
import standin.cloud.devices.YsCameras;

/** A signed-in user with one vendor camera in the fusion device cache, as the home page leaves it. */
final class YsCameraSupport {
    static final String SERIAL = "E12345678";
    static final String CODE = "ABCDEF";

    private YsCameraSupport() {
    }

    /** The camera reports the data points named (its settings rows follow them). */
    static JSONObject signInWithCamera(String... dps) {
        JSONObject user = PersonalTestSupport.signIn("13800000771");
        JSONObject points = new JSONObject();
        for (String dp : dps) {
            points.put(dp, "1");
        }
        YsCameras.add(0, SERIAL, "Door camera", user.getString("uid"), CODE, points);
        JSONObject bean = new JSONObject();
        bean.put("devId", SERIAL);
        bean.put("thirdDevId", SERIAL);
        bean.put("channel", YsCameras.CHANNEL);
        bean.put("name", "Door camera");
        bean.put("pid", "ysCamera");
        bean.put("online", true);
        JSONObject info = new JSONObject();
        info.put("dps", points);
        bean.put("dataPointInfo", info);
        FusionSdk.getFusionDevCacheManager().addDev(JSON.toJavaObject(bean, FusionDevRespBean.class));
        return user;
    }

    /** The camera account's token, as the preview gets it (YSPreviewPresenter.initAccount). */
    static void cameraToken(JSONObject user) {
        new com.ralranor.activator.sdk.ys.business.YSActivatorModel(org.robolectric.RuntimeEnvironment.getApplication(), null)
                .getAccessToken(user.getString("uid"), "0",
                        new com.ralranor.activator.sdk.ys.business.YSActivatorModel.YSModelCallBack<String>() {
                            @Override
                            public void onSuccess(String token) {
                                YSUtil.Companion.getInstance2().setYsToken(token);
                            }

                            @Override
                            public void onFailed(int code, String error) {
                                throw new AssertionError(error);
                            }
                        });
        PersonalTestSupport.idle();
    }

    static void tearDown() {
        YSUtil.Companion.getLazyInstance().setYsToken("");
        unnamed.SharedPreferenceStore.store.put("ys_account", null);
        unnamed.SharedPreferenceStore.store.put("zh_user_id", null);
        FusionSdk.getFusionDevCacheManager().onDestroy();
        Cloud.reset();
    }
}
