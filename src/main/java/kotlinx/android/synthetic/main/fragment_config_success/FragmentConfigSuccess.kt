/*
 * Each property goes through requireView(), so reading one before onCreateView has returned a
 * view, or after onDestroyView, throws IllegalStateException instead of giving null. Every read
 * runs findViewById again.
 */
package kotlinx.android.synthetic.main.fragment_config_success

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.activator.fusion.sdk.R
import com.tuya.smart.uispecs.component.SwitchButton

/** The views of layout fragment_config_success, by id, on the fragment that shows it. */
val Fragment.iv_device: SimpleDraweeView get() = requireView().findViewById(R.id.iv_device)
val Fragment.tv_dev_name: TextView get() = requireView().findViewById(R.id.tv_dev_name)
val Fragment.tv_dev_id: TextView get() = requireView().findViewById(R.id.tv_dev_id)
val Fragment.switch_often: SwitchButton get() = requireView().findViewById(R.id.switch_often)
