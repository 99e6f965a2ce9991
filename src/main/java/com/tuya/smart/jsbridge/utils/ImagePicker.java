/*
 * Lets a hybrid web page get one image and receive it as JSON text through a CompletionHandler.
 * selectSingleImage shows a chooser and launches either CropActivity or a system image picker. The
 * result comes back through one of two methods. uploadImage decodes the cropped copy or a
 * downsampled pick, then uploads it or returns its JPEG bytes. sendImage returns the picked bytes,
 * rotated by the metadata angle first when that angle is sideways. Uploads write a JPEG on an io
 * thread, then start the upload and reply on the UI thread.
 */
package com.tuya.smart.jsbridge.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSON;
import com.facebook.common.internal.ByteStreams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.multimedia.crop.ImageLoader;
import com.tuya.smart.rpc.model.UploadFileModel;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImagePicker {

    /**
     * ImageUploadCallBack routes results for request codes 3 and 4 to uploadImage and code 5 to
     * sendImage.
     */
    public static final int REQUEST_IMAGE_CODE = 4;
    public static final int REQUEST_IMAGE_CROP_CODE = 3;
    public static final int REQUEST_IMAGE_ORIGIN_CODE = 5;
    /**
     * Width limit for the non-crop decode in uploadImage: the sample size doubles until the halved
     * width is at or below this value.
     */
    public static final int MIN_WIDTH = 512;
    /**
     * Error code that ImageUploadCallBack reports when storage read permission is refused.
     */
    public static final int PERMISSION_DENY = 2002;
    public static final int REQUEST_PERMISSION_CODE = 2;


    public HybridContext mContext;
    /**
     * Receives the replies; uploadFailCallBack does nothing when this is null.
     */
    public CompletionHandler<Object> mHandle;
    public UploadFileModel mUploadFileModel;
    public String mBizCode;
    /**
     * Set only by selectSingleImage in crop mode and read by uploadImage to reopen the cropped
     * file, so the chooser must run before a crop result can load.
     */
    public String mPickName;
    /**
     * Activity request code; ImageUploadCallBack handles the result only when this equals one of
     * the three request constants.
     */
    public int mRequestCode;

    public boolean mNeedCrop;
    /**
     * When true, replies are sent as the text JSON.stringify(<json>) rather than as bare JSON.
     */
    public boolean mNeedStringify;
    public int mUserCancelCode;
    /**
     * When true, uploadImage returns the decoded image as JPEG bytes instead of uploading it.
     */
    public boolean mIsOrigin;


    public ImagePicker(HybridContext context,
                       int requestCode,
                       String bizCode,
                       boolean needCrop,
                       boolean needStringify,
                       int userCancelCode,
                       boolean isOrigin, CompletionHandler<Object> handle) {
        mContext = context;
        mUploadFileModel = new UploadFileModel(context);
        mBizCode = bizCode;
        mNeedCrop = needCrop;
        mIsOrigin = isOrigin;
        mUserCancelCode = userCancelCode;
        mHandle = handle;
        mRequestCode = requestCode;
        mNeedStringify = needStringify;
    }


    /**
     * Encodes the bitmap as a quality-100 JPEG on an io thread and writes it under the deletable
     * cache's h5 folder. Then, on the UI thread, it shows a loader and uploads the file as type
     * image with mBizCode. Success replies with the server's cloudKey; a failed write or upload
     * replies REQUEST_SERVER_FAIL.
     */
    private void processAndUploadImage(final Bitmap bitmap) {
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream bstream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bstream);
                byte[] bitmapData = bstream.toByteArray();
                // File name joins the user id, the current millis and a random int from 0 to 99.
                final String picFileName = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";
                final String picFilePath = StorageUtil.getTuyaDeletableCacheDirectory(mContext) + "h5" + File.separator + picFileName;
                boolean result = FileUtil.byteToFile(bitmapData, picFilePath);
                if (result) {
                    // The loader and the upload start on the UI thread; each upload callback below
                    // hops back there before hiding the loader.
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.showLoading(mContext, "");
                            mUploadFileModel.upload(picFileName, new File(picFilePath), "image", mBizCode, new Business.ResultListener<UploadFileModel.FileUploadData>() {
                                @Override
                                public void onFailure(final BusinessResponse businessResponse, UploadFileModel.FileUploadData fileUploadData, String errorString) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, businessResponse.getErrorMsg());
                                        }
                                    });
                                }

                                @Override
                                public void onSuccess(BusinessResponse businessResponse, final UploadFileModel.FileUploadData fileUploadData, String errorString) {
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ProgressUtil.hideLoading();
                                            // Reply shape: success true with data {cloudKey:
                                            // <key>}.
                                            ResponseData data = new ResponseData();
                                            data.setSuccess(true);
                                            Map<String, Object> map = new HashMap<>();
                                            map.put("cloudKey", fileUploadData.cloudKey);
                                            data.setData(map);
                                            if (mNeedStringify) {
                                                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(data)));
                                            } else {
                                                mHandle.complete(JSON.toJSONString(data));
                                            }

                                        }
                                    });

                                }
                            });
                        }
                    });


                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed write gets both a toast and a failure reply.
                            ToastUtil.showToast(mContext, R.string.image_load_failure);
                            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
                        }
                    });

                }
            }
        });
    }

    /**
     * Returns a new bitmap drawn through a rotation matrix with filtering on. For 90 or 270
     * degrees, width and height swap, so a 400x300 image comes back 300x400. The input bitmap is
     * not recycled here.
     */
    public static Bitmap rotatingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 创建新的图片
        return Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Replies success with the raw bytes as the data field, serialized by fastjson.
     */
    private void sendOrigin(byte[] bytes) {
        ResponseData responseData = new ErrorResponseData();
        responseData.setSuccess(true);
        responseData.setData(bytes);

        if (mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(responseData)));
        } else {
            mHandle.complete(JSON.toJSONString(responseData));
        }
    }

    /**
     * The cancel reply sets only mUserCancelCode; the success flag and message keep
     * ErrorResponseData's defaults.
     */
    private void userCancel() {
        ErrorResponseData data = new ErrorResponseData();
        data.setErrorCode(mUserCancelCode);
        if (mNeedStringify) {
            mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(data)));
        } else {
            mHandle.complete(JSON.toJSONString(data));
        }
    }


    /**
     * Releases the upload model; ImageUploadCallBack calls this when the host is destroyed.
     */
    public void onDestroy() {
        if (mUploadFileModel != null) {
            mUploadFileModel.onDestroy();
        }
    }

    /**
     * Shows a bottom dialog with a single entry, so onChoose ignores which; canceling replies with
     * the cancel code.
     */
    public void selectSingleImage() {
        String requestSourceText = mContext.getResources().getString(R.string.discover_choose_pic_source);
        String[] menus = {mContext.getResources().getString(R.string.my_profile_choose_pic_from_local)};
        FamilyDialogUtils.showBottomChooseDialog(
                mContext.getCurrentActivity()
                , requestSourceText
                , ""
                , menus, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onCancelClick() {
                        userCancel();
                    }

                    @Override
                    public void onChoose(int which) {
                        Intent intent = new Intent();
                        if (mNeedCrop) {

                            // The name must match what uploadImage reads later, which is why it is
                            // kept in a field.
                            mPickName = TuyaHomeSdk.getUserInstance().getUser().getUid() +
                                    System.currentTimeMillis() + (int) (Math.random() * 100) + ".jpg";

                            String authority = mContext.getPackageName();


                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.parse(String.format("content://%s.hybrid.imageCrop?", authority) + "pic_name="
                                            + mPickName));

                            intent.setClass(mContext.getCurrentActivity(), CropActivity.class);

                        } else {
                            intent.setAction(Intent.ACTION_PICK);
                            intent.setType("image/*");
                        }
                        // The launch goes through the context's interceptor with mRequestCode;
                        // with no interceptor, nothing starts.
                        if (mContext.getActivityLaunchInterceptor() != null) {
                            mContext.getActivityLaunchInterceptor().startActivityForResult(intent,
                                    ImagePicker.this.mRequestCode);
                        }
                    }
                });
    }


    /**
     * The second argument is compared with RESULT_OK, so callers pass the activity result code. A
     * missing handle, intent or data URI, or a non-OK result, shows a toast and replies
     * REQUEST_SERVER_FAIL.
     */
    public void sendImage(Intent intent, int requestCode) {
        if (mHandle == null || intent == null || intent.getData() == null || Activity.RESULT_OK != requestCode) {
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
            return;
        }
        InputStream inputStream = null;
        try {
            Uri uri = intent.getData();
            inputStream = mContext.getContentResolver().openInputStream(uri);
            // Metadata rotation may be negative; taking its absolute value maps -90 to 90 and -270
            // to 270 before the sideways test.
            int rotation = ImageLoader.getMetadataRotation(mContext, uri);
            if (rotation < 0) {
                rotation = -rotation;
            }
            byte[] bytes;
            // Only sideways values such as 90 and 270 land here, and each is turned by its own
            // angle. Turning needs a decode and a JPEG re-encode; other images are sent as their
            // original bytes.
            if (rotation % 180 == 90) {
                //旋转该图片    参数为元数据角度
                Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                // An undecodable image replies failure without a toast; the finally block still
                // closes the stream.
                if (decoded == null) {
                    uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
                    return;
                }
                Bitmap photoBmp = rotatingImageView(rotation, decoded);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photoBmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                bytes = stream.toByteArray();
            } else {
                bytes = ByteStreams.toByteArray(inputStream);
            }

            sendOrigin(bytes);


        } catch (IOException e) {
            // Failures to open or read the stream land here and reply REQUEST_SERVER_FAIL.
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
        } finally {
            closeQuietly(inputStream);
        }


    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Builds {success false, errorCode, errorMsg}; with no handle, nothing is sent.
     */
    public void uploadFailCallBack(int errorCode, String errorMsg) {
        if (mHandle != null) {
            ErrorResponseData data = new ErrorResponseData();
            data.setSuccess(false);
            data.setErrorCode(errorCode);
            data.setErrorMsg(errorMsg);
            if (mNeedStringify) {
                mHandle.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(data)));
            } else {
                mHandle.complete(JSON.toJSONString(data));
            }
        }
    }

    /**
     * Handles results for codes 3 and 4. A non-OK result is reported as a user cancel. Otherwise
     * the image is decoded, from the crop output when mNeedCrop or downsampled from the picked
     * URI, then uploaded or returned as bytes depending on mIsOrigin.
     */
    public void uploadImage(Intent intent, int requestCode) {
        if (Activity.RESULT_OK != requestCode) {
            if (mHandle != null) {
                userCancel();
            }
            return;
        }

        Bitmap bitmap;
        try {
            // Crop mode reads the file CropActivity wrote, located by the mPickName set in
            // selectSingleImage; the intent is not used.
            if (mNeedCrop) {
                InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(String.format("content://%s.hybrid.imageCrop?", mContext.getPackageName()) + "pic_name=" + mPickName));
                bitmap = BitmapFactory.decodeStream(in, null, new BitmapFactory.Options());
                closeQuietly(in);
            } else {
                Uri locatePicUri = intent.getData();
                // The first pass reads only the dimensions, so no pixels are allocated; a second
                // stream is opened because the first one is consumed.
                BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
                onlyBoundsOptions.inJustDecodeBounds = true;//只读边,不读内容
                InputStream boundsIn = mContext.getContentResolver().openInputStream(locatePicUri);
                BitmapFactory.decodeStream(boundsIn, null, onlyBoundsOptions);
                closeQuietly(boundsIn);
                int originalWidth = onlyBoundsOptions.outWidth;
                int sampleSize = 1;
                // Width 3000 halves to 1500, 750 and then 375, giving sampleSize 8; a width of 512
                // or less keeps sampleSize 1.
                while (originalWidth > MIN_WIDTH) {
                    sampleSize *= 2;
                    originalWidth /= 2;
                }
                onlyBoundsOptions.inJustDecodeBounds = false;
                onlyBoundsOptions.inSampleSize = sampleSize;
                InputStream in = mContext.getContentResolver().openInputStream(locatePicUri);
                bitmap = BitmapFactory.decodeStream(in, null, onlyBoundsOptions);
                closeQuietly(in);
            }
        } catch (Exception e) {
            // Any exception, including a null intent in non-crop mode, replies
            // REQUEST_SERVER_FAIL.
            e.printStackTrace();
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
            return;
        }


        if (bitmap != null) {
            if (!mIsOrigin) {
                processAndUploadImage(bitmap);
            } else {
                // Origin mode re-encodes the already cropped or downsampled bitmap as a
                // quality-100 JPEG and replies with those bytes; nothing is uploaded.
                ByteArrayOutputStream bstream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bstream);
                byte[] bitmapData = bstream.toByteArray();
                sendOrigin(bitmapData);

            }


        } else {
            // A null bitmap means the stream could not be decoded.
            ToastUtil.showToast(mContext, R.string.image_load_failure);
            uploadFailCallBack(ErrorResponseData.REQUEST_SERVER_FAIL, mContext.getString(R.string.image_load_failure));
        }
    }


}
