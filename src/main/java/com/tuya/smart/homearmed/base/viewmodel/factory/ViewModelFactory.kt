package com.tuya.smart.homearmed.base.viewmodel.factory

import androidx.lifecycle.ViewModelProvider
import unnamed.ViewModel

/**
 * Needs a public no-argument constructor, or getConstructor throws NoSuchMethodException.
 */
class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor().newInstance()
    }
}
