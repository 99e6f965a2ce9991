/*
 * Reads a QR code from a picked image, decoded locally with ZXing, or from text typed into a
 * field, and passes the content once to ScanPresenter. mScanning gates delivery: it is cleared
 * when content is sent and set again only when the presenter calls releaseCamera, so a code
 * arriving while one is being handled is dropped. Empty content, including an image with no
 * readable code, shows a failure toast instead. The presenter also drives the loading indicator
 * and closing the page through IScanView.
 */
package com.tuya.smart.scan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.tuya.smart.scan.R;
import com.tuya.smart.scan.model.IScanView;
import com.tuya.smart.scan.presenter.ScanPresenter;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.io.InputStream;

import unnamed.BaseActivity2;

/**
 * The QR scanner (route "scan", extra "extra_source_from"): a code read from a picture, or typed
 * in, goes to ScanPresenter, which routes by its content (join a home, pair a device, open a
 * panel or a web page).
 */
public class ScanActivity extends BaseActivity2 implements IScanView {
    public static final String TAG = "ScanActivity";
    /**
     * Matched in onActivityResult to recognise the image-picker result.
     */
    public static final int REQUEST_PICK_IMAGE = 101;
    public ScanPresenter mPresenter;
    public EditText mEtCode;
    /**
     * True means the next code may be sent to the presenter.
     */
    public boolean mScanning = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_activity_scan);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.scan_title);
        mEtCode = findViewById(R.id.et_scan_code);
        // The activity serves both as the context and as the view the presenter calls back.
        mPresenter = new ScanPresenter(this, this);
        findViewById(R.id.btn_scan_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        findViewById(R.id.btn_scan_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so whitespace-only input counts as empty.
                onCodeRead(mEtCode.getText().toString().trim());
            }
        });
    }

    public void onCodeRead(String content) {
        // The empty check comes before the gate, so the toast shows even while a code is still
        // being handled.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, getString(R.string.ty_scanning_fail));
            return;
        }
        if (!mScanning) {
            return;
        }
        mScanning = false;
        mPresenter.dealDecodeMsg(content);
    }

    /** The text of the QR code in a picture, or null when there is none. */
    public static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so each row of pixels is packed straight after the previous
        // one.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // HybridBinarizer converts the luminance to black and white before MultiFormatReader
            // searches it. Any exception, including finding no code, yields null.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a uri returns silently, without a toast.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String content = null;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // A stream that fails to open, or data that BitmapFactory cannot decode, leaves
            // content null and so ends in the failure toast.
            content = decode(BitmapFactory.decodeStream(in));
        } catch (Exception ignored) {
        }
        onCodeRead(content);
    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(this, "");
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    @Override
    public void releaseCamera() {
        // Here this only reopens the gate, so the next code read is delivered.
        mScanning = true;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the base class's teardown.
        mPresenter.onDestroy();
    }

    @Override
    public String getPageName() {
        return TAG;
    }
}
