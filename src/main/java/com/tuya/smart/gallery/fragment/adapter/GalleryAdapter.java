/*
 * Shows an album's media rows from a MediaStore cursor as grid cells, choosing an image or video
 * holder per row by its media type. The cursor is set with swapCursor and read in place.
 * getItemViewType and onBindViewHolder each move the same cursor to the row they need before
 * reading it. Each bind builds a fresh GalleryBean from that row and hands it to the holder.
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
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.holder.ImageViewHolder;
import com.tuya.smart.gallery.fragment.holder.VideoViewHolder;

import java.io.File;

/**
 * The media of one album, as the gallery loader's cursor gives them, in a grid of mColumns: images
 * (pickable) and videos (with their length).
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any media type other than video is treated as an image, so only these two view types ever
     * reach onCreateViewHolder.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 3;

    private final Context mContext;
    private final int mColumns;
    /**
     * Rows are read straight from this cursor on every bind, so it must stay open for as long as
     * it is set; null means no items.
     */
    private Cursor mCursor;

    public GalleryAdapter(Context context, int columns) {
        mContext = context;
        mColumns = columns;
    }

    /**
     * Replaces the whole data set, so every visible cell is rebound from the new cursor.
     */
    public void swapCursor(Cursor cursor) {
        mCursor = cursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The cursor position is shared by type lookups and binds, so each read moves to its own
        // row first.
        mCursor.moveToPosition(position);
        int type = mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MEDIA_TYPE));
        return type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO ? TYPE_VIDEO : TYPE_IMAGE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_VIDEO) {
            return new VideoViewHolder(inflater.inflate(R.layout.gallery_item_video, parent, false), mColumns);
        }
        return new ImageViewHolder(inflater.inflate(R.layout.gallery_item_image, parent, false), mColumns);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mCursor.moveToPosition(position);
        GalleryBean bean = new GalleryBean();
        // The row id keys picks and, for images, builds the content Uri.
        long id = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
        bean.setId(id);
        if (holder instanceof VideoViewHolder) {
            // Videos are addressed by their file path turned into a file Uri, not by a content
            // Uri.
            String path = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
            bean.setVideoUri(Uri.fromFile(new File(path)));
            bean.setDuration(mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION)));
            ((VideoViewHolder) holder).bindData(bean);
        } else {
            // Images get the images' external content Uri with the row id appended, plus the
            // stored rotation in degrees.
            bean.setImgUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
            bean.setOrientation(mCursor.getInt(mCursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.ORIENTATION)));
            ((ImageViewHolder) holder).bindData(bean);
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor gives zero items, so RecyclerView never asks for a type or a bind before a
        // cursor is set.
        return mCursor == null ? 0 : mCursor.getCount();
    }
}
