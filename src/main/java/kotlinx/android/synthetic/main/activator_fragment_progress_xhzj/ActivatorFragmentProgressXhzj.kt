package kotlinx.android.synthetic.main.activator_fragment_progress_xhzj

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tuya.smart.R
import com.tuya.smart.activator.ui.body.util.viewutil.StepGroup
import com.tuya.smart.activator.ui.kit.viewutil.ProgressImage

/** The views of layout activator_fragment_progress_xhzj, by id, on the fragment that shows it (null without a view). */
val Fragment.mainImage get() = FragmentViews.find<ProgressImage>(this, R.id.mainImage)
val Fragment.stepGroup get() = FragmentViews.find<StepGroup>(this, R.id.stepGroup)
val Fragment.tvTip1 get() = FragmentViews.find<TextView>(this, R.id.tvTip1)
val Fragment.tvTip2 get() = FragmentViews.find<TextView>(this, R.id.tvTip2)
val Fragment.tvProgress get() = FragmentViews.find<TextView>(this, R.id.tvProgress)
