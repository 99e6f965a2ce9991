/*
 * Builds its whole layout in code: three text lines filled from intent extras above a VideoView
 * that takes the remaining height, then plays the URL extra right away.
 */
package com.tuya.smart.video.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video attached to an alarm message (message_media_url) under its title and date.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Created in onCreate; null before that.
     */
    public VideoView video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("message_media_title"));
        TextView date = new TextView(this);
        date.setText(com.tuya.smart.message.base.utils.TimeUtils.format(
                getIntent().getLongExtra("message_media_date", 0) * 1000L, "yyyy-MM-dd HH:mm"));
        TextView type = new TextView(this);
        type.setText(getIntent().getStringExtra("message_media_type"));
        root.addView(title);
        root.addView(date);
        root.addView(type);
        video = new VideoView(this);
        // Height 0 with weight 1 lets the video fill whatever space the three texts leave.
        root.addView(video, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        video.setVideoURI(Uri.parse(getMediaUrl()));
        // VideoView holds the start request and begins playing once the stream is prepared.
        video.start();
    }

    /**
     * The message_media_url extra, or null when the intent lacks it.
     */
    public String getMediaUrl() {
        return getIntent().getStringExtra("message_media_url");
    }
}
