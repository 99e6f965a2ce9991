/*
 * Shows a single MessageFragment in a frame built in code. The frame reuses the message center's
 * container id, so getShownFragment finds the fragment the same way as in the container.
 */
package com.tuya.smart.message.base.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.activity.message.MessageFragment;

/** Route "message_details" (extras "type", "msg_src_id"): the messages of one source, as a message center tab shows them. */
public class MessageDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.message_container);
        setContentView(root);
        // The type defaults to 4 when the extra is missing.
        MessageFragment fragment = MessageFragment.newInstance(getIntent().getIntExtra("type", 4));
        // The source id is added to the fragment's arguments before the commit, so it is already
        // there when MessageFragment reads them in onViewCreated.
        fragment.requireArguments().putString("msg_src_id", getIntent().getStringExtra("msg_src_id"));
        getSupportFragmentManager().beginTransaction().replace(R.id.message_container, fragment).commitNow();
    }

    public MessageFragment getShownFragment() {
        return (MessageFragment) getSupportFragmentManager().findFragmentById(R.id.message_container);
    }
}
