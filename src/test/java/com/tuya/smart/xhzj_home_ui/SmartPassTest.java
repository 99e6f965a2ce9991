package com.tuya.smart.xhzj_home_ui;

import static com.tuya.smart.personal.PersonalTestSupport.app;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.next;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.personal.PersonalTestSupport;
import com.tuya.smart.xhzj_home_ui.activity.SmartPassActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.apis.HomePageApis;

/** Smart pass from route ty_xhzj_home_smartPass: the house, its access code, and a door opened by its key. */
@RunWith(RobolectricTestRunner.class)
public class SmartPassTest {

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void keyOpensItsDoorAndTheOpeningIsRecorded() {
        HomeCloudFixture.signIn();
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        family.shiftCurrentFamily(HomeCloudFixture.HOME_ID, "Alice's home");
        // a key chosen on an earlier visit (the all-keys dialog sends the same request)
        com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean.SmartKeyBean key = new com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean.SmartKeyBean();
        key.setDeviceId("door-east");
        java.util.ArrayList<com.tuya.smart.xhzj_home_ui.bean.SmartKeyListBean.SmartKeyBean> chosen = new java.util.ArrayList<>();
        chosen.add(key);
        new com.tuya.smart.xhzj_home_ui.business.SmartPassBusiness().updateSmartWalkKeysChange(HomeCloudFixture.SPACE_ID, chosen, new HomeCloudFixture.Answer<>());
        idle();

        UrlRouter.execute(app(), XhzjHomeRouter.ACTIVITY_HOME_SCENE);
        SmartPassActivity page = next(null, SmartPassActivity.class);
        idle();

        assertEquals("Garden Court 3-1-101", ((TextView) page.findViewById(R.id.tv_community_address)).getText().toString());
        RecyclerView keys = page.findViewById(R.id.rv_key);
        assertEquals(1, keys.getAdapter().getItemCount());
        page.remoteOpenDoor(page.smartKeyListBean.getCommonlyUsedKeys().get(0));
        idle();
        PersonalTestSupport.idle();

        assertEquals(1, HomePageApis.list(HomePageApis.spaceBag(HomeCloudFixture.SPACE_ID), "records").size());
        assertEquals(page.getString(R.string.xhzj_smart_pass_open_door_success), PersonalTestSupport.toast());
    }
}
