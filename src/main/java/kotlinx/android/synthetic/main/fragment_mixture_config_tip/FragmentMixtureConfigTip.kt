package kotlinx.android.synthetic.main.fragment_mixture_config_tip

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tuya.activator.fusion.sdk.R

/** The views of layout fragment_mixture_config_tip, by id, on the fragment that shows it. */
val Fragment.tv_tip: TextView get() = requireView().findViewById(R.id.tv_tip)
val Fragment.iv_tip: ImageView get() = requireView().findViewById(R.id.iv_tip)
val Fragment.btn_choose_wifi: Button get() = requireView().findViewById(R.id.btn_choose_wifi)
val Fragment.btn_choose_wired: Button get() = requireView().findViewById(R.id.btn_choose_wired)
