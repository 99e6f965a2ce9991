// Stand-in for the cloud SDK's configuration centre ("tangram", not in the first commit): the local store
// com.tuya.smart.android.tangram.local.LocalTangram: the item of a path the store holds, or null.
package com.tuya.smart.android.tangram.local;

import android.content.Context;

import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.model.TuyaJson;

public final class LocalTangram {
    private static final LocalTangram INSTANCE = new LocalTangram();

    public static LocalTangram get(Context context) {
        return INSTANCE;
    }

    public TuyaJson queryByPath(ConfigPath path) {
        TuyaConfig config = TuyaConfig.find(path.path);
        return config == null ? null : new TuyaJson(config);
    }
}
