/*
 * Kotlin extension properties give each view of this layout a typed getter on any Activity. Every
 * read calls findViewById again, and nothing is cached. Because each property declares a non-null
 * type, reading one whose id is missing from the activity's current content throws instead of
 * returning null.
 */
package kotlinx.android.synthetic.main.activity_aite_talkscreen

import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.SurfaceView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tuya.smart.R

/** The views of layout activity_aite_talkscreen, by id, on the activity that shows it. */
val Activity.glSurface: GLSurfaceView get() = findViewById(R.id.glSurface)
val Activity.svLocal: SurfaceView get() = findViewById(R.id.svLocal)
val Activity.tvHangup: TextView get() = findViewById(R.id.tvHangup)
val Activity.tvAnswer: TextView get() = findViewById(R.id.tvAnswer)
val Activity.tvTogCam: TextView get() = findViewById(R.id.tvTogCam)
val Activity.ivClose: ImageView get() = findViewById(R.id.ivClose)
val Activity.tvTime: TextView get() = findViewById(R.id.tvTime)
val Activity.tvCenterMsg: TextView get() = findViewById(R.id.tvCenterMsg)
val Activity.ivVideoClose: ImageView get() = findViewById(R.id.ivVideoClose)
/**
 * Typed only as View, so callers need a cast to use any subclass methods.
 */
val Activity.llCenter: View get() = findViewById(R.id.llCenter)
