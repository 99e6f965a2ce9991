/*
 * Empty listener interface; it declares no methods for implementers.
 */
package com.selvelio.zhsdk.callback;

public interface OnLoginListener {
}
