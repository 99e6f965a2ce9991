/*
 * Common base for this module's view models, giving each one the Application through
 * AndroidViewModel.
 */
package com.tuya.smart.family.vmlib;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public abstract class BaseViewModel extends AndroidViewModel {
    public BaseViewModel(Application application) {
        super(application);
    }
}
