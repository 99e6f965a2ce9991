package com.tuya.smart.multimedia.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.personal.R;

import java.io.InputStream;

import unnamed.BaseActivity2;

/**
 * Crops a picture to the square the caller asks for ("outputX"/"outputY") and returns it as
 * extra "data" (action com.syteno.action.CROP). The picture is the intent's data, or one picked
 * from the album when there is none.
 */
public class CropActivity extends BaseActivity2 {

    private static final int PICK = 1;
    private Bitmap mSource;

    @Override
    public String getPageName() {
        return "CropActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_crop);
        setTitle(getString(R.string.personal_crop_title));
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.personal_btn_crop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithCrop();
            }
        });
        Uri data = getIntent().getData();
        if (data != null) {
            show(data);
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                show(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void show(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            mSource = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            mSource = null;
        }
        ((ImageView) findViewById(R.id.personal_iv_crop)).setImageBitmap(mSource);
    }

    /** The centre square of the picture, scaled to outputX x outputY. */
    public static Bitmap cropCenter(Bitmap source, int outX, int outY) {
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, Math.max(1, outX), Math.max(1, outY), true);
    }

    private void finishWithCrop() {
        if (mSource == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap cropped = cropCenter(mSource, getIntent().getIntExtra("outputX", 200), getIntent().getIntExtra("outputY", 200));
        Intent result = new Intent();
        result.putExtra("data", cropped);
        setResult(RESULT_OK, result);
        finish();
    }
}
