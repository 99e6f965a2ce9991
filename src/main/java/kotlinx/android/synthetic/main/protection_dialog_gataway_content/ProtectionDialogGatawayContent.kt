package kotlinx.android.synthetic.main.protection_dialog_gataway_content

import android.app.Dialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.smart.homearmed.protection.R

/** The views of layout protection_dialog_gataway_content, by id, on the dialog that shows it. */
val Dialog.armed_gateway_title_tv: TextView get() = findViewById(R.id.armed_gateway_title_tv)
val Dialog.armed_gateway_rv: RecyclerView get() = findViewById(R.id.armed_gateway_rv)
val Dialog.armed_gateway_ok_tv: TextView get() = findViewById(R.id.armed_gateway_ok_tv)
