/*
 * Loads the individual media rows shown in the grid, for one album or for all of them.
 * getQueryString picks one of six selection templates from the image/video flags and from whether
 * a real bucket id was given. It then appends a MIME IN clause when an allow-list is present.
 * onCreateLoader pairs that selection with arguments built from the same inputs, so the
 * placeholder order in the template and the argument order must agree. The finished cursor goes
 * into the GalleryAdapter.
 */
package com.tuya.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.fragment.adapter.GalleryAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

import androidx.loader.content.CursorLoader;

/**
 * 媒体库loader
 */

public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Same external files table as the album query, so bucket ids from the album rows match here.
     */
    public final static Uri QUERY_URI = MediaStore.Files.getContentUri("external");

    public Boolean mIsShowImage;
    public Boolean mIsShowVideo;
    public Context mContext;
    //筛选的媒体文件 mime 类型：只查询这些类型
    public ArrayList<String> mImageSelectedTypes;
    /**
     * Bucket to show; "-1", null or empty means every bucket.
     */
    public String mBuckId;
    public GalleryAdapter mGalleryAdapter;
    public int mVideoMaxLength;

    public final static String SELECTION_JUST_IMAGE = "media_type=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    public final static String SELECTION_JUST_IMAGE_WITH_BUCKET_ID = "media_type=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0" + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";
    public final static String SELECTION_JUST_VIDEO = "media_type=?" + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" +
            " AND " + MediaStore.Video.VideoColumns.DURATION + "<?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    /**
     * Same as SELECTION_JUST_VIDEO with a trailing bucket filter, so the bucket id argument comes
     * after the duration argument.
     */
    public final static String SELECTION_JUST_VIDEO_WITH_BUCKET_ID = "media_type=?" + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" +
            " AND " + MediaStore.Video.VideoColumns.DURATION + "<?" + " AND " + MediaStore.MediaColumns.SIZE + ">0" + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";
    public final static String SELECTION_ALL = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
            " OR " + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " AND " + MediaStore.Video.VideoColumns.DURATION + "<?" + ")" + ")" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    /**
     * Mixed image/video selection limited to one bucket; the bucket placeholder follows the four
     * media placeholders and precedes any MIME placeholders.
     */
    public final static String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
            " OR " + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " AND " + MediaStore.Video.VideoColumns.DURATION + "<?" + ")" + ")" + " AND " + MediaStore.MediaColumns.SIZE + ">0" + " AND " + MediaStore.MediaColumns.BUCKET_ID + "=?";
    public final static String ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    public GalleryLoader(Context context, String buckId, ArrayList<String> imageSelectedTypes, GalleryAdapter mediaAdapter, int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        mContext = context;
        mBuckId = buckId;
        this.mImageSelectedTypes = imageSelectedTypes;
        this.mGalleryAdapter = mediaAdapter;
        this.mVideoMaxLength = videoMaxLength;
        this.mIsShowImage = isShowImage;
        this.mIsShowVideo = isShowVideo;
    }

    /**
     * Static so the selection can be built without a loader instance; the Boolean flags are
     * unboxed and must be non-null.
     */
    public static String getQueryString(String bucketId, ArrayList<String> selectedMediaTypes, Boolean isShowImage, Boolean isShowVideo){
        String select = SELECTION_ALL;
        if(isShowImage && !isShowVideo){
            // "-1" is the id the album list gives its "all" row, so it is treated like no bucket;
            // for example, images only with "-1" gives SELECTION_JUST_IMAGE, while images only
            // with bucket "42" gives SELECTION_JUST_IMAGE_WITH_BUCKET_ID.
            if ("-1".equals(bucketId) || TextUtils.isEmpty(bucketId)) {
                select = SELECTION_JUST_IMAGE ;
            } else if (null != bucketId) {
                select = SELECTION_JUST_IMAGE_WITH_BUCKET_ID;
            }
        }else if(!isShowImage && isShowVideo){
            if ("-1".equals(bucketId) || TextUtils.isEmpty(bucketId)) {
                select = SELECTION_JUST_VIDEO;
            } else if (null != bucketId) {
                select = SELECTION_JUST_VIDEO_WITH_BUCKET_ID ;
            }
        }else{
            if ("-1".equals(bucketId) || TextUtils.isEmpty(bucketId)) {
                select = SELECTION_ALL;
            } else if (null != bucketId) {
                select = SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE;
            }
        }

        // Three allowed types add " AND mime_type IN (...)" with three placeholders, placed after
        // the bucket placeholder.
        if (selectedMediaTypes != null && selectedMediaTypes.size() != 0) {
            select = select + String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(selectedMediaTypes.size()));
        }
        return select;

    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String select = getQueryString(mBuckId,mImageSelectedTypes, mIsShowImage, mIsShowVideo);

        // A plain CursorLoader is used because the grid needs one row per file, not the grouped
        // rows of AlbumLoadCursor.
        return new CursorLoader(mContext,
                QUERY_URI,
                null,
                select,
                QueryUtil.getSelectionAlbumArgsForeMediaType(mIsShowImage, mIsShowVideo,mBuckId,mImageSelectedTypes, mVideoMaxLength * 1000),
                ORDER_BY);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's cursor before the loader discards it.
        mGalleryAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mGalleryAdapter.swapCursor(data);
    }
}
