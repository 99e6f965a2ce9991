/*
 * Holds the TAG that PersonalInfoExportActivity.getPageName returns.
 */
@file:JvmName("PersonalInfoExportActivityKt")

package com.tuya.smart.perosnal_about.activity

const val TAG = "PersonalInfoExportActiv"
