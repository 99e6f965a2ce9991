/*
 * Follows a new avatar through the whole app, starting from a fresh cloud and a real login. The Me
 * tab header opens personal info, and the first view whose content description matches the test
 * string opens a chooser. Choosing the album starts the crop screen for a result. The crop screen
 * is then built by hand from that same intent and fed a PNG from the cache folder. Its result is
 * passed back to personal info, which uploads the image and stores the address on the user as
 * headPic.
 */
package com.tuya.smart.personal;

import static com.tuya.smart.personal.PersonalTestSupport.app;
import static com.tuya.smart.personal.PersonalTestSupport.idle;
import static com.tuya.smart.personal.PersonalTestSupport.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.AppStart;
import com.tuya.smart.hometab.activity.FamilyHomeActivity;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.personal.base.activity.PersonalInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.cloud.Cloud;
import standin.cloud.StorageHost;
import standin.cloud.apis.OssApis;

/** Personal info (Me tab, the user's header): a new avatar picked from the album, cropped and uploaded to the cloud's storage. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /**
     * Ends the cloud session and resets the cloud so the next test's login starts clean.
     */
    @After
    public void tearDown() {
        standin.cloud.Store.get().endSession();
        Cloud.reset();
    }

    @Test
    public void pickCropAndUploadAvatar() throws Exception {
        AppStart.freshCloud();
        JSONObject user = AppStart.account("13800000015", "abc123");
        AppStart.home(user, "Flat", "Hall");
        // Both permissions are granted beforehand, so picking from the album does not stop at a
        // permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        FamilyHomeActivity home = AppStart.logIn("13800000015", "abc123");
        AppStart.click(root(home), "Me");
        AppStart.click(root(home), "13800000015");
        PersonalInfoActivity activity = AppStart.next(home, PersonalInfoActivity.class);
        ArrayList<View> rows = new ArrayList<>();
        root(activity).findViewsWithText(rows, activity.getString(R.string.auto_test_user_info), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        rows.get(0).performClick();
        activity.getDialog().findViewById(R.id.choose_from_local).performClick();
        // The chooser does not crop itself; it starts CropActivity for a result, and the same
        // intent is reused below.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());

        // a crop result without a picture is refused
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(activity.getString(R.string.image_load_failure), PersonalTestSupport.toast());
        assertNull(user.getString("headPic"));

        // A 120 by 80 PNG written to the app's cache folder stands in for the album photo the crop
        // screen asks for.
        File photo = new File(app().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The crop screen starts its own pick for a result, and answering it with the file's Uri
        // makes it finish.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        Intent pick = shadowOf(cropper).getNextStartedActivityForResult().intent;
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Bitmap square = shadowOf(cropper).getResultIntent().getParcelableExtra("data");
        // The crop comes back as a bitmap extra named data, 50 pixels wide, not as a file.
        assertEquals(50, square.getWidth());

        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // The upload finishes asynchronously, so the loop idles until headPic appears; 20 rounds
        // of idle give it up to about 4 seconds of real sleep.
        for (int i = 0; i < 20 && user.getString("headPic") == null; i++) {
            idle();
        }
        String address = user.getString("headPic");
        // The stored address is built from the storage base, an avatar folder and the user's uid,
        // and the uploaded bytes can be read back by that address.
        assertTrue(address.startsWith(StorageHost.base() + "avatar/" + user.getString("uid") + "/"));
        assertTrue(OssApis.objects().get(address).length > 0);
    }
}
