package com.tuya.smart.backup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.backup.activity.BackupActivity;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.cloud.Cloud;
import standin.cloud.Store;
import standin.cloud.sdk.SdkGroupModel;
import standin.devices.StandinDevices;

/**
 * The home of the backup jobs, made through the stand-ins' own APIs: two plugs (desk, lamp) bound to
 * it, a group of both, a link between their switches and two scenes; then login and the device
 * tab's room menu up to the backup screen.
 */
final class BackupSteps {
    final JSONObject user;
    final long homeId;
    final String desk, lamp;
    FamilyHomeActivity home;

    BackupSteps(String phone) {
        AppStart.freshCloud();
        user = AppStart.account(phone, "abc123");
        homeId = AppStart.home(user, "Flat", "Kitchen", "Study");
        desk = device(StandinDevices.PLUG, "Desk plug");
        lamp = device(StandinDevices.PLUG, "Lamp plug");
        group("Both plugs", StandinDevices.PLUG, desk, lamp);
        as(() -> {
            JSONObject link = new JSONObject();
            link.put("id", 0);
            link.put("groupDetail", JSON.parseArray("[{\"devId\":\"" + desk + "\",\"dpCode\":\"switch_1\",\"dpName\":\"Switch\"},"
                    + "{\"devId\":\"" + lamp + "\",\"dpCode\":\"switch_1\",\"dpName\":\"Switch\"}]"));
            JSONObject save = new JSONObject();
            save.put("homeId", homeId);
            save.put("mcGroups", link);
            Cloud.call("multi.m.control.save", "1.0", save, null, true);
            scene("Evening", desk, true);
            scene("Night", lamp, false);
        });
    }

    /** A device of the product paired into the home, named. */
    String device(String productId, String name) {
        String devId = StandinDevices.bind(StandinDevices.pairing(StandinDevices.enterPairing(productId, "EZ")),
                homeId, user.getString("uid"), null).devId;
        as(() -> {
            JSONObject rename = new JSONObject();
            rename.put("devId", devId);
            rename.put("name", name);
            Cloud.call("device.m.rename", "1.0", rename, null, true);
        });
        return devId;
    }

    /** A group of the devices, made from another phone of the user's. */
    void group(String name, String productId, String... devIds) {
        as(() -> new SdkGroupModel().createNewGroup(homeId, name, productId, Arrays.asList(devIds),
                new com.tuya.smart.home.sdk.callback.ITuyaResultCallback<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                    }

                    @Override
                    public void onError(String code, String message) {
                    }
                }));
    }

    private void scene(String name, String devId, boolean on) throws Exception {
        JSONObject rule = new JSONObject();
        rule.put("name", name);
        rule.put("actions", JSON.parseArray("[{\"entityId\":\"" + devId + "\",\"actionExecutor\":\"dpIssue\",\"executorProperty\":{\"1\":" + on + "}}]"));
        rule.put("conditions", new JSONArray());
        JSONObject call = new JSONObject();
        call.put("homeId", String.valueOf(homeId));
        call.put("ruleExpr", rule);
        Cloud.call("scene.m.save", "2.0", call, null, true);
    }

    interface Call {
        void run() throws Exception;
    }

    /** A call of the user's own to the cloud (as another phone of theirs would make it). */
    void as(Call call) {
        boolean open = Store.get().sessionUid() != null;
        if (!open) Store.get().startSession(user);
        try {
            call.run();
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            if (!open) Store.get().endSession();
        }
    }

    /** Login, device tab, the room menu's "Backup": the backup screen. */
    BackupActivity openBackup(String phone) {
        home = AppStart.logIn(phone, "abc123");
        AppStart.click(home.getWindow().getDecorView(), "Devices");
        home.findViewById(com.tuya.smart.R.id.iv_room_set).performClick();
        AppStart.idle();
        AppStart.click(dialog("Backup"), "Backup");
        return AppStart.next(home, BackupActivity.class);
    }

    /** The showing dialog with the text (a loading indicator may be shown above it). */
    static View dialog(String text) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View root = dialogs.get(i).getWindow().getDecorView();
            if (dialogs.get(i).isShowing() && AppStart.find(root, text) != null) {
                return root;
            }
        }
        throw new AssertionError("no dialog showing " + text);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The next restore step, which the page opens by itself once its step is done. */
    static <T extends Activity> T step(Activity from, Class<T> next) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return AppStart.next(from, next);
    }

    /** Runs the main looper while a screen polls the cloud, until the check holds or 20 s pass. */
    static void waitFor(BooleanSupplier check) {
        for (int i = 0; i < 100 && !check.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
