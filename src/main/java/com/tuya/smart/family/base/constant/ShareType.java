package com.tuya.smart.family.base.constant;

/**
 * Where a home invitation is shared to.
 */
public enum ShareType {
    TYPE_WX,
    TYPE_QQ,
    TYPE_APP,
    TYPE_SMS,
    TYPE_EMAIL,
    TYPE_COPY,
    TYPE_MORE
}
