/*
 * Extension helpers that get a BaseViewModel scoped to an activity or a fragment through
 * ViewModelProviders, using the factory from Injection. The provider reuses the instance already
 * stored for that owner and class, and only calls the factory when no such instance exists.
 */
@file:JvmName("InjectionKt")

package com.tuya.smart.homearmed.base.viewmodel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.tuya.smart.homearmed.base.BaseViewModel

inline fun <reified VM : BaseViewModel> FragmentActivity.buildActivityViewModel(viewModelClass: Class<VM>): VM {
    return ViewModelProviders.of(this, Injection.provideViewModelFactory()).get(viewModelClass)
}

inline fun <reified VM : BaseViewModel> Fragment.buildFragmentViewModel(viewModelClass: Class<VM>): VM {
    return ViewModelProviders.of(this, Injection.provideViewModelFactory()).get(viewModelClass)
}
