/*
 * Shows a four-stage progress route (commit, handing, complete, rate) and redraws it for a numeric
 * state from 1 to 4. The layout is inflated once in init. changeViewByStatus then looks up each
 * stage's widgets by id and sets them: normal or check layout, activate or unactivate background,
 * text colour and weight. States 2 to 4 also paint connector lines in one hard-coded colour. Each
 * branch sets the stage widgets it needs, but no branch resets a connector line's colour.
 */
package com.tuya.smart.backup.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.tuya.smart.backup.R

import unnamed.ContextColorResolver

class BackupStatusRouteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Holds the constructor's context. It is assigned in init, so it is set before any method
     * runs, though changeViewByStatus reads the inherited context property instead.
     */
    lateinit var mContext: Context

    init {
        this.mContext = context
        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout. changeViewByStatus finds every widget among these children, so inflation
        // must happen before any state change.
        LayoutInflater.from(context)
            .inflate(R.layout.backup_layout_restore_status_route, this, true)
    }
    /**
     * formState selects the current stage: 1 commit, 2 handing, 3 complete, 4 rate. Earlier stages
     * show their normal layout with the activate background. The current one shows its check
     * layout, and later ones get the unactivate look. Values outside 1 to 4 match no branch and
     * leave the view untouched. Every lookup runs again on each call, and each id must exist in
     * the inflated layout, because the result is used without a null check.
     */
    fun changeViewByStatus(formState: Int) {
        when (formState) {
            // State 1: only commit is current. Commit's background is left as it was. Handing,
            // complete and rate get their normal layout, the unactivate background and the
            // unactivate text colour.
            1 -> {
                //update view ui
                findViewById<LinearLayout>(R.id.ll_commit_normal).visibility = View.GONE
                // Showing the check layout and hiding the normal one is how a stage is marked as
                // current. Each stage has such a pair.
                findViewById<LinearLayout>(R.id.ll_commit_check).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_commit_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_content_color))
                findViewById<AppCompatTextView>(R.id.tv_commit_status).typeface = Typeface.DEFAULT_BOLD

                findViewById<LinearLayout>(R.id.ll_handing_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_handing_check).visibility = View.GONE
                findViewById<View>(R.id.view_handing_activate_status).setBackgroundResource(R.drawable.shape_backup_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_handing_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_unactivate_text_color))
                findViewById<AppCompatTextView>(R.id.tv_handing_status).typeface = Typeface.DEFAULT

                findViewById<LinearLayout>(R.id.ll_complete_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_complete_check).visibility = View.GONE
                findViewById<View>(R.id.view_complete_activate_status).setBackgroundResource(R.drawable.shape_backup_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_complete_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_unactivate_text_color))
                findViewById<AppCompatTextView>(R.id.tv_complete_status).typeface = Typeface.DEFAULT
                findViewById<LinearLayout>(R.id.ll_rate_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_rate_check).visibility = View.GONE
                // Only state 1 sets this view's visibility. The other branches change only its
                // background.
                findViewById<View>(R.id.view_rate_activate_status).visibility = View.VISIBLE
                findViewById<View>(R.id.view_rate_activate_status).setBackgroundResource(R.drawable.shape_backup_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_rate_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_unactivate_text_color))
            }
            // State 2: commit is done and handing is current. Both get bold text in the content
            // colour and the activate background, while complete and rate stay unactivated.
            2 -> {
                //update view ui
                findViewById<LinearLayout>(R.id.ll_commit_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_commit_check).visibility = View.GONE
                findViewById<View>(R.id.view_commit_activate_status).setBackgroundResource(R.drawable.shape_backup_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_commit_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_content_color))
                findViewById<AppCompatTextView>(R.id.tv_commit_status).typeface = Typeface.DEFAULT_BOLD

                findViewById<LinearLayout>(R.id.ll_handing_normal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_handing_check).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tv_handing_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_content_color))
                findViewById<View>(R.id.view_handing_activate_status).setBackgroundResource(R.drawable.shape_backup_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_handing_status).typeface = Typeface.DEFAULT_BOLD

                findViewById<LinearLayout>(R.id.ll_complete_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_complete_check).visibility = View.GONE
                findViewById<View>(R.id.view_complete_activate_status).setBackgroundResource(R.drawable.shape_backup_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_complete_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_unactivate_text_color))
                findViewById<AppCompatTextView>(R.id.tv_complete_status).typeface = Typeface.DEFAULT
                findViewById<LinearLayout>(R.id.ll_rate_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_rate_check).visibility = View.GONE
                findViewById<View>(R.id.view_rate_activate_status).setBackgroundResource(R.drawable.shape_backup_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_rate_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_unactivate_text_color))
                findViewById<AppCompatTextView>(R.id.tv_rate_status).typeface = Typeface.DEFAULT
                // Two connectors are painted here. The second id has no _unselect suffix, while
                // states 3 and 4 paint v_control_left_line_unselect, so they colour a different
                // view. A line painted here stays coloured even if state 1 is applied later.
                findViewById<View>(R.id.v_device_right_line_unselect).setBackgroundColor(Color.parseColor("#F59600"))
                findViewById<View>(R.id.v_control_left_line).setBackgroundColor(Color.parseColor("#F59600"))
            }
            // State 3: commit and handing are done. Complete is current, with its check layout and
            // bold content-colour text over the unactivate background, and rate stays unactivated.
            3 -> {
                //update view ui
                findViewById<LinearLayout>(R.id.ll_commit_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_commit_check).visibility = View.GONE
                findViewById<View>(R.id.view_commit_activate_status).setBackgroundResource(R.drawable.shape_backup_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_commit_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_content_color))
                findViewById<AppCompatTextView>(R.id.tv_commit_status).typeface = Typeface.DEFAULT_BOLD

                findViewById<LinearLayout>(R.id.ll_handing_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_handing_check).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_handing_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_content_color))
                findViewById<View>(R.id.view_handing_activate_status).setBackgroundResource(R.drawable.shape_backup_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_handing_status).typeface = Typeface.DEFAULT_BOLD

                findViewById<LinearLayout>(R.id.ll_complete_normal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_complete_check).visibility = View.VISIBLE
                findViewById<View>(R.id.view_complete_activate_status).setBackgroundResource(R.drawable.shape_backup_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_complete_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_content_color))
                findViewById<AppCompatTextView>(R.id.tv_complete_status).typeface = Typeface.DEFAULT_BOLD
                findViewById<LinearLayout>(R.id.ll_rate_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_rate_check).visibility = View.GONE
                findViewById<View>(R.id.view_rate_activate_status).setBackgroundResource(R.drawable.shape_backup_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_rate_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_unactivate_text_color))
                findViewById<AppCompatTextView>(R.id.tv_rate_status).typeface = Typeface.DEFAULT
                // State 3 paints four connectors: the device right line, both control _unselect
                // lines and v_group_left_line. State 4 uses the group _unselect lines instead.
                findViewById<View>(R.id.v_device_right_line_unselect).setBackgroundColor(Color.parseColor("#F59600"))
                findViewById<View>(R.id.v_control_left_line_unselect).setBackgroundColor(Color.parseColor("#F59600"))
                findViewById<View>(R.id.v_control_right_line_unselect).setBackgroundColor(Color.parseColor("#F59600"))
                findViewById<View>(R.id.v_group_left_line).setBackgroundColor(Color.parseColor("#F59600"))
            }
            // State 4: commit, handing and complete are done, with the activate background and
            // bold content-colour text. Rate is current, shown by its check layout and bold
            // content-colour text over the unactivate background.
            4 -> {
                //update view ui
                findViewById<LinearLayout>(R.id.ll_commit_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_commit_check).visibility = View.GONE
                findViewById<View>(R.id.view_commit_activate_status).setBackgroundResource(R.drawable.shape_backup_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_commit_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_content_color))
                findViewById<AppCompatTextView>(R.id.tv_commit_status).typeface = Typeface.DEFAULT_BOLD

                findViewById<LinearLayout>(R.id.ll_handing_normal).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_handing_status).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.tv_handing_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_content_color))
                findViewById<View>(R.id.view_handing_activate_status).setBackgroundResource(R.drawable.shape_backup_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_handing_status).typeface = Typeface.DEFAULT_BOLD

                findViewById<LinearLayout>(R.id.ll_complete_normal).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_complete_check).visibility = View.GONE
                findViewById<View>(R.id.view_complete_activate_status).setBackgroundResource(R.drawable.shape_backup_activate_bg)
                findViewById<AppCompatTextView>(R.id.tv_complete_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_content_color))
                findViewById<AppCompatTextView>(R.id.tv_complete_status).typeface = Typeface.DEFAULT_BOLD

                findViewById<LinearLayout>(R.id.ll_rate_normal).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_rate_check).visibility = View.VISIBLE
                findViewById<View>(R.id.view_rate_activate_status).setBackgroundResource(R.drawable.shape_backup_unactivate_bg)
                findViewById<AppCompatTextView>(R.id.tv_rate_status).setTextColor(ContextColorResolver.getColor(context,  R.color.device_common_content_color))
                findViewById<AppCompatTextView>(R.id.tv_rate_status).typeface = Typeface.DEFAULT_BOLD

                // State 4 paints six connectors, the most of any branch, ending with
                // v_scene_left_line. The colour string is parsed again for every line on every
                // call.
                findViewById<View>(R.id.v_device_right_line_unselect).setBackgroundColor(Color.parseColor("#F59600"))
                findViewById<View>(R.id.v_control_left_line_unselect).setBackgroundColor(Color.parseColor("#F59600"))
                findViewById<View>(R.id.v_control_right_line_unselect).setBackgroundColor(Color.parseColor("#F59600"))
                findViewById<View>(R.id.v_group_left_line_unselect).setBackgroundColor(Color.parseColor("#F59600"))
                findViewById<View>(R.id.v_group_right_line_unselect).setBackgroundColor(Color.parseColor("#F59600"))

                findViewById<View>(R.id.v_scene_left_line).setBackgroundColor(Color.parseColor("#F59600"))


            }
        }
    }
}
