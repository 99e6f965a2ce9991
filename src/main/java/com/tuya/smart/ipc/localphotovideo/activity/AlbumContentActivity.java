/*
 * Shows one saved photo full size, with a delete button above it. The presenter is given this page
 * as its view and reports back through onDeleteMediaFinish, which returns RESULT_OK and closes.
 * The bean is rebuilt from the intent's path and time, so only those two values cross between
 * pages.
 */
package com.tuya.smart.ipc.localphotovideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.presenter.AlbumContentPresenter;
import com.tuya.smart.ipc.localphotovideo.view.IAlbumContentView;

import unnamed.BaseActivity2;

/**
 * One photo of the local album full size (extras "path", "time"); deleting it closes the page with
 * RESULT_OK, so the album reloads.
 */
public class AlbumContentActivity extends BaseActivity2 implements IAlbumContentView {

    public AlbumContentPresenter mPresenter;

    /**
     * Only path and time are passed; the selection flag is not, so the bean rebuilt in onCreate
     * starts unselected.
     */
    public static Intent getIntent(Activity activity, MediaBean bean) {
        Intent intent = new Intent(activity, AlbumContentActivity.class);
        intent.putExtra("path", bean.getPath());
        intent.putExtra("time", bean.getTime());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing time extra becomes 0.
        MediaBean bean = new MediaBean(getIntent().getStringExtra("path"), getIntent().getLongExtra("time", 0L));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button delete = new Button(this);
        delete.setId(R.id.camera_album_delete);
        delete.setText(R.string.ipc_ai_fr_list_person_more_delete);
        ImageView picture = new ImageView(this);
        // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves the
        // image view empty.
        picture.setImageBitmap(BitmapFactory.decodeFile(bean.getPath()));
        root.addView(delete);
        root.addView(picture);
        setContentView(root);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // Created before the listener can fire; the same presenter receives deleteFile and is
        // released in onDestroy.
        mPresenter = new AlbumContentPresenter(this, this);
        delete.setOnClickListener(v -> mPresenter.deleteFile(bean));
    }

    @Override
    public void onDeleteMediaFinish(MediaBean bean) {
        // RESULT_OK is what LocalPhotoOrVideoActivity checks before reloading its list.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
