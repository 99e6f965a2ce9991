/*
 * Calls the member care endpoints used when adding or editing a cared-for member: getting an
 * upload target for a photo, checking a face photo, and creating or updating the member. A member
 * is created under a spaceId and is later addressed by its id, while faces are passed as faceId
 * strings. Every call is session-bound, and all of them except the upload call expect a Boolean
 * reply.
 */
package com.tuya.smart.xhzj_home_ui.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.xhzj_home_ui.bean.SmartCarePhotosUploadBean;

public class SmartPassCareAddBusiness extends Business {

    /**
     * Sends only the file name and parses the reply into SmartCarePhotosUploadBean. The upload
     * itself does not happen in this class.
     */
    public void getUploadPhotos(String filename, ResultListener<SmartCarePhotosUploadBean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.photos.upload-url", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("filename", filename);
        this.asyncRequest(apiParams, SmartCarePhotosUploadBean.class, resultListener);
    }

    public void addMemberCare(String name, String faceId, String spaceId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.member.care.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("name", name);
        apiParams.putPostData("faceId", faceId);
        apiParams.putPostData("spaceId", spaceId);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * Addresses an existing member by id instead of spaceId, and sends name and faceId again along
     * with that id.
     */
    public void updateMemberCare(String id, String name, String faceId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.member.care.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("name", name);
        apiParams.putPostData("faceId", faceId);
        apiParams.putPostData("id", id);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * Sends faceId alone, with no space or member. checkPhotoUnique scopes the check to a space,
     * and checkPhotoModify scopes it to a member id.
     */
    public void checkPhotoDetect(String faceId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.photos.detect", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("faceId", faceId);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void checkPhotoModify(String id, String faceId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.member.care.face.modify", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", id);
        apiParams.putPostData("faceId", faceId);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }

    public void checkPhotoUnique(String spaceId, String faceId, ResultListener<Boolean> resultListener) {
        TuyaApiParams apiParams = new ApiParams("coli.community.m.member.care.face.unique", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("spaceId", spaceId);
        apiParams.putPostData("faceId", faceId);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
