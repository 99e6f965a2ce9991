/*
 * Draws a four-step progress track for a repair request (commit, handing, complete, rate) and
 * restyles it from one detail bean. The constructor inflates the layout into this LinearLayout.
 * After that, changeViewByStatus looks each child up by ID and sets it according to the bean's
 * form state. Each step has a normal and a check container (each branch sets one VISIBLE and the
 * other GONE), a marker view whose background switches between active and inactive shapes, a
 * status label whose color and weight show whether the step is reached, and a time label. Times
 * come from the bean's millisecond timestamps through one shared, lazily built formatter.
 */
package com.tuya.smart.xhzj.device.fix.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.bean.FixDetailResultBean
import java.text.SimpleDateFormat
import java.util.Date
import unnamed.ContextColorResolver

/**
 *
 * Description: 报修流程视图
 *
 */
class FixDeviceStatusRouteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): LinearLayout(context, attrs){

    /**
     * The pattern puts the date and the clock time on separate lines, so every time label shows
     * two rows. The formatter uses the default locale and time zone, and SimpleDateFormat is not
     * thread-safe, so it should only be used from the thread that calls changeViewByStatus. It is
     * built on the first call to format, which happens inside changeViewByStatus.
     */
    private val mDateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd\nHH:mm")
    }

    /**
     * Passing attachToRoot as true adds the inflated children directly under this view, which is
     * what lets the findViewById calls below find them on this instance. Every ID used later must
     * exist in this layout. Otherwise findViewById returns null and the property assignment on it
     * throws.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_fix_device_status_route, this, true)
    }

    /**
     * 根据流程的状态刷新视图
     * @param fixDetailBean  详情信息
     * */
    fun changeViewByStatus(fixDetailBean:FixDetailResultBean.FixDetailBean){
        // Values 1 to 4 each rewrite all four steps. Any other value matches no branch, so the
        // view keeps whatever the layout defaults or a previous call left. Lookups are repeated on
        // every call and no references are cached. Each timestamp goes through toLong() into
        // Date(long), which reads it as milliseconds since the epoch; for example, a stored
        // 1,000,000,000 would show as about 11.6 days after the epoch.
        when(fixDetailBean.maintainApply.formState){
            // State 1: only commit is reached, so its check container is shown and the three later
            // steps are drawn inactive.
            1->{
                // Commit is the current step only here. In states 2 to 4 this pairing is reversed,
                // showing the normal container instead.
                findViewById<LinearLayout>(R.id.ll_commit_normal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_commit_check).visibility = View.VISIBLE
                // In every branch the commit label gets the content color and bold typeface,
                // because commit is reached in all four states.
                findViewById<AppCompatTextView>(R.id.tv_commit_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_content_color
                    )
                )
                // Every branch takes the commit time from gmtCreate. No branch changes this
                // label's visibility, so it stays as the layout declares it.
                findViewById<AppCompatTextView>(R.id.tv_commit_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.gmtCreate.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_commit_status).typeface = Typeface.DEFAULT_BOLD
                // Steps not yet reached all get the same treatment: normal container, unactivate
                // text color, inactive marker shape and regular typeface.
                findViewById<LinearLayout>(R.id.ll_handing_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_handing_check).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_handing_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_unactivate_text_color
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_handing_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.gmtCreate.toLong()))
                findViewById<View>(R.id.view_handing_activate_status).setBackgroundResource(R.drawable.shape_fix_unactivate_bg)
                // INVISIBLE rather than GONE keeps the label's space. Because its text was just
                // set to a two-line formatted gmtCreate, the row measures the same as a reached
                // step whose time is shown.
                findViewById<AppCompatTextView>(R.id.tv_handing_time).visibility = View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_handing_status).typeface = Typeface.DEFAULT
                findViewById<LinearLayout>(R.id.ll_complete_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_complete_check).visibility = View.GONE
                findViewById<View>(R.id.view_complete_activate_status).setBackgroundResource(R.drawable.shape_fix_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_complete_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_unactivate_text_color
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_complete_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.gmtCreate.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_complete_time).visibility = View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_complete_status).typeface = Typeface.DEFAULT
                findViewById<LinearLayout>(R.id.ll_rate_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_rate_check).visibility = View.GONE
                // Only this branch sets the rate marker's visibility; the other branches change
                // just its background.
                findViewById<View>(R.id.view_rate_activate_status).visibility = View.VISIBLE
                findViewById<View>(R.id.view_rate_activate_status).setBackgroundResource(R.drawable.shape_fix_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_rate_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_unactivate_text_color
                    )
                )
                // As with handing and complete above, gmtCreate is used here only as hidden
                // placeholder text.
                findViewById<AppCompatTextView>(R.id.tv_rate_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.gmtCreate.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_rate_time).visibility = View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_rate_status).typeface = Typeface.DEFAULT
            }
            // State 2: commit is done and handing is current, with its check container, startTime
            // and bold label. Complete and rate stay inactive.
            2->{
                findViewById<LinearLayout>(R.id.ll_commit_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_commit_check).visibility = View.GONE
                // A reached step swaps its marker to the activate shape. Each branch rewrites this
                // instead of relying on layout defaults, because the same view may be restyled
                // from an earlier state.
                findViewById<View>(R.id.view_commit_activate_status).setBackgroundResource(R.drawable.shape_fix_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_commit_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_content_color
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_commit_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.gmtCreate.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_commit_status).typeface = Typeface.DEFAULT_BOLD
                // Handing is the current step only in state 2; states 3 and 4 show its normal
                // container.
                findViewById<LinearLayout>(R.id.ll_handing_normal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_handing_check).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_handing_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_content_color
                    )
                )
                // In states 2, 3 and 4 the handing time always comes from startTime.
                findViewById<AppCompatTextView>(R.id.tv_handing_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.startTime.toLong()))
                // This must be set back to VISIBLE, since a previous state 1 call leaves the label
                // INVISIBLE.
                findViewById<AppCompatTextView>(R.id.tv_handing_time).visibility = View.VISIBLE
                findViewById<View>(R.id.view_handing_activate_status).setBackgroundResource(R.drawable.shape_fix_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_handing_status).typeface = Typeface.DEFAULT_BOLD
                // Complete keeps the same inactive styling as in state 1, including a hidden
                // gmtCreate placeholder time.
                findViewById<LinearLayout>(R.id.ll_complete_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_complete_check).visibility = View.GONE
                findViewById<View>(R.id.view_complete_activate_status).setBackgroundResource(R.drawable.shape_fix_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_complete_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_unactivate_text_color
                    )
                )
                // The text is set even though the label is hidden next, so the row keeps the
                // two-line height described for state 1.
                findViewById<AppCompatTextView>(R.id.tv_complete_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.gmtCreate.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_complete_time).visibility = View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_complete_status).typeface = Typeface.DEFAULT
                findViewById<LinearLayout>(R.id.ll_rate_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_rate_check).visibility = View.GONE
                findViewById<View>(R.id.view_rate_activate_status).setBackgroundResource(R.drawable.shape_fix_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_rate_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_unactivate_text_color
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_rate_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.gmtCreate.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_rate_time).visibility = View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_rate_status).typeface = Typeface.DEFAULT
            }
            // State 3: commit and handing are done, complete is current with its check container
            // and endTime, and rate is still inactive.
            3->{
                findViewById<LinearLayout>(R.id.ll_commit_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_commit_check).visibility = View.GONE
                findViewById<View>(R.id.view_commit_activate_status).setBackgroundResource(R.drawable.shape_fix_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_commit_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_content_color
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_commit_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.gmtCreate.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_commit_status).typeface = Typeface.DEFAULT_BOLD
                // Handing is now passed, so it shows the normal container while keeping its active
                // marker, bold label and visible startTime.
                findViewById<LinearLayout>(R.id.ll_handing_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_handing_check).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_handing_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_content_color
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_handing_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.startTime.toLong()))
                findViewById<View>(R.id.view_handing_activate_status).setBackgroundResource(R.drawable.shape_fix_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_handing_status).typeface = Typeface.DEFAULT_BOLD
                findViewById<AppCompatTextView>(R.id.tv_handing_time).visibility = View.VISIBLE
                // Complete is the current step only in state 3; state 4 shows its normal
                // container.
                findViewById<LinearLayout>(R.id.ll_complete_normal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_complete_check).visibility = View.VISIBLE
                findViewById<View>(R.id.view_complete_activate_status).setBackgroundResource(R.drawable.shape_fix_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_complete_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_content_color
                    )
                )
                // In states 3 and 4 the complete time comes from endTime; in states 1 and 2 it is
                // a hidden gmtCreate.
                findViewById<AppCompatTextView>(R.id.tv_complete_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.endTime.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_complete_time).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_complete_status).typeface = Typeface.DEFAULT_BOLD
                // Rate remains inactive here, with the same styling and hidden placeholder as in
                // states 1 and 2.
                findViewById<LinearLayout>(R.id.ll_rate_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_rate_check).visibility = View.GONE
                findViewById<View>(R.id.view_rate_activate_status).setBackgroundResource(R.drawable.shape_fix_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_rate_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_unactivate_text_color
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_rate_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.gmtCreate.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_rate_time).visibility = View.INVISIBLE
                findViewById<AppCompatTextView>(R.id.tv_rate_status).typeface = Typeface.DEFAULT
            }
            // State 4: every step is reached. Rate shows its check container, its evaluationTime
            // and a bold label, and the handing status image is hidden.
            4->{
                // Commit is styled the same as in states 2 and 3: normal container, active marker,
                // content color, bold.
                findViewById<LinearLayout>(R.id.ll_commit_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_commit_check).visibility = View.GONE
                findViewById<View>(R.id.view_commit_activate_status).setBackgroundResource(R.drawable.shape_fix_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_commit_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_content_color
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_commit_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.gmtCreate.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_commit_status).typeface = Typeface.DEFAULT_BOLD
                // Handing is treated as a passed step, as in state 3: normal container, active
                // marker and visible startTime.
                findViewById<LinearLayout>(R.id.ll_handing_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_handing_check).visibility = View.GONE
                // Here the handing step's status image is also hidden.
                findViewById<AppCompatImageView>(R.id.iv_handing_status).visibility = View.GONE
                // Set visible before the text so the label shows even after an earlier state 1
                // call hid it.
                findViewById<AppCompatTextView>(R.id.tv_handing_time).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_handing_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_content_color
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_handing_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.startTime.toLong()))
                findViewById<View>(R.id.view_handing_activate_status).setBackgroundResource(R.drawable.shape_fix_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_handing_status).typeface = Typeface.DEFAULT_BOLD
                findViewById<LinearLayout>(R.id.ll_complete_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_complete_check).visibility = View.GONE
                // Complete is passed in this state, so its marker switches to the activate shape
                // and its endTime stays visible.
                findViewById<View>(R.id.view_complete_activate_status).setBackgroundResource(R.drawable.shape_fix_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_complete_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_content_color
                    )
                )
                findViewById<AppCompatTextView>(R.id.tv_complete_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.endTime.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_complete_status).typeface = Typeface.DEFAULT_BOLD
                findViewById<AppCompatTextView>(R.id.tv_complete_time).visibility = View.VISIBLE
                // Rate is the current step only in state 4, so this is the only branch that shows
                // its check container.
                findViewById<LinearLayout>(R.id.ll_rate_normal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_rate_check).visibility = View.VISIBLE
                findViewById<View>(R.id.view_rate_activate_status).setBackgroundResource(R.drawable.shape_fix_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_rate_status).setTextColor(
                    ContextColorResolver.resolve(
                        context,
                        R.color.device_common_content_color
                    )
                )
                // This must be made visible because states 1 to 3 leave the rate time INVISIBLE.
                findViewById<AppCompatTextView>(R.id.tv_rate_time).visibility = View.VISIBLE
                // evaluationTime is read only in this branch; in earlier states this label holds a
                // hidden gmtCreate instead.
                findViewById<AppCompatTextView>(R.id.tv_rate_time).text = mDateFormat.format(Date(fixDetailBean.maintainApply.evaluationTime.toLong()))
                findViewById<AppCompatTextView>(R.id.tv_rate_status).typeface = Typeface.DEFAULT_BOLD
            }
        }
    }
}
