package com.tuya.smart.perosnal_about.activity

/**
 * Cut to 23 characters, the tag length Log.isLoggable accepts.
 */
private const val TAG = "WithdrawalConsentActivi"
