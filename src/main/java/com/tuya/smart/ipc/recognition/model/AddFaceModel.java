/*
 * Holds the faces shown in the add-face pager. initFaceList converts FacePhoto beans into
 * FaceViewPagerItem entries, and curIndex marks the current page so getCurFaceItemId can return
 * that face's ID. setCurIndex stores any value, and getCurFaceItemId checks it against the list
 * size.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.recognition.adapter.item.FaceViewPagerItem;
import com.tuya.smart.ipc.recognition.bean.FacePhoto;

import java.util.ArrayList;
import java.util.List;

public class AddFaceModel extends BaseModel {
    public List<FaceViewPagerItem> faceViewPagerItemList = new ArrayList<>();
    public int curIndex = 0;

    public AddFaceModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    @Override
    public void onDestroy() {

    }

    public void initFaceList(List<FacePhoto> list) {
        // The list is rebuilt in place, so each call replaces earlier faces rather than appending.
        // An empty input leaves the pager empty.
        if (faceViewPagerItemList == null) {
            faceViewPagerItemList = new ArrayList<>();
        } else {
            faceViewPagerItemList.clear();
        }
        for (FacePhoto bean : list) {
            faceViewPagerItemList.add(convertFacePhotoToFaceViewPagerItem(bean));
        }
    }

    private FaceViewPagerItem convertFacePhotoToFaceViewPagerItem(FacePhoto facePhoto) {
        // Copies scene path, face path, creation time, device name, ID and encryption value, in
        // the constructor's argument order.
        return new FaceViewPagerItem(facePhoto.getScenePath(), facePhoto.getFacePath(),
                facePhoto.getCreateTime(), facePhoto.getDevName(), facePhoto.getId(), facePhoto.getEncryption());
    }

    public List<FaceViewPagerItem> getFaceViewPageItems() {
        return faceViewPagerItemList;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public int getFaceSum() {
        return faceViewPagerItemList != null ? faceViewPagerItemList.size() : 0;
    }

    /**
     * 获取当前面部ID
     */
    public String getCurFaceItemId() {
        // An index at or past the size, or a null entry, yields an empty string instead of an
        // exception. For example, with 3 items and curIndex 3 the result is empty.
        if (curIndex < viewPagerSize()) {
            if (faceViewPagerItemList.get(curIndex) == null) {
                return "";
            } else {
                return faceViewPagerItemList.get(curIndex).getId();
            }
        } else {
            return "";
        }
    }

    /**
     * Gives the same count as getFaceSum, and a null list counts as zero.
     */
    public int viewPagerSize() {
        return faceViewPagerItemList != null ? faceViewPagerItemList.size() : 0;
    }


}
