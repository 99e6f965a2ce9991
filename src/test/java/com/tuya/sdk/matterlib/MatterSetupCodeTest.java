package com.tuya.sdk.matterlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.sdk.bean.MatterQRCodeInfoPayload;
import com.tuya.smart.sdk.enums.DiscoveryCapability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The setup QR code a Matter device carries, read by the activator: a good code, and codes it refuses. */
@RunWith(RobolectricTestRunner.class)
public class MatterSetupCodeTest {
    @Test
    public void readsTheSetupCodeOfADevice() {
        // the example code of the Matter specification: vendor 0xFFF1, product 0x8000, BLE, 3840, 20202021
        MatterQRCodeInfoPayload payload = ActivatorManager.getInstance().checkMatterCodeInvalid("MT:Y.K9042C00KA0648G00");

        assertTrue(payload.isMatterDevice());
        assertEquals("65521", payload.getVendorId());
        assertEquals("32768", payload.getProductId());
        assertEquals(3840, payload.getDiscriminator());
        assertEquals(20202021L, payload.getSetupPinCode());
        assertEquals(Collections.singleton(DiscoveryCapability.BLE), payload.getDiscoveryCapabilities());
    }

    @Test
    public void refusesWhatIsNotAValidSetupCode() {
        // not a Matter code, a cut-off code, and one whose passcode the specification forbids (11111111)
        assertFalse(ActivatorManager.getInstance().checkMatterCodeInvalid("https://example.com/device").isMatterDevice());
        assertFalse(ActivatorManager.getInstance().checkMatterCodeInvalid("MT:Y.K9042C00").isMatterDevice());
        assertFalse(ActivatorManager.getInstance().checkMatterCodeInvalid("MT:Y.K9042C00KMSP0Z800").isMatterDevice());
    }
}
