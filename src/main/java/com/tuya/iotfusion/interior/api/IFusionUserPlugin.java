/*
 * Declares the user plugin: one user accessor plus onDestroy.
 */
package com.tuya.iotfusion.interior.api;

import com.tuya.iotfusion.api.IFusionUser;

public interface IFusionUserPlugin {



    IFusionUser getUserInstance();


    void onDestroy();
}
