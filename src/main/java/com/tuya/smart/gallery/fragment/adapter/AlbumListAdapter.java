/*
 * Binds album rows straight from a cursor. swapCursor replaces the cursor and redraws. Each bind
 * moves the cursor to the row, reads it into an AlbumBean and hands that to AlbumItemHolder.
 */
package com.tuya.smart.gallery.fragment.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.AlbumBean;
import com.tuya.smart.gallery.fragment.holder.AlbumItemHolder;

import java.io.File;

/**
 * The phone's albums as the album loader's cursor gives them (AlbumLoadCursor.COLUMNS): name, count
 * and cover of each.
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumItemHolder> {
    private final Context mContext;
    /**
     * Null until the first swapCursor; the list stays empty while it is null.
     */
    private Cursor mCursor;

    public AlbumListAdapter(Context context) {
        mContext = context;
    }

    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public AlbumItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumItemHolder(LayoutInflater.from(mContext).inflate(R.layout.gallery_item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(AlbumItemHolder holder, int position) {
        mCursor.moveToPosition(position);
        AlbumBean bean = new AlbumBean();
        // Column 0 is not read. Columns 3 and 4 arrive as strings and must parse as integers.
        bean.setBucketDisplayName(mCursor.getString(1));
        bean.setCount(mCursor.getString(2));
        bean.setMediaType(Integer.parseInt(mCursor.getString(3)));
        bean.setOrientation(Integer.parseInt(mCursor.getString(4)));
        String imageId = mCursor.getString(5);
        if (imageId != null && !imageId.isEmpty()) {
            // The image id is appended to the external images URI, so "42" gives that URI ending
            // in /42; an empty or null id leaves imgUri null.
            bean.setImgUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(imageId)));
        }
        String videoPath = mCursor.getString(6);
        if (videoPath != null && !videoPath.isEmpty()) {
            // Column 6 is a file path, turned into a file URI; an empty or null path leaves
            // videoUri null.
            bean.setVideoUri(Uri.fromFile(new File(videoPath)));
        }
        holder.bindData(bean);
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }
}
