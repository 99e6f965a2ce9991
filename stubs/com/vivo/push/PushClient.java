// Stand-in for vivo's push SDK client com.vivo.push.PushClient (not served): with the app id and key in the
// manifest's meta-data it turns push on (state 0) and gives a registration id; aliases bind to it.
package com.vivo.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {
    public static final int STATE_NOT_INITIALIZED = 101;
    private static PushClient instance;
    private final Context context;
    private boolean initialized;
    private String regId;
    private String alias;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void checkManifest() throws VivoPushException {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null || meta.get("com.vivo.push.app_id") == null || meta.get("com.vivo.push.api_key") == null) {
                throw new VivoPushException("com.vivo.push.app_id / api_key missing in the manifest");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new VivoPushException(e.getMessage());
        }
    }

    public void initialize() {
        initialized = true;
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        // The registration id is made up locally from a random UUID and the listener is called at
        // once on the calling thread, whereas the vivo SDK gets the id from vivo's push service
        // and answers later.
        regId = "vivo-" + UUID.randomUUID();
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return regId;
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (regId == null) {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
            return;
        }
        this.alias = alias;
        listener.onStateChanged(0);
    }

    public void unBindAlias(String alias, IPushActionListener listener) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
            listener.onStateChanged(0);
        } else {
            listener.onStateChanged(STATE_NOT_INITIALIZED);
        }
    }
}
