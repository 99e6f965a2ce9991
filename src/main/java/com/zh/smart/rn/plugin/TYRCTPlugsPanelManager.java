/*
 * Serves as a React Native native module, registered as TYRCTPlugsPanelManager, with two methods
 * callable from JavaScript. jumpRNDeviceActivity opens the device panel for a fusion device id, or
 * shows a toast when the device has no panel UI. compressPointsScaleToImageBase64 expands
 * run-length color keys and hands them to pointsScaleToImageBase64, which fills a scaled pixel
 * grid from a JSON color map off the calling thread. That method then flips the image vertically,
 * encodes it through bitmapToBase64, and returns the base64 PNG through the JS callback. The
 * lifecycle hooks do nothing.
 */
package com.zh.smart.rn.plugin;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Base64;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.tuya.iotfusion.sdk.FusionSdk;
import com.tuya.iotfusion.sdk.bean.FusionDeviceBean;
import com.tuya.iotfusion.sdk.device.utils.FusionDeviceUtils;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.uispecs.component.toast.TYToast;
import com.mimemex.iot.retrofit.schedules.SchedulerProvider;

import io.reactivex.Observable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import unnamed.StringRes;

@ReactModule(name = "TYRCTPlugsPanelManager")
public class TYRCTPlugsPanelManager extends ReactContextBaseJavaModule implements LifecycleEventListener {

    public final static String TAG = "TYRCTPlugsPanelManager";

    public TYRCTPlugsPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Returns null for a null bitmap. PNG is lossless, so Android ignores the quality value.
     * NO_WRAP keeps the base64 string on one line with no line breaks.
     */
    public String bitmapToBase64(Bitmap bitmap, int quality) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
                result = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            }
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @ReactMethod
    public void compressPointsScaleToImageBase64(int width, int height, String points, String colorsMap, int scale, Callback callback) {
        StringBuilder stringBuilder = new StringBuilder();
        String[] ps = points.split("\\|");
        for (String indexAndLength : ps) {
            String[] values = indexAndLength.split(",");
            if (values.length == 1) {
                stringBuilder.append(values[0]).append(",");
            } else if (values.length == 2) {
                String key = values[0];
                int length = Integer.parseInt(values[1]);
                for (int i = 0; i < length; i++) {
                    stringBuilder.append(key).append(",");
                }
            }
        }
        // Removes the trailing comma. When nothing was expanded, the callback is never invoked.
        if (stringBuilder.length() > 0) {
            pointsScaleToImageBase64(width, height, stringBuilder.substring(0, stringBuilder.length() - 1), colorsMap, scale, callback);
        }
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public String getName() {
        return "TYRCTPlugsPanelManager";
    }

    @ReactMethod
    @SuppressLint("JavaChineseString")
    public void jumpRNDeviceActivity(String msg) {
        // msg is a fusion device id. A missing device, missing UI info or missing UI each lead to
        // a toast, shown only when an activity is current, and no navigation.
        FusionDeviceBean fusionDeviceList = FusionSdk.getFusionDevCacheManager().getDeviceBeanByFusionDevId(msg);
        if (fusionDeviceList == null || fusionDeviceList.getProductBean().getFusionUiInfo() == null
                || fusionDeviceList.getProductBean().getFusionUiInfo().getUi() == null) {
            if (getCurrentActivity() != null) {
                TYToast.show(
                        Objects.requireNonNull(getCurrentActivity()),
                        getCurrentActivity().getResources().getString(StringRes.xhzj_no_panel)
                );
            }
            return;
        }
        // Finds the panel caller service by its interface name, then opens the panel with the
        // fusion bean converted to the Tuya device model.
        AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        service.goPanel(getCurrentActivity(), FusionDeviceUtils.getInstance().transferFusionDeviceBeanToTuya(fusionDeviceList));
    }

    @SuppressLint("CheckResult")
    public void pointsScaleToImageBase64(int width, int height, String points, String colorsMap, int scale, Callback callback) {
        Observable.just(points).map(p -> {
            JSONObject jsonObject = new JSONObject(colorsMap);
            Map<String, Integer> colors = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                colors.put(key, Color.parseColor(jsonObject.getString(key)));
            }
            String[] colorKeys = p.split(",");
            String tag1 =  "points length===" + points.length();
            int px[] = new int[width * scale * height * scale];
            for (int i = 0, l = width * height; i < l; i++) {
                String colorKey = colorKeys[i];
                Integer color = colors.get(colorKey);
                if (color == null) {
                    color = 0;
                }
                if (scale == 1) {
                    px[i] = color;
                } else {
                    // Each source cell becomes a scale-by-scale block in a row-major array that is
                    // width*scale wide. For example, with width=2, scale=2 and i=3, brow=1 and the
                    // column is 1. Row r=0 gives offset 2+8=10 (px[10], px[11]), and r=1 gives
                    // offset 14 (px[14], px[15]).
                    int brow = (i / width);
                    for (int r = 0; r < scale; r++) {
                        int offset = ((i % width) * scale + (brow * scale + r) * width * scale);
                        for (int c = 0; c < scale; c++) {
                            px[offset + c] = color;
                        }
                    }
                }
            }
            Matrix matrix = new Matrix();
            // A Y scale of -1 flips the image vertically, so the first row of points ends up as
            // the bottom row of the PNG.
            matrix.setScale(1, -1);
            Bitmap sourceBitmap = Bitmap.createBitmap(px, width * scale, height * scale, Bitmap.Config.ARGB_8888);
            Bitmap nbm = Bitmap.createBitmap(sourceBitmap, 0, 0, width * scale, height * scale, matrix, true);
            String ret = bitmapToBase64(nbm, 100);
            // Both bitmaps are recycled only after encoding has finished reading nbm.
            sourceBitmap.recycle();
            nbm.recycle();
            return ret;
        }).compose(SchedulerProvider.applySchedulers())
                .subscribe(s -> callback.invoke(s), throwable -> {
                    throwable.printStackTrace();
                    callback.invoke();
                });
    }

    /**
     * These hooks, along with onHostPause and onHostDestroy, are empty, so host lifecycle changes
     * trigger no work in this module.
     */
    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }
}
