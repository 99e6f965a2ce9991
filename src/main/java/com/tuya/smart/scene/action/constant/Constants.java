/*
 * Keys for passing operation data, selected points, room, group and task ids between screens, the
 * unit keys of a delay value, handler message codes for loading a function list, and text markers
 * for color and text values.
 */
package com.tuya.smart.scene.action.constant;

public class Constants {

    public static final String EXTRA_OPERATE_DATA = "extra_operate_data";
    public static final String EXTRA_OPERATE_DATA_BEAN = "extra_operate_data_bean";
    //已选中的点
    public static final String EXTRA_HAS_SELECT_DPS = "extra_has_select_dps";
    public static final String EXTRA_ROOM_NAME = "extra_room_name";

    /**
     * Keys for the three separate units that make up one delay.
     */
    public static final String DELAY_HOURS = "hours";
    public static final String DELAY_MINUTES = "minutes";
    public static final String DELAY_SECONDS = "seconds";

    /**
     * Function-list result codes, a range apart from the 1201 and 1202 codes that ActionListModel
     * sends.
     */
    public static final int MSG_GET_FUNCTION_LIST_SUCC = 30001;
    public static final int MSG_GET_FUNCTION_LIST_FAIL = 30002;
    public static final int MSG_GET_FUNCTION_LIST_DP_CHANGED = 30003;

    /**
     * A prefix that already ends in the colon.
     */
    public static final String RGB_COLON = "RGB:";
    public static final String RGBA = "rgba";
    public static final String TEXT = "text";

    public static final String EXTRA_OPERATE_PERCENT = "extra_operate_percent";
    /**
     * The _1 keys are a second, parallel set, so two percent or seconds-to-hour values can sit in
     * one extras bundle without clashing.
     */
    public static final String EXTRA_OPERATE_SECOND_TO_HOUR = "extra_operate_second_to_hour";
    public static final String EXTRA_OPERATE_PERCENT_1 = "extra_operate_percent_1";
    public static final String EXTRA_OPERATE_SECOND_TO_HOUR_1 = "extra_operate_second_to_hour_1";

    // fusion

    public static final String EXTRA_IS_GROUP = "extra_is_group";
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_GROUP_NAME = "extra_group_name";
    /**
     * Use the constant rather than retyping the key, since sender and reader must match its exact
     * spelling.
     */
    public static final String EXTRA_TASK_GOUP_ID = "extra_task_goup_id";
    public static final String EXTRA_TASK_TEMP_ID = "extra_task_temp_id";



}
