/*
 * Creates each requested ViewModel by reflectively calling its public no-argument constructor; a
 * class without one makes getConstructor throw.
 */
package com.tuya.smart.homearmed.base.viewmodel.factory

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModel

class ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass.getConstructor().newInstance()
    }
}
