/*
 * Shows a message's photo above a delete button, in a layout built in code. The picture is loaded
 * from the url extra by SimpleDraweeView. A tap asks the presenter to delete the message by its
 * id, and the presenter closes the page through finishActivity.
 */
package com.tuya.smart.ipc.messagecenter.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.messagecenter.presenter.CameraPhotoPresenter;
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView;

import unnamed.BaseActivity2;

/**
 * A camera message's photo (route "camera_message_photo", extras "photoUrl", "msgId"): the picture and
 * a delete button; the page closes once the message is deleted.
 */
public class CameraPhotoActivity extends BaseActivity2 implements ICameraPhotoView {

    public CameraPhotoPresenter mPresenter;
    public SimpleDraweeView mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("photoUrl");
        String msgId = getIntent().getStringExtra("msgId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mPhoto = new SimpleDraweeView(this);
        // A missing url leaves the view without an image instead of parsing null.
        if (url != null) {
            mPhoto.setImageURI(Uri.parse(url));
        }
        Button delete = new Button(this);
        delete.setId(R.id.ipc_photo_delete);
        delete.setText(R.string.ipc_audio_delete);
        // A height of 0 with weight 1 lets the photo take all the space the delete button leaves.
        root.addView(mPhoto, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(delete);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_photo_title));
        setDisplayHomeAsUpEnabled();
        mPresenter = new CameraPhotoPresenter(this, this);
        // A missing message id is sent as an empty string, never as null.
        delete.setOnClickListener(v -> mPresenter.deleteMessage(msgId == null ? "" : msgId));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter before the page goes away.
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
