// Stand-in for the zh partner SDK's service locator unnamed.ServiceLocator (not in the first commit):
// its registry of plugins (interface name -> implementation class name, filled like the fusion SDK's
// FusionPluginManager with ZhActivatorPlugin, ZhMqttPlugin and ZhUserPlugin; ZhActivatorPlugin.getInstance
// registers itself where no activator plugin is known), the managers the plugins give out, the SDK's
// configuration and the application. The configuration's HTTP host is the setting zh_http_host (string
// resource); left empty it is this machine's cloud stand-in (standin.cloud.CloudServer).
package unnamed

import android.app.Application
import android.text.TextUtils
import com.selvelio.zhsdk.api.IZhActivatorPlugin
import com.selvelio.zhsdk.api.IZhMqttPlugin
import com.selvelio.zhsdk.api.IZhUserPlugin
import com.selvelio.zhsdk.bean.CustomLocalConfig
import com.selvelio.zhsdk.bean.ZHUserBean
import com.selvelio.zhsdk.manager.IZhActivatorManager
import com.selvelio.zhsdk.manager.IZhMqttManager
import com.selvelio.zhsdk.manager.IZhUserManager
import com.tuya.smart.android.base.TuyaSmartSdk

class ServiceLocator {

    class Registry {
        private val names = HashMap<String, String>()
        private val instances = HashMap<String, Any>()

        @Synchronized
        fun register(iface: String, impl: String) {
            names[iface] = impl
            instances.remove(iface)
        }

        /** The implementation class name registered for cls, or null. */
        @Synchronized
        fun find(cls: Class<*>): String? = names[cls.name]

        /** The one instance of the implementation registered for cls (made on first use), or null. */
        @Synchronized
        fun <T> get(cls: Class<T>): T? {
            val name = names[cls.name] ?: return null
            val instance = instances.getOrPut(cls.name) { Class.forName(name).newInstance() }
            return cls.cast(instance)
        }
    }

    private val registry = Registry()

    init {
        registry.register(IZhActivatorPlugin::class.java.name, "com.selvelio.zhsdk.ZhActivatorPlugin")
        registry.register(IZhMqttPlugin::class.java.name, "com.selvelio.zhsdk.ZhMqttPlugin")
        registry.register(IZhUserPlugin::class.java.name, "com.selvelio.zhsdk.ZhUserPlugin")
    }

    fun registry(): Registry = registry

    fun getZhActivatorManager(): IZhActivatorManager? = registry.get(IZhActivatorPlugin::class.java)?.activatorManager

    fun getZhMqttManager(): IZhMqttManager? = registry.get(IZhMqttPlugin::class.java)?.zhMqttManager

    companion object {
        @JvmField
        val instance = ServiceLocator()

        @JvmStatic
        fun getActivatorManager(): IZhActivatorManager? = instance.getZhActivatorManager()

        @JvmStatic
        fun getUserManager(): IZhUserManager? = instance.registry().get(IZhUserPlugin::class.java)?.getUserManager()

        @JvmStatic
        fun getUser(): ZHUserBean? = getUserManager()?.getUser()

        @JvmStatic
        fun getApplication(): Application = TuyaSmartSdk.getApplication()

        @JvmStatic
        fun getConfig(): CustomLocalConfig {
            val config = CustomLocalConfig()
            val app = getApplication()
            val id = app.resources.getIdentifier("zh_http_host", "string", app.packageName)
            val host = if (id == 0) "" else app.getString(id)
            config.httpHost = if (TextUtils.isEmpty(host)) standin.cloud.CloudServer.host() else host
            return config
        }
    }
}
