package com.tuya.smart.homearmed.base

import androidx.lifecycle.ViewModel

/** The view models of the security pages (made by the pages' ViewModelFactory). */
open class BaseViewModel : ViewModel()
