/*
 * Declares an empty interface in the ys package, with no members.
 */
package com.ralranor.activator.sdk.ys

interface YSConstants
