package unnamed;

import android.content.Context;

import com.tuya.smart.framework.app.ModuleAppManager;

/**
 * Whether this build has the scene pages a device's "scenes and automations" row opens.
 */
public class SceneHelper {

    private static SceneHelper sInstance;

    public static SceneHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SceneHelper();
        }
        return sInstance;
    }

    public boolean isSupportScene() {
        return ModuleAppManager.getInstance().moduleMap.containsKey("devManualAndSmart");
    }
}
