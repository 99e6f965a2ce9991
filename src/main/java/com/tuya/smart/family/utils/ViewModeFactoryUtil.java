/*
 * Returns a view model of the requested class scoped to an activity or fragment, built by the
 * shared ViewModelFactory for the application. ViewModelProvider returns the instance the owner
 * already holds if one exists, so repeated calls with the same owner and class share one object.
 */
package com.tuya.smart.family.utils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.vmlib.BaseViewModel;
import com.tuya.smart.family.vmlib.ViewModelFactory;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

public class ViewModeFactoryUtil {


    public static <T extends BaseViewModel> T obtainViewModel(FragmentActivity activity, Class<T> viewModelClass) {

        return new ViewModelProvider(activity, ViewModelFactory.getInstance(MicroContext.getApplication()))
                .get(viewModelClass);

    }

    public static <T extends BaseViewModel> T obtainViewModel(Fragment fragment, Class<T> viewModelClass) {

        return new ViewModelProvider(fragment, ViewModelFactory.getInstance(MicroContext.getApplication()))
                .get(viewModelClass);

    }
}
