/*
 * Lets the user pick a local image, crop it, compress it to JPEG, write it under the head-picture
 * directory and upload it, then hands the file name and remote address to the view. selectAvatar
 * opens a bottom dialog whose local option starts the crop activity. Its result comes back through
 * onActivityResult, which either saves at once or, without storage read permission, keeps the
 * intent for saveFile. saveBitmap writes the file and starts the upload, and handleMessage reports
 * the outcome using headPicFileName from the most recent save.
 */
package com.tuya.smart.familymember.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.family.host.R;
import com.tuya.smart.familymember.view.IUploadAvatarView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.DialogUtil;

import java.io.File;

import unnamed.BitmapCompressor;
import unnamed.ClickTracker;
import unnamed.PanelPathConstants;
import unnamed.StorageDirUtils;

public class ChangeAvatarPresenter extends BasePresenter {

    /**
     * CHOOSE_FROM_LOCAL is both the crop request code and the code onActivityResult checks for,
     * and READ_EXTERNAL_CODE is the permission request code.
     */
    public static final int CHOOSE_FROM_LOCAL = 2;
    public static final int READ_EXTERNAL_CODE = 3;

    /**
     * Width and height in pixels requested for the cropped bitmap.
     */
    public static final int SQUARE = 50;

    public Context mContext;

    public IUploadAvatarView mUploadAvatarView;

    public UploadFileModel mUploadAvatarModel;

    public String headPicFileName;
    public String headPicFilePath;
    /**
     * Crop result held while storage permission is missing, consumed once by saveFile and cleared
     * in onDestroy.
     */
    public Intent mImageData;

    public ChangeAvatarPresenter(Context context, IUploadAvatarView view) {
        super(context);
        mContext = context;
        mUploadAvatarModel = new UploadFileModel(context, mHandler);
        mUploadAvatarView = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loading indicator is hidden for every message before dispatch. The success branch
        // concatenates endUri and cloudKey into the address given to the view.
        ProgressUtil.hideLoading();
        switch (msg.what) {
            case UploadFileModel.WHAT_FILE_MISSING:
            case UploadFileModel.WHAT_UPLOAD_FAILURE:
                ToastUtil.showToast(mContext, mContext.getString(R.string.image_load_failure));
                break;
            case UploadFileModel.WHAT_UPLOAD_SUCCESS:
                Result result = (Result) msg.obj;
                UploadFileModel.FileUploadData uploadData = (UploadFileModel.FileUploadData) result.getObj();
                mUploadAvatarView.avatarFileName(headPicFileName, uploadData.endUri + uploadData.cloudKey);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageData = null;
        if (mUploadAvatarModel != null) {
            mUploadAvatarModel.onDestroy();
        }
    }

    private void cropImage(File tempFile) {
        Intent intent = new Intent("com.syteno.action.CROP");
        if (tempFile != null) {
            intent.setData(Uri.fromFile(tempFile));
        }
        // Asks the crop screen for a 50 by 50 bitmap returned in the intent extras, which
        // saveBitmap reads under the data key; a null file leaves the source uri unset.
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", SQUARE);
        intent.putExtra("outputY", SQUARE);
        intent.setClass(mContext, CropActivity.class);
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_LOCAL);
    }

    private String getHeadPicPath() {
        return StorageDirUtils.getStorageDir() + PanelPathConstants.HEAD_PIC_DIR_NAME + File.separator;
    }

    private String getHeadPicTempFilename(String fileName) {
        return getHeadPicPath() + fileName;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHOOSE_FROM_LOCAL:
                CheckPermissionUtils permissionUtils = new CheckPermissionUtils((Activity) mContext);
                // When the permission check fails, the intent is kept and nothing is saved until
                // saveFile runs.
                if (!permissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                    mImageData = data;
                    return;
                }
                saveBitmap(data);
                break;
        }
    }

    public void saveBitmap(Intent data) {
        Bitmap photo = null;
        try {
            // Any exception while reading the extra, such as missing extras, ends the save without
            // a toast.
            photo = (Bitmap) data.getExtras().get("data");
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        if (photo != null) {
            //图片压缩
            byte[] compressData = BitmapCompressor.compressToJpegBytes(photo, 200);
            User user = TuyaHomeSdk.getUserInstance().getUser();
            String uid = null;
            if (user != null) {
                uid = user.getUid();
            }
            // The name is the uid, a dash and the current timestamp: uid abc at timestamp 12345
            // gives abc-12345.jpg, and a null user yields a name starting with null.
            headPicFileName = uid + "-" + TimeStampManager.instance().getCurrentTimeStamp() + ".jpg";
            headPicFilePath = getHeadPicTempFilename(headPicFileName);
            // Only a successful write starts the upload, tagged image and memberavatar; otherwise
            // the load-failure toast is shown.
            boolean res = FileUtil.byteToFile(compressData, headPicFilePath);
            if (res) {
                File file = new File(headPicFilePath);
                mUploadAvatarModel.upload(headPicFileName, file, "image", "memberavatar", null);
            } else {
                ToastUtil.showToast(mContext, R.string.image_load_failure);
            }
        } else {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
        }
    }

    public void saveFile() {
        // Runs at most once per stored intent because the field is cleared after saving.
        if (mImageData != null) {
            saveBitmap(mImageData);
            mImageData = null;
        }
    }

    public void selectAvatar() {

        Context mContext = this.mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.dialog_choose_image_source, null);

        final Dialog dialog = new Dialog(mContext,
                R.style.Theme_CustomDialog_Animation_Fullscreen);
        // With the camera option hidden, the local picker and cropper is the only source offered.
        layout.findViewById(R.id.choose_from_camera).setVisibility(View.GONE);
        layout.findViewById(R.id.choose_from_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImage(null);
                dialog.dismiss();
                ClickTracker.onViewClicked(v);
            }
        });
        layout.findViewById(R.id.choose_from_local)
                .setContentDescription(mContext.getString(R.string.auto_test_member_details_album));
        layout.findViewById(R.id.choose_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ClickTracker.onViewClicked(v);
            }
        });
        DialogUtil.showAtBottom(dialog, layout, mContext);
    }

}
