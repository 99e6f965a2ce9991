package com.tuya.smart.family.utils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.family.vmlib.BaseViewModel;
import com.tuya.smart.family.vmlib.ViewModelFactory;

import unnamed.tb;
import unnamed.y9;

/**
 * Both overloads build view models with the factory returned by ViewModelFactory.getInstance for
 * the application. The result is cast unchecked to the requested class.
 */
public class ViewModeFactoryUtil {


    public static <T extends BaseViewModel> T obtainViewModel(y9 activity, Class<T> viewModelClass) {

        return (T) tb
                .d(activity, ViewModelFactory.getInstance(MicroContext.getApplication()))
                .a(viewModelClass);

    }

    public static <T extends BaseViewModel> T obtainViewModel(Fragment fragment, Class<T> viewModelClass) {

        return (T) tb
                .b(fragment, ViewModelFactory.getInstance(MicroContext.getApplication()))
                .a(viewModelClass);

    }
}
