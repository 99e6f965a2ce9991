/*
 * Feature failure that wraps the given text in an Exception passed to FeatureFailure.
 */
package com.tuya.smart.push.keeplive.failure

import com.tuya.smart.aac.clean.core.exception.Failure

class UseCaseCancelledFailure(e: String) : Failure.FeatureFailure(Exception(e))
