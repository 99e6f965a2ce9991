package com.tuya.smart.gallery.bean;

import android.net.Uri;

/**
 * An album of the phone's media: its folder name, how many items it holds (as shown), and its cover,
 * an image (media type 1, with its rotation) or a video (media type 3).
 */
public class AlbumBean {
    private String bucketDisplayName;
    private String count;
    private int mediaType;
    private Uri imgUri;
    private Uri videoUri;
    private int orientation;

    public String getBucketDisplayName() {
        return bucketDisplayName;
    }

    public void setBucketDisplayName(String bucketDisplayName) {
        this.bucketDisplayName = bucketDisplayName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public Uri getVideoUri() {
        return videoUri;
    }

    public void setVideoUri(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
