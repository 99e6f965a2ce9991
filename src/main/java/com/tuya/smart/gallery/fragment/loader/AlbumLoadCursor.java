/*
 * Groups media-store rows into an album list: one "all" row first, then one row per bucket
 * (folder). Rows are read in two passes. The first pass counts rows per bucket id. The second pass
 * emits the first row seen for each new bucket, with that count. The two matrix cursors are merged
 * so the "all" row always comes before the bucket rows.
 */
package com.tuya.smart.gallery.fragment.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tuya.smart.gallery.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import androidx.loader.content.CursorLoader;

public class AlbumLoadCursor extends CursorLoader {
    /**
     * Column layout of every emitted row; each addRow array below must list its seven string
     * values in this exact order.
     */
    public final static String[] COLUMNS = {
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            "_count",
            MediaStore.Files.FileColumns.MEDIA_TYPE,  //MEDIA_TYPE_VIDEO = 3 MEDIA_TYPE_IMAGE = 1
            MediaStore.Files.FileColumns.ORIENTATION,
            "fileColumnsImageId",
            "fileColumnsVideoUri",
    };


    public AlbumLoadCursor(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor onLoadInBackground() {
        // Runs the query from the constructor arguments; the result may be null, in which case
        // only two empty cursors are merged and no "all" row appears.
        Cursor cursor = super.loadInBackground();
        MatrixCursor allCursor = new MatrixCursor(COLUMNS);
        MatrixCursor bucketCursor = new MatrixCursor(COLUMNS);

        Map<String, Long> tmpMap = new HashMap<>();
        Set<String> bucketIdSet = new HashSet<>();
        if (cursor != null) {
            String bucketIdIndexName;
            // First pass: counts rows per bucket id, e.g. buckets A,A,B,A give A=3, B=1.
            while (cursor.moveToNext()) {
                bucketIdIndexName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                Long tmp = tmpMap.get(bucketIdIndexName);
                if (tmp != null) {
                    tmpMap.put(bucketIdIndexName, tmp + 1);
                } else {
                    tmpMap.put(bucketIdIndexName, 1L);
                }
            }
            // Synthetic "all" row: bucket id "-1", the total row count, media type and orientation
            // 0, no thumbnail id or path.
            allCursor.addRow(new String[]{"-1", getContext().getResources().getString(R.string.ty_gallery_all_img), String.valueOf(cursor.getCount()), String.valueOf(0), String.valueOf(0), "", ""});
            // Second pass restarts at the first row; bucketIdSet keeps only the first row of each
            // bucket, so its media becomes that album's cover in the query's sort order.
            if (cursor.moveToFirst()) {
                do {
                    String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID));
                    if (!bucketIdSet.contains(bucketId)) {
                        String buckName = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME));
                        String size;
                        // Falls back to a count of 1 if the first pass recorded nothing for this
                        // bucket.
                        if (tmpMap.get(bucketId) != null) {
                            size = String.valueOf(tmpMap.get(bucketId));
                        } else {
                            size = String.valueOf(1);
                        }
                        int mediaType = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
                        int orient = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.ORIENTATION));
                        // Images carry their _ID as the cover reference; any other media type
                        // carries its DATA file path in the last column instead.
                        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE) {
                            String imageId = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));

                            bucketCursor.addRow(new String[]{String.valueOf(bucketId), buckName, size, String.valueOf(mediaType), String.valueOf(orient), imageId, ""});
                        } else {
                            String videoUri = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                            bucketCursor.addRow(new String[]{String.valueOf(bucketId), buckName, size, String.valueOf(mediaType), String.valueOf(orient), "", videoUri});
                        }
                        bucketIdSet.add(bucketId);
                    }
                } while (cursor.moveToNext());
            }
            // The source cursor is closed here because only the copied matrix rows are returned.
            cursor.close();

        }
        return new MergeCursor(new Cursor[]{allCursor, bucketCursor});
    }
}
