package com.tuya.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

/**
 * Crops a picture to a centred square of outputX x outputY pixels (at most DEFAULT_MAX_SIZE a side
 * when the caller gives no size) and hands it back as the "data" extra. Without a picture in the
 * intent it first lets the user pick one.
 */
public class CropActivity extends Activity {
    public static final int REQUEST_PICK = 1;
    /** Keeps a bitmap handed back in the result intent well under the binder's transaction limit. */
    public static final int DEFAULT_MAX_SIZE = 256;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            crop(uri);
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public void crop(Uri uri) {
        Bitmap source = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception ignored) {
        }
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        int outX = getIntent().getIntExtra("outputX", Math.min(size, DEFAULT_MAX_SIZE));
        int outY = getIntent().getIntExtra("outputY", Math.min(size, DEFAULT_MAX_SIZE));
        Bitmap result = Bitmap.createScaledBitmap(square, outX, outY, true);
        Intent data = new Intent();
        data.putExtra("data", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
