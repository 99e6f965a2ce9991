/*
 * Process-wide factory that builds view models by reflection, passing the stored Application to
 * each model's one-argument Application constructor. getInstance lazily creates a single shared
 * instance using double-checked locking on a volatile field; later calls return that instance and
 * ignore their argument.
 */
package com.tuya.smart.family.vmlib;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import java.lang.reflect.InvocationTargetException;

import androidx.lifecycle.ViewModel;

public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    @SuppressLint("StaticFieldLeak")
    public static volatile ViewModelFactory INSTANCE;

    public final Application mApplication;

    public static ViewModelFactory getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (ViewModelFactory.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ViewModelFactory(application);
                }
            }
        }
        return INSTANCE;
    }

    public ViewModelFactory(Application application) {
        mApplication = application;
    }


    @SuppressWarnings("unchecked")
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        try {
            // getConstructor finds only public constructors, so a model needs a public
            // (Application) constructor; a missing one, an abstract class or a throwing
            // constructor all fall through to the exception below.
            return modelClass.getConstructor(Application.class).newInstance(mApplication);
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        } catch (InvocationTargetException e) {
        }
        throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
    }
}
