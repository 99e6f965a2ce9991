/*
 * Square grid cell for one picture, whose side is the screen width divided by the column count. It
 * loads a downsized, rotation-corrected image through Fresco. Selection state lives in the
 * GalleryPickManager singleton, keyed by bean id. Tapping the image forwards the bean to the
 * manager's pick listener. Tapping the check box toggles the id in the manager, enforces the pick
 * limit, syncs the check box and the mask overlay, then notifies the listener so it can react to
 * the new selection.
 */
package com.tuya.smart.gallery.fragment.holder;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.bean.GalleryBean;
import com.tuya.smart.gallery.fragment.manager.GalleryPickManager;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.utils.ToastUtil;

import unnamed.ClickTracker;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    public SimpleDraweeView mImage;
    public CheckBox mCheckBox;
    public View mMask;
    /**
     * The singleton is captured once per holder, and all pick and limit checks go through it.
     */
    public GalleryPickManager mGalleryManager = GalleryPickManager.getInstance();
    /**
     * Side length in pixels shared by the image, the mask and the decode size.
     */
    public int w;

    public ImageViewHolder(View itemView, int mColumns) {
        super(itemView);
        mImage = itemView.findViewById(R.id.image_pic);
        mCheckBox = itemView.findViewById(R.id.img_check);
        mMask = itemView.findViewById(R.id.img_mask);

        DisplayMetrics metrics = itemView.getResources().getDisplayMetrics();
        // Integer division, so 1080px across 4 columns gives 270px. The same value is reused as
        // the Fresco resize target.
        w = metrics.widthPixels / mColumns;
        // The existing layout params objects are edited in place to make the image and the mask
        // the same square.
        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        params.width = w;
        params.height = w;

        ViewGroup.LayoutParams params_Mask = mMask.getLayoutParams();
        params_Mask.width = w;
        params_Mask.height = w;

    }

    public void bindData(final GalleryBean galleryBean) {

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(galleryBean.getImgUri())
                .setResizeOptions(new ResizeOptions(w, w))
                .setPostprocessor(new ImageRotateProcessor(galleryBean.getImgUri(), galleryBean.getOrientation()))
                .build();

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .build();

        mImage.setController(controller);

        // Listeners are set again on every bind so they capture the bean currently shown.
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGalleryManager.getImagePickListener() != null) {
                    mGalleryManager.getImagePickListener().onItemClick(galleryBean);
                }
                ClickTracker.trackClick(v);
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked is the state the tap asks for: the opposite of whether the id is
                // already picked in the manager.
                boolean isChecked = !mGalleryManager.isPick(galleryBean.getId());
                // The limit only blocks adding; unpicking is always allowed. The toast formats the
                // manager's maximum into the tip string.
                if (isChecked && !mGalleryManager.enablePickMore()) {
                    ToastUtil.shortToast(v.getContext(),
                            String.format(v.getContext().getString(R.string.ty_max_pick_tip),
                                    mGalleryManager.getMaxCunt()));
                    // The manager is left unchanged, so the check box is forced off and the mask
                    // hidden to match it.
                    mCheckBox.setChecked(false);
                    mMask.setVisibility(View.GONE);
                    ClickTracker.trackClick(v);
                    return;
                }
                // The manager is updated before the views and before the listener runs, so the
                // listener sees the new selection count.
                if (isChecked) {
                    mGalleryManager.pickItem(galleryBean.getId(), galleryBean);
                } else {
                    mGalleryManager.unPickItem(galleryBean.getId());
                }

                mCheckBox.setChecked(isChecked);

                mMask.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (mGalleryManager.getImagePickListener() != null) {
                    mGalleryManager.getImagePickListener().onItemCheckClick();
                }
                ClickTracker.trackClick(v);
            }
        });
    }
}
