package com.tuya.smart.panel;

import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start sends route "panelAction" with action "initFresco"; the panel module sets up
 * Fresco there, so image views can be built afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelActionAppTest {

    @Test
    public void startInitialisesFresco() {
        assertTrue(Fresco.hasBeenInitialized());
        assertTrue(Fresco.newDraweeControllerBuilder() != null);
    }
}
