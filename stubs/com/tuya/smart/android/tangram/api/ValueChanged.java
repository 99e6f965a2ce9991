// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): the callback
// com.tuya.smart.android.tangram.api.ValueChanged that ConfigManager tells of a changed field.
package com.tuya.smart.android.tangram.api;

import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigValue;

public interface ValueChanged<T> {
    void callChanged(ConfigValue oldValue, ConfigValue newValue, ChangeType changeType);
}
