/*
 * Presenter for the personal-info screen: it turns menu taps, dialog choices and activity results
 * into calls on PersonalInfoModel or the user SDKs, and pushes refreshed data back through
 * IPersonalInfoView. Changing the avatar is a chain of steps: the chooser dialog's click listener
 * checks permissions, then openCamera or cropImage starts an activity; onActivityResult sends a
 * camera photo into cropping and a cropped bitmap into saveBitmap, which writes a temp JPEG and
 * uploads it. Model results arrive as Messages on the shared mHandler and are dispatched in
 * handleMessage. The success paths for names, sex, avatar, temperature unit and user info end by
 * posting WHAT_UPDATE_PERSONAL_INFO_LIST, which reloads the menu list into the view.
 */
package com.tuya.smart.personal.base.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.tuya.iotfusion.api.user.FusionUser;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.activity.ChooseTimeZoneActivity;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.model.PersonalInfoModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.File;
import java.security.SecureRandom;
import java.util.HashMap;

import unnamed.BitmapCompressor;
import unnamed.ContextColorResolver;
import unnamed.EventTracker;
import unnamed.GroupAnalyticsTracker;
import unnamed.LegacyPermissionChecker;
import unnamed.PanelPathConstants;
import unnamed.StorageDirUtils;
import unnamed.TempUnitHelper;
import unnamed.TemperatureUpdateEvent;
import unnamed.ClickTracker;

/**
 * 个人信息Presenter
 */
public class PersonalInfoPresenter extends BasePresenter {
    /**
     * Passed as the "style" extra only by guideToBindPhone when it routes to the styled
     * phone-binding page.
     */
    public static final int POSITIVE_STYLE = 2;
    public final Activity mActivity;
    public IPersonalInfoView mView;

    /**
     * Selects the phone-binding route: null, empty or "style0" uses the plain route, and any other
     * value uses the templated bind_cellphonestyle1 page. It is public and is never assigned in
     * this class.
     */
    public String mStyle;

    public static final String TAG = "PersonalInfoPresenter";

    /**
     * Message code the presenter posts to its own handler so that handleMessage runs
     * updateMenuList.
     */
    public static final int WHAT_UPDATE_PERSONAL_INFO_LIST = 20;

    /**
     * CHOOSE_FROM_CAMERA, CHOOSE_FROM_LOCAL and CHOOSE_FROM_TIMEZONE are startActivityForResult
     * codes matched in onActivityResult. The _OPEN_CAMAER and _CROP_IMAGE codes are passed to
     * CheckPermissionUtils.requestPermission for the camera and crop paths, and READ_EXTERNAL_CODE
     * goes to checkPermission in the CHOOSE_FROM_LOCAL branch.
     */
    public static final int CHOOSE_FROM_CAMERA = 1;
    public static final int CHOOSE_FROM_LOCAL = 2;
    public static final int CHOOSE_FROM_TIMEZONE=4;
    public static final int READ_EXTERNAL_CODE = 3;
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;

    /**
     * Exclusive upper bound for the random part of uploaded avatar file names, so that part ranges
     * from 0 to 99.
     */
    public static final int RANDOM_ENLARGE_MULTIPLE = 100;

    /**
     * Target size handed to BitmapCompressor.compressToJpegBytes when the cropped avatar is
     * encoded.
     */
    public static final int IMAGE_SIZE = 200;

    /**
     * Crop output width and height, sent to the crop screen as outputX and outputY.
     */
    public static final int SQUARE = 50;

    public static final int NOUGAT_VERSION = 24;
    /**
     * Holds a crop result while storage permission is still pending; saveFile uploads it and
     * clears it, and onDestroy drops it.
     */
    public Intent mImageData;

    public PersonalInfoModel mPersonalInfoModel;

    /**
     * The model is built with the base presenter's mHandler, so its results come back as Messages
     * into handleMessage.
     */
    public PersonalInfoPresenter(Activity activity, IPersonalInfoView view) {
        mActivity = activity;
        mView = view;
        mPersonalInfoModel = new PersonalInfoModel(activity, mHandler);
    }

    /**
     * Below API 23 there are no runtime permissions, so it reports granted. On newer devices the
     * app's own targetSdkVersion picks the checker: targets of 23 or higher use
     * ContextColorResolver.checkPermission, and older targets use LegacyPermissionChecker. If the
     * package lookup fails, targetVersion stays 0 and the legacy checker is used.
     */
    public static boolean checkSinglePermission(String permission, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            int targetVersion = 0;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                targetVersion = packageInfo.applicationInfo.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (targetVersion >= Build.VERSION_CODES.M) {
                return ContextColorResolver.checkPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            } else {
                return LegacyPermissionChecker.checkPermission(context, permission)
                    == PackageManager.PERMISSION_GRANTED;
            }

        }
    }

    /**
     * Builds the listener for the avatar chooser dialog. The camera option needs CAMERA and then
     * READ_EXTERNAL_STORAGE; the && short-circuits, so storage is requested only after camera
     * reports granted, and the camera opens only when both calls return true. The dialog is
     * dismissed on every click, whichever button was pressed.
     */
    public View.OnClickListener getClick(final Dialog dialog){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (R.id.choose_from_camera == v.getId()) {//相机拍照
                    if (CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.CAMERA, 13,
                        mActivity.getString(R.string.ty_set_photo)) && CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_OPEN_CAMAER,
                        mActivity.getString(R.string.ty_set_photoalbum))) {
                        openCamera();
                    }
                    //从本地选取
                } else if (R.id.choose_from_local == v.getId()) {
                    if (CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE,
                        mActivity.getString(R.string.ty_set_photoalbum))) {
                        cropImage(null);
                    }
                }
                dialog.dismiss();
                ClickTracker.trackClick(v);
            }
        };
    }

    /**
     * Avatar directory under the storage root; the trailing separator lets callers append a file
     * name directly.
     */
    private String getHeadPicPath() {
        return StorageDirUtils.getRootDir() + PanelPathConstants.HEAD_PIC_DIR_NAME + File.separator;
    }

    private String getHeadPicFilename() {
        // Camera output and crop input share this name, keyed by the home SDK user's uid.
        return getHeadPicPath() + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    private String getHeadPicTempFilename() {
        // A separate "temp" name for the compressed crop result that gets uploaded, so it does not
        // collide with the camera file.
        return getHeadPicPath() + "temp" + TuyaHomeSdk.getUserInstance().getUser().getUid();
    }

    private void mkHeadPicDirs() {
        File file = new File(getHeadPicPath());
        if (!file.exists()) file.mkdirs();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 文件名
        File file = new File(getHeadPicFilename());
        if (file.exists()) {
            // 文件已存在，不可用
            FileUtil.deleteFileSafely(file);
        }
        // 文件夹是否存在
        mkHeadPicDirs();
        // The camera app writes the full-size photo to this URI; onActivityResult later finds the
        // photo by file name rather than in the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(mActivity, file));
        mActivity.startActivityForResult(intent, CHOOSE_FROM_CAMERA);
    }

    /**
     * 裁剪
     */
    private void cropImage(File uri) {
        // Given a file, the crop screen receives it as a file URI. For the gallery path, null is
        // passed and no data URI is set.
        Intent intent = new Intent("com.syteno.action.CROP");
        if (null != uri) {
            intent.setData(Uri.fromFile(uri));
        }
        // return-data asks for the cropped bitmap to come back in the result, and saveBitmap reads
        // it from the "data" extra.
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", SQUARE);
        intent.putExtra("outputY", SQUARE);
        intent.setClass(mActivity, CropActivity.class);
        // The result returns as CHOOSE_FROM_LOCAL whether the image came from the camera or the
        // gallery.
        mActivity.startActivityForResult(intent, CHOOSE_FROM_LOCAL);
    }

    public static Uri getCaptureImageOutputUri(Context context, File file) {
        if (context.getExternalCacheDir() != null) {
            if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
                return FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".provider", file);
            } else {
                return Uri.fromFile(file);
            }
        } else {
            return null;
        }
    }


    /**
     * 更新头像
     */
    private void updateHeadPic() {
        // Pushes the stored avatar URL to the view only when a user is present and their head pic
        // is non-empty.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            String headPic = user.getHeadPic();
            if (!TextUtils.isEmpty(headPic)) {
                mView.updateHeadPic(headPic);
            }
        }
    }

    /**
     * When storage permission is missing, an explanation dialog comes first and the system request
     * is made only after Agree; with the permission already held, the crop screen opens directly.
     */
    public void chooseFromLocal() {
        if (!checkSinglePermission(Manifest.permission.READ_EXTERNAL_STORAGE, mActivity)) {
            String title = mActivity.getResources().getString(R.string.xhzj_open_photos_permissions_request_title);
            String tip = mActivity.getResources().getString(R.string.xhzj_open_photos_permissions_request_tip);
            String agree = mActivity.getResources().getString(R.string.ty_agree);
            String disagree = mActivity.getResources().getString(R.string.ty_disagree);
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, title, tip, agree, disagree,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        if (CheckPermissionUtils.requestPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE, mActivity.getString(R.string.ty_set_photoalbum))) {
                            cropImage(null);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        return true;
                    }
                });
        } else {
            cropImage(null);
        }
    }

    /**
     * Reads the cropped bitmap from the "data" extra. A missing extras bundle or a value of the
     * wrong type is caught and treated as no bitmap, which shows the load-failure toast.
     */
    public void saveBitmap(Intent data) {

        Bitmap photo = null;
        try {
            photo = (Bitmap) data.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photo != null) {
            byte[] bytes = null;
            // The compressed JPEG bytes are written to the temp file, and that file is what gets
            // uploaded.
            bytes = BitmapCompressor.compressToJpegBytes(photo, IMAGE_SIZE);
            if (FileUtil.byteToFile(bytes, getHeadPicTempFilename())) {
                // Whichever upload callback runs hides this loading view again.
                ProgressUtils.showLoadingViewFullPage(mActivity);
                File tempFile = new File(getHeadPicTempFilename());
                FusionUser fusionUser = FusionSdk.getUserInstance().getUser();
                if (fusionUser == null) {
                    return;
                }
                // The server file name joins the uid, the time in milliseconds and a random number
                // from 0 to 99 with no separators; for example uid "ab12", time 1000 and draw 7
                // give "ab1210007.png".
                String fileName = fusionUser.getUid() + System.currentTimeMillis() + new SecureRandom().nextInt(RANDOM_ENLARGE_MULTIPLE) + ".png";

                mPersonalInfoModel.uploadUserAvatar(tempFile, fileName, new IBooleanCallback() {
                    @Override
                    public void onSuccess() {
                        // The UI and handler work from the upload callbacks is moved onto the main
                        // thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                GroupAnalyticsTracker.personalInfoChanged();
                                // Refreshes the menu list through handleMessage.
                                mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);

                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.shortToast(mActivity, R.string.image_load_failure);
                                ProgressUtils.hideLoadingViewFullPage();
                            }
                        });
                    }
                });

            } else {
                ToastUtil.shortToast(mActivity, R.string.image_load_failure);
            }
        } else {
            ToastUtil.shortToast(mActivity, R.string.image_load_failure);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PersonalInfoModel.RENAME_NICKNAME_ERROR:
            case PersonalInfoModel.RENAME_REALNAME_ERROR:
            case PersonalInfoModel.CHANGE_SEX_ERROR:
            case 10000:
                Result resultUpdateFailed = (Result) msg.obj;
                ProgressUtils.hideLoadingViewFullPage();
                NetworkErrorHandler.showErrorTip(mActivity, resultUpdateFailed.errorCode, resultUpdateFailed.error);
                break;

            case PersonalInfoModel.GET_USER_INFO_FAILED:
            case PersonalInfoModel.GET_TIMEZONE_FAILED:
                Result resultUpdateUserInfoFailed = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, resultUpdateUserInfoFailed.errorCode, resultUpdateUserInfoFailed.error);
                break;
            case PersonalInfoModel.RENAME_NICKNAME_SUCCESS:
                Result resultUpdateNickNameSuccess = (Result) msg.obj;
                String nickName = (String) resultUpdateNickNameSuccess.getObj();
                saveNickName(nickName);
                break;
            case PersonalInfoModel.RENAME_REALNAME_SUCCESS:
                Result resultUpdateRealNameSuccess = (Result) msg.obj;
                String realName = (String) resultUpdateRealNameSuccess.getObj();
                saveRealName(realName);
                break;
            case PersonalInfoModel.CHANGE_SEX_SUCCESS:
                Result resultUpdateSexSuccess = (Result) msg.obj;
                int sex = (Integer) resultUpdateSexSuccess.getObj();
                saveSex(sex);
                break;
            case PersonalInfoModel.GET_USER_INFO_SUCC:
                // A successful user-info reload is sent on as WHAT_UPDATE_PERSONAL_INFO_LIST, so
                // every list refresh goes through one case.
                mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                break;
            case PersonalInfoModel.GET_TIMEZONE_SUCC:
            case WHAT_UPDATE_PERSONAL_INFO_LIST:
                updateMenuList();
                break;
            default:
                break;
        }
        // Every code is also passed to the base handler, including the ones handled above.
        return super.handleMessage(msg);
    }

    /**
     * Writes the confirmed nickname into the cached fusion user and saves it, then hides the
     * loading view that reNickName showed and refreshes the list. saveRealName and saveSex follow
     * the same order.
     */
    private void saveNickName(String nickName) {
        FusionUser fusionUser = FusionSdk.getUserInstance().getUser();
        fusionUser.setNickName(nickName);
        FusionSdk.getUserInstance().saveUser(fusionUser);

        GroupAnalyticsTracker.personalInfoChanged();
        ProgressUtils.hideLoadingViewFullPage();
        mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
    }

    private void saveRealName(String realName) {
        FusionUser fusionUser = FusionSdk.getUserInstance().getUser();
        fusionUser.setRealName(realName);
        FusionSdk.getUserInstance().saveUser(fusionUser);

        GroupAnalyticsTracker.personalInfoChanged();
        ProgressUtils.hideLoadingViewFullPage();
        mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
    }

    private void saveSex(int sex) {
        FusionUser fusionUser = FusionSdk.getUserInstance().getUser();
        fusionUser.setSex(sex);
        FusionSdk.getUserInstance().saveUser(fusionUser);

        GroupAnalyticsTracker.personalInfoChanged();
        ProgressUtils.hideLoadingViewFullPage();
        mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
    }

    /**
     * Rebuilds the view's rows from the model's current menu list.
     */
    public void updateMenuList() {
        mView.updateItemList(mPersonalInfoModel.getMenuList());
    }

    /**
     * Opens the camera directly, with no permission check of its own.
     */
    public void onCameraPermissionOpen() {
        openCamera();
    }

    /**
     * Opens the crop screen directly, with no permission check of its own.
     */
    public void onCropImagePermissionOpen() {
        cropImage(null);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled camera, crop or time-zone screen does nothing
     * here. After the camera, the saved photo file goes to cropping. After a crop, the image is
     * uploaded at once when checkPermission returns true; otherwise the intent is kept in
     * mImageData. After a time-zone change, user info is reloaded from the model.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CheckPermissionUtils mCheckPermissionUtils = new CheckPermissionUtils(mActivity);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA: {
                    cropImage(new File(getHeadPicFilename()));
                    break;
                }
                case CHOOSE_FROM_LOCAL: {
                    if (!mCheckPermissionUtils.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                        mImageData = data;
                    } else {
                        saveBitmap(data);
                    }
                    break;
                }
                case READ_EXTERNAL_CODE: {
                    // A READ_EXTERNAL_CODE result uploads the returned intent unless storage
                    // permission is reported denied.
                    if (!mCheckPermissionUtils.isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        saveBitmap(data);
                    }
                    break;
                }
                case CHOOSE_FROM_TIMEZONE:{
                    mPersonalInfoModel.updateUserInfo();
                    break;
                }
                default:
                    // Any other request code that returns RESULT_OK shows the network-error toast.
                    ToastUtil.showToast(mActivity, R.string.ty_network_error);
                    break;
            }
        }
    }

    /**
     * Uploads an image kept by onActivityResult and clears it so it is not uploaded twice; when
     * nothing is kept it does nothing.
     */
    public void saveFile() {
        if (mImageData != null) {
            saveBitmap(mImageData);
            mImageData = null;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tears down the model after the base presenter and drops any kept crop intent.
        mPersonalInfoModel.onDestroy();
        mImageData = null;
    }

    /**
     * Dispatches a menu row by its tag. Phone binding, nickname, temperature unit and time zone
     * have fixed handlers; any other row is routed to its target only when its data is clickable
     * and the target is non-null.
     */
    public void onMenuClick(MenuBean menuBean) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        switch (menuBean.getTag()) {
            case "bind_phone": {
                // An account without a mobile number opens the bind route; one with a number opens
                // the change route.
                String target = TextUtils.isEmpty(user.getMobile()) ? "bind_cellphone" : "bind_cellphone_change";
                if (TextUtils.isEmpty(mStyle) || "style0".equals(mStyle)) {
                    UrlRouter.execute(mActivity, target);
                } else {
                    // Non-default styles open the templated binding page in phone_bind mode with
                    // an empty template JSON, login required and scrolling off.
                    HashMap<String, String> templateData = new HashMap<>();
                    templateData.put("mode", "phone_bind");
                    Bundle extras = new Bundle();
                    extras.putString("_title_", mActivity.getString(R.string.mobile_binding));
                    extras.putString("_template_json_", "");
                    extras.putSerializable("_template_data_", templateData);
                    extras.putBoolean("_scroll_", false);
                    extras.putBoolean("_needlogin_", true);
                    UrlBuilder urlBuilder = new UrlBuilder(mActivity, "bind_cellphonestyle1");
                    urlBuilder.putExtras(extras);
                    UrlRouter.execute(urlBuilder);
                }

                break;
            }
            case "nick":
                mView.reNickName(mPersonalInfoModel.getNickName());
                break;
            case "unit":
                // Index 0 is Celsius and index 1 is Fahrenheit; onChoose relies on this order when
                // it maps the chosen item.
                final String[] temperunit = {"℃", "℉"};
                int index = 0;
                for (int i = 0; i < temperunit.length; i++) {
                    if (TextUtils.equals(temperunit[i], TempUnitHelper.getTempUnit())) {
                        index = i;
                        break;
                    }
                }
                FamilyDialogUtils.showBottomChooseDialog(mActivity, temperunit, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onChoose(final int checkItem) {

                        // Any item other than 0 means Fahrenheit; for example checkItem 1 gives
                        // Fahrenheit and the saved symbol "℉".
                        TempUnitEnum temUnit = TempUnitEnum.Celsius;
                        if (checkItem != 0) {
                            temUnit = TempUnitEnum.Fahrenheit;
                        }

                        TuyaHomeSdk.getUserInstance().setTempUnit(temUnit, new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                NetworkErrorHandler.showErrorTip(mActivity, code, error);
                                LogUtil.i(TAG, "errorMsg is: " + error);
                            }

                            @Override
                            public void onSuccess() {
                                // Only after the server accepts the unit is it saved locally,
                                // posted on the event bus and sent to DashboardAction as a
                                // temperature_update action; after that the list is refreshed.
                                TempUnitHelper.saveTempUnit(temperunit[checkItem]);
                                TuyaSdk.getEventBus().post(new TemperatureUpdateEvent());
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "temperature_update");
                                bundle.putString("unit", temperunit[checkItem]);
                                UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "DashboardAction", bundle));
                                mHandler.sendEmptyMessage(WHAT_UPDATE_PERSONAL_INFO_LIST);
                            }
                        });
                    }
                });
                break;
            case "timeZone":
                //choose from timeZone
                Intent intent = new Intent(mActivity, ChooseTimeZoneActivity.class);
                // The result comes back as CHOOSE_FROM_TIMEZONE, and onActivityResult then reloads
                // user info.
                mActivity.startActivityForResult(intent,CHOOSE_FROM_TIMEZONE);
                break;
            default:
                if (menuBean.getData().isClick() && menuBean.getData().getTarget() != null)
                    UrlRouter.execute(mActivity, RouterConstants.getUri(menuBean.getData().getTarget()));
                break;
        }
    }

    public void reNickName(String nickName) {
        // Shows the loading view before the request; handleMessage hides it on success (through
        // saveNickName) or on failure. reRealName and reSex work the same way.
        ProgressUtils.showLoadingViewFullPage(mActivity);
        mPersonalInfoModel.reNickName(nickName);
    }

    public void reRealName(String realName) {
        ProgressUtils.showLoadingViewFullPage(mActivity);
        mPersonalInfoModel.reRealName(realName);
    }

    public void reSex(int sex) {
        ProgressUtils.showLoadingViewFullPage(mActivity);
        mPersonalInfoModel.reSex(sex);
    }

    public void logout() {

        // Passes the fusion SDK logout outcome straight to the view; no local state is cleared
        // here.
        FusionSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                mView.logoutSuccess();
            }

            @Override
            public void onError(String code, String error) {
                mView.logoutError(code, error);
            }
        });
    }

    /**
     * Asks the user to bind a phone. On confirm it opens the same routes as the bind_phone menu
     * row, except that the plain route is always bind_cellphone and the styled page also gets
     * style POSITIVE_STYLE. Confirm and cancel are each tracked as events.
     */
    private void guideToBindPhone() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ty_bind_phone_num),
                mActivity.getString(R.string.ty_not_bind_phone_num),
                mActivity.getString(R.string.ty_bind_phone_num_now),
                mActivity.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        EventTracker.trackEvent(mActivity, "event_person_info_change_key_bind");
                        if (TextUtils.isEmpty(mStyle) || mStyle.equals("style0")) {
                            UrlBuilder urlBuilder = new UrlBuilder(mActivity, "bind_cellphone");
                            UrlRouter.execute(urlBuilder);
                        } else {
                            HashMap<String, String> templateData = new HashMap<>();
                            templateData.put("mode", "phone_bind");
                            Bundle extras = new Bundle();
                            extras.putString("_title_", mActivity.getString(R.string.mobile_binding));
                            extras.putString("_template_json_", "");
                            extras.putSerializable("_template_data_", templateData);
                            extras.putBoolean("_scroll_", false);
                            extras.putBoolean("_needlogin_", true);
                            extras.putInt("style", POSITIVE_STYLE);
                            UrlRouter.execute(new UrlBuilder(mActivity, "bind_cellphonestyle1").putExtras(extras));
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        EventTracker.trackEvent(mActivity,"event_person_info_change_cancel");
                    }
                });
    }

    public void userInfoUpdate() {
        mPersonalInfoModel.userInfoUpdate();
    }
}
