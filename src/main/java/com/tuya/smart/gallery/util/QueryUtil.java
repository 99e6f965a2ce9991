package com.tuya.smart.gallery.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the selection arguments of the gallery's media queries, in the order the loaders' selections
 * name them: media types (1 image, 3 video; a video also by its mime type and its longest length),
 * then the album (bucket), then the chosen mime types.
 */
public final class QueryUtil {
    public static final String MEDIA_TYPE_IMAGE = "1";
    public static final String MEDIA_TYPE_VIDEO = "3";
    public static final String VIDEO_MIME_TYPE = "video/mp4";

    private QueryUtil() {
    }

    /** "?,?,?" for three values. */
    public static String genQueryHolder(int size) {
        StringBuilder holder = new StringBuilder();
        for (int i = 0; i < size; i++) {
            holder.append(i == 0 ? "?" : ",?");
        }
        return holder.toString();
    }

    /**
     * The arguments for the loaders' selections: images only when just images are shown, videos only
     * when just videos are, both otherwise; the bucket unless it is empty or "-1" (all albums).
     */
    public static String[] getSelectionAlbumArgsForeMediaType(Boolean isShowImage, Boolean isShowVideo, String bucketId,
                                                              ArrayList<String> selectedTypes, int videoMaxLengthMs) {
        List<String> args = new ArrayList<>();
        if (isShowImage && !isShowVideo) {
            args.add(MEDIA_TYPE_IMAGE);
        } else if (!isShowImage && isShowVideo) {
            args.add(MEDIA_TYPE_VIDEO);
            args.add(VIDEO_MIME_TYPE);
            args.add(String.valueOf(videoMaxLengthMs));
        } else {
            args.add(MEDIA_TYPE_IMAGE);
            args.add(MEDIA_TYPE_VIDEO);
            args.add(VIDEO_MIME_TYPE);
            args.add(String.valueOf(videoMaxLengthMs));
        }
        if (bucketId != null && !bucketId.isEmpty() && !"-1".equals(bucketId)) {
            args.add(bucketId);
        }
        if (selectedTypes != null) {
            args.addAll(selectedTypes);
        }
        return args.toArray(new String[0]);
    }
}
