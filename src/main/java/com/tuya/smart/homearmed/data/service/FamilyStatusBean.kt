/*
 * Models family status events sent on the family-status channel; FamilyNoneBean is a data-free
 * singleton case.
 */
package com.tuya.smart.homearmed.data.service

sealed class FamilyStatusBean {
    class FamilyShiftBean(var familyId: Long, var familyName: String) : FamilyStatusBean()
    class FamilyRemovedBean(var familyId: Long, var familyName: String, var byCurrentUser: Boolean) : FamilyStatusBean()
    class FamilyNameChangedBean(var familyName: String) : FamilyStatusBean()
    object FamilyNoneBean : FamilyStatusBean()
}
