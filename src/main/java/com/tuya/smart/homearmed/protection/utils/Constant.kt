/*
 * Default sizes, angles, range and animation time for drawing an arc or circle view, plus an
 * anti-alias flag.
 */
package com.tuya.smart.homearmed.protection.utils

object Constant {
        //默认画笔宽度
        const val DEFAULT_ARC_WIDTH = 15
        //默认圆起始角度
        const val DEFAULT_START_ANGLE = 270
        //默认圆滑动角度
        const val DEFAULT_SWEEP_ANGLE = 360
        //默认View的宽高
        const val DEFAULT_SIZE = 150
        //默认最大值
        const val DEFAULT_MAX_VALUE = 100
        //默认值
        const val DEFAULT_VALUE = 50
        //默认动画时间
        const val DEFAULT_ANIM_TIME = 1000
        const val ANTI_ALIAS = true
}
