package com.tuya.smart.commonbiz.manager.infrared;

import com.tuya.smart.commonbiz.api.infrared.OnInfraredSubDevDisplaySettingsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered display settings listeners
 */
public class InfraredSubDevListenerInfo {

    public static final String TAG = "InfraredSubDevListenerInfo";

    /**
     * listeners
     */
    public final List<OnInfraredSubDevDisplaySettingsListener> mListeners =
            new CopyOnWriteArrayList<>();

    /**
     * add listener that infrared sub device change to display in app.<p>
     * avoid repetition if the listener already exists
     *
     * @param listener display settings callback
     */
    public final void addInfraredSubDevDisplayChangeListener(OnInfraredSubDevDisplaySettingsListener listener) {
        if (listener == null) {
            return;
        }

        // Duplicates are detected with equals, so a listener registered twice is still notified
        // once per change.
        if (mListeners.contains(listener)) {
            return;
        }

        mListeners.add(listener);
    }

    /**
     * clear registered listeners
     */
    public final void clearInfraredSubDevDisplayChangeListener() {
        this.mListeners.clear();
    }

    /**
     * update information for the listener
     *
     * @param homeId                     home id
     * @param gwId                       gateway id or infrared sub device id (NotEmpty)
     * @param shownInApplicationControls is listed in application-controls
     */
    public final void notifyInfraredSubDevDisplaySettingsChanged(Long homeId, String gwId, Boolean shownInApplicationControls) {
        for (OnInfraredSubDevDisplaySettingsListener listener : mListeners) {
            if (listener != null) {
                try {
                    // Only Exception is caught, so an Error thrown by a listener still ends the
                    // loop.
                    listener.onDisplaySettingsChanged(homeId, gwId, shownInApplicationControls);
                } catch (Exception e) {
                    // a failing listener must not stop the others
                }
            }
        }
    }

    /**
     * update information for the listener when remove settings
     *
     * @param homeId home id
     * @param gwId   gateway id or infrared sub device id (NotEmpty)
     */
    public final void notifyInfraredSubDevDisplaySettingsRemoved(Long homeId, String gwId) {
        for (OnInfraredSubDevDisplaySettingsListener listener : mListeners) {
            if (listener != null) {
                try {
                    listener.onDisplaySettingsRemoved(homeId, gwId);
                } catch (Exception e) {
                    // a failing listener must not stop the others
                }
            }
        }
    }

    /**
     * remove listener that infrared sub device change to display
     *
     * @param listener display settings callback
     */
    public final void removeInfraredSubDevDisplayChangeListener(OnInfraredSubDevDisplaySettingsListener listener) {
        if (listener == null) {
            return;
        }

        // Removing a listener that was never registered has no effect.
        mListeners.remove(listener);
    }

}
