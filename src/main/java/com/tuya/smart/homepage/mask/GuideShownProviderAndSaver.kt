package com.tuya.smart.homepage.mask

import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.home.api.R

/**
 * Enum class to provide & save guide displays on key, each entry bound to a view id
 */
enum class GuideShownProviderAndSaver constructor(val viewId: Int) : IGuideShownProvider, IGuideShownSaver {
    IPCGuideShownProviderAndSaverCompat(R.id.iv_menu_ipc),
    SceneGuideShownProviderAndSaverCompat(R.id.iv_menu_second),
    SecurityGuideShownProviderAndSaver(R.id.iv_menu_security),
    EnergyManagementShownProviderAndSaverCompat(R.id.iv_menu_energy);

    /**
     * All entries share one preference store; the key, not the entry, keeps the flags apart.
     */
    override fun provide(key: String) = PreferencesUtil.getBoolean(key).also {
        L.d(TAG, "provider with key:$key, hasShown -> $it")
    }

    override fun save(key: String, hasShown: Boolean) {
        // Logs under the constant's name rather than TAG.
        L.i(name, "save with key:$key, hasShown: $hasShown")
        PreferencesUtil.set(key, hasShown)
    }

    // Search for the corresponding instance enumeration to retrieve the showOnce and hasShown by id
    companion object {
        public val TAG = GuideShownProviderAndSaver::class.java.simpleName

        /**
         * Get an instance enum class using page id
         */
        public fun getById(viewId: Int): GuideShownProviderAndSaver? {
            // The first entry whose viewId matches wins; null when none does.
            values().forEach { if (it.viewId == viewId) return it }
            return null
        }
    }
}
