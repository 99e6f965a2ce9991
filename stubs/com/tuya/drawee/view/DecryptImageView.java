// Stand-in for the maker's image view that loads (and decrypts with a key) pictures by URL; here it
// keeps the URL it was given, and loads nothing.
package com.tuya.drawee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class DecryptImageView extends ImageView {
    private String uri;

    public DecryptImageView(Context context) {
        super(context);
    }

    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String uri) {
        this.uri = uri;
    }

    public void setImageURI(String uri, byte[] key) {
        this.uri = uri;
    }

    public String getImageUri() {
        return uri;
    }
}
