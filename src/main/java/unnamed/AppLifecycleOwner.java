/*
 * Gives the whole app one Lifecycle driven by a count of started activities. Each activity start
 * adds one and each stop removes one. The registry moves to STARTED on the first start and back on
 * the last stop. getInstance builds a new owner with fresh callbacks whenever MicroContext's
 * Application differs from the one the current owner was made for. Observers read the state
 * through getLifecycle.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.tuya.smart.api.MicroContext;

/**
 * The whole app's lifecycle: started while any activity is started (ON_START when the first one
 * starts, ON_STOP when the last one stops). One owner per Application.
 */
public class AppLifecycleOwner implements LifecycleOwner {

    private static AppLifecycleOwner sInstance;

    private final Application mApplication;
    /**
     * Set to CREATED in the constructor, so observers see a created state before any activity
     * starts.
     */
    private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);
    /**
     * Number of activities between onActivityStarted and onActivityStopped; zero means none is
     * started.
     */
    private int mStarted;

    private AppLifecycleOwner(Application application) {
        mApplication = application;
        mRegistry.setCurrentState(Lifecycle.State.CREATED);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // The post-increment compares the old count, so only the step from 0 to 1 sends
                // ON_START; going from 1 to 2 sends nothing.
                if (mStarted++ == 0) {
                    mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // The mStarted > 0 check stops a stop without a matching start, such as one for an
                // activity started before this owner existed, from driving the count below zero.
                if (mStarted > 0 && --mStarted == 0) {
                    mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    public static synchronized AppLifecycleOwner getInstance() {
        Application application = MicroContext.getApplication();
        // The method is synchronized, so two threads cannot each build an owner; a new Application
        // gets a new owner whose count starts at zero.
        if (sInstance == null || sInstance.mApplication != application) {
            sInstance = new AppLifecycleOwner(application);
        }
        return sInstance;
    }

    public static AppLifecycleOwner get() {
        return getInstance();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mRegistry;
    }
}
