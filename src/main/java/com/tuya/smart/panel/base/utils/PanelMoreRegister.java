/*
 * Static registry that lets callers substitute their own presenter and activity classes for the
 * panel "more" screens. The register methods store Class objects in static fields, and the load
 * methods either return those classes or build presenters by reflection through a public (Context,
 * Intent, IPanelMoreView) constructor. The device and group loaders fall back to the default
 * DevPanelMorePresenter or GroupPanelMorePresenter when nothing is registered or construction
 * fails, while loadPanelPresenter returns null. A registration only affects load calls made after
 * it, and a later registration replaces an earlier one.
 */
package com.tuya.smart.panel.base.utils;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PanelMoreRegister {
    public static Class devPresenterClzz;
    public static Class groupPresenterClzz;
    public static Class devActivityClzz;
    public static Class groupActivityClzz;
    public static Class modelClzz;
    public static Class presenterClzz;


    /**
     * Returns the registered device activity class, or null if none has been registered.
     */
    public static Class loadDevActivity(){
        if(devActivityClzz != null)
            return devActivityClzz;
        return null;
    }

    /**
     * Returns the registered group activity class, or null if none has been registered.
     */
    public static Class loadGroupActivity(){
        if(groupActivityClzz != null)
            return groupActivityClzz;
        return null;
    }

    /**
     * @param devPresenterClzz  presenter of business logic that extends DevPanelMorePresenter
     */
    public static void registerDevPresenter(Class<? extends DevPanelMorePresenter> devPresenterClzz){
        PanelMoreRegister.devPresenterClzz = devPresenterClzz;
    }

    /**
     * @param groupPresenterClzz  presenter of business logic that extends GroupPanelMorePresenter
     */
    public static void registerGroupPresenter(Class<? extends GroupPanelMorePresenter> groupPresenterClzz){
        PanelMoreRegister.groupPresenterClzz = groupPresenterClzz;
    }

    /**
     * @param activityClzz  activity  that extends DevPanelMoreActivity
     */
    public static void registerDevActivity(Class<? extends DevPanelMoreActivity> activityClzz){
        // Replaces any earlier registration; a null argument clears it.
        devActivityClzz = activityClzz;
    }

    /**
     * @param groupActivityClzz  groupActivity  that extends GroupPanelMoreActivity
     */
    public static void registerGroupActivity(Class<? extends GroupPanelMoreActivity> groupActivityClzz){
        PanelMoreRegister.groupActivityClzz = groupActivityClzz;
    }


    /**
     * @param presenterClzz  presenter that extends PanelMorePresenter
     */
    public static void registerPresenter(Class<? extends PanelMorePresenter> presenterClzz){
        PanelMoreRegister.presenterClzz = presenterClzz;
    }

    /**
     * Get an instance of PanelMorePresenter
     */
    public static PanelMorePresenter loadPanelPresenter(Context context,Intent intent,IPanelMoreView view){
        if(presenterClzz != null){
            try {
                // getConstructor finds only a public constructor with exactly these three
                // parameter types; a class without one throws NoSuchMethodException, which is
                // caught, and the method returns null.
                Constructor<?> constructor = presenterClzz.getConstructor(Context.class,Intent.class,IPanelMoreView.class);
                // An exception thrown inside the presenter's constructor arrives wrapped in
                // InvocationTargetException and also ends in null.
                return (PanelMorePresenter) constructor.newInstance(context,intent,view);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Get an instance of DevPanelMorePresenter, falling back to the default one
     */
    public static DevPanelMorePresenter loadDevPresenter(Context context, Intent intent, IPanelMoreView view){
        // With a registered MyDevPresenter that has the required constructor, an instance of it is
        // returned; with no registration, or any reflective failure, a plain DevPanelMorePresenter
        // is built from the same arguments.
        if(devPresenterClzz != null){
            try {
                Constructor<?> constructor = devPresenterClzz.getConstructor(Context.class,Intent.class,IPanelMoreView.class);
                return (DevPanelMorePresenter) constructor.newInstance(context,intent,view);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // Each caught exception is only printed; the caller cannot tell a fallback presenter
            // from a registered one except by checking its class.
            return new DevPanelMorePresenter(context,intent,view);
        }
        return new DevPanelMorePresenter(context,intent,view);
    }

    public static GroupPanelMorePresenter loadGroupPresenter(Context context,Intent intent,IPanelMoreView view){
        // Same steps as loadDevPresenter, with GroupPanelMorePresenter as the fallback.
        if(groupPresenterClzz != null){
            try {
                Constructor<?> constructor = groupPresenterClzz.getConstructor(Context.class,Intent.class,IPanelMoreView.class);
                return (GroupPanelMorePresenter) constructor.newInstance(context,intent,view);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return new GroupPanelMorePresenter(context,intent,view);
        }
        return new GroupPanelMorePresenter(context,intent,view);
    }
}
