package com.tuya.activator.fusion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.activator.fusion.sdk.bean.FusionDeviceInfoBean;
import com.tuya.activator.fusion.ui.api.ActivatorFusionUi;
import com.tuya.activator.fusion.ui.ui.activity.FusionDeviceListActivity;
import com.tuya.activator.fusion.ui.ui.activity.FusionWifiChooseActivity;
import com.tuya.smart.R;
import com.tuya.smart.activator.PairingUser;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.devices.StandinDevices;
import standin.partner.PartnerCloud;

/** A JD product on the category page opens the partner's device list: refused until the JD account is linked, then listed. */
@RunWith(RobolectricTestRunner.class)
public class PartnerDeviceListTest {
    private long homeId;

    @Before
    public void setUp() throws Exception {
        homeId = PairingUser.login("partner@example.com");
        // a plug the user added through JD earlier
        String uuid = StandinDevices.enterPairing(StandinDevices.PLUG, "EZ");
        String devId = StandinDevices.bind(StandinDevices.pairing(uuid), homeId, Store.get().sessionUid(), null).getDevId();
        Store.get().devices.get(devId).put("channel", "jd");
    }

    @After
    public void tearDown() {
        PairingUser.logout();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the category page does for a partner product (EZ only). */
    private FusionDeviceListActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryLevelThirdBean jdPlug = com.alibaba.fastjson.JSON.parseObject(
                "{\"name\":\"JD Smart Plug\",\"linkModes\":[{\"linkMode\":1}]}", CategoryLevelThirdBean.class);
        ActivatorFusionUi.INSTANCE.launch(host, jdPlug, null, false, -1, new FusionDeviceInfoBean());
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        FusionDeviceListActivity list = Robolectric.buildActivity(FusionDeviceListActivity.class, intent).setup().get();
        idle();
        return list;
    }

    @Test
    public void thePartnersDevicesAreListedOnceTheAccountIsLinked() throws Exception {
        FusionDeviceListActivity unlinked = open();
        assertEquals("0 devices synced", ((TextView) unlinked.findViewById(R.id.tv_device_num)).getText().toString());
        assertEquals(0, ((RecyclerView) unlinked.findViewById(R.id.rev_device)).getAdapter().getItemCount());

        // the user logs in on JD's page; the app trades the page's code for the JD token
        JSONObject link = new JSONObject();
        link.put("channel", "jd");
        link.put("authCode", PartnerCloud.authorize("jd", Store.get().sessionUid()));
        Cloud.call("zh.m.third.access.token.create", "1.0", link, Collections.emptyMap(), true);

        FusionDeviceListActivity list = open();
        RecyclerView devices = list.findViewById(R.id.rev_device);
        devices.measure(0, 0);
        devices.layout(0, 0, 1080, 1920);
        assertEquals("1 devices synced", ((TextView) list.findViewById(R.id.tv_device_num)).getText().toString());
        assertEquals("Smart Plug", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_device)).getText().toString());

        list.findViewById(R.id.tv_add_device).performClick();
        idle();
        assertTrue(list.isFinishing());
        assertEquals(FusionWifiChooseActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
