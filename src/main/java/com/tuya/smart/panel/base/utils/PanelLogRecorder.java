/*
 * Lazily created singleton that forwards panel events to StatService. handleLog maps each
 * Constants event code to a fixed key string, then sends that key with or without a parameter map.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

public class PanelLogRecorder {

    public volatile static PanelLogRecorder panelLogRecorder;
    public static final String TAG = "PanelLogRecorder";
    /**
     * Looked up once, when the singleton is built; if no StatService is registered then, handleLog
     * drops every event for the life of the instance.
     */
    public StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the inner check stops two threads from each creating one.
     */
    public static PanelLogRecorder getInstance() {

        if (panelLogRecorder == null) {
            synchronized (PanelLogRecorder.class) {
                if (panelLogRecorder == null) {
                    panelLogRecorder = new PanelLogRecorder();
                }
            }
        }

        return panelLogRecorder;
    }


    public void handleLog(int event, Map<String, Object> params) {

        String note = "";
        // A code with no matching case leaves note as the empty string, which is still passed to
        // StatService.
        switch (event) {
            case Constants.EVENT_FEEDBACK:
                note = "bd23ecc8a5f72de3c88eb6dfc15cc022";
                break;
            case Constants.EVENT_SCENE_AND_AUTOMATION:
                note = "2e41799eedc1b691b3ed62f8f055d8a7";
                break;
            case Constants.EVENT_CREATE_GROUP:
                note = "0d161de239fb7939c4d483c7f10fa2e3";
                break;
            case Constants.EVENT_SHARE_DEVICE:
                note = "537dc57e13433a622a598af6d66bfa76";
                break;
            case Constants.EVENT_CHANGE_ROOM:
                note = "cd177132df40c87ad222257c46d86319";
                break;
            case Constants.EVENT_CHANGE_NAME:
                note = "a5b0ac4086e5417d5d4b076d38bc66aa";
                break;
            case Constants.EVENT_CHANGE_ICON_BY_LIBRARY:
                note = "59854d971407f10ebe5b80fc945cc33f";
                break;
            case Constants.EVENT_CHANGE_ICON:
                note = "a3bb341d27dd08fe0230ba29bf6e05d9";
                break;
            case Constants.EVENT_OFFLINE_NOTIFICATION:
                note = "44050ab24b8a7a804cffd77c546f9a52";
                break;
            case Constants.EVENT_EDIT_HEADER_INFO:
                note = "313feb9fdb407bcf03a28ce0e1e3765d";
                break;
        }

        if (statService != null) {
            // A non-null map goes through eventObjectMap; null sends the key alone through event.
            if (params != null) {
                statService.eventObjectMap(note, params);
            } else {
                statService.event(note);
            }

        }
    }
}
