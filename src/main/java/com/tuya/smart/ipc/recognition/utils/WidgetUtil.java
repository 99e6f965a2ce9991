/*
 * Static helpers for the face recognition screens. They build the person action menu, read a
 * height from a fastjson object, format second-based timestamps, and load images into a
 * DecryptImageView with or without a key.
 */
package com.tuya.smart.ipc.recognition.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.drawee.view.DecryptImageView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.syteno.stencil.bean.PanelMenuBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class WidgetUtil {
    public static final String DEFAULT_ALGORITHM = "AES";
    public static final String DEFAULT_FULL_ALGORITHM = "AES/CBC/PKCS5Padding";


    /**
     * Level 1 gets edit and rename. Any other level also gets delete. Each bean's id is its
     * position, 0 to n-1.
     */
    public static ArrayList<PanelMenuBean> getCameraFaceRecognitionMenu(int level) {
        ArrayList<PanelMenuBean> panelMenuBeanList = new ArrayList<>();
        int[] menu;
        if (level == 1) {
            menu = new int[]{R.string.ipc_ai_fr_list_person_more_edit, R.string.ipc_ai_fr_list_person_more_rename};
        } else {
            menu = new int[]{R.string.ipc_ai_fr_list_person_more_edit, R.string.ipc_ai_fr_list_person_more_rename, R.string.ipc_ai_fr_list_person_more_delete};
        }
        for (int i = 0; i < menu.length; i++) {
            PanelMenuBean bean = new PanelMenuBean();
            bean.setId(i);
            bean.setStringId(menu[i]);
            panelMenuBeanList.add(bean);
        }
        return panelMenuBeanList;
    }

    /**
     * The argument must be a fastjson JSONObject, or the cast fails.
     */
    public static int getHeight(Object jsonObject) {
        int bodyHeight = -1;
        JSONObject jsonArg = (JSONObject) jsonObject;

        if (jsonArg.get("height") != null) {
            bodyHeight = jsonArg.getInteger("height");
        }

        // A missing, zero or negative height all come back as -1, so callers check only for a
        // positive value.
        return bodyHeight <= 0 ? -1 : bodyHeight;
    }

    public static String parseTime(int timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The cast to long comes before the multiply. An int product such as 2,000,000,000 × 1000
        // would overflow.
        long bizTimestamp = (long) timestamp * 1000;
        // The result is formatted in the device's default time zone and locale.
        return sdf.format(bizTimestamp);
    }



    public static void setDecryptImage(FaceDetectItem actionItem, DecryptImageView imageView) {
        // The item's encryption object and picture are passed to the overload below.
        setDecryptImage(actionItem.getEncryption(), actionItem.getAver(), imageView);
    }

    /**
     * If the JSON has a "key", the image loads with that key's bytes in the platform default
     * charset. Otherwise it loads as a plain URI, and any exception from that load is printed.
     */
    public static void setDecryptImage(Object jsonObject, String pic, DecryptImageView imageView) {
        String key = null;
        JSONObject jsonArg = (JSONObject) jsonObject;

        if (jsonArg.get("key") != null) {
            key = jsonArg.getString("key");
        }
        if (key == null) {
            try {
                imageView.setImageURI(pic);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageURI(pic, key.getBytes());
        }
    }

}
