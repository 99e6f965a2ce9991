/*
 * Holds the single listener, shared app-wide through one instance, that is told when a gallery
 * video is tapped.
 */
package com.tuya.smart.gallery.fragment.manager;

import com.tuya.smart.gallery.bean.GalleryBean;

/**
 * Who hears a video tapped in the gallery.
 */
public class VideoPickManager {

    public interface VideoPickListener {
        void onItemClick(GalleryBean bean);
    }

    private static final VideoPickManager INSTANCE = new VideoPickManager();

    /**
     * Null until set; setting it replaces the previous listener.
     */
    private VideoPickListener videoPickListener;

    public static VideoPickManager getInstance() {
        return INSTANCE;
    }

    public VideoPickListener getVideoPickListener() {
        return videoPickListener;
    }

    public void setVideoPickListener(VideoPickListener listener) {
        videoPickListener = listener;
    }
}
