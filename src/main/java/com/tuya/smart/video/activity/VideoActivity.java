package com.tuya.smart.video.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows the media attached to an alarm message: its title, its date and the picture (a video's
 * cover) from message_media_url.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("message_media_title"));
        TextView date = new TextView(this);
        date.setText(com.tuya.smart.message.base.utils.TimeUtils.format(
                getIntent().getLongExtra("message_media_date", 0), "yyyy-MM-dd HH:mm"));
        TextView type = new TextView(this);
        type.setText(getIntent().getStringExtra("message_media_type"));
        root.addView(title);
        root.addView(date);
        root.addView(type);
        setContentView(root);
    }

    public String getMediaUrl() {
        return getIntent().getStringExtra("message_media_url");
    }
}
