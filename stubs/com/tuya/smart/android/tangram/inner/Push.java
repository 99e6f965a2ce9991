// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): the receiver
// com.tuya.smart.android.tangram.inner.Push of the changed fields of a configuration path (old and new value per field).
package com.tuya.smart.android.tangram.inner;

import android.util.Pair;

import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.model.ConfigValue;

import java.util.Map;

public interface Push {
    void push(ChangeType changeType, ConfigPath path, Map<String, Pair<ConfigValue, ConfigValue>> changedItems);
}
