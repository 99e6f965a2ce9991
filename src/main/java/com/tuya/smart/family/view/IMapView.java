/*
 * Contract for the home address screen's save outcome.
 */
package com.tuya.smart.family.view;

public interface IMapView {
    void saveAddressSuc();

    void saveAddressFail(String error, String errorCode);
}
