/*
 * Writes a solid red 120 by 80 PNG to the cache, then starts CropActivity with the crop action,
 * the file's URI and outputX and outputY of 50. The screen must finish with RESULT_OK and a 50 by
 * 50 bitmap in the "data" extra. NATIVE graphics mode makes Robolectric really encode and draw
 * bitmaps, so sizes and pixels can be read back.
 */
package com.tuya.smart.familymember;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.tuya.smart.family.FamilyTestSupport;
import com.tuya.smart.multimedia.crop.CropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The avatar crop screen hands back a square picture of the asked size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest {
    @Test
    public void pictureIsCroppedToASquare() throws Exception {
        // The source is wider than tall, so a square must be cut from it and then scaled to 50 by
        // 50.
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(FamilyTestSupport.app().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent("com.syteno.action.CROP").setClass(FamilyTestSupport.app(), CropActivity.class)
                .setData(Uri.fromFile(file)).putExtra("outputX", 50).putExtra("outputY", 50);
        CropActivity crop = FamilyTestSupport.start(CropActivity.class, intent);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap result = shadowOf(crop).getResultIntent().getParcelableExtra("data");
        assertEquals(50, result.getWidth());
        assertEquals(50, result.getHeight());
        // (25, 25) is the centre of the 50 by 50 result; since the whole source is red, this
        // checks that the picture's content survived, not which square was cut.
        assertEquals(Color.RED, result.getPixel(25, 25));
    }
}
