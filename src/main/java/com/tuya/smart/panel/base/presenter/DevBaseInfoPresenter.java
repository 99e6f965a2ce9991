/*
 * Runs the base-info screen for one device or one device group: renaming it, choosing its room,
 * and replacing its image. The constructor reads the group flag and ids from the Intent and builds
 * either the group or the device interactor. Image changes go camera or gallery, then the crop
 * screen, then onActivityResult, then a compressed temp file, then an upload. Cloud icons go
 * through Fresco instead. Rename and position results come back through mHandler or
 * onActivityResult and end in updateData. The Context must be an Activity, since most paths cast
 * it to start screens or check permissions.
 */
package com.tuya.smart.panel.base.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.IconChooseActivity;
import com.tuya.smart.panel.base.model.DevBaseInfoModel;
import com.tuya.smart.panel.base.utils.PanelLogRecorder;
import com.tuya.smart.xhzj.device.fix.util.PhotoBitmapUtils;
import com.tuya.smart.panel.base.view.IDevBaseInfoView;
import com.tuya.smart.panel.usecase.panelmore.bean.ProductImageBean;
import com.tuya.smart.panel.usecase.panelmore.data.DeviceInfoRepositoryImpl;
import com.tuya.smart.panel.usecase.panelmore.data.GroupInfoRepositoryImpl;
import com.tuya.smart.panel.usecase.panelmore.interactor.ModifyDevInfoInteractor;
import com.tuya.smart.panel.usecase.panelmore.interactor.impl.ModifyDevInfoInteractorImpl;
import com.tuya.smart.panel.usecase.panelmore.interactor.impl.ModifyGroupInfoInteractorImpl;
import com.tuya.smart.panel.usecase.panelmore.interactor.repository.ModifyGroupInfoInteractor;
import com.tuya.smart.panel.usecase.panelmore.manager.DevBaseInfoUseCaseManager;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.CheckPermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapCompressor;
import unnamed.MessageBuilder;
import unnamed.GroupAnalyticsTracker;
import unnamed.StorageDirUtils;
import unnamed.PanelPathConstants;

public class DevBaseInfoPresenter extends BasePresenter {
    public static final String TAG = "DEVBASEINFOPRESENTER";
    /**
     * Message code handled by handleMessage, which shows msg.arg1 as a string-resource toast.
     */
    public static final int MSG_TOASTE = 1011;
    public static final int MSG_TITLE_CHANGE_SUCC = 1012;
    public static final String EXTRA_PANEL_NAME = "extra_panel_name";
    /**
     * Request codes for startActivityForResult. CHOOSE_FROM_LOCAL is also the code of the crop
     * screen, so both camera and gallery images come back under it.
     */
    public static final int CHOOSE_FROM_CAMERA = 1;

    public static final int CHOOSE_FROM_LOCAL = 2;

    public static final int READ_EXTERNAL_CODE = 3;

    public static final int WRITE_EXTERNAL_CODE = 4;
    /**
     * Permission request codes; onRequestPermissionsResult maps 5 back to the camera path and 6
     * back to the gallery path.
     */
    public static final int READ_EXTERNAL_CODE_OPEN_CAMAER = 5;
    public static final int READ_EXTERNAL_CODE_CROP_IMAGE = 6;
    public static final int CHOOSE_FROM_CLOUD = 7;
    public static final int READ_FROM_CLOUD = 8;
    public static final int SQUARE = 200;
    public static final int IMAGE_SIZE = 200;
    /**
     * API level 24 (Android 7.0), compared with Build.VERSION.SDK_INT to choose paths and URIs.
     */
    public static final int NOUGAT_VERSION = 24;
    /**
     * True when the Intent marks the target as a group; it picks the group or the device branch
     * throughout.
     */
    public boolean mDumpType;
    public Context mContext;
    public IDevBaseInfoView mIDevInfoView;
    public String mPanelName;
    public long mGroupId;
    /**
     * Cached once in the constructor; the menu and rename paths read it, while getBaseInfo queries
     * the model again.
     */
    public boolean isAdmin;
    public String mDevId;
    public DevBaseInfoModel mModel;
    public ITuyaDevice mDevice;
    public DevBaseInfoUseCaseManager devBaseInfoUseCaseManager;
    public ModifyGroupInfoInteractor mModifyGroupInfoInteractor;
    public ModifyDevInfoInteractor mModifyDevInfoInteractor;
    public PanelMorePresenter.DevInfoChangeListener mDevInfoChangeListener;
    /**
     * -1 means no room is known; refreshed by getRoomBaseInfo and passed to the position screens.
     */
    public long currentRoomId = -1;
    public String tempFileName = "img";
    /**
     * Product icons from the last icon-list reply; passed to the icon chooser and cleared when the
     * reply has none.
     */
    public ArrayList<ProductImageBean> productImageBeans;
    /**
     * Tracks whether the device shows its default icon: set by the isDefaultIcon query, made true
     * by resetIcon and false after an upload.
     */
    public boolean isDefaultIcon = true;
    public String currentRoomName = "";
    //是否显示选择默认图标的选项
    public boolean insertDefaultIcon = false;


    public DevBaseInfoPresenter(Context context, Intent intent, IDevBaseInfoView IDevInfoView) {
        mContext = context;
        mIDevInfoView = IDevInfoView;

        mDumpType = intent.getBooleanExtra(PanelMorePresenter.EXTRA_IS_GROUP, false);
        // The model must exist before getIsAdmin below, which delegates to it; it gets mHandler so
        // its replies reach handleMessage.
        mModel = new DevBaseInfoModel(mContext, mHandler);

        mGroupId = intent.getLongExtra(PanelMorePresenter.EXTRA_PANEL_GROUP_ID, -1);
        mPanelName = intent.getStringExtra(EXTRA_PANEL_NAME);
        isAdmin = getIsAdmin();

        mDevId = intent.getStringExtra("intent_devid");
        devBaseInfoUseCaseManager = new DevBaseInfoUseCaseManager(mContext);
        // Only one interactor is built, so group paths must never touch mModifyDevInfoInteractor
        // and device paths never mModifyGroupInfoInteractor.
        if (mDumpType) {
            GroupInfoRepositoryImpl groupInfoRepository = new GroupInfoRepositoryImpl(context);
            mModifyGroupInfoInteractor = new ModifyGroupInfoInteractorImpl(groupInfoRepository);
        } else {
            DeviceInfoRepositoryImpl deviceInfoRepository = new DeviceInfoRepositoryImpl(context);
            mModifyDevInfoInteractor = new ModifyDevInfoInteractorImpl(deviceInfoRepository);
            isDefaultIcon();
        }
        RoomBean roomBean = getRoomBean();
        if (roomBean != null) {
            currentRoomName = roomBean.getName();
        }

    }

    /**
     * Non-admins get nothing. With a known device, the model fetches the product's icon list and
     * handleMessage opens the chooser when the reply lands. Without a DeviceBean the chooser opens
     * at once, without the icon option.
     */
    private void checkDevSupportDefaultIconChoose() {
        if (!isAdmin) {
            return;
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (deviceBean != null) {
            String productId = deviceBean.getProductId();
            mModel.getIconListData(productId);
        } else {
            setDevImage();
        }
    }

    /**
     * compress image until it is at most kb kilobytes or the quality reaches 0
     *
     * @param image Bitmap
     * @param kb    size limit in kilobytes
     * @return compressed image data
     */
    private byte[] compressImageOnByteArray(Bitmap image, int kb) {
        // Encodes at quality 100, then re-encodes at 100, 90, …, 10 while the size in whole
        // kilobytes exceeds kb. The size uses integer division, so 205,000 bytes counts as 200 KB
        // and passes a 200 limit. Once options reaches 0 the loop stops and the last encoding is
        // returned, even if still over the limit.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > kb && options > 0) {
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.PNG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        return baos.toByteArray();
    }

    /**
     * Opens the crop screen only when write permission is held. A null source starts it without
     * data, which the gallery path uses. The crop asks for a 200×200 bitmap returned in the "data"
     * extra, which saveDevBitmap and saveGroupBitmap read.
     */
    private void cropImage(File source) {
        if (new CheckPermissionUtils((Activity) mContext).checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_CODE)) {
            Intent intent = new Intent("com.syteno.action.CROP");
            if (source != null) {
                intent.setData(Uri.fromFile(source));
            }
            intent.putExtra("return-data", true);
            intent.putExtra("outputX", IMAGE_SIZE);
            intent.putExtra("outputY", IMAGE_SIZE);
            intent.setClass(mContext, CropActivity.class);
            ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_LOCAL);
        }
    }

    /**
     * Loads the cloud icon through Fresco and hands the decoded bitmap to the device upload path.
     * Callbacks run on the UI thread, and failure only hides the loader. A null bitmap on success
     * reaches saveDevBitmapByBitmap, which toasts a load failure.
     */
    private void getBitmapByUrl(String urlString) {
        final DataSource<CloseableReference<CloseableImage>> dataSource;
        Uri uri = Uri.parse(urlString);
        // 设置渐近式加载
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setProgressiveRenderingEnabled(true).build();
        // 获取 Fresco ImagePipeline 对象
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        // 抓取 Bitmap
        dataSource = imagePipeline.fetchDecodedImage(imageRequest, mContext);
        // 订阅数据
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                saveDevBitmapByBitmap(bitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                ProgressUtils.hideLoadingViewFullPage();
            }
        }, UiThreadImmediateExecutorService.getInstance());
        // The loader is shown after subscribing. Success keeps it visible until the upload
        // callbacks hide it, since saveDevBitmapByBitmap shows it again.
        ProgressUtils.showLoadingViewFullPage(mContext);
    }

    private Uri getCaptureImageOutputUri(Context context, File file) {
        Uri outputFileUri = Uri.fromFile(file);
        if (context.getExternalCacheDir() != null && Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            outputFileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", file);
        }
        return outputFileUri;
    }

    /**
     * Directory for the upload temp file, always under the storage root, unlike getPicPath.
     */
    private String getHeadPicPath() {
        return StorageDirUtils.getStorageRootPath() + PanelPathConstants.IMAGE_DIR + File.separator;
    }

    /**
     * Per-device temp upload path, e.g. device id "abc" gives the image directory plus "tempabc".
     * Both the device and group saves write here.
     */
    private String getHeadPicTempFilename() {
        return getHeadPicPath() + "temp" + getDevId();
    }

    private String getPicFilename() {
        return getPicPath() + tempFileName;
    }

    /**
     * Directory for the camera photo: storage root on API 24+, the app directory below it.
     */
    private String getPicPath() {
        if (Build.VERSION.SDK_INT >= NOUGAT_VERSION) {
            return StorageDirUtils.getStorageRootPath() + PanelPathConstants.IMAGE_DIR + File.separator;
        } else {
            return StorageDirUtils.getAppDirPath(mContext, "") + PanelPathConstants.IMAGE_DIR + File.separator;
        }
    }

    /**
     * Resets to an empty name and -1 when the device or group has no room, so stale room data is
     * not kept.
     */
    private void getRoomBaseInfo() {
        RoomBean roomBean = getRoomBean();
        if (roomBean != null) {
            currentRoomName = roomBean.getName();
            currentRoomId = roomBean.getRoomId();
        } else {
            currentRoomName = "";
            currentRoomId = -1;
        }
    }

    /**
     * Groups use the group's room only when a group id was passed; otherwise the lookup is by
     * device id.
     */
    private RoomBean getRoomBean() {
        if (mDumpType && mGroupId != -1) {
            return TuyaHomeSdk.getDataInstance().getGroupRoomBean(mGroupId);
        } else {
            return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
        }
    }

    /**
     * Returns whether the camera directory exists afterwards; openCamera ignores the result.
     */
    private boolean mkHeadPicDirs() {
        File dirsNewFile = new File(getPicPath());
        boolean ret = true;
        if (!dirsNewFile.exists()) {
            ret = dirsNewFile.mkdirs();
        }
        return ret;
    }

    /**
     * Deletes any old photo first so the later rotation and crop read only the new capture. The
     * camera writes to the URI from getCaptureImageOutputUri, and the result returns under
     * CHOOSE_FROM_CAMERA.
     */
    private void openCamera() {
        Intent intent = new
                Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        File fileg = new File(getPicFilename());
        if (fileg.exists()) {
            com.tuya.smart.utils.FileUtil.deleteFileSafely(fileg);
        }
        mkHeadPicDirs();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri(mContext, fileg));
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_CAMERA);
    }

    /**
     * Builds the admin-only image menu. The icon-list entry is inserted second only when
     * insertDefaultIcon is set, so the handler shifts later indexes by one.
     */
    private void setDevImage() {
        if (isAdmin) {
            PanelLogRecorder.getInstance().handleLog(8, null);
            ArrayList<String> list = new ArrayList<>();
            list.add(mContext.getString(R.string.my_profile_choose_pic_from_camera));
            if (insertDefaultIcon) {
                list.add(mContext.getString(R.string.ty_device_select_icon));
            }
            list.add(mContext.getString(R.string.my_profile_choose_pic_from_local));
            String[] iconStr = list.toArray(new String[list.size()]);
            FamilyDialogUtils.showBottomChooseDialog(mContext, iconStr, new FamilyDialogUtils.SingleChooseListener() {
                @Override
                public void onChoose(int index) {
                    // With the icon option, indexes 0, 1 and 2 mean camera, icon list and gallery.
                    // Without it, 0 is camera and 1 is gallery (1 == 1 + 0). Any other index falls
                    // to resetIcon.
                    int offset = insertDefaultIcon ? 1 : 0;
                    if (index == 0) {
                        chooseFromCamera();
                    } else if (index == 0 + offset) {
                        chooseFromIconList();
                    } else if (index == 1 + offset) {
                        chooseFromLocal();
                    } else {
                        resetIcon();
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    /**
     * Groups get only camera and gallery, so any index other than 0 is the gallery.
     */
    private void setGroupImage() {
        if (isAdmin) {
            PanelLogRecorder.getInstance().handleLog(8, null);
            FamilyDialogUtils.showBottomChooseDialog(mContext, new String[]{
                            mContext.getString(R.string.my_profile_choose_pic_from_camera),
                            mContext.getString(R.string.my_profile_choose_pic_from_local)
                    },
                    new FamilyDialogUtils.SingleChooseListener() {
                        @Override
                        public void onChoose(int index) {
                            if (0 == index) {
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
    }

    /**
     * Needs both camera and read-storage permission under one request code. A permission reply
     * re-enters this method through onRequestPermissionsResult, which asks for the next missing
     * permission or opens the camera.
     */
    public void chooseFromCamera() {
        if (CheckPermissionUtils.checkPermissionWithTip((Activity) mContext, Manifest.permission.CAMERA, READ_EXTERNAL_CODE_OPEN_CAMAER, mContext.getString(R.string.ty_set_photo))) {
            if (CheckPermissionUtils.checkPermissionWithTip((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_OPEN_CAMAER, mContext.getString(R.string.ty_set_read_external_permission))) {
                //显示相机
                openCamera();
            }
        }
    }

    /**
     * The chooser gets the cached product icons and is expected to return READ_FROM_CLOUD with a
     * "url" extra.
     */
    public void chooseFromIconList() {
        Intent intent = new Intent(mContext, IconChooseActivity.class);
        intent.putExtra("device_id_intent", getDevId());
        intent.putExtra("data_intent", productImageBeans);
        ((Activity) mContext).startActivityForResult(intent, CHOOSE_FROM_CLOUD);
    }

    /**
     * After read permission, opens the crop screen with no source image; its result arrives under
     * CHOOSE_FROM_LOCAL.
     */
    public void chooseFromLocal() {
        if (CheckPermissionUtils.checkPermissionWithTip((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE_CROP_IMAGE, mContext.getString(R.string.ty_set_photoalbum))) {
            PanelLogRecorder.getInstance().handleLog(7, null);
            cropImage(null);

        }
    }

    /**
     * Loads the menu for the group or device and hands it to the view. Errors are ignored, and the
     * icon check runs in both cases.
     */
    public void getBaseInfo() {
        if (mDumpType) {
            devBaseInfoUseCaseManager.getGroupMenuList(mGroupId, getIsAdmin(), new ITuyaResultCallback<List<MenuBean>>() {
                @Override
                public void onSuccess(List<MenuBean> result) {
                    mIDevInfoView.updateData(result);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        } else {
            // The device id is read again from the hosting Activity's Intent, and an empty id
            // skips the menu load.
            String devId = ((Activity) mContext).getIntent().getStringExtra("intent_devid");
            if (!TextUtils.isEmpty(devId)) {
                devBaseInfoUseCaseManager.getDevMenuList(devId, getIsAdmin(), new ITuyaResultCallback<List<MenuBean>>() {
                    @Override
                    public void onSuccess(List<MenuBean> result) {
                        mIDevInfoView.updateData(result);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {

                    }
                });
            }
        }


        // The view shows the icon only when the manager reports true. False or an error leaves it
        // hidden.
        devBaseInfoUseCaseManager.isSupportShowIcon(new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    mIDevInfoView.showIcon();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });

    }

    public String getDevId() {
        return mDevId;
    }

    public boolean getIsAdmin() {
        return mModel.getIsAdmin();
    }

    public DevBaseInfoModel getModel() {
        return mModel;
    }

    /**
     * Request codes 1005 and 1006 come back to onActivityResult, which then refreshes the room
     * name.
     */
    public void gotoConfigDevicePosition() {
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", getDevId());
        intent.putExtra("intent_action_roomid", currentRoomId);
        ((Activity) mContext).startActivityForResult(intent, 1005);
    }

    public void gotoConfigGroupPosition() {
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid", mGroupId);
        intent.putExtra("intent_action_roomid", currentRoomId);
        ((Activity) mContext).startActivityForResult(intent, 1006);
    }

    /**
     * Handles messages posted on mHandler by this presenter and by the model it was given. Every
     * message still reaches the superclass handler afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TOASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            case MSG_TITLE_CHANGE_SUCC:
                // msg.obj must be a Result whose obj is the new name; both rename paths post it
                // this way.
                mPanelName = (String) ((Result) msg.obj).getObj();
                updateData();
                break;
            // Reply carrying a Result whose obj is read as the product icon list. A non-empty list
            // enables the icon entry before the chooser opens.
            case 2: {
                Result result = (Result) msg.obj;
                productImageBeans = (ArrayList<ProductImageBean>) result.obj;
                if (productImageBeans != null && productImageBeans.size() > 0) {
                    insertDefaultIcon = true;
                } else {
                    insertDefaultIcon = false;
                }
                setDevImage();
            }
            break;
            // Reply without icons: clears the cache and still opens the chooser, so a failed
            // lookup falls back to camera and gallery.
            case 1: {
                productImageBeans = null;
                insertDefaultIcon = false;
                setDevImage();
            }
            break;
        }
        return super.handleMessage(msg);
    }


    /**
     * Asks asynchronously whether the device uses its default icon. On error it shows a tip and
     * assumes true.
     */
    public void isDefaultIcon() {
        mModifyDevInfoInteractor.isDefaultIcon(mDevId, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                isDefaultIcon = true;
            }

            @Override
            public void onSuccess(Boolean result) {
                isDefaultIcon = result;
            }
        });
    }

    /**
     * The icon chooser reports success with its own READ_FROM_CLOUD result code rather than
     * RESULT_OK, so it is checked first and returns early. An empty url does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CHOOSE_FROM_CLOUD && resultCode == READ_FROM_CLOUD) {
            String url = data.getStringExtra("url");
            if (!TextUtils.isEmpty(url)) {
                getBitmapByUrl(url);
            }
            return;
        }
        CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils((Activity) mContext);
        // Cancelled results for the cases below are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_FROM_CAMERA:
                    // The captured photo is rotation-corrected and the returned path is cropped,
                    // so the upload goes through the same crop result as the gallery path.
                    String name = PhotoBitmapUtils.amendRotatePhoto(getPicFilename(), Uri.fromFile(new File(getPicFilename())), mContext);
                    cropImage(new File(name));
                    break;
                // This is the crop result; read permission is checked again before the bitmap is
                // taken from the Intent extras.
                case CHOOSE_FROM_LOCAL:
                    if (checkPermissionUtils.checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, READ_EXTERNAL_CODE)) {
                        if (mDumpType) {
                            saveGroupBitmap(data);
                        } else {
                            saveDevBitmap(data);
                        }
                    }
                    break;
                case 1005:
                    updateData();
                    break;
                case 1006:
                    updateData();
                    break;
            }
        }
    }

    /**
     * Releases the device instance created by updateDataTool, if any, and the model.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mDevice) {
            mDevice.onDestroy();
        }

        if (null != mModel) {
            mModel.onDestroy();
        }
    }

    /**
     * Each image id opens the group menu or starts the device icon lookup; those methods check
     * isAdmin themselves. Rename and position entries are checked here and do nothing for
     * non-admins.
     */
    public void onItemClick(int id) {
        if (id == R.id.action_show_group_img || id == R.id.sd_panel_base_info_dev_img || id == R.id.action_show_dev_img) {
            if (mDumpType) {
                setGroupImage();
            } else {
                checkDevSupportDefaultIconChoose();
            }
        } else if (id == R.id.action_group_rename) {
            if (isAdmin) {
                showRenameDialog(null);
            }
        } else if (id == R.id.action_rename) {
            if (isAdmin) {
                showRenameDialog();
            }
        } else if (id == R.id.action_group_position) {
            if (isAdmin) {
                gotoConfigGroupPosition();
            }
        } else if (id == R.id.action_dev_position) {
            if (isAdmin) {
                PanelLogRecorder.getInstance().handleLog(5, null);
                gotoConfigDevicePosition();
            }
        }
    }

    /**
     * grantResults is not read: the matching chooser runs again and checks the permissions itself.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        if (requestCode == READ_EXTERNAL_CODE_OPEN_CAMAER) {
            chooseFromCamera();
        } else if (requestCode == READ_EXTERNAL_CODE_CROP_IMAGE) {
            chooseFromLocal();
        }
    }

    /**
     * On success the name is stored, device services are told, and MSG_TITLE_CHANGE_SUCC triggers
     * updateData to notify the listener. Errors only show a tip.
     */
    public void renameTitle(final String titleName) {
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mContext, code, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                mPanelName = titleName;
                DeviceServiceManager.onDeviceNameChanged(getDevId(), titleName);
                Result result = new Result(titleName);
                mHandler.sendMessage(MessageBuilder.getMessage(MSG_TITLE_CHANGE_SUCC, result));

            }
        };
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        // Real sig-mesh sub-devices are renamed through their mesh. All others use mDevice, which
        // exists only after updateDataTool has run.
        if (deviceBean != null && deviceBean.isSigMesh() && !deviceBean.isVirtual()) {
            TuyaHomeSdk.newSigMeshDeviceInstance(deviceBean.getMeshId()).renameMeshSubDev(deviceBean.getDevId(), titleName, callback);
        } else {
            mDevice.renameDevice(titleName, callback);
        }

    }

    /**
     * Device-only, since it uses the device interactor. The loader is hidden in both callbacks,
     * and success shows the returned image.
     */
    public void resetIcon() {
        ProgressUtils.showLoadingViewFullPage(mContext);
        mModifyDevInfoInteractor.resetDefaultIcon(mDevId, new ITuyaDataCallback<String>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ProgressUtils.hideLoadingViewFullPage();
                NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
            }

            @Override
            public void onSuccess(String result) {
                ProgressUtils.hideLoadingViewFullPage();
                mIDevInfoView.updateDeviceImg(getDevId(), result);
                isDefaultIcon = true;
            }
        });
    }

    /**
     * A missing extras bundle or a wrong type is caught and leaves the bitmap null, which the next
     * call reports as a load failure.
     */
    public void saveDevBitmap(Intent picdata) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) picdata.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveDevBitmapByBitmap(bitmap);
    }

    public void saveDevBitmapByBitmap(Bitmap bitmap) {
        if (null == bitmap) {
            ToastUtil.shortToast(mContext, R.string.image_load_failure);
            return;
        }
        // Limit is 200 KB (IMAGE_SIZE in kilobytes). The bytes go to the per-device temp file,
        // which is then uploaded with the current panel name.
        byte[] photo = compressImageOnByteArray(bitmap, IMAGE_SIZE);
        if (!FileUtil.byteToFile(photo, getHeadPicTempFilename())) {
            ToastUtil.shortToast(mContext, R.string.image_load_failure);
            return;
        }
        ProgressUtils.showLoadingViewFullPage(mContext);
        mModifyDevInfoInteractor.modifyDeviceImg(getDevId(), mPanelName, new File(getHeadPicTempFilename()), new ModifyDevInfoInteractor.ModifyDeviceImgCallback() {
            @Override
            public void onModifyDeviceImgSuccess(String url) {
                ProgressUtils.hideLoadingViewFullPage();
                mIDevInfoView.updateDeviceImg(getDevId(), url);
                isDefaultIcon = false;
            }

            @Override
            public void onModifyDeviceImgFailure() {
                ToastUtil.shortToast(mContext, R.string.image_load_failure);
                ProgressUtils.hideLoadingViewFullPage();

            }
        });
    }

    /**
     * Same flow as the device save, but compressed through BitmapCompressor and uploaded as the
     * group image by mGroupId.
     */
    public void saveGroupBitmap(Intent picdata) {
        Bitmap bitmap = null;
        try {
            bitmap = (Bitmap) picdata.getExtras().get("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == bitmap) {
            ToastUtil.shortToast(mContext, R.string.image_load_failure);
            return;
        }
        byte[] photo = BitmapCompressor.compressToJpegBytes(bitmap, IMAGE_SIZE);
        if (!FileUtil.byteToFile(photo, getHeadPicTempFilename())) {
            ToastUtil.shortToast(mContext, R.string.image_load_failure);
            return;
        }

        ProgressUtils.showLoadingViewFullPage(mContext);
        mModifyGroupInfoInteractor.modifyGroupImg(mGroupId, new File(getHeadPicTempFilename()),
                new ModifyGroupInfoInteractor.ModifyGroupImgCallback() {
                    @Override
                    public void onModifyGroupImgSuccess(String url) {
                        ProgressUtils.hideLoadingViewFullPage();
                        mIDevInfoView.updateDeviceImg(getDevId(), url);
                    }

                    @Override
                    public void onModifyGroupImgFailure() {
                        ToastUtil.shortToast(mContext, R.string.image_load_failure);
                        ProgressUtils.hideLoadingViewFullPage();
                    }
                });
    }

    public void setDevInfoChangeListener(PanelMorePresenter.DevInfoChangeListener listener) {
        mDevInfoChangeListener = listener;
    }

    /**
     * Device rename dialog, prefilled with the current name. Returning false from onConfirm keeps
     * the dialog open after the empty-name toast.
     */
    public void showRenameDialog() {
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext,
                mContext.getString(R.string.rename), "", "", mPanelName, mContext.getString(R.string.save), mContext.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String content) {
                        if ((TextUtils.isEmpty(content)) || (content.length() == 0)) {
                            mHandler.sendMessage(MessageBuilder.getMessage(MSG_TOASTE, R.string.device_name_is_null));
                            return false;
                        }
                        PanelLogRecorder.getInstance().handleLog(6, null);
                        renameTitle(content);
                        return true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Re-reads the room, then pushes the current name to the listener and the room name to the
     * view. Each receiver is skipped when not set.
     */
    public void updateData() {
        //获取当前房间名与房间id
        getRoomBaseInfo();
        if (mDevInfoChangeListener != null) {
            mDevInfoChangeListener.onDevInfoChange(mPanelName);
        }
        if (mIDevInfoView != null) {
            mIDevInfoView.updateDeviceLocation(currentRoomName);
        }
    }

    /**
     * Creates the device handle on the UI thread for devices only; renameTitle(String) needs it
     * for non-mesh devices.
     */
    public void updateDataTool() {
        if (!mDumpType) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDevice = TuyaHomeSdk.newDeviceInstance(getDevId());
                }
            });
        }
    }

    public void showRenameDialog(final ISuccessCallback callback) {
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext,
                mContext.getString(R.string.rename), "", "", mPanelName, mContext.getString(R.string.save), mContext.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {

                    @Override
                    public boolean onConfirm(String content) {
                        // Names of only whitespace are rejected here, unlike the device dialog; an
                        // accepted name is sent untrimmed.
                        if (content.trim().isEmpty()) {
                            mHandler.sendMessage(MessageBuilder.getMessage(MSG_TOASTE, R.string.device_name_is_null));
                            return false;
                        }

                        renameTitle(content, callback);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Group rename. On success the caller's callback runs first, then analytics, the group-name
     * notice, a toast, and the MSG_TITLE_CHANGE_SUCC message that refreshes listeners.
     */
    @SuppressLint("JavaChineseString")
    public void renameTitle(final String titleName, final ISuccessCallback callback) {
        TuyaHomeSdk.newGroupInstance(mGroupId).renameGroup(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mContext, code, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(titleName);
                }
                GroupAnalyticsTracker.groupNameEdit();

                DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageBuilder.getMessage(MSG_TITLE_CHANGE_SUCC, result));
            }
        });
    }


}
