/*
 * Fills one album row with its bucket name, count text and cover. For media type 1 the cover image
 * goes through Fresco, decoded near 40dp square with a rotation postprocessor built from the
 * bean's orientation. For media type 3 the first video frame is pulled out with
 * MediaMetadataRetriever, synchronously on the calling thread. Other types leave the cover showing
 * whatever it last held.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.AlbumBean;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;

public class AlbumItemHolder extends RecyclerView.ViewHolder {

    public SimpleDraweeView mCoverImage;
    public TextView mCoverNameTv;
    public TextView mAlbumCountTv;

    public AlbumItemHolder(View itemView) {
        super(itemView);
        mCoverImage = itemView.findViewById(R.id.album_cover_image);
        mCoverNameTv = itemView.findViewById(R.id.album_name);
        mAlbumCountTv = itemView.findViewById(R.id.album_media_count);

    }

    public void bindData(AlbumBean albumBean) {
        // A null bean leaves all three views unchanged.
        if (null == albumBean) {
            return;
        }
        mCoverNameTv.setText(albumBean.getBucketDisplayName());
        mAlbumCountTv.setText(albumBean.getCount());
        if (albumBean.getMediaType() == 1) {
            // 40dp converted to pixels for the current screen density, for example 120px at
            // density 3.0, so Fresco decodes a small bitmap instead of the full photo.
            int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mCoverImage.getResources().getDisplayMetrics());

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(albumBean.getImgUri())
                    .setResizeOptions(new ResizeOptions(imageWidth, imageWidth))
                    .setPostprocessor(new ImageRotateProcessor(albumBean.getImgUri(), albumBean.getOrientation()))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            mCoverImage.setController(controller);

        } else if (albumBean.getMediaType() == 3) {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(mCoverImage.getContext(), albumBean.getVideoUri());
                // The frame at time 0 microseconds is used; if no frame can be read the result is
                // null, and setting null clears the cover.
                Bitmap bitmap = mmr.getFrameAtTime(0);
                mCoverImage.setImageBitmap(bitmap);
            } finally {
                // finally releases the retriever even when setDataSource throws, and the inner
                // catch stops an error from release itself from escaping bindData.
                try {
                    mmr.release();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
