package kotlinx.android.synthetic.main.activity_bind_auth_zk

import android.app.Activity
import android.widget.TextView
import com.tuya.smart.R
import com.tuya.smart.activator.ui.kit.viewutil.CustomViewPager

/** The views of layout activity_bind_auth_zk, by id, on the activity that shows it. */
val Activity.viewPager: CustomViewPager get() = findViewById(R.id.viewPager)
val Activity.tvCancel: TextView get() = findViewById(R.id.tvCancel)
