// Stand-in for com.tuya.drawee.view.DecryptImageView of the camera SDK's image library (not served): an image
// view for camera pictures that may be encrypted; the stand-in cameras' pictures are plain, so the key is
// not needed to show them.
package com.tuya.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class DecryptImageView extends SimpleDraweeView {
    public DecryptImageView(Context context) {
        super(context);
    }

    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uri, byte[] key) {
        setImageURI(uri);
    }
}
