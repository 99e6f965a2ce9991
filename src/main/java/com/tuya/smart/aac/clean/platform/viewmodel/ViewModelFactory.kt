/*
 * Builds view models from a map of providers, trying an exact class key first and then the first
 * entry whose key is assignable to the requested class.
 */
package com.tuya.smart.aac.clean.platform.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactory(private val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(c: Class<T>): T = (creators[c]
            ?: creators.entries.firstOrNull { c.isAssignableFrom(it.key) }?.value
            ?: throw IllegalArgumentException("Unknown ViewModel class " + c))
            .let {
                try {
                    it.get() as T
                } catch (e: Exception) {
                    // Any exception from the provider is rethrown wrapped in a RuntimeException.
                    throw RuntimeException(e)
                }
            }
}
