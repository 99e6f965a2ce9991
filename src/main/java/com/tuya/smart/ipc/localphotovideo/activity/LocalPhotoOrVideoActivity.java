/*
 * Shows a camera's local album as one scrolling column built in code. The presenter, made with
 * this page and the device id, delivers the entries through updateData, which rebuilds the column
 * each time. Selection lives in the MediaBean objects themselves: each checkbox writes into its
 * bean, and the delete button asks the presenter whether any are selected before deleting. A photo
 * opened full size and deleted there comes back with RESULT_OK, and the presenter reloads.
 */
package com.tuya.smart.ipc.localphotovideo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.localphotovideo.bean.IMediaBean;
import com.tuya.smart.ipc.localphotovideo.bean.MediaBean;
import com.tuya.smart.ipc.localphotovideo.bean.MediaTimeBean;
import com.tuya.smart.ipc.localphotovideo.presenter.LocalPhotoOrVideoPresenter;
import com.tuya.smart.ipc.localphotovideo.view.ILocalPhotoOrVideoView;
import com.tuya.smart.utils.ToastUtil;

import java.io.File;
import java.util.List;

import unnamed.BaseActivity2;

/**
 * A camera's local album (extra "extra_camera_uuid"), opened from its panel: the photos and videos
 * saved on the phone under a header per day; the checked ones are deleted together (nothing checked:
 * nothing is deleted, a tip says so). A tap on a photo shows it full size (AlbumContentActivity); the
 * album reloads when it was deleted there.
 */
public class LocalPhotoOrVideoActivity extends BaseActivity2 implements ILocalPhotoOrVideoView {

    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";
    /**
     * Request code for the full-size page, matched in onActivityResult.
     */
    public static final int REQUEST_CONTENT = 1;

    public LocalPhotoOrVideoPresenter mPresenter;
    public LinearLayout mList;

    public static Intent getIntent(Context context, String devId) {
        Intent intent = new Intent(context, LocalPhotoOrVideoActivity.class);
        intent.putExtra(EXTRA_CAMERA_UUID, devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.attachActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button delete = new Button(this);
        delete.setId(R.id.camera_album_delete);
        delete.setText(R.string.ipc_ai_fr_list_person_more_delete);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        // The list sits inside a ScrollView so a long album can scroll under the fixed delete
        // button.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mList);
        root.addView(delete);
        root.addView(scroll);
        setContentView(root);
        initToolbar();
        setTitle(getString(R.string.ipc_panel_album));
        setDisplayHomeAsUpEnabled();
        // The listener reads mPresenter only when tapped, so assigning the presenter after this
        // line still works.
        delete.setOnClickListener(v -> {
            // With nothing checked, only a tip shows and no delete request is made.
            if (!mPresenter.hasSelectFiles()) {
                ToastUtil.shortToast(this, R.string.ipc_album_select_tip);
                return;
            }
            mPresenter.deleteFiles();
        });
        mPresenter = new LocalPhotoOrVideoPresenter(this, this, getIntent().getStringExtra(EXTRA_CAMERA_UUID));
    }

    @Override
    public void updateData(List<IMediaBean> list) {
        // Every update clears and rebuilds all rows, so checkboxes always reflect the beans in the
        // new list.
        mList.removeAllViews();
        for (IMediaBean bean : list) {
            // Headers become a text line and media become an image plus a checkbox; any other
            // entry type adds nothing. For example, [header, photo, photo] yields five views: a
            // text, then an image and checkbox for each photo.
            if (bean instanceof MediaTimeBean) {
                TextView day = new TextView(this);
                day.setText(((MediaTimeBean) bean).getTime());
                mList.addView(day);
            } else if (bean instanceof MediaBean) {
                MediaBean media = (MediaBean) bean;
                ImageView picture = new ImageView(this);
                picture.setImageBitmap(BitmapFactory.decodeFile(media.getPath()));
                // Waits for a result so that a deletion on the full-size page can trigger a
                // reload.
                picture.setOnClickListener(v -> startActivityForResult(AlbumContentActivity.getIntent(this, media), REQUEST_CONTENT));
                CheckBox row = new CheckBox(this);
                // The checkbox is labelled with the file name only, without its folder.
                row.setText(new File(media.getPath()).getName());
                // Restores the bean's selection, so a rebuild keeps what was checked.
                row.setChecked(media.isSelect());
                // Writes the choice into the same bean object from the list, which is where the
                // presenter's selection check can see it.
                row.setOnCheckedChangeListener((button, checked) -> media.setSelect(checked));
                mList.addView(picture);
                mList.addView(row);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press from the full-size page gives no RESULT_OK, so the list is not reloaded
        // then.
        if (requestCode == REQUEST_CONTENT && resultCode == RESULT_OK) {
            mPresenter.update();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the page detaches from ActivityUtils.
        mPresenter.onDestroy();
        ActivityUtils.detachActivity(this);
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
