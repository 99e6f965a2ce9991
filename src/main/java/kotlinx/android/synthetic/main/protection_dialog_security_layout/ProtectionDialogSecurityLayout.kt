/*
 * Typed getters for this layout's views on a Dialog. Each read calls Dialog.findViewById again and
 * nothing is cached. Because the declared types are non-null, reading a view whose id the dialog's
 * content lacks throws instead of returning null, so these should be read only after the dialog's
 * content view is set.
 */
package kotlinx.android.synthetic.main.protection_dialog_security_layout

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.homearmed.protection.R

/** The views of layout protection_dialog_security_layout, by id, on the dialog that shows it. */
val Dialog.homepage_security_recycler_view: RecyclerView get() = findViewById(R.id.homepage_security_recycler_view)
val Dialog.homepage_security_title_tv: TextView get() = findViewById(R.id.homepage_security_title_tv)
/**
 * Declared as an ImageView, not a plain View, so the layout's element with this id must be an
 * ImageView for the read to succeed.
 */
val Dialog.homepage_security_divide_line_iv: ImageView get() = findViewById(R.id.homepage_security_divide_line_iv)
val Dialog.homepage_security_dialog_call_tv: TextView get() = findViewById(R.id.homepage_security_dialog_call_tv)
val Dialog.homepage_security_dialog_cancel_tv: TextView get() = findViewById(R.id.homepage_security_dialog_cancel_tv)
val Dialog.homepage_security_phone_tv: TextView get() = findViewById(R.id.homepage_security_phone_tv)
