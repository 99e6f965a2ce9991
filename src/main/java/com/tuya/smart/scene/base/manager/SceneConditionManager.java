/*
 * Edits the condition list of the scene being edited and formats sunrise/sunset offsets as display
 * text. Each mutating method fetches the current SmartSceneBean from SceneDataModelManager and
 * acts only when its id equals the passed id. It then changes the bean's condition list in place,
 * or sets a new list when the bean has none. Creating a condition keeps at most one door
 * recognition per entity id and replaces the first geofence found. Face-detect conditions are
 * replaced or deleted as a group by entity id. Integer entity types classify conditions;
 * sunrise/sunset minute offsets become localized strings through replaceTime.
 */
package com.tuya.smart.scene.base.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.biz.api.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SceneConditionManager {

    public static final String WEATHER_TYPE_AQI = "aqi";
    public static final String WEATHER_TYPE_TEMP = "temp";
    public static final String WEATHER_TYPE_CONDITION = "condition";
    public static final String WEATHER_TYPE_PM25 = "pm25";
    public static final String WEATHER_TYPE_humidity = "humidity";
    public static final String WEATHER_TYPE_WINDSPEED = "windSpeed";
    public static final String WEATHER_TYPE_SUNSETRISE = "sunsetrise";
    /**
     * Values of the sunsetrise "type" field; each value is also the map key that holds the minute
     * offset.
     */
    public static final String WEATHER_TYPE_VALUE_SUNRISE = "sunrise";
    public static final String WEATHER_TYPE_VALUE_SUNSET = "sunset";

    /**
     * 条件类型
     */
    //设备条件
    @Deprecated
    public static final int ENTITY_TYPE_DEVICE = 1;
    //定时条件
    @Deprecated
    public static final int ENTITY_TYPE_TIMER = 6;
    //Pir
    @Deprecated
    public static final int ENTITY_TYPE_PIR = 7;
    //天气
    @Deprecated
    public static final int ENTITY_TYPE_WEATHER = 3;
    // 手动执行
    @Deprecated
    public static final int ENTITY_TYPE_MAUNAL = 99;
    @Deprecated
    public static final int ENTITY_TYPE_FACE_DETECT = 9;
    @Deprecated
    public static final int ENTITY_TYPE_DOOR_RECOGNITION = 11;

    @Deprecated
    public static final int ENTITY_TYPE_WITH_TIME = 13;

    @Deprecated
    public static final int ENTITY_TYPE_WEATHER_SUNSETRISE = 16;

    /**
     * Same number that the speech action route puts under "type".
     */
    public static final int ENTITY_TYPE_VOICE_BROADCAST = 88;

    @Deprecated
    public static final int ENTITY_TYPE_GEO_FENCING = 10;

    public static final int ENTITY_TYPE_CAR_BACK_HOME_RECOGNITION = 15;

    //类型：用户返家识别
    public static final int ENTITY_TYPE_USER_BACK_HOME_RECOGNITION = 14;

    /**
     * Entity types counted as device conditions: 7, 1, 9, 11 and 13. Timer 6, weather 3, manual 99
     * and geofence 10 are not in the list.
     */
    public static final int[] ENTITY_TYPE_IS_DEIVCE = new int[]{
            ENTITY_TYPE_PIR,
            ENTITY_TYPE_DEVICE,
            ENTITY_TYPE_FACE_DETECT,
            ENTITY_TYPE_DOOR_RECOGNITION,
            ENTITY_TYPE_WITH_TIME,
    };

    /**
     * Linear scan of ENTITY_TYPE_IS_DEIVCE. For example, 11 returns true and 3 returns false.
     */
    public boolean conditioTypeIsDeivce(int entityType) {

        for (int item : ENTITY_TYPE_IS_DEIVCE) {
            if (item == entityType) {
                return true;
            }
        }

        return false;
    }


    /**
     * Plain text replacement, not String.format. When "%ld" is present, only that form is replaced
     * and any "%d" is left as it is.
     */
    private String replaceTime(String textTips, String data) {
        //由于拼接占位符 有的是%d,有的是%ld
        if (textTips.contains("%ld")) {
            return textTips.replace("%ld", data);
        }
        return textTips.replace("%d", data);
    }

    /**
     * Reads only the first element, expected to look like {"type":"sunset","sunset":-90}. A
     * non-map element, a non-String type or a non-Integer offset throws ClassCastException. A
     * missing offset unboxes null into an int and throws NullPointerException. Each of these is
     * caught and logged, and the method returns "".
     */
    public String getSunSetriseShowValue(Context context, List<Object> value) {
        String temp = "";
        if (null == value || value.isEmpty()) {
            return temp;
        }

        try {
            //只取一个
            Map<String, Object> map = (Map<String, Object>) value.get(0);
            String type = (String) map.get("type");
            //时间
            Integer time = (Integer) map.get(type);
            temp = getSunsetriseDetail(context, type, time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }

    /**
     * Offsets under 60 in size are shown in minutes; others are shown in whole hours by integer
     * division. For example, 90 becomes "1" hour after, 150 becomes "2" (the remainder is
     * dropped), and -30 becomes "30" minutes before. A time of 0 or a type other than
     * sunrise/sunset returns "".
     */
    public String getSunsetriseDetail(Context context, String type, int time) {

        String temp = "";

        String defaultVale = String.valueOf(time);

        if (TextUtils.equals(type, WEATHER_TYPE_VALUE_SUNRISE)) {

            if (time > 0 && time < 60) {
                temp = replaceTime(context.getString(R.string.scene_sunrise_after_minutes), defaultVale);
            } else if (time >= 60) {
                temp = replaceTime(context.getString(R.string.scene_sunrise_after_hours), String.valueOf(time / 60));
            } else if (time < 0 && time > -60) {
                temp = replaceTime(context.getString(R.string.scene_sunrise_before_minutes), String.valueOf((time * -1)));
            } else if (time <= -60) {
                temp = replaceTime(context.getString(R.string.scene_sunrise_before_hours), String.valueOf((time * -1) / 60));
            }


        } else if (TextUtils.equals(type, WEATHER_TYPE_VALUE_SUNSET)) {

            if (time > 0 && time < 60) {
                temp = replaceTime(context.getString(R.string.scene_sunset_after_minutes), String.valueOf(time));
            } else if (time >= 60) {
                temp = replaceTime(context.getString(R.string.scene_sunset_after_hours), String.valueOf(time / 60));
            } else if (time < 0 && time > -60) {
                temp = replaceTime(context.getString(R.string.scene_sunset_before_minutes), String.valueOf((time * -1)));
            } else if (time <= -60) {
                temp = replaceTime(context.getString(R.string.scene_sunset_before_hours), String.valueOf((time * -1) / 60));
            }

        }


        return temp;
    }

    /**
     * 判断手动执行 和空
     */
    public boolean isManual(List<SceneCondition> conditions) {
        // && binds tighter than ||, so the result is true for null, empty, or exactly one
        // condition of type 99. [99, 1] gives false.
        return null == conditions || conditions.isEmpty() || conditions.size() == 1 && conditions.get(0).getEntityType() == ENTITY_TYPE_MAUNAL;
    }

    /**
     * sceneConditions must be non-null. Existing face-detect conditions whose entity id equals the
     * first new condition's are removed only when updateType is 9. All new conditions are then
     * appended at the end, so replaced items move to the tail. Any other updateType appends
     * without removing anything, and an empty list changes nothing.
     */
    public void multiConditionUpdate(String curId, List<SceneCondition> sceneConditions,
                                     int updateType) {
        //更新更新的值 先移除，在添加进去
        SmartSceneBean smartSceneInfoBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();

        if (smartSceneInfoBean != null && TextUtils.equals(curId, smartSceneInfoBean.getId())) {

            // Matches are collected and removed after the index loop, so the loop's indices and
            // sourcesize stay valid.
            List<SceneCondition> copy = new ArrayList<>();


            List<SceneCondition> conditionResult = smartSceneInfoBean.getConditions();

            if (null != conditionResult) {
                int sourcesize = conditionResult.size();

                for (int i = 0; i < sourcesize; i++) {
                    SceneCondition sceneCondition = conditionResult.get(i);
                    if (!sceneConditions.isEmpty()) {
                        SceneCondition targetEntity = sceneConditions.get(0);
                        //仅处理人脸识别的多条件更新
                        if (updateType == ENTITY_TYPE_FACE_DETECT && sceneCondition.getEntityType() == ENTITY_TYPE_FACE_DETECT && sceneCondition.getEntityId().equals(targetEntity.getEntityId())) {
                            copy.add(sceneCondition);
                        }
                    }
                }
                conditionResult.removeAll(copy);

                conditionResult.addAll(sceneConditions);
            } else {
                // A new ArrayList, so later in-place edits to the scene do not change the caller's
                // list.
                smartSceneInfoBean.setConditions(new ArrayList<>(sceneConditions));
            }

        }

    }


    public void sceneConditionCreate(String curId, SceneCondition sceneCondition) {

        SmartSceneBean smartSceneInfoBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();

        if (smartSceneInfoBean != null && TextUtils.equals(smartSceneInfoBean.getId(), curId)) {

            List<SceneCondition> conditionResult = smartSceneInfoBean.getConditions();


            if (null != conditionResult) {


                // Removes the first door recognition with the same entity id. The new one is then
                // appended, so the replacement ends up last instead of in the old position.
                if (sceneCondition.getEntityType() == ENTITY_TYPE_DOOR_RECOGNITION) {
                    //需要处理门口识别的替换逻辑，同一实体仅保留一个门口识别
                    SceneCondition originDoorRecognition = null;
                    for (SceneCondition item : conditionResult) {
                        if (item.getEntityType() == ENTITY_TYPE_DOOR_RECOGNITION && item.getEntityId().equals(sceneCondition.getEntityId())) {
                            originDoorRecognition = item;
                            break;
                        }
                    }
                    if (null != originDoorRecognition) {
                        conditionResult.remove(originDoorRecognition);
                    }
                }


                //处理地理围栏,一个场景下，仅可添加一个地理围栏
                if (sceneCondition.getEntityType() == ENTITY_TYPE_GEO_FENCING) {

                    // Any existing geofence is replaced regardless of its id. Only the first one
                    // found is removed.
                    SceneCondition originGeoRecognition = null;
                    for (SceneCondition item : conditionResult) {
                        if (item.getEntityType() == ENTITY_TYPE_GEO_FENCING) {
                            originGeoRecognition = item;
                            break;
                        }
                    }
                    if (null != originGeoRecognition) {
                        conditionResult.remove(originGeoRecognition);
                    }

                }

                // New conditions always go to the end of the list.
                conditionResult.add(sceneCondition);
            } else {
                // With no list yet, the condition is stored alone, and no replacement checks are
                // needed.
                List<SceneCondition> result = new ArrayList<>();
                result.add(sceneCondition);

                smartSceneInfoBean.setConditions(result);
            }


        }

    }

    /**
     * Valid positions run from 0 to size-1. -1 (no selection) and positions at or past the size
     * are ignored. remove(int) removes by index, not by object.
     */
    public void sceneConditionDelete(String curId, int conditionPosition) {
        SmartSceneBean smartSceneInfoBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();

        if (smartSceneInfoBean != null && TextUtils.equals(curId, smartSceneInfoBean.getId())) {
            List<SceneCondition> conditionResult = smartSceneInfoBean.getConditions();
            if (null != conditionResult && conditionPosition < conditionResult.size()
                    && conditionPosition != -1) {
                conditionResult.remove(conditionPosition);

            }
        }
    }

    /**
     * Replaces the condition while keeping its position. For example, [A,B,C] with position 1
     * becomes [A,new,C]. Out-of-range positions and -1 leave the list unchanged.
     */
    public void sceneConditionUpdate(String curId, SceneCondition sceneCondition, int conditionPosition) {
        SmartSceneBean smartSceneInfoBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();
        if (smartSceneInfoBean != null && TextUtils.equals(smartSceneInfoBean.getId(), curId)) {
            List<SceneCondition> conditionResult = smartSceneInfoBean.getConditions();
            if (null != conditionResult && conditionResult.size() > conditionPosition
                    && conditionPosition != -1) {
                SceneCondition sceneCondition1 = smartSceneInfoBean.getConditions().remove(conditionPosition);
                smartSceneInfoBean.getConditions().add(conditionPosition, sceneCondition);

            }
        }
    }


    /**
     * Removes every face-detect condition whose entity id matches conversionId. TextUtils.equals
     * treats two null ids as equal, so a null conversionId removes face-detect conditions that
     * have null ids. With no match the list is unchanged.
     */
    public void sceneMultiConditionDelete(String curId, String conversionId) {
        SmartSceneBean smartSceneInfoBean = SceneDataModelManager.getInstance().getCurEditSmartSceneBean();

        if (smartSceneInfoBean != null && TextUtils.equals(curId, smartSceneInfoBean.getId())) {
            List<SceneCondition> conditionResult = smartSceneInfoBean.getConditions();
            List<SceneCondition> removes = new ArrayList<>();
            if (null != conditionResult && !conditionResult.isEmpty()) {


                for (SceneCondition sceneCondition1 : conditionResult) {
                    if (sceneCondition1.getEntityType() == ENTITY_TYPE_FACE_DETECT
                            && TextUtils.equals(sceneCondition1.getEntityId(), conversionId)) {
                        removes.add(sceneCondition1);

                    }
                }

                conditionResult.removeAll(removes);

            }
        }
    }


    /**
     * Holder whose INSTANCE is created on first access and then returned by getInstance.
     */
    public static class SingleInstance {
        public static final SceneConditionManager INSTANCE = new SceneConditionManager();
    }

    public static SceneConditionManager getInstance() {
        return SingleInstance.INSTANCE;
    }


}
