package com.tuya.smart.sharedevice.message;

/** Posted on the SDK event bus after devices were shared: share lists load again. */
public class ShareRefreshMessage {
}
