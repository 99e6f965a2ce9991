/*
 * Answers a WebView file-chooser callback with a camera photo. showChoosePicDialog keeps the
 * ValueCallback and offers one camera entry. After permission checks, openCamera captures into a
 * fixed img.jpg, and onActivityResult hands the callback a file Uri, the picked Uri or null. The
 * callback field is cleared after each delivery.
 */
package com.tuya.smart.jsbridge.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.File;

import unnamed.PanelPathConstants;
import unnamed.StorageDirUtils;

public class PictureHandle {
    /**
     * API level 24, Android N; it gates the read-grant flag and the storage base path.
     */
    public static final int NOUGAT_VERSION = 24;
    public Context mContext;
    /**
     * Capture file name; each capture reuses the same file after the old one is deleted.
     */
    public String tempFileName = "img.jpg";
    public static final int CHOOSE_FROM_CAMERA = 1;
    public static final int CHOOSE_FROM_LOCAL = 2;

    /**
     * Request code shared by the camera and storage permission checks in chooseFromCamera.
     */
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;

    /**
     * Pending WebView callback, set by showChoosePicDialog and cleared once answered.
     */
    public ValueCallback<Uri[]> mFilePathCallback;

    public PictureHandle(Context context) {
        this.mContext = context;
    }

    public void showChoosePicDialog(final ValueCallback<Uri[]> filePathCallback) {
        this.mFilePathCallback = filePathCallback;
        FamilyDialogUtils.showBottomChooseDialog(mContext, new String[]{mContext.getString(R.string.my_profile_choose_pic_from_camera)}, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onCancelClick() {
                filePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }

            @Override
            public void onChoose(int which) {
                // Only index 0, the camera entry, exists.
                if (which == 0) {
                    chooseFromCamera();
                }
            }
        });
    }


    private void chooseFromCamera() {
        // The camera opens only when both permissions are already granted. Otherwise the check
        // requests them, nothing opens here and the callback receives null.
        if (CheckPermissionUtils.checkOrRequestPermission((Activity) mContext, Manifest.permission.CAMERA, READ_EXTERNAL_CODE_OPEN_CAMAER, mContext.getString(R.string.ty_set_photo))) {
            // Storage is checked with the same request code as the camera, so both permission
            // replies arrive under one code.
            if (CheckPermissionUtils.checkOrRequestPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_OPEN_CAMAER, mContext.getString(R.string.set_read_external_permission))) {
                openCamera();
                return;
            }
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }


    private void chooseFromLocal() {
        // Opens the gallery only when storage read is already granted; otherwise the check
        // requests it and nothing launches.
        if (CheckPermissionUtils.checkOrRequestPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE, mContext.getString(R.string.ty_set_photoalbum))) {
            pickImage();
        }
    }

    private void openCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // From API 24, the intent carries a read grant for the URI it passes.
        if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        File cameraPic = new File(getPicFilename());
        // Deleting a stale img.jpg means a later read sees only this capture; the folder is
        // created before the camera writes.
        if (cameraPic.exists()) {
            FileUtil.deleteFileSafely(cameraPic);
        }
        mkHeadPicDirs();
        Uri fileUri = getCaptureImageOutputUri(mContext, cameraPic);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_CAMERA);
    }


    /**
     * Starts from a file URI and switches to a FileProvider URI under <package>.fileprovider on
     * API N and later, but only when an external cache dir exists.
     */
    private Uri getCaptureImageOutputUri(Context mContext, File captureFile) {
        Uri outputFileUri = Uri.fromFile(captureFile);
        final File cachePath = mContext.getExternalCacheDir();
        if (cachePath != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputFileUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".fileprovider", captureFile);
        }
        return outputFileUri;
    }

    private String getPicFilename() {
        return getPicPath() + tempFileName;
    }

    /**
     * The base directory depends on the API level; both branches end with PIC_DIR_NAME and a
     * separator, so getPicFilename just appends img.jpg.
     */
    private String getPicPath() {
        if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            return StorageDirUtils.getStoragePath() + PanelPathConstants.PIC_DIR_NAME + File.separator;
        } else {
            return StorageDirUtils.getContextStoragePath(mContext, "") + PanelPathConstants.PIC_DIR_NAME + File.separator;
        }

    }

    /**
     * Returns true when the folder already exists or was created.
     */
    private boolean mkHeadPicDirs() {
        File file = new File(getPicPath());
        if (!file.exists()) {
            return file.mkdirs();
        } else {
            return true;
        }
    }


    /**
     * 从相册中选择
     */
    private void pickImage() {
        try {
            // The result returns under CHOOSE_FROM_LOCAL; any error while launching is caught and
            // ignored.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_LOCAL);
        } catch (Throwable error) {
        }
    }

    /**
     * A RESULT_OK camera result answers with a file Uri for the fixed capture path, not the
     * content URI handed to the camera. A local pick answers with its data Uri, or null when there
     * is no data. A non-OK result answers null. An OK result with any other request code leaves
     * the callback pending.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new CheckPermissionUtils((Activity) mContext);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA://相机jpg-Uri[]
                    if (mFilePathCallback != null) {
                        Uri fildFile = Uri.fromFile(new File(getPicFilename()));
                        mFilePathCallback.onReceiveValue(new Uri[]{fildFile});
                    }
                    mFilePathCallback = null;
                    break;
                case CHOOSE_FROM_LOCAL:

                    if (data == null) {
                        if (mFilePathCallback != null) {
                            mFilePathCallback.onReceiveValue(null);
                        }
                    } else {
                        if (mFilePathCallback != null) {
                            Uri realuri = data.getData();
                            mFilePathCallback.onReceiveValue(new Uri[]{realuri});
                        }
                    }
                    mFilePathCallback = null;
                    break;
            }

        } else {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
        }
    }
}
