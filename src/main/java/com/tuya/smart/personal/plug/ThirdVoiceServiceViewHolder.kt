/*
 * Binds a list of service beans into a list row with one, two or three fixed slots, plus a "more"
 * link when the row type is 3. The constructor's type decides which branch of update runs and
 * whether the more link is set up. The init block finds the views once and attaches click
 * listeners. Each listener either sends a temporary user to complete their profile or opens the
 * bean for its slot. Those beans are lateinit fields that only update assigns, so update must run
 * before any slot can be clicked.
 */
package com.tuya.smart.personal.plug

import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.personal.R
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.config.ConfigUtils
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean
import com.tuya.smart.personal.utils.ThirdServiceUtils
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader
import unnamed.ContextColorResolver
import unnamed.ClickTracker

/**
 * The type value is copied into mType and is also read directly in init to decide whether the more
 * link gets its icon and click handler.
 */
class ThirdVoiceServiceViewHolder(itemView: View, type: Int) : AbsTextViewHolder<ThirdVoiceServiceBean>(itemView) {

    /**
     * Only update assigns these, and only for the slots its branch fills: type 1 sets itemAlexa,
     * type 2 adds itemGoogle, and type 3 sets all three. Reading one that was never assigned
     * throws UninitializedPropertyAccessException, so a click on an unbound slot fails.
     */
    private lateinit var itemAlexa: SingleServiceBean
    private lateinit var itemGoogle: SingleServiceBean
    private lateinit var itemIfttt: SingleServiceBean


    /**
     * These are nullable because findViewById returns null when the inflated layout lacks an id.
     * Every later use is a safe call, so a missing view is skipped without error.
     */
    private var iconImageViewAlexa: SimpleDraweeView? = null
    private var itemNameViewAlexa: TextView? = null
    private var iconImageViewGoogle: SimpleDraweeView? = null
    private var itemNameViewGoogle: TextView? = null
    private var iconImageViewIfttt: SimpleDraweeView? = null
    private var itemNameViewIfttt: TextView? = null

    private var tv_discounts_alexa: TextView? = null
    private var tv_discounts_google: TextView? = null
    private var tv_discounts_ifttt: TextView? = null
    private var moreServiceTitle: TextView? = null

    private var cl_third_service_only_one: ConstraintLayout? = null
    private var cl_alexa_service: ConstraintLayout? = null
    private var cl_google_service: ConstraintLayout? = null
    private var cl_ifttt_service: ConstraintLayout? = null

    /**
     * Selects the branch in update. Any value other than 1, 2 or 3 makes update bind nothing
     * beyond the base class.
     */
    private var mType: Int = 0

    init {
        mType = type
        iconImageViewAlexa = itemView.findViewById(R.id.iv_alexa_service)
        itemNameViewAlexa = itemView.findViewById(R.id.tv_alexa_service)
        iconImageViewGoogle = itemView.findViewById(R.id.iv_google_service)
        itemNameViewGoogle = itemView.findViewById(R.id.tv_google_service)
        iconImageViewIfttt = itemView.findViewById(R.id.iv_ifttt_service)
        itemNameViewIfttt = itemView.findViewById(R.id.tv_ifttt_service)
        tv_discounts_alexa = itemView.findViewById(R.id.tv_discounts_alexa)
        tv_discounts_google = itemView.findViewById(R.id.tv_discounts_google)
        tv_discounts_ifttt = itemView.findViewById(R.id.tv_discounts_ifttt)
        moreServiceTitle = itemView.findViewById(R.id.tv_more_service_title)
        cl_third_service_only_one = itemView.findViewById(R.id.cl_third_service_only_one)
        cl_alexa_service = itemView.findViewById(R.id.cl_alexa_service)
        cl_google_service = itemView.findViewById(R.id.cl_google_service)
        cl_ifttt_service = itemView.findViewById(R.id.cl_ifttt_service)

        // The single-slot container and cl_alexa_service both open itemAlexa, so either layout
        // variant routes to the first bean.
        cl_third_service_only_one?.setOnClickListener {
            if (ThirdServiceUtils.isTemporaryUser()) {
                ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
            } else {
                ThirdServiceUtils.jumpThirdService(itemAlexa, itemView.context)
            }
            // Tracking runs after both branches, so temporary-user redirects are counted as clicks
            // too.
            ClickTracker.trackClick(it)
        }

        cl_alexa_service?.setOnClickListener {
            if (ThirdServiceUtils.isTemporaryUser()) {
                ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
            } else {
                ThirdServiceUtils.jumpThirdService(itemAlexa, itemView.context)
            }
            ClickTracker.trackClick(it)
        }

        cl_google_service?.setOnClickListener {
            if (ThirdServiceUtils.isTemporaryUser()) {
                ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
            } else {
                ThirdServiceUtils.jumpThirdService(itemGoogle, itemView.context)
            }
            ClickTracker.trackClick(it)
        }

        cl_ifttt_service?.setOnClickListener {
            if (ThirdServiceUtils.isTemporaryUser()) {
                ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
            } else {
                ThirdServiceUtils.jumpThirdService(itemIfttt, itemView.context)
            }
            ClickTracker.trackClick(it)
        }
        // Only type 3 rows get the more icon and listener; in other types moreServiceTitle keeps
        // its layout defaults.
        if (type == 3) {
            // The drawable goes in the third of four slots and is tinted with a single
            // ColorStateList built from the theme colour.
            TextViewDrawableShader.setDrawable(moreServiceTitle, arrayOf(null,null,
                    ContextColorResolver.getDrawable(itemView.context, R.drawable.baselist_text_more),null),
                    ColorStateList.valueOf(TyTheme.B6().n6))
            moreServiceTitle?.setOnClickListener {
                if (ThirdServiceUtils.isTemporaryUser()) {
                    ThirdServiceUtils.gotoCompleteUserInfoViewController(itemView.context)
                } else {
                    // The link is resolved through ConfigUtils from the "more_service" key, and
                    // extra_service_type is passed as 1 in the bundle.
                    val uri = RouterConstants.getUri("more_service")
                    val navigation = ConfigUtils.path("more_service", uri)
                    val extras = Bundle()
                    extras.putInt("extra_service_type", 1)
                    UrlRouter.execute(itemView.context, navigation.link, extras)
                }
                ClickTracker.trackClick(it)
            }
        }
    }

    override fun update(dataBean: ThirdVoiceServiceBean?) {
        super.update(dataBean)
        // A null bean, a null list or an empty list returns before anything is bound. This leaves
        // the views and beans from any earlier bind in place, or leaves the beans unassigned on a
        // first bind.
        if (dataBean?.list == null || dataBean.list.isEmpty()) {
            return
        }
        val list = dataBean.list
        when (mType) {
            3 -> {
                // This branch reads indices 0, 1 and 2 directly, so it needs at least three
                // entries. With fewer, it throws IndexOutOfBoundsException after the earlier slots
                // are already bound.
                var imageUri = list[0].icon
                var isDiscounts = list[0].isDiscounts
                // A null icon is parsed as an empty string, but the parsed Uri is only applied
                // when the icon is non-empty.
                var uri = Uri.parse(imageUri ?: "")
                itemAlexa = list[0]

                // A null or empty icon skips setImageURI, so a recycled holder keeps whatever
                // image it showed before.
                if (imageUri != null && imageUri.isNotEmpty()) {
                    iconImageViewAlexa?.setImageURI(uri)
                }
                var title = list[0].title
                // The same keep-previous rule applies to titles: an empty title leaves the old
                // text.
                if (title != null && title.isNotEmpty()) {
                    itemNameViewAlexa?.text = title
                }
                // The discount badge is set both ways every time, so a recycled row never keeps a
                // stale badge.
                if (isDiscounts){
                    tv_discounts_alexa?.visibility = View.VISIBLE
                } else {
                    tv_discounts_alexa?.visibility = View.GONE
                }

                // The variables are reused for the second entry, and the same null and empty
                // checks apply.
                imageUri = list[1].icon
                itemGoogle = list[1]
                title = list[1].title
                if (title != null && title.isNotEmpty()) {
                    itemNameViewGoogle?.text = title
                }
                uri = Uri.parse(imageUri ?: "")
                if (imageUri != null && imageUri.isNotEmpty()) {
                    iconImageViewGoogle?.setImageURI(uri)
                }
                if (list[1].isDiscounts){
                    tv_discounts_google?.visibility = View.VISIBLE
                } else {
                    tv_discounts_google?.visibility = View.GONE
                }

                imageUri = list[2].icon
                uri = Uri.parse(imageUri ?: "")
                title = list[2].title
                if (title != null && title.isNotEmpty()) {
                    itemNameViewIfttt?.text = title
                }
                itemIfttt = list[2]
                if (imageUri != null && imageUri.isNotEmpty()) {
                    iconImageViewIfttt?.setImageURI(uri)
                }
                if (list[2].isDiscounts){
                    tv_discounts_ifttt?.visibility = View.VISIBLE
                } else {
                    tv_discounts_ifttt?.visibility = View.GONE
                }
                // With more entries than the three slots, the more link appears. For example, a
                // list of 4 shows it and a list of 3 hides it.
                if (list.size > 3) {
                    moreServiceTitle?.visibility = View.VISIBLE
                } else {
                    moreServiceTitle?.visibility = View.GONE
                }
            }
            // This branch reads indices 0 and 1, so it needs at least two entries, and itemIfttt
            // stays unassigned.
            2 -> {
                val imageUri = list[0].icon//alexa
                val uri = Uri.parse(imageUri ?: "")
                val isDiscounts = list[0].isDiscounts
                val title = list[0].title
                itemAlexa = list[0]
                itemGoogle = list[1]

                if (imageUri != null && imageUri.isNotEmpty()) {
                    iconImageViewAlexa?.setImageURI(uri)
                }
                if (title != null && title.isNotEmpty()) {
                    itemNameViewAlexa?.text = title
                }
                if (isDiscounts){
                    tv_discounts_alexa?.visibility = View.VISIBLE
                } else {
                    tv_discounts_alexa?.visibility = View.GONE
                }

                val imageUriTwo = list[1].icon//google
                // This is parsed from the same icon value as imageUriTwo, so the Uri and the
                // emptiness check agree.
                val uriTwo = Uri.parse(list[1].icon ?: "")
                val titleTwo = list[1].title

                if (imageUriTwo != null && imageUriTwo.isNotEmpty()) {
                    iconImageViewGoogle?.setImageURI(uriTwo)
                }

                if (titleTwo != null && titleTwo.isNotEmpty()) {
                    itemNameViewGoogle?.text = titleTwo
                }
                if (list[1].isDiscounts){
                    tv_discounts_google?.visibility = View.VISIBLE
                } else {
                    tv_discounts_google?.visibility = View.GONE
                }
            }
            // This branch binds only the first entry, so itemGoogle and itemIfttt are not assigned
            // here.
            1 -> {
                val imageUri = list[0].icon
                val isDiscounts = list[0].isDiscounts
                val uri = Uri.parse(imageUri ?: "")
                itemAlexa = list[0]
                if (imageUri != null && imageUri.isNotEmpty()) {
                    iconImageViewAlexa?.setImageURI(uri)
                }
                // The badge is set before the title here, but each affects a separate view, so the
                // order does not matter.
                if (isDiscounts){
                    tv_discounts_alexa?.visibility = View.VISIBLE
                } else {
                    tv_discounts_alexa?.visibility = View.GONE
                }
                val title = list[0].title
                if (title != null && title.isNotEmpty()) {
                    itemNameViewAlexa?.text = title
                }
            }
        }
    }
}
