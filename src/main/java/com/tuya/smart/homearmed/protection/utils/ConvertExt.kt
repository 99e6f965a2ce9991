/*
 * Returns a new mutable list of seven delay labels, from 0s to 180s in 30-second steps.
 */
package com.tuya.smart.homearmed.protection.utils

fun convertDelayTimeStep(): List<String> {
        var mList = java.util.ArrayList<String>()
        mList.add("0s")
        mList.add("30s")
        mList.add("60s")
        mList.add("90s")
        mList.add("120s")
        mList.add("150s")
        mList.add("180s")

        return mList
}
