/*
 * Supplies the album list to an adapter through the LoaderManager callbacks. onCreateLoader builds
 * an AlbumLoadCursor over the external files table. Its filter comes from the image/video flags,
 * an optional MIME allow-list and a maximum video duration. The grouped cursor is handed to the
 * adapter when loading finishes and taken back on reset.
 */
package com.tuya.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.fragment.adapter.AlbumListAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

/**
 * 相册列表loader
 */

public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * External-volume files table, which holds both images and videos in one query.
     */
    public static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    public Context mContext;
    public AlbumListAdapter mAlbumAdapter;
    /**
     * Unboxed in getSelect, so both flags must be non-null.
     */
    public Boolean mIsShowImage;
    public Boolean mIsShowVideo;
    //筛选的媒体文件 mime 类型：只查询这些类型
    public ArrayList<String> mSelectedTypes;
    public int mVideoMaxLength;

    public static final String SELECTION_JUST_IMAGE = "media_type=?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    public static final String SELECTION_JUST_VIDEO = "media_type=?" + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" +
            " AND " + MediaStore.Video.VideoColumns.DURATION + "<?" + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    /**
     * Matches images, or videos of one MIME type shorter than a limit; each "?" is filled in order
     * by the selection args.
     */
    public static final String SELECTION_ALL = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" +
            " OR " + "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" + " AND " + MediaStore.Files.FileColumns.MIME_TYPE + "=?" + " AND " + MediaStore.Video.VideoColumns.DURATION + "<?" + ")" + ")" + " AND " + MediaStore.MediaColumns.SIZE + ">0";

    public static final String BUCKET_ORDER_BY = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    public AlbumLoader(Context context, AlbumListAdapter albumListAdapter, ArrayList<String> selectedTypes, int videoMaxLength, Boolean isShowImage, Boolean isShowVideo) {
        this.mContext = context;
        this.mAlbumAdapter = albumListAdapter;
        this.mSelectedTypes = selectedTypes;
        this.mVideoMaxLength = videoMaxLength;
        this.mIsShowImage = isShowImage;
        this.mIsShowVideo = isShowVideo;
    }

    /**
     * Only images and only videos get their narrow selections; both flags true or both false fall
     * back to SELECTION_ALL.
     */
    private String getSelect(){
        String select = SELECTION_ALL;
        if(mIsShowImage && !mIsShowVideo){
            select = SELECTION_JUST_IMAGE;
        }else if(!mIsShowImage && mIsShowVideo){
            select = SELECTION_JUST_VIDEO;
        }else{
            select = SELECTION_ALL;
        }
        // Appends one placeholder per allowed MIME type; the args array must supply values in the
        // same order as the placeholders.
        if (mSelectedTypes != null && mSelectedTypes.size() > 0)
            select += String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(mSelectedTypes.size()));

        return select;
    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No bucket id is passed because the album list spans all buckets; the limit is multiplied
        // by 1000, since MediaStore stores DURATION in milliseconds.
        return new AlbumLoadCursor(mContext,
                QUERY_URI,
                null,
                getSelect(),
                QueryUtil.getSelectionAlbumArgsForeMediaType(mIsShowImage, mIsShowVideo,null,mSelectedTypes, mVideoMaxLength * 1000),
                BUCKET_ORDER_BY);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter so it stops using the cursor the loader is about to release.
        mAlbumAdapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAlbumAdapter.swapCursor(data);
    }
}
