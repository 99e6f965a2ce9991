package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * The kind of control one page of a bottom sheet holds.
 */
public enum ContentTypeEnum {
    TYPE_SWITCH,
    TYPE_SINGLECHOOSE,
    TYPE_SEEKBAR,
    TYPE_COUNT_DOWN,
    TYPE_COUNT_DOWN_HM,
    TYPE_LIGHT_COLOR_OLD,
    TYPE_LIGHT_COLOR_NEW,
    TYPE_FOMMATER_NUMBERPICKER,
    TYPE_PALETTE,
    TYPE_NUMBERPICKER,
    TYPE_CHOOSE_ICON,
    TYPE_CHOOSE_PIC,
    TYPE_LIST_ITEM
}
