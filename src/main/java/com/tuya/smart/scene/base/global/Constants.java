/*
 * Holds string keys and values shared by the scene editor, mainly as Intent extra names and map
 * keys. SceneActivityManager puts several of them into the Intents it builds: the panel,
 * source-type, super-type, auto-type and message-type keys, plus the value passed under "type".
 */
package com.tuya.smart.scene.base.global;

public class Constants {

    /**
     * Same string as ExtraKey.EXTRA_DEV_ID, so either constant reads and writes the same extra.
     */
    public static final String DEV_ID = "devId";

    // 场景

    public static final String CONDITION_CREATE_ONLY_WEATHER = "onlyWeather";  //区别条件是天气还是不仅仅是天气


    public static final String HW_ID = "id";
    public static final String HW_ANDROID_ONLINE_URL= "android_online";
    public static final String HW_TASK_POSITION = "taskPosition";
    public static final String HW_EXECUTOR_PROPERTY = "executorProperty";

    public static final String GROUP_ID = "groupId";

    public static final String SCENE_AUTO_TYPE = "sceneAutoType";

    public static final String CREATE_SCENE_IS_ALL_DEVICES = "create_scene_is_all_devices";

    /**
     * Only two geofence direction values are defined here: "enter" and "exit".
     */
    public static final String GEOFENCE_ENTER = "enter";

    public static final String GEOFENCE_EXIT = "exit";

    public static final String CREATE_SCENE_SOURCE_TYPE = "createSceneSourceType";

    public static final String PANEL_TYPE = "panelType";

    public static final String BOUND_FOR_PANEL = "boundForPanel";

    /**
     * The action routing puts the bound-panel flag under this key; BOUND_FOR_PANEL is a separate
     * key.
     */
    public static final String BOUNDED_PANEL = "boundedPanel";

    //天气相关
    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String COUNTRY = "country";
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String ADDRESS = "address";

    //场景类型
    public static final String SCENE_SUPER_TYPE = "sceneSuperType";   //是否是超级场景

    //短信通知 条件里
    public static final String MESSAGE_TYPE_IS_SMS = "isChooseSms";
    /**
     * Each flag is set to true only when the scene being edited already has an action of the
     * matching kind.
     */
    public static final String MESSAGE_TYPE_IS_PHONE = "isChoosePhone";
    public static final String MESSAGE_TYPE_IS_PUSH = "isChoosePush";

}
