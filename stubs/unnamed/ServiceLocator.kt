// Stand-in for the zh partner SDK's service locator unnamed.ServiceLocator (not in the first commit): where
// the app finds the zh SDK's managers. The zh SDK is not started in this build (README), so it holds none.
package unnamed

import com.selvelio.zhsdk.manager.IZhActivatorManager

class ServiceLocator {

    fun getZhActivatorManager(): IZhActivatorManager? = null

    companion object {
        @JvmField
        val instance = ServiceLocator()

        fun getActivatorManager(): IZhActivatorManager? = null
    }
}
