// Stand-in for the cloud SDK name com.tuya.smart.sdk.api.ITuyaUser (not in the first commit): the login-sdk
// Kotlin files import the user manager under this package; it is the same type as the stand-in
// com.tuya.smart.android.user.api.ITuyaUser that ITuyaUserPlugin hands out.
package com.tuya.smart.sdk.api

typealias ITuyaUser = com.tuya.smart.android.user.api.ITuyaUser
