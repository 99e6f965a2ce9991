/*
 * Static helpers for the scene screens, with no fields holding state. They turn SceneCondition and
 * SceneTask data into localized display text (condition text, action text and a combined title).
 * They also choose icon URLs and local drawables for scene cards, classify data points from a
 * device's schemaExt JSON, and check where delay actions sit in an action list. Finally they route
 * a local scene run for a device or group, over LAN or through the server, and report each result
 * to DpStatisticsManager. taskNameRule reads the scene currently being edited from
 * SceneDataModelManager, so that scene must be set before device actions are rendered.
 */
package com.tuya.smart.scene.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.bean.FusionGroupBean;
import com.tuya.iotfusion.sdk.scene.FusionSceneUtil;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.scene.api.bean.SceneIcon;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneConditionManager;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.manager.SceneTaskManager;
import com.tuya.smart.scene.biz.api.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.xhzj.scene.util.FusionWrapManager;
import com.syteno.stencil.bean.SchemaExt;
import com.zh.smart.statistic.manager.SceneExeType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DpStatisticsManager;

/**
 * Every member is static. The string constants below are compared with equals against SchemaExt
 * inputStyle and inputType values by the is* checks.
 */
public class SceneUtil {

    public static final String TAG = "SceneUtil";
    /**
     * Matched against SchemaExt.getInputStyle() in isTemp.
     */
    public static final String INPUT_STYLE_TEMP = "temp";

    /**
     * Matched against SchemaExt.getInputStyle() in isBright. The constant name is kept as spelled.
     */
    public static final String INPUT_STYLE_BIRHGT = "bright";

    /**
     * Matched against SchemaExt.getInputType() in isSecndsToHour. The match is exact, so
     * "countdown1" does not satisfy it.
     */
    public static final String INPUT_TYPE_COUNTDOWN = "countdown";

    /**
     * Matched in isSecndsToHour1. It is a separate exact value from INPUT_TYPE_COUNTDOWN.
     */
    public static final String INPUT_TYPE_COUNTDOWN_1 = "countdown1";


    /**
     * Reads a manifest meta-data entry for this app by key. A failed package lookup or any other
     * exception is printed and leaves the initial "", so the caller gets "" on failure. If the key
     * is simply absent, Bundle.getString returns null, so null is also a possible result.
     */
    public static String getMetaString(String name, Context context) {
        String value = "";
        try {
            ApplicationInfo appInfo = null;
            // GET_META_DATA is required; without it appInfo.metaData is not filled in and the next
            // line would throw, which the generic catch absorbs.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Builds the display text for a condition
     *
     * @param context
     * @return
     */
    public static String conditionNameRule(Context context, SceneCondition conditionData) {
        // The result always has the shape: scene_if text, a space, a type-specific part, then a
        // trailing comma.
        StringBuilder ifString = new StringBuilder();
        ifString.append(context.getString(R.string.scene_if)).append(" ");

        // The switch is on the condition's entity type. A type with no case adds nothing, so the
        // result is just the prefix and the comma.
        switch (conditionData.getEntityType()) {
            case 1:
            case 7:
            case 13:
                // Types 1, 7 and 13 wrap the entity name in double quotes and append exprDisplay
                // directly, with no space between them.
                ifString.append("\"").append(conditionData.getEntityName()).append("\"")
                        .append(conditionData.getExprDisplay());
                break;
            case 3:
                // Type 3 uses no quotes and separates the name from exprDisplay with a space.
                ifString.append(conditionData.getEntityName()).append(" ")
                        .append(conditionData.getExprDisplay());
                break;
            case 9:
                ifString.append(context.getString(R.string.scene_recognize_face)).append(":")
                        .append(conditionData.getEntityName());
                break;
            case 16:
                ifString.append(conditionData.getEntityName()).append(" ")
                        .append(context.getString(R.string.scene_sunsetrise)).append(":")
                        .append(SceneConditionManager.getInstance().getSunSetriseShowValue(context, conditionData.getExpr()));
                break;
            case 6:
                // For type 6 the first expr element must be a Map<String, String> with keys
                // "loops", "time" and "date". The cast is not inside a try, so any other element
                // type throws out of this method.
                List<Object> mExpr = conditionData.getExpr();
                if (mExpr != null && mExpr.size() > 0) {
                    Map<String, String> map = (Map<String, String>) mExpr.get(0);
                    String repeat = map.get("loops");
                    String time = map.get("time");
                    // The 24-hour "HH:mm" value is rewritten only when it is non-empty and the
                    // device uses 12-hour mode. Examples: "13:05" becomes pm 1, "12:30" stays 12
                    // with pm, "00:15" becomes 12 with am. A value with no colon or a non-numeric
                    // part throws inside the try, and time keeps its raw text.
                    if (!TextUtils.isEmpty(time) && CommonUtil.isTimeMode12Hour(context)) {
                        String[] split = time.split(":");
                        try {
                            Integer hours = Integer.valueOf(split[0]);
                            Integer minutes = Integer.valueOf(split[1]);
                            if (hours >= 12) {
                                if (!hours.equals(Integer.valueOf(12))) {
                                    // Hour 12 is left as is, so midday shows as 12 pm, not 0.
                                    hours -= 12;
                                }
                                time = context.getString(R.string.timer_pm) + " " + hours + ":" + CommonUtil.formatTimer(minutes);
                            } else {
                                if (hours.equals(Integer.valueOf(0))) {
                                    hours = 12;
                                }
                                time = context.getString(R.string.timer_am) + " " + hours + ":" + CommonUtil.formatTimer(minutes);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // showRepeat stays "" when loops is missing. That also skips the date rewrite
                    // below, because it requires a non-empty label.
                    String showRepeat = "";
                    if (!TextUtils.isEmpty(repeat)) {
                        showRepeat = loopsToShowRepeat(repeat);
                    }
                    // A one-shot loop value ("0000000") replaces the "once" label with the
                    // concrete date read from "date" as yyyyMMdd. Chinese locales format it with
                    // the localized scene_month_day pattern and others use MM/dd. A missing or
                    // unparsable date keeps the "once" label.
                    if (!TextUtils.isEmpty(showRepeat) && TextUtils.equals(repeat, "0000000")) {
                        try {
                            String data = map.get("date");
                            if (!TextUtils.isEmpty(data)) {
                                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                Date dataDate = format.parse(data);
                                if (CommonUtil.isChineseLang()) {
                                    format = new SimpleDateFormat(context.getString(R.string.scene_month_day));
                                    showRepeat = format.format(dataDate);
                                } else {
                                    format = new SimpleDateFormat("MM/dd");
                                    showRepeat = format.format(dataDate);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The break sits inside the if, so the exprDisplay fallback below runs only
                    // when expr is null or empty.
                    ifString.append(context.getString(R.string.timer)).append(":").append(time).append(" ").append(showRepeat);
                    break;
                }
                ifString.append(context.getString(R.string.timer)).append(":").append(conditionData.getExprDisplay());
                break;
            case 11:
                ifString.append(context.getString(R.string.scene_family_member_go_home)).append(":");
                // Members text comes from the extra info. When it is missing or empty, the text
                // ends right after the colon.
                ConditionExtraInfoBean memberGohomeExtraInfo = conditionData.getExtraInfo();
                if (memberGohomeExtraInfo != null) {
                    String members = memberGohomeExtraInfo.getMembers();
                    if (!TextUtils.isEmpty(members)) {
                        ifString.append(members);
                    }
                }
                break;
            case 14:
                ifString.append(context.getString(R.string.scene_user_back_home)).append(":").append(conditionData.getEntityName()).append(" ");
                break;
            case 15:
                ifString.append(context.getString(R.string.scene_car_back_home)).append(":").append(conditionData.getEntityName()).append(" ");
                break;
            case 10:
                // For type 10, expr[0] must be a list with at least three entries; index 2 is
                // compared with "enter". Any other value picks the leave text, and a shorter list
                // leaves status empty.
                List<Object> mExprGeofence = conditionData.getExpr();
                String status = "";
                if (mExprGeofence != null && mExprGeofence.size() > 0) {
                    List<String> customeGeofenceValue = (List<String>) mExprGeofence.get(0);
                    if (customeGeofenceValue != null && customeGeofenceValue.size() > 2) {
                        String value = customeGeofenceValue.get(2);
                        status = TextUtils.equals(value, "enter") ? context.getString(R.string.ty_geofence_arrive_desc) : context.getString(R.string.ty_geofence_leave_desc);
                    }
                }
                String desc = "";
                ConditionExtraInfoBean customeFenceExtraInfo = conditionData.getExtraInfo();
                if (customeFenceExtraInfo != null) {
                    // The geotitle from the extra info is appended after a space. It stays "" when
                    // absent.
                    String geoTitle = customeFenceExtraInfo.getGeotitle();
                    if (!TextUtils.isEmpty(geoTitle)) {
                        desc = geoTitle;
                    }
                }
                ifString.append(status).append(" ").append(desc);
                break;
        }
        // The comma is always added, so titleGeneral can append the action text directly after it.
        ifString.append(",");
        return ifString.toString();
    }

    /**
     * Uses the application context from TuyaSdk rather than a caller's context. Four exact
     * seven-character patterns map to fixed strings; for example, "1111111" gives the everyday
     * string. Any other pattern, including a null one, is passed to CommonUtil.getRepeatString.
     */
    public static String loopsToShowRepeat(String repeat) {
        Context context = TuyaSdk.getApplication().getApplicationContext();
        String showRepeat;
        if (TextUtils.equals(repeat, "0111110")) {
            showRepeat = context.getString(R.string.weekday);
        } else if (TextUtils.equals(repeat, "1000001")) {
            showRepeat = context.getString(R.string.weekend);
        } else if (TextUtils.equals(repeat, "1111111")) {
            showRepeat = context.getString(R.string.everyday);
        } else if (TextUtils.equals(repeat, "0000000")) {
            showRepeat = context.getString(R.string.clock_timer_once);
        } else {
            showRepeat = CommonUtil.getRepeatString(context, repeat);
        }
        return showRepeat;
    }


    /**
     * handle action display string for actionData
     *
     * @param context
     * @return
     */
    public static String taskNameRule(Context context, SceneTask task) {
        // Device tasks show the quoted entity name, then one fragment per actionDisplayNew entry.
        // Other executors each have a fixed phrase, and an unknown executor yields "".
        StringBuilder taskNameString = new StringBuilder();

        // Whether a task counts as a device task is decided by SceneTaskManager from the executor
        // string alone.
        if (SceneTaskManager.getInstance().taskIsDevice(task.getActionExecutor())) { // control device rule
            taskNameString.append("\"").append(task.getEntityName()).append("\"");
            if (task.getActionDisplayNew() != null) {
                Iterator<Map.Entry<String, List<String>>> taskGertation = task.getActionDisplayNew().entrySet().iterator();
                while (taskGertation.hasNext()) {
                    Map.Entry<String, List<String>> generation = taskGertation.next();
                    List<String> taskData = generation.getValue();
                    // Only entries whose list has at least two items are shown: item 0, then ":"
                    // and item 1 when item 1 is non-empty. For example, entity "Lamp" with entry
                    // ["Switch", "ON"] in a scene with two actions gives "\"Lamp\"Switch:ON...".
                    if (taskData != null && taskData.size() > 1) {
                        taskNameString.append(taskData.get(0));
                        if (!TextUtils.isEmpty(taskData.get(1))) {
                            taskNameString.append(":").append(taskData.get(1));
                        }
                        // "..." depends on the currently edited scene in SceneDataModelManager,
                        // not on this task. That bean must be set, and it is checked once per
                        // displayed entry, so every entry gets its own "..." when the scene has
                        // more than one action.
                        if (SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions() != null
                                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getActions().size() > 1) {
                            taskNameString.append("...");
                        }
                    }
                }

            }
        } else {
            // Each non-device executor has its own fixed phrase; entity-based ones quote the
            // entity name after the phrase.
            if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")) { // manual rule
                taskNameString.append(context.getString(R.string.scene_execute_manual)).append("\"").append(task.getEntityName()).append("\"");
            } else if (TextUtils.equals(task.getActionExecutor(), "ruleDisable")) { // disable automation rule
                taskNameString.append(context.getString(R.string.scene_disable_automation)).append("\"").append(task.getEntityName()).append("\"");
            } else if (TextUtils.equals(task.getActionExecutor(), "ruleEnable")) { // enable automation rule
                taskNameString.append(context.getString(R.string.scene_enable_automation)).append("\"").append(task.getEntityName()).append("\"");
            } else if (TextUtils.equals(task.getActionExecutor(), "appPushTrigger")) { // phone push rule
                taskNameString.append(context.getString(R.string.scene_send_notice)).append("→").append(context.getString(R.string.scene_push_message_phone));
            } else if (TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")) { // phone message rule
                taskNameString.append(context.getString(R.string.scene_send_notice)).append("→").append(context.getString(R.string.scene_phone_notice));
            } else if (TextUtils.equals(task.getActionExecutor(), "smsSend")) { // message rule
                taskNameString.append(context.getString(R.string.scene_send_notice)).append("→").append(context.getString(R.string.scene_note_notice));
            } else if (TextUtils.equals(task.getActionExecutor(), "delay")) {//delay
                // The hours, minutes and seconds properties are cast to String. Parts that are
                // empty or exactly "0" are skipped. For example, "0", "5", "30" gives scene_delay
                // text, 5 and the minute unit, 30 and the second unit, then "...". A null property
                // map leaves the text empty.
                Map<String, Object> propertyMap = task.getExecutorProperty();
                if (propertyMap != null) {
                    String hours = (String) propertyMap.get("hours");
                    String minutes = (String) propertyMap.get("minutes");
                    String seconds = (String) propertyMap.get("seconds");
                    taskNameString.append(context.getString(R.string.scene_delay));
                    if (!TextUtils.isEmpty(hours) && !TextUtils.equals(hours, "0")) {
                        taskNameString.append(hours).append(context.getString(R.string.scene_time_unit_hour));
                    }
                    if (!TextUtils.isEmpty(minutes) && !TextUtils.equals(minutes, "0")) {
                        taskNameString.append(minutes).append(context.getString(R.string.scene_time_unit_minute));
                    }
                    if (!TextUtils.isEmpty(seconds) && !TextUtils.equals(seconds, "0")) {
                        taskNameString.append(seconds).append(context.getString(R.string.scene_time_unit_second));
                    }
                    taskNameString.append("...");
                }
            } else if (TextUtils.equals(task.getActionExecutor(), "speech")) {//语音触达
                // The text is the quoted entity name, then the speech tip, then the "text"
                // property. Nothing is written when the property map is null.
                Map<String, Object> propertyMap = task.getExecutorProperty();
                if (propertyMap != null) {
                    String text = (String) propertyMap.get("text");
                    taskNameString.append("\"").append(task.getEntityName()).append("\"");
                    taskNameString.append(context.getResources().getString(R.string.xhzj_speech_tip));
                    taskNameString.append(text);
                }
            }
        }

        return taskNameString.toString();
    }

    // title built from the condition and the action, cut to 90 chars
    public static String titleGeneral(Context context, SceneCondition conditionData, SceneTask taskData) {
        // Entity type 99 and a null condition both skip the condition part. taskData is used
        // without a null check. The cut keeps the first 90 UTF-16 chars and adds no ellipsis, so a
        // 120-char title comes back as its first 90 chars.
        StringBuilder titleString = new StringBuilder();

        if (conditionData != null && conditionData.getEntityType() != 99) {
            titleString.append("");
            titleString.append(conditionNameRule(context, conditionData));
        }

        titleString.append(taskNameRule(context, taskData));

        if (titleString.length() > 90) {
            return titleString.substring(0, 90);
        }
        return titleString.toString();
    }

    /**
     * 设备图片获取规则
     *
     * @param conditionData
     * @param bean
     * @return
     */
    public static String getDeviceImageUrl(SceneCondition conditionData, FusionDeviceBean bean) {
        // A resolved device always wins, even when its icon URL is empty. Without one, the order
        // is product picture, then deleted-device icon, then default icon; conditionData is only
        // read in that case.
        String imageUrl;
        if (bean != null) {
            imageUrl = bean.getIconUrl();
        } else {
            if (!TextUtils.isEmpty(conditionData.getProductPic())) {
                imageUrl = conditionData.getProductPic();
            } else if (!TextUtils.isEmpty(conditionData.getDeleteDevIcon())) {
                imageUrl = conditionData.getDeleteDevIcon();
            } else {
                imageUrl = conditionData.getDefaultIconUrl();
            }
        }
        return imageUrl;
    }

    /**
     * 设备图片获取规则
     *
     * @param taskData
     * @param bean
     * @return
     */
    public static String getDeviceImageUrl(SceneTask taskData, FusionDeviceBean bean) {
        // Same priority as the condition overload: device icon, else product picture, else
        // deleted-device icon, else default icon.
        String imageUrl;
        if (bean != null) {
            imageUrl = bean.getIconUrl();
        } else {
            if (!TextUtils.isEmpty(taskData.getProductPic())) {
                imageUrl = taskData.getProductPic();
            } else if (!TextUtils.isEmpty(taskData.getDeleteDevIcon())) {
                imageUrl = taskData.getDeleteDevIcon();
            } else {
                imageUrl = taskData.getDefaultIconUrl();
            }
        }
        return imageUrl;
    }

    /**
     * 设备图片获取规则
     *
     * @param taskData
     * @param bean
     * @return
     */
    public static String getDeviceImageUrl(SceneTask taskData, FusionGroupBean bean) {
        // For a group the order is the group's own icon, then the first member device's icon. With
        // no group, the task's deleted-device icon is used.
        String imageUrl = "";
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                imageUrl = bean.getIconUrl();
            } else {
                List<FusionDeviceBean> devicesLits = bean.getDeviceBeans();
                if (devicesLits != null && devicesLits.size() > 0) {
                    FusionDeviceBean fusionDeviceBean = devicesLits.get(0);
                    if (TextUtils.isEmpty(bean.getIconUrl())) {
                        imageUrl = fusionDeviceBean.getIconUrl();
                    }
                }
            }
        } else {
            imageUrl = taskData.getDeleteDevIcon();
        }
        // Any empty outcome from the steps above, including a group with no members, falls back to
        // the task's default icon.
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        } else {
            return taskData.getDefaultIconUrl();
        }
    }

    /**
     * 获取schema
     *
     * @param deviceBean
     * @return
     */
    public static Map<String, SchemaExt> getSchemaMap(DeviceBean deviceBean) {
        // Parses the schemaExt JSON array with fastjson into a map keyed by String.valueOf(id);
        // for example, ids 1 and 2 give keys "1" and "2". It returns null for a null device, an
        // empty schema string or any parse error. A repeated id keeps the last entry.
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getSchemaExt())) {
            return null;
        }
        Map<String, SchemaExt> schemaMap = new HashMap<>();
        try {
            List<SchemaExt> schemaList = JSON.parseArray(deviceBean.getSchemaExt(), SchemaExt.class);
            if (schemaList != null) {
                for (SchemaExt schemaExt : schemaList) {
                    schemaMap.put(String.valueOf(schemaExt.getId()), schemaExt);
                }
            }
        } catch (Exception e) {
            return null;
        }
        return schemaMap;
    }

    /**
     * devTraceCode must use the same string form as the map keys. A null map, a missing key or a
     * different input style all give false.
     */
    public static boolean isTemp(Map<String, SchemaExt> schemaMap, String devTraceCode) {
        boolean isTemp = false;
        if (schemaMap != null) {
            SchemaExt schemaExt = schemaMap.get(devTraceCode);
            if (schemaExt != null && INPUT_STYLE_TEMP.equals(schemaExt.getInputStyle())) {
                isTemp = true;
            }
        }
        return isTemp;
    }

    /**
     * Same lookup as isTemp, matching the "bright" input style instead.
     */
    public static boolean isBright(Map<String, SchemaExt> schemaMap, String devTraceCode) {
        boolean isBright = false;
        if (schemaMap != null) {
            SchemaExt schemaExt = schemaMap.get(devTraceCode);
            if (schemaExt != null && INPUT_STYLE_BIRHGT.equals(schemaExt.getInputStyle())) {
                isBright = true;
            }
        }
        return isBright;
    }

    /**
     * Checks the inputType field rather than inputStyle and needs an exact "countdown".
     */
    public static boolean isSecndsToHour(Map<String, SchemaExt> schemaMap, String devTraceCode) {
        boolean isTemp = false;
        if (schemaMap != null) {
            SchemaExt schemaExt = schemaMap.get(devTraceCode);
            if (schemaExt != null && INPUT_TYPE_COUNTDOWN.equals(schemaExt.getInputType())) {
                isTemp = true;
            }
        }
        return isTemp;
    }

    /**
     * Exact match on "countdown1", so it never overlaps with isSecndsToHour.
     */
    public static boolean isSecndsToHour1(Map<String, SchemaExt> schemaMap, String devTraceCode) {
        boolean isTemp = false;
        if (schemaMap != null) {
            SchemaExt schemaExt = schemaMap.get(devTraceCode);
            if (schemaExt != null && INPUT_TYPE_COUNTDOWN_1.equals(schemaExt.getInputType())) {
                isTemp = true;
            }
        }
        return isTemp;
    }


    /**
     * Returns a localized error text for a bad delay placement, or "" when the list is acceptable
     * or empty. The list itself must be non-null.
     */
    public static String delayLogic(List<SceneTask> actions) {
        // A single action that is a delay is rejected with the delay-only text.
        if (actions.size() == 1) {
            if (TextUtils.equals(actions.get(0).getActionExecutor(), "delay")) {
                return MicroContext.getApplication().getString(R.string.scene_action_delay_only);
            }
        } else if (actions.size() > 1) {
            boolean hasDelay = false;
            // Only back-to-back delays are flagged. [dpIssue, delay, delay] returns the neighbour
            // text at index 2, before the last-action check is reached.
            for (int i = 0; i < actions.size(); i++) {
                SceneTask task = actions.get(i);
                if (TextUtils.equals(task.getActionExecutor(), "delay")) {
                    if (hasDelay) {
                        return MicroContext.getApplication().getString(R.string.scene_action_delay_neighbour);
                    } else {
                        hasDelay = true;
                    }
                    continue;
                }
                // Any non-delay action resets the flag, so [delay, dpIssue, delay] passes the
                // loop.
                hasDelay = false;
            }
            // A list that ends in a delay gets the last-one text; for example, [dpIssue, delay] or
            // [delay, dpIssue, delay].
            if (TextUtils.equals(actions.get(actions.size() - 1).getActionExecutor(), "delay")) {
                return MicroContext.getApplication().getString(R.string.scene_action_delay_lastone);
            }
        }
        return "";
    }

    /**
     * "toggle" and "dpStep" are the executors treated as server-only.
     * getTasksWithoutOnlyServerExecute drops them.
     */
    public static boolean isOnlyServerExecute(String actionExecutor) {
        return TextUtils.equals(actionExecutor, "toggle") || TextUtils.equals(actionExecutor, "dpStep");
    }

    /**
     * A narrower check than isOnlyServerExecute: only "dpStep" matches.
     */
    public static boolean isOnlyServerForEditExecute(String actionExecutor) {
        return TextUtils.equals(actionExecutor, "dpStep");
    }


    /**
     * 获取非只能发送服务端的actions
     *
     * @param actions
     * @return
     */
    public static List<SceneTask> getTasksWithoutOnlyServerExecute(List<SceneTask> actions) {
        // Always returns a new list, never null, and keeps the input order. Null or empty input
        // gives an empty list.
        List<SceneTask> isLocalAction = new ArrayList<>();
        if (actions == null || actions.isEmpty()) {
            return isLocalAction;
        }
        for (int j = 0; j < actions.size(); j++) {
            boolean isOnly = isOnlyServerExecute(actions.get(j).getActionExecutor());
            if (!isOnly) {
                isLocalAction.add(actions.get(j));
            }
        }
        return isLocalAction;
    }


    /**
     * True only when the extra properties hold non-empty gid, gwId and sid strings, and gid is not
     * the literal text "null". The values are cast to String, so a non-String value throws
     * ClassCastException.
     */
    public static boolean isLocalSceneTask(SceneTask task) {
        if (task != null) {
            Map<String, Object> propMap = task.getExtraProperty();
            if (propMap != null) {
                String gid = (String) propMap.get("gid");
                String gwId = (String) propMap.get("gwId");
                String sid = (String) propMap.get("sid");
                if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(gwId)
                        && !TextUtils.isEmpty(sid) && !TextUtils.equals("null", gid)) {
                    return true;
                }
            }
        }
        return false;

    }

    // whether any condition is a geofence
    public static boolean isContainGeoFencing(final List<SceneCondition> conditions) {
        // Null entries in the list are skipped rather than dereferenced.
        if (conditions == null || conditions.isEmpty()) {
            return false;
        }
        for (SceneCondition condition : conditions) {
            if (condition != null && condition.getEntityType() == 10)
                return true;
        }
        return false;
    }

    // whether any action is a manual trigger or a notification
    public static boolean isContainManualOrMessage(List<SceneTask> actions) {
        // Only these four executors count. "ruleEnable", "ruleDisable", "delay" and device actions
        // do not.
        if (actions == null || actions.isEmpty()) {
            return false;
        }
        for (SceneTask task : actions) {
            if (TextUtils.equals(task.getActionExecutor(), "ruleTrigger")
                    || TextUtils.equals(task.getActionExecutor(), "appPushTrigger")
                    || TextUtils.equals(task.getActionExecutor(), "mobileVoiceSend")
                    || TextUtils.equals(task.getActionExecutor(), "smsSend")) {
                return true;
            }
        }
        return false;
    }


    public static void executeNewLocalSceneForServerOnline(String meshId, String sid, SmartSceneBean smartSceneBean) {
        // SceneZigbeeManager is reset with two empty task lists before each run, then the scene is
        // run online by meshId and sid.
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), new ArrayList<SceneTask>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeSceneOnline(meshId, sid, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                // The failure is reported as SERVER with code and message joined by ":".
                // smartSceneBean is captured by the callback, so it must be non-null.
                DpStatisticsManager.reportSceneExecution(smartSceneBean.getId(), smartSceneBean.getName(), SceneExeType.SERVER, false, s + ":" + s1);
            }

            @Override
            public void onSuccess() {

                DpStatisticsManager.reportSceneExecution(smartSceneBean.getId(), smartSceneBean.getName(), SceneExeType.SERVER, true, "");
            }
        });
    }

    public static void executeNewLocalSceneForLocalOnline(String meshId, String sid, SmartSceneBean smartSceneBean) {
        // Same reset as the server path, but the scene runs through executeNewLocalScene and
        // results are reported as LOCAL.
        SceneZigbeeManager.init(new ArrayList<SceneTask>(), new ArrayList<SceneTask>());
        SceneZigbeeManager.getTuyaZigBeeLocalScene().executeNewLocalScene(meshId, sid, new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                DpStatisticsManager.reportSceneExecution(smartSceneBean.getId(), smartSceneBean.getName(), SceneExeType.LOCAL, false, s + ":" + s1);
            }

            @Override
            public void onSuccess() {
                DpStatisticsManager.reportSceneExecution(smartSceneBean.getId(), smartSceneBean.getName(), SceneExeType.LOCAL, true, "");

            }
        });
    }


    public static boolean newLocalSceneExecute(SceneTask sceneTask, SmartSceneBean smartSceneBean) {
        // The scene id sent to the gateway comes from FusionWrapManager's mapping of the smart
        // scene id. The device is found by its fusion entity id.
        String sid = FusionWrapManager.getInstance().geThirdSceneId(smartSceneBean.getId());
        String entityId = sceneTask.getEntityId();
        FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(entityId);
        if (deviceBean != null) {
            boolean parentLocalOnline = false;
            String meshId;
            // When communicationId differs from devId, the device talks through a parent, and LAN
            // status is read from the parent DeviceBean with that id. A missing parent leaves the
            // status false, which forces the server path.
            if (!TextUtils.equals(deviceBean.getCommunicationId(), deviceBean.getDevId())) {
                meshId = deviceBean.getCommunicationId();
                DeviceBean parentDev = TuyaHomeSdk.getDataInstance().getDeviceBean(meshId);
                if (parentDev != null) {
                    parentLocalOnline = parentDev.getCommunicationOnline(CommunicationEnum.LAN);
                }
            } else {
                meshId = deviceBean.getCommunicationId();
                parentLocalOnline = deviceBean.getCommunicationOnline(CommunicationEnum.LAN);
            }
            // An empty meshId means nothing runs, yet the method still returns true.
            if (!TextUtils.isEmpty(meshId)) {
                if (parentLocalOnline) {
                    executeNewLocalSceneForLocalOnline(meshId, sid, smartSceneBean);
                } else {
                    executeNewLocalSceneForServerOnline(meshId, sid, smartSceneBean);
                }
            }
            // True means a device was found, not that execution succeeded. The outcome only
            // reaches DpStatisticsManager through the callback.
            return true;
        }
        // False is returned only when the fusion entity id resolves to no device.
        return false;
    }

    public static boolean newLocalGroupSceneExecute(SceneTask sceneTask, SmartSceneBean smartSceneBean) {
        String sid = FusionWrapManager.getInstance().geThirdSceneId(smartSceneBean.getId());
        String groupId = sceneTask.getEntityId();
        // The fusion group id is first translated to a Tuya group id. Only the group's first
        // member device decides how the scene is routed.
        GroupBean groupBeen = TuyaHomeSdk.getDataInstance().getGroupBean(FusionSdk.getFusionGroupCacheManager().getTuyaGroupId(groupId));
        DeviceBean deviceBeen = null;
        if (groupBeen != null && groupBeen.getDeviceBeans() != null && groupBeen.getDeviceBeans().size() > 0) {
            deviceBeen = groupBeen.getDeviceBeans().get(0);
        }
        if (deviceBeen != null) {
            String meshId;
            boolean gateWayLocalOnline = false;
            // SigMesh and Bluetooth members route through their parent gateway. If the gateway
            // bean is not found, meshId is cleared so nothing runs.
            if (deviceBeen.isSigMesh() || deviceBeen.isBluetooth()) {
                meshId = deviceBeen.getParentId();
                DeviceBean sigGateWayBean = TuyaHomeSdk.getDataInstance().getDeviceBean(meshId);
                if (sigGateWayBean != null) {
                    gateWayLocalOnline = sigGateWayBean.getIsLocalOnline();
                } else {
                    meshId = "";
                }
            } else {
                meshId = deviceBeen.getMeshId();
            }
            if (!TextUtils.isEmpty(meshId)) {
                // Other device types leave gateWayLocalOnline false, so only the member's own
                // local-online flag matters for them.
                if (gateWayLocalOnline || deviceBeen.getIsLocalOnline()) {
                    executeNewLocalSceneForLocalOnline(meshId, sid, smartSceneBean);
                } else {
                    executeNewLocalSceneForServerOnline(meshId, sid, smartSceneBean);
                }
            }
            // As in newLocalSceneExecute, true means a member device was found; false means the
            // group was missing or had no devices.
            return true;
        }
        return false;
    }

    /**
     * The family service is looked up from MicroContext. When either the service or the callback
     * is null nothing is requested, and the callback is never invoked.
     */
    public static void getCurrentHomeId(OnCurrentFamilyGetter onCurrentFamilyGetter) {
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            if (onCurrentFamilyGetter != null) {
                absFamilyService.requestCurrentFamilyInfo(onCurrentFamilyGetter);
            }
        }
    }

    /**
     * Synchronous variant of getCurrentHomeId. It returns 0 when no family service is registered.
     */
    public static long getHomeId() {
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            return absFamilyService.getCurrentHomeId();
        } else {
            return 0;
        }
    }

    /**
     * Returns a yyyyMMdd string. Any repeat pattern other than "0000000" gets today's date. For a
     * one-shot pattern, time ("HH:mm") is combined with today; a moment still ahead gives today,
     * otherwise 24 * 3600 * 1000 = 86,400,000 ms is added to get tomorrow. For example, at 18:00
     * "07:30" gives tomorrow and "21:00" gives today. A parse error returns "".
     */
    public static String getData(String repeat, String time) {
        String current = CommonUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        if (TextUtils.equals(repeat, "0000000")) {
            //不重复，需要判定时间，是或者今天还是明天
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm");
            try {
                Date curTime = format.parse(current + " " + time);
                if (curTime.getTime() > System.currentTimeMillis()) {
                    current = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
                } else {
                    //小于当前时间、一次性重复、date选择未来的明天
                    current = new SimpleDateFormat("yyyyMMdd").format(curTime.getTime() + 24 * 3600 * 1000);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                current = "";
            }
        }
        return current;
    }

    /**
     * Produces an array of the same length and order, each operator passed through
     * getChoosedOperator.
     */
    public static String[] getChooseOperatorList(List<String> operators) {
        String[] operatorChoosed;
        operatorChoosed = new String[operators.size()];
        for (int i = 0; i < operators.size(); i++) {
            operatorChoosed[i] = getChoosedOperator(operators.get(i));
        }
        return operatorChoosed;
    }

    /**
     * List form of getChooseOperatorList with identical mapping.
     */
    public static List<String> getDisplayChooseOperatorList(List<String> operators) {
        List<String> displayOperators = new ArrayList<>();
        for (int i = 0; i < operators.size(); i++) {
            displayOperators.add(getChoosedOperator(operators.get(i)));
        }
        return displayOperators;
    }



    /**
     * Only "==", ">" and "<" are replaced with localized text; any other operator, such as ">=",
     * comes back unchanged. A null operator throws, because a switch on a String requires
     * non-null.
     */
    public static String getChoosedOperator(String operator) {
        String operatorChoosed = operator;
        switch (operator) {
            case "==":
                operatorChoosed = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_equal);
                break;
            case ">":
                operatorChoosed = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_morethan);
                break;
            case "<":
                operatorChoosed = TuyaSdk.getApplication().getString(R.string.ty_smart_scene_edit_lessthan);
                break;
        }
        return operatorChoosed;
    }


    /**
     * Builds at most four icons: conditions first, then one arrow at index conditions.size(), then
     * actions. With 2 conditions and 3 actions the size is 2+3+1=6, capped to 4, giving condition
     * 0, condition 1, the arrow, and action 0. With no conditions, the arrow comes first.
     */
    public static List<SceneIcon> getSmartSceneIcons(SmartSceneBean sceneData) {
        List<SceneCondition> conditions = sceneData.getConditions();
        List<SceneTask> actions = sceneData.getActions();
        int size = 0;
        if (conditions != null) {
            size = size + conditions.size();
        }
        if (actions != null) {
            size = size + actions.size();
        }
        size = size + 1;
        if (size > 4) {
            size = 4;
        }
        List<SceneIcon> list = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if ((conditions != null && !conditions.isEmpty()) && i < conditions.size()) {//condition pic
                // check whether there is a device which is deleted
                SceneCondition conditionDataBean = conditions.get(i);
                // A null condition ends the whole loop, so the arrow and action icons after it are
                // left out too.
                if (conditionDataBean == null) break;
                SceneIcon sceneIcon = new SceneIcon();
                String url = "";
                // Every icon defaults to the scene_control_device drawable unless a branch below
                // sets a more specific one.
                int resId = R.drawable.scene_control_device;
                // For these entity types the device is looked up by entity id in FusionSdk data,
                // then in the fusion device cache. The shared device-image priority then picks the
                // URL.
                if (conditionDataBean.getEntityType() == 1 || conditionDataBean.getEntityType() == 11 || conditionDataBean.getEntityType() == 9 || conditionDataBean.getEntityType() == 7 ||
                        conditionDataBean.getEntityType() == 13) {
                    FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(conditionDataBean.getEntityId());
                    if (deviceBean == null) {
                        deviceBean = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(conditionDataBean.getEntityId());
                    }
                    url = getDeviceImageUrl(conditionDataBean, deviceBean);
                } else if (conditionDataBean.getEntityType() == 6) {
                    url = conditionDataBean.getIconUrl();
                    if (TextUtils.isEmpty(url)) {
                        url = conditionDataBean.getDefaultIconUrl();
                    }
                    resId = R.drawable.scene_timer;
                } else if (10 == conditionDataBean.getEntityType()) {
                    url = conditionDataBean.getDefaultIconUrl();
                    resId = R.drawable.scene_geofence_location;
                } else if (15 == conditionDataBean.getEntityType()) {
                    url = conditionDataBean.getDefaultIconUrl();
                    resId = R.drawable.scene_home_car_icon;
                } else if (14 == conditionDataBean.getEntityType()) {
                    url = conditionDataBean.getDefaultIconUrl();
                    resId = R.drawable.scene_home_personal_icon;
                } else if (!TextUtils.isEmpty(conditionDataBean.getIconUrl())) {
                    url = conditionDataBean.getIconUrl();
                } else if (!TextUtils.isEmpty(conditionDataBean.getProductPic())) {
                    url = conditionDataBean.getProductPic();
                } else {
                    url = conditionDataBean.getDefaultIconUrl();
                }
                sceneIcon.setType("condition");
                sceneIcon.setUrl(url);
                sceneIcon.setLocalResId(resId);
                sceneIcon.setDefaultIconName("scene_control_device");
                // The device-deleted mark on the condition sets the icon's removed flag.
                sceneIcon.setIsRemoved(conditionDataBean.isDevDelMark());
                sceneIcon.setRemoveIconName("scene_device_remove_status_icon");

                list.add(sceneIcon);
            } else if ((conditions != null && !conditions.isEmpty() || i != 0) && (conditions == null || conditions.isEmpty() || i != conditions.size())) { //action pic

                if (actions != null && !actions.isEmpty()) {
                    // Action index = slot minus the condition count minus one for the arrow. For
                    // example, slot 3 with 2 conditions gives action 0.
                    int index = i - (conditions != null && !conditions.isEmpty() ? conditions.size() : 0) - 1;
                    SceneTask taskDataBean = actions.get(index);
                    SceneIcon sceneIcon = new SceneIcon();
                    //默认
                    String url = "";
                    int resId = R.drawable.scene_control_device;
                    if (TextUtils.equals("dpIssue", taskDataBean.getActionExecutor())
                            || TextUtils.equals("speech", taskDataBean.getActionExecutor())
                            || TextUtils.equals("toggle", taskDataBean.getActionExecutor())
                            || TextUtils.equals("dpStep", taskDataBean.getActionExecutor())
                            || TextUtils.equals("irIssue", taskDataBean.getActionExecutor())
                            || TextUtils.equals("deviceGroupDpIssue", taskDataBean.getActionExecutor())
                            || TextUtils.equals("irIssueVii", taskDataBean.getActionExecutor())) {
                        // A group entity id is first parsed as a number. When parsing throws, it
                        // is treated as a fusion group id and mapped to the Tuya group id.
                        if (TextUtils.equals("deviceGroupDpIssue", taskDataBean.getActionExecutor())) {
                            FusionGroupBean deviceBean = null;
                            try {
                                deviceBean = FusionSdk.getDataInstance().getGroupBean(Long.parseLong(taskDataBean.getEntityId()));
                            } catch (Exception e) {
                                deviceBean = FusionSdk.getDataInstance().getGroupBean(FusionSdk.getFusionGroupCacheManager().getTuyaGroupId(taskDataBean.getEntityId()));
                            }
                            url = getDeviceImageUrl(taskDataBean, deviceBean);
                        } else {
                            FusionDeviceBean deviceBean = FusionSceneUtil.getDeviceBeanByFusionEntityId(taskDataBean.getEntityId());
                            url = getDeviceImageUrl(taskDataBean, deviceBean);
                        }
                    } else {
                        // Every executor starting with "rule" uses the default URL. Only
                        // "ruleTrigger" gets the manual drawable; the rest get the smart drawable.
                        if (!TextUtils.isEmpty(taskDataBean.getActionExecutor()) && taskDataBean.getActionExecutor().startsWith("rule")) {
                            url = taskDataBean.getDefaultIconUrl();
                            if (TextUtils.equals("ruleTrigger", taskDataBean.getActionExecutor())) {
                                resId = R.drawable.scene_manual;
                            } else {
                                resId = R.drawable.scene_smart;
                            }
                        } else if (TextUtils.equals("appPushTrigger", taskDataBean.getActionExecutor())) {
                            url = taskDataBean.getDefaultIconUrl();
                            resId = R.drawable.scene_action_message;
                        } else if (TextUtils.equals("mobileVoiceSend", taskDataBean.getActionExecutor())) {
                            url = taskDataBean.getDefaultIconUrl();
                            resId = R.drawable.scene_action_phone;
                        } else if (TextUtils.equals("smsSend", taskDataBean.getActionExecutor())) {
                            url = taskDataBean.getDefaultIconUrl();
                            resId = R.drawable.scene_action_sms;
                        } else if (TextUtils.equals("delay", taskDataBean.getActionExecutor())) {
                            url = taskDataBean.getDefaultIconUrl();
                            resId = R.drawable.scene_delay;
                        } else if (TextUtils.equals("speech", taskDataBean.getActionExecutor())) {
                            FusionDeviceBean deviceBean = FusionSdk.getDataInstance().getDeviceBean(taskDataBean.getEntityId());
                            if (deviceBean == null) {
                                String devId = FusionSdk.getHomeManagerInstance().getTuyaDevId(taskDataBean.getEntityId());
                                deviceBean = FusionSdk.getDataInstance().getDeviceBean(devId);
                            }
                            url = getDeviceImageUrl(taskDataBean, deviceBean);

                        } else {
                            url = taskDataBean.getDefaultIconUrl();
                        }
                    }
                    sceneIcon.setType("action");
                    sceneIcon.setUrl(url);
                    sceneIcon.setLocalResId(resId);
                    sceneIcon.setDefaultIconName("scene_control_device");
                    sceneIcon.setIsRemoved(taskDataBean.isDevDelMark());
                    sceneIcon.setRemoveIconName("scene_device_remove_status_icon");

                    list.add(sceneIcon);
                }
            } else { // arrow pic
                String arrowUrl = TextUtils.isEmpty(sceneData.getArrowIconUrl()) ? "res:///" + R.drawable.ty_scene_arrow : sceneData.getArrowIconUrl();
                SceneIcon sceneIcon = new SceneIcon("arrow", arrowUrl, false, "", "", 0);

                list.add(sceneIcon);
            }
        }
        return list;
    }


}
