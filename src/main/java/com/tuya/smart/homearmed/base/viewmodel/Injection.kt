/*
 * Builds a new ViewModelFactory on every call; nothing is shared or cached.
 */
package com.tuya.smart.homearmed.base.viewmodel

import com.tuya.smart.homearmed.base.viewmodel.factory.ViewModelFactory

object Injection {
    fun provideViewModelFactory(): ViewModelFactory {
        return ViewModelFactory()
    }
}
