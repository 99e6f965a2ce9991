/*
 * Routes host activity events to one ImagePicker. Results for request codes 3 and 4 go to
 * uploadImage and code 5 goes to sendImage, each passed the result code. A storage permission
 * result either opens the chooser or reports denial, and host destroy releases the picker's upload
 * model.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionListener;

public class ImageUploadCallBack implements PermissionListener, ActivityEventListener, LifecycleEventListener {

    public ImagePicker mImagePicker;
    public Context mContext;

    public ImageUploadCallBack(ImagePicker imagePocker, Context context) {
        mImagePicker = imagePocker;
        mContext = context;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with any other request code are ignored.
        if (ImagePicker.REQUEST_IMAGE_CROP_CODE == requestCode || ImagePicker.REQUEST_IMAGE_CODE == requestCode) {
            mImagePicker.uploadImage(data, resultCode);
        } else if (ImagePicker.REQUEST_IMAGE_ORIGIN_CODE == requestCode) {
            mImagePicker.sendImage(data, resultCode);

        }
    }

    /**
     * The two arrays are matched by index: results holds permission names and permissions holds
     * the grant values. Only READ_EXTERNAL_STORAGE under REQUEST_PERMISSION_CODE is acted on:
     * granted opens selectSingleImage, refused replies PERMISSION_DENY. Every path returns true.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestType, String[] results, int[] permissions) {
        if (requestType == ImagePicker.REQUEST_PERMISSION_CODE) {
            for (int i = 0; i < results.length; i++) {
                String result = results[i];
                if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(result)) {
                    if (permissions[i] != PackageManager.PERMISSION_GRANTED) {
                        if (mImagePicker != null) {
                            mImagePicker.uploadFailCallBack(ImagePicker.PERMISSION_DENY, mContext.getString(R.string.ty_permission_tip_write_storage));
                        }
                        return true;
                    }
                    if (mImagePicker != null) {
                        mImagePicker.selectSingleImage();
                    }
                    return true;

                }
            }
        }
        return true;
    }


    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (mImagePicker != null) {
            mImagePicker.onDestroy();
        }
    }

    @Override
    public void onHostStop() {

    }
}
