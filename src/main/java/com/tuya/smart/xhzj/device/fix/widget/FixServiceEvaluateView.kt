/*
 * Inflates a star-rating layout and, whenever the user changes the rating, stores the new value
 * and replaces a hint text according to which whole-star band the rating falls in. Callers place
 * mContentView in their own UI and read mRating when they need the chosen score.
 */
package com.tuya.smart.xhzj.device.fix.widget

import android.content.Context
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.tuya.smart.xhzj.device.fix.R
import com.tuya.smart.xhzj.device.fix.widget.ratingbar.NiceRatingBar

class FixServiceEvaluateView(val mContext: Context) {
    val mContentView: View
    /**
     * Stays 0 until the listener first fires; a rating of 0 matches no branch below, so the hint
     * text keeps whatever it last showed.
     */
    var mRating: Float = 0f

    init {
        mContentView = View.inflate(mContext, R.layout.layout_fix_service_evaluate, null)
        mContentView.findViewById<NiceRatingBar>(R.id.niceRatingBar).setOnRatingChangedListener { rating ->
                mRating = rating
                // Each band excludes its lower bound and includes its upper one: 2.5 falls in the
                // band above 2 and up to 3 and shows the three tip, while exactly 1 shows the one
                // tip.
                if (rating>0 && rating<=1){
                    mContentView.findViewById<AppCompatTextView>(R.id.tv_evaluate_tip).setText(mContext.getText(R.string.fix_evaluate_one_tips))
                }else if(rating>1 && rating<=2){
                    mContentView.findViewById<AppCompatTextView>(R.id.tv_evaluate_tip).setText(mContext.getText(R.string.fix_evaluate_two_tips))
                }else if(rating>2 && rating<=3){
                    mContentView.findViewById<AppCompatTextView>(R.id.tv_evaluate_tip).setText(mContext.getText(R.string.fix_evaluate_three_tips))
                }else if(rating>3 && rating<=4){
                    mContentView.findViewById<AppCompatTextView>(R.id.tv_evaluate_tip).setText(mContext.getText(R.string.fix_evaluate_four_tips))
                }else if(rating>4 && rating<=5){
                    mContentView.findViewById<AppCompatTextView>(R.id.tv_evaluate_tip).setText(mContext.getText(R.string.fix_evaluate_five_tips))
                }
        }
    }


}
