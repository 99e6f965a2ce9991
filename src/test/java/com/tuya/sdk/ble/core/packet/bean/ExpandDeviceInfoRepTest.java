/*
 * Feeds raw reply bytes to ExpandDeviceInfoRep.parseRep and checks the fields it fills; the second
 * test reuses one instance for a one-byte reply and then a null one.
 */
package com.tuya.sdk.ble.core.packet.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A BLE device's expanded info reply: its TLV items, and a reply that says it has none. */
public class ExpandDeviceInfoRepTest {
    @Test
    public void readsTheItems() {
        ExpandDeviceInfoRep rep = new ExpandDeviceInfoRep();
        rep.parseRep(new byte[]{1, 2, 2, 5, 0, 1, 1, 2, 0, 1, 7});
        assertTrue(rep.success);
        assertEquals(ExpandDeviceInfoRep.EMT_WIFI, rep.emt);
        assertTrue(rep.isActivation);
        assertEquals(7, rep.expandStatus);
        // The expected extInfo is the hex text of every byte after the first, in order.
        assertEquals("0202" + "05" + "0001" + "01" + "02" + "0001" + "07", rep.extInfo);
    }

    @Test
    public void aReplyWithoutItemsOrBytes() {
        ExpandDeviceInfoRep rep = new ExpandDeviceInfoRep();
        rep.parseRep(new byte[]{0});
        assertTrue(rep.success);
        assertFalse(rep.includeEmt);
        // A null reply clears success on an instance that had just parsed successfully.
        rep.parseRep(null);
        assertFalse(rep.success);
    }
}
