// Stand-in for the zh partner SDK's user manager unnamed.DefaultUserManager (not in the first commit):
// the zh user is the app's signed-in user (its uid and session id), none when nobody is signed in.
package unnamed

import android.text.TextUtils
import com.selvelio.zhsdk.bean.ZHUserBean
import com.selvelio.zhsdk.manager.IZhUserManager
import com.tuya.smart.home.sdk.TuyaHomeSdk

class DefaultUserManager : IZhUserManager {
    override fun getUser(): ZHUserBean? {
        val user = TuyaHomeSdk.getUserInstance().user ?: return null
        if (TextUtils.isEmpty(user.sid)) return null
        return ZHUserBean(user.uid ?: "", user.sid)
    }
}
