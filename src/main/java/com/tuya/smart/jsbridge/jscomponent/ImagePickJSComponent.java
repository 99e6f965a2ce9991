package com.tuya.smart.jsbridge.jscomponent;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;

import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.ImagePicker;
import com.tuya.smart.jsbridge.utils.ImageUploadCallBack;

import org.json.JSONObject;

/**
 * A page picks one picture of the phone (optionally cropped first) through ImagePicker: it gets
 * the picture's cloud key once uploaded under its bizCode, or with isOrigin the picture itself.
 * Reading the pictures needs the storage permission, asked for through the page's host.
 */
@Keep
public class ImagePickJSComponent extends JSComponent {
    /** What the page gets when the user backs out, unless it names its own userCancelCode. */
    public static final int USER_CANCEL = 2001;

    private ImageUploadCallBack mCallBack;

    public ImagePickJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @JavascriptInterface
    public void chooseImage(Object params, CompletionHandler<Object> handler) {
        JSONObject args = params instanceof JSONObject ? (JSONObject) params : new JSONObject();
        boolean needCrop = args.optBoolean("needCrop");
        boolean isOrigin = args.optBoolean("isOrigin");
        int requestCode = isOrigin ? ImagePicker.REQUEST_IMAGE_ORIGIN_CODE
                : needCrop ? ImagePicker.REQUEST_IMAGE_CROP_CODE : ImagePicker.REQUEST_IMAGE_CODE;
        ImagePicker picker = new ImagePicker(mContext, requestCode, args.optString("bizCode"), needCrop,
                args.optBoolean("needStringify"), args.optInt("userCancelCode", USER_CANCEL), isOrigin, handler);
        // one pick at a time: the previous picker no longer hears the page's results
        if (mCallBack != null) {
            mContext.removeActivityEventListeners(mCallBack);
            mContext.removeLifecycleEventListener(mCallBack);
        }
        mCallBack = new ImageUploadCallBack(picker, mContext);
        mContext.addActivityEventListeners(mCallBack);
        mContext.addLifecycleEventListener(mCallBack);
        PermissionAwareInterceptor permissions = mContext.getPermissionAwareInterceptor();
        if (permissions != null && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    ImagePicker.REQUEST_PERMISSION_CODE, mCallBack);
        } else {
            picker.selectSingleImage();
        }
    }

    @Override
    public String getName() {
        return "plugin.image";
    }
}
