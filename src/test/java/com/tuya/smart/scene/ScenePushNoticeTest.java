package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneCreateTest.idle;
import static com.tuya.smart.scene.SceneCreateTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.app.Dead;
import com.tuya.smart.R;
import com.tuya.smart.list.ui.view.SceneHomeListFragment;
import com.tuya.smart.scene.action.activity.PushOperatorActivity;
import com.tuya.smart.scene.edit.activity.SmartEditActivity;
import com.tuya.smart.scene.main.activity.SmartCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.Cloud;
import standin.cloud.Store;
import unnamed.KeyValueCache;

/**
 * The notice action from the create page: app push and a phone call; the account has no phone package
 * (the purchase stand-in answers unpaid), so the saved call carries the "package has expired" note.
 */
@RunWith(RobolectricTestRunner.class)
public class ScenePushNoticeTest {

    @Before
    public void setUp() {
        KeyValueCache.putBoolean(Dead.NO_REMIND, true);
        Cloud.reset();
        SceneCreateTest.home(SceneCreateTest.HOME_ID);
        Store.get().settings.put("scene.thirdParty", JSON.parseArray(
                "[{\"nameKey\":\"personal_push_call_service\",\"url\":\"https://shop.example.com/call\"}]"));
    }

    @After
    public void tearDown() {
        Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void aPushAndAPhoneNoticeAreSavedWithTheUnpaidPackageNoted() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SceneHomeListFragment tab = SceneHomeListFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        tab.tvAddScene.performClick();
        SmartCreateActivity create = open(host, SmartCreateActivity.class);
        create.findViewById(R.id.tv_create_manual).performClick();
        idle();
        create.findViewById(R.id.tv_action_message).performClick();
        PushOperatorActivity notice = open(create, PushOperatorActivity.class);

        // push and SMS always, the phone call because the cloud offers it; no SMS service: no second SMS row
        assertEquals(3, notice.mList.getChildCount());
        assertEquals(notice.getString(R.string.scene_notice_times_left, 0, 0), notice.mTimes.getText().toString());
        notice.findViewById(R.id.btn_list_next).performClick();
        assertEquals(notice.getString(R.string.ty_scene_please_select_notice_way),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip)).getText().toString());
        assertFalse(notice.isFinishing());

        notice.mList.getChildAt(0).performClick();
        notice.mList.getChildAt(2).performClick();
        notice.findViewById(R.id.btn_list_next).performClick();
        idle();

        SmartEditActivity editor = open(create, SmartEditActivity.class);
        assertEquals(2, editor.mActionList.getChildCount());
        ((EditText) editor.findViewById(R.id.et_scene_name)).setText("Call me");
        editor.findViewById(R.id.btn_save).performClick();
        idle();

        JSONObject saved = SceneCreateTest.scene("Call me");
        assertNotNull(saved);
        JSONObject call = saved.getJSONArray("actions").getJSONObject(1);
        assertEquals("mobileVoiceSend", call.getString("actionExecutor"));
        assertNotNull(call.getJSONObject("actionDisplayNew").getJSONArray("voice_package_has_expired"));
        assertEquals("appPushTrigger", saved.getJSONArray("actions").getJSONObject(0).getString("actionExecutor"));
    }
}
