/*
 * Keeps the gallery's picked images in one shared instance, keyed by media id in the order they
 * were picked, with a limit on how many may be picked. It also holds the one listener told when an
 * image or its check box is tapped. Callers test enablePickMore before pickItem, because pickItem
 * itself does not look at the limit.
 */
package com.tuya.smart.gallery.fragment.manager;

import com.tuya.smart.gallery.bean.GalleryBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The images picked in the gallery (by id, in pick order), up to a most, and who hears the taps.
 */
public class GalleryPickManager {

    public interface ImagePickListener {
        void onItemClick(GalleryBean bean);

        void onItemCheckClick();
    }

    private static final GalleryPickManager INSTANCE = new GalleryPickManager();

    /**
     * Re-picking an id replaces its bean but keeps its first position, since LinkedHashMap keeps
     * insertion order on re-insert.
     */
    private final Map<Long, GalleryBean> picked = new LinkedHashMap<>();
    /**
     * With the default of 9, a tenth pick is refused once size reaches 9.
     */
    private int maxCount = 9;
    private ImagePickListener imagePickListener;

    public static GalleryPickManager getInstance() {
        return INSTANCE;
    }

    public ImagePickListener getImagePickListener() {
        return imagePickListener;
    }

    public void setImagePickListener(ImagePickListener listener) {
        imagePickListener = listener;
    }

    public boolean isPick(long id) {
        return picked.containsKey(id);
    }

    /**
     * For example, with 9 picked and maxCount 9 this gives false.
     */
    public boolean enablePickMore() {
        return picked.size() < maxCount;
    }

    public int getMaxCunt() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void pickItem(long id, GalleryBean bean) {
        picked.put(id, bean);
    }

    public void unPickItem(long id) {
        picked.remove(id);
    }

    public int getPickerSize() {
        return picked.size();
    }
}
