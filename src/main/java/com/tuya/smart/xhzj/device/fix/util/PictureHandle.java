/*
 * Lets the user take or pick a photo, uploads it, and hands the resulting URL to a callback.
 * showChoosePicDialog starts either flow; each first requests permissions and then launches an
 * external activity, so the host activity must forward its onRequestPermissionsResult and
 * onActivityResult calls here. A camera result is written to a fixed temp file, re-oriented,
 * decoded on a background pool and passed to saveBitmap, while a gallery result is decoded on the
 * calling thread. saveBitmap uploads the image and, on the UI thread, hides the loading indicator
 * and reports the URL or shows the error.
 */
package com.tuya.smart.xhzj.device.fix.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.xhzj.device.fix.R;
import com.tuya.smart.xhzj.device.fix.activity.FixDeviceReportActivity;
import com.tuya.zhonghai.fitment.sdk.api.oss.IResultUploadCallback;
import com.tuya.zhonghai.fitment.sdk.oss.TuyaFItmenOssManager;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.PanelPathConstants;
import unnamed.StorageDirUtils;

public class PictureHandle {

    /**
     * This is the request code for the capture intent; onActivityResult routes on it.
     */
    public static final int CHOOSE_FROM_CAMERA = 1;

    /**
     * API level 24 (Android 7.0). From this level on, the camera is given a FileProvider content
     * URI and a read grant instead of a file URI.
     */
    public static final int NOUGAT_VERSION = 24;
    /**
     * This is the request code for the gallery pick. cropImage also uses it, so crop results land
     * in the same branch.
     */
    public static final int CHOOSE_FROM_LOCAL = 2;

    public static final int IMAGE_SIZE = 1024;

    public static final int READ_EXTERNAL_CODE = 3;
    public static final int WRITE_EXTERNAL_CODE = 4;
    /**
     * Codes 5 and 6 are the ones onRequestPermissionsResult checks to re-run the camera or album
     * flow. Codes 3 and 4 only go to checkPermission.
     */
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;
    /**
     * The crop screen is asked for output of this many pixels in each dimension.
     */
    public static final int SQUARE = 200;

    /**
     * Every capture writes to this same name, so a new photo replaces the previous one.
     */
    public String tempFileName = "img";

    /**
     * This must be an Activity, because it is cast for permissions and startActivityForResult.
     * Upload callbacks further cast it to FixDeviceReportActivity.
     */
    public Context mContext;
    /**
     * This pool lets a camera photo be decoded off the UI thread.
     */
    public ExecutorService mExecutorService;
    public PictureChooseCallback mCallback;

    public PictureHandle(Context context, PictureChooseCallback callback) {
        mContext = context;
        mCallback = callback;
        mExecutorService = Executors.newCachedThreadPool();
    }

    /***********************************************************************************************
     *  Camera
     **********************************************************************************************/
    private void chooseFromCamera() {
        // The camera permission is requested first and storage second. openCamera runs only when
        // both calls return true. Both share one request code, so a permission answer re-enters
        // this method and checks again.
        if (CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.CAMERA,
                READ_EXTERNAL_CODE_OPEN_CAMAER, mContext.getString(R.string.ty_set_photo))) {
            if (CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE,
                    READ_EXTERNAL_CODE_OPEN_CAMAER, mContext.getString(R.string.fix_set_read_external_permission))) {
                openCamera();
            }
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        File cameraFile = new File(getPicFilename());
        // The previous capture is removed so the camera writes a fresh file at the same path.
        if (cameraFile.exists()) {
            FileUtil.deleteFileSafely(cameraFile);
        }
        // The folder must exist before the camera app writes into it; the result of mkdirs is
        // ignored.
        mkHeadPicDirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(mContext, cameraFile));
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_CAMERA);
    }

    private void cropImage(File file) {
        // The crop screen is launched only when the write-storage check passes.
        if (new CheckPermissionUtils((Activity) mContext).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_CODE)) {
            Intent intent = new Intent("com.syteno.action.CROP");
            if (file != null) {
                intent.setData(Uri.fromFile(file));
            }
            intent.putExtra("return-data", true);
            intent.putExtra("outputX", SQUARE);
            intent.putExtra("outputY", SQUARE);
            intent.setClass(mContext, CropActivity.class);
            ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_LOCAL);
        }
    }

    private Uri getCaptureImageOutputUri(Context context, File file) {
        Uri imageFileUri = Uri.fromFile(file);
        // A FileProvider URI is used only when an external cache dir exists and the API level is
        // at least 24; otherwise a file URI is used. The authority is the package name plus
        // ".fileprovider" and must match the provider declared for the app.
        if (context.getExternalCacheDir() != null && Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            imageFileUri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileprovider", file);
        }
        return imageFileUri;
    }

    private String getPicFilename() {
        return getPicPath() + tempFileName;
    }

    /**
     * The base folder depends on the API level. Both variants end in a separator, so
     * getPicFilename can append the name directly.
     */
    private String getPicPath() {
        if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            return StorageDirUtils.getExternalDir() + PanelPathConstants.PICTURE_FOLDER + File.separator;
        } else {
            return StorageDirUtils.getContextDir(mContext, "") + PanelPathConstants.PICTURE_FOLDER + File.separator;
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

    /***********************************************************************************************
     *  Album
     **********************************************************************************************/
    private void chooseFromLocal() {
        // A single permission is requested here. Its request code re-enters this method through
        // onRequestPermissionsResult.
        if (CheckPermissionUtils.requestPermission((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE,
                READ_EXTERNAL_CODE_CROP_IMAGE, mContext.getString(R.string.ty_set_photoalbum))) {
            pickImage();
        }
    }

    /**
     * A failure to start the picker is swallowed, so the dialog choice then does nothing.
     */
    private void pickImage() {
        try {
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickPhoto.setType("image/*");
            ((Activity) mContext).startActivityForResult(pickPhoto, CHOOSE_FROM_LOCAL);
        } catch (Throwable throwable) {
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils((Activity) mContext);
        // Only RESULT_OK is handled. A cancelled pick or capture returns without showing the
        // loading indicator.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA:
                    // Rotation runs on the calling thread before the background decode. filepath
                    // becomes null if rewriting the rotated file failed.
                    String filepath = PhotoBitmapUtils.amendRotatePhoto(getPicFilename(), Uri.fromFile(new File(getPicFilename())), mContext);
                    try {
                        // The loading indicator shown here is hidden later, either in saveBitmap
                        // on a null bitmap or in an upload callback.
                        ProgressUtil.showLoading(mContext, "");
                        mExecutorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The file is decoded on a pool thread, and the result is posted
                                // back to the UI thread, where saveBitmap starts the upload.
                                final Bitmap bitmap = BitmapFactory.decodeFile(filepath);
                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        saveBitmap(bitmap);
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        ProgressUtil.hideLoading();
                    }
                    break;
                case CHOOSE_FROM_LOCAL:
                    // Decoding here runs on the calling thread. Any exception hides the loading
                    // indicator.
                    if (checkPermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            READ_EXTERNAL_CODE)) {
                        try {
                            ProgressUtil.showLoading(mContext, "");
                            // A null data intent throws here, which the catch below turns into
                            // hiding the loading indicator.
                            Uri uri = data.getData();
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                            saveBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ProgressUtil.hideLoading();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * grantResults is not inspected; the matching flow simply runs again and either asks once more
     * or proceeds.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == READ_EXTERNAL_CODE_OPEN_CAMAER) {
            chooseFromCamera();
        } else if (requestCode == READ_EXTERNAL_CODE_CROP_IMAGE) {
            chooseFromLocal();
        }
    }

    /**
     * A null bitmap ends the flow with nothing uploaded. Both upload callbacks post to the UI
     * thread before touching the indicator, toast or callback, and their casts require the context
     * to be a FixDeviceReportActivity.
     */
    public void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            TuyaFItmenOssManager.getInstance().ImageUpload(IMAGE_SIZE, bitmap, new IResultUploadCallback() {
                @Override
                public void onError(String errorCode, String error) {
                    ((FixDeviceReportActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.hideLoading();
                            // On error only the message is shown; mCallback is not called.
                            TYToast.show(mContext, error);
                        }
                    });
                }

                @Override
                public void onSuccess(String urlResult) {
                    ((FixDeviceReportActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.hideLoading();
                            // The callback receives the upload URL, despite its parameter being
                            // named filepath.
                            mCallback.onPictureChoose(urlResult);
                        }
                    });
                }
            });
        } else {
            ProgressUtil.hideLoading();
        }

    }

    public void showChoosePicDialog() {
        FamilyDialogUtils.showBottomChooseDialog(mContext,
                new String[]{
                        mContext.getString(R.string.my_profile_choose_pic_from_camera),
                        mContext.getString(R.string.my_profile_choose_pic_from_local)
                }, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int position) {
                        // Position 0 starts the camera flow; any other position starts the album
                        // flow.
                        if (position == 0) {
                            chooseFromCamera();
                        } else {
                            chooseFromLocal();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Implemented by the owner to receive the uploaded image's URL after a successful upload.
     */
    public interface PictureChooseCallback {
        void onPictureChoose(String filepath);
    }
}
