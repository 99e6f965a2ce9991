// Stand-in for the vendor camera SDK's AP configuration client (the "yingshi" channel; not served, not in
// the first commit). No vendor camera is among the stand-in devices, so a configuration never connects:
// the caller's progress monitor ends it as a timeout.
package unnamed;

import android.content.Context;

import com.ralranor.activator.sdk.ys.CallBack;

import java.util.Map;

public final class YsConfigClient {
    public static final YsConfigClient instance = new YsConfigClient();

    private CallBack callBack;

    private YsConfigClient() {
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void startConfig(Context context, Map<String, String> params) {
    }

    public void stopConfig() {
        callBack = null;
    }
}
