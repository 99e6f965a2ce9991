// Stand-in for the Haixin partner cloud's device model (unnamed.HaixinActivatorModel, not in the first
// commit; the partner's SDK is not served). No Haixin cloud is reachable here, so removing a Haixin
// device fails with PARTNER_NOT_REACHABLE.
package unnamed

import android.content.Context
import com.ralranor.activator.sdk.ys.callback.ModelCallback

class HaixinActivatorModel(val context: Context, val listener: Any?) {

    fun removeDevice(devId: String, callback: ModelCallback<Boolean>) {
        standin.cloud.Cloud.post { callback.onFailed("PARTNER_NOT_REACHABLE", "no Haixin cloud for $devId") }
    }
}
