/*
 * Grid cell for one video: a square cover sized as the screen width divided by the column count,
 * plus the duration shown as mm:ss. The thumbnail is built on the io executor and posted back to
 * the UI thread. boundVideoPath is the state shared between bind and that callback, so a recycled
 * holder ignores thumbnails meant for an older item. A cover tap goes to VideoPickManager's
 * listener only while GalleryPickManager has no picked images; otherwise a tip toast is shown.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.fragment.manager.VideoPickManager;
import com.tuya.smart.uispecs.component.util.UiThreadUtil;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ClickTracker;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView sdvVideoCover;
    public TextView tvVideoDuration;
    public VideoPickManager videoPickManager;
    /**
     * Path of the most recent bind; written during bind and read in the UI-thread callback.
     */
    private String boundVideoPath;

    public VideoViewHolder(View itemView, int mColumns) {
        super(itemView);
        videoPickManager = VideoPickManager.getInstance();
        sdvVideoCover = itemView.findViewById(R.id.sdv_video_cover);
        tvVideoDuration = itemView.findViewById(R.id.tv_video_duration);

        int itemWidth = itemView.getResources().getDisplayMetrics().widthPixels / mColumns;
        ViewGroup.LayoutParams params = sdvVideoCover.getLayoutParams();
        params.height = itemWidth;
        params.width = itemWidth;
    }

    public void bindData(final GalleryBean galleryBean) {
        // Only the path part of the URI is kept, because createVideoThumbnail takes a file path
        // rather than a URI.
        final String videoPath = Uri.parse(galleryBean.getVideoUri().toString()).getPath();
        // The path is recorded before the async work starts so that a later bind replaces it
        // before any older result arrives.
        boundVideoPath = videoPath;

        // A null or empty path skips thumbnail loading, so the cover keeps its previous bitmap.
        if (videoPath != null && !videoPath.isEmpty()) {
            ThreadEnv.io().execute(new Runnable() {
                @Override
                public void run() {
                    // This decode runs on the io thread; createVideoThumbnail returns null when no
                    // frame can be made.
                    final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If the holder was rebound to another video in the meantime, the
                            // paths differ and this stale bitmap is dropped.
                            if (TextUtils.equals(videoPath, boundVideoPath)) {
                                sdvVideoCover.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        //计算显示时间
        String displayDate = CommonUtil.formatDate(galleryBean.getDuration(), "mm:ss");
        // Turns a null from formatDate into an empty label.
        displayDate = TextUtils.isEmpty(displayDate) ? "" : displayDate;
        tvVideoDuration.setText(displayDate);

        sdvVideoCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A video cannot be chosen while any image is picked in GalleryPickManager; the
                // tap only shows the tip toast.
                if (GalleryPickManager.getInstance().getPickerSize() > 0) {
                    ToastUtil.shortToast(v.getContext(), v.getContext().getString(R.string.ty_gallery_choose_tip));
                } else {
                    VideoPickManager.VideoPickListener pickerListener = VideoPickManager.getInstance().getVideoPickListener();
                    if (pickerListener != null) {
                        pickerListener.onItemClick(galleryBean);
                    }
                }

                ClickTracker.trackClick(v);
            }
        });
    }
}
