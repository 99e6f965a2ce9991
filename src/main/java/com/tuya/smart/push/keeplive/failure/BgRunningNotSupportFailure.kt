/*
 * Feature failure that wraps errMsg in a new Exception as its cause and exposes it as a property.
 */
package com.tuya.smart.push.keeplive.failure

import com.tuya.smart.aac.clean.core.exception.Failure

class BgRunningNotSupportFailure(val errMsg: String) : Failure.FeatureFailure(Exception(errMsg))
