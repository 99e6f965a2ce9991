package com.tuya.smart.activator.feedback.api

import com.tuya.smart.api.service.MicroService

/** Sends pairing-failure reports (FeedbackManager finds it by this type). */
abstract class FeedbackService : MicroService(), IFeedbackManager
