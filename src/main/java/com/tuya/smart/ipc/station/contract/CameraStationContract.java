/*
 * Lists what the base station panel's view must do: show its cameras and their pictures, the siren
 * state, the title, loading and errors, and open a camera's settings.
 */
package com.tuya.smart.ipc.station.contract;

import java.util.ArrayList;
import java.util.List;

/**
 * A base station's panel.
 */
public interface CameraStationContract {

    interface ICameraStationView {
        void showDeviceList(List list);

        void showError();

        void finish();

        void setStationOnline(boolean online);

        void updateSubDeviceCover(ArrayList covers);

        void updateAlertSirenState(boolean open);

        void updateTitle(String name);

        void showLoading();

        void hideLoading();

        void gotoCameraPanelMoreActivity(String devId);
    }
}
