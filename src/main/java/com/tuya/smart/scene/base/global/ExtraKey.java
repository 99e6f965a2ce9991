/*
 * Holds the Intent extra key names used to pass scene, condition, template and action data between
 * screens.
 */
package com.tuya.smart.scene.base.global;

public class ExtraKey {

    public static final String EXTRA_TEMP_ID = "extra_temp_id";

    public static final String EXTRA_TEMPLATE_ID = "extra_template_id";

    public static final String EXTRA_IS_EIDT = "extra_is_edit";

    public static final String EXTRA_IS_SMART_CREATE = "extra_isSmartCreate";

    public static final String EXTRA_OPERATE_DATA = "extra_operate_data";

    public static final String EXTRA_TASK_DATA = "extra_task_data";

     public static final String EXTRA_CONDITION_ENTITY_ID = "extra_condition_entity_id";

    public static final String EXTRA_CONDITION_ID = "extra_condition_id";

    public static final String EXTRA_CONDITION_TEMP_ID = "extra_condition_temp_id";

    /**
     * Same string as Constants.DEV_ID, so both names address one extra.
     */
    public static final String EXTRA_DEV_ID = "devId";

    /**
     * SceneActivityManager sets this only when the scene id is non-empty, so receivers must allow
     * it to be absent.
     */
    public static final String EXTRA_SCENE_ID = "extra_scene_id";

    /**
     * SceneActivityManager's action routing puts this on every Intent it builds, before branching
     * on the executor.
     */
    public static final String EXTRA_ACTIONEXECUTOR = "extra_actionExecutor";

    public static final String EXTRA_EXIST_DOORRECONITION = "extra_exist_doorreconition";

    public static final String EXTRA_EXIST_FACEDETECT = "extra_exist_faceDetect";

    public static final String EXTRA_EXIST_VOICEBROADCAST = "extra_exist_voiceBroadcast";
}
