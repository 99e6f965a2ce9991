/*
 * Binds HeadTextBean rows to HeadTextViewHolder views and connects the header's buttons to routes.
 * The base delegate picks this delegate through isUIItemBeanYouT, builds the view from
 * getLayoutResId and generateViewHolder, then calls updateViewHolder on each bind. Clicks on the
 * row itself go through the Clickable helper, which supplies the operator and holds the text item
 * listener. The holder's update applies the bean first. After that, this class sets the scan icon
 * margin, the message dot and the listeners.
 */
package com.tuya.smart.personal.plug

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.tuya.smart.api.MicroContext
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.personal.R
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.utils.StatUtils
import com.tuya.smart.personal.utils.statusbar.utils.StatusBarUtils
import com.tuya.smart.statapi.StatService
import com.tuya.smart.uispec.list.bean.IUIItemBean
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate
import com.tuya.smart.uispec.list.operate.IOperator
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener
import com.tuya.smart.uispec.list.plug.text.clickable.Clickable
import com.tuya.smart.uispec.list.plug.text.clickable.IClickAble
import com.tuya.smart.utils.DensityUtil
import unnamed.ClickTracker

public class HeadTextUIDelegate(mContext: Context) : BaseUIDelegate<HeadTextBean, HeadTextViewHolder>(mContext) {

    private val mClickAble: IClickAble = Clickable()

    /**
     * Created on the first device fix click, not when the delegate is built.
     */
    private val mFixDeviceHandle by lazy {
        FixDeviceHandle()
    }

    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is HeadTextBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.personal_item_head
    }

    override fun generateOperator(): IOperator<*>? {
        return mClickAble.generateOperator()
    }

    fun setOnTextItemClickListener(listener: OnTextItemClickListener) {
        mClickAble.setOnTextItemClickListener(listener)
    }

    override fun generateViewHolder(view: View): HeadTextViewHolder? {
        return HeadTextViewHolder(view, mContext);
    }

    override fun updateViewHolder(viewHolder: HeadTextViewHolder, dataBean: HeadTextBean) {
        viewHolder.update(dataBean)

        // The safe cast gives null for layout params without margins, and then the margin is left
        // alone. For example, a 72 px status bar plus 5 dp that dip2px turns into 15 px gives a
        // top margin of 87 px.
        val lp = viewHolder.scanIv.layoutParams as? ViewGroup.MarginLayoutParams
        if (lp != null) {
            lp.topMargin = StatusBarUtils.getStatusBarHeight(mContext) + DensityUtil.dip2px(mContext, 5f)
            viewHolder.scanIv.layoutParams = lp
        }

        // Set here rather than in the holder's update, so the dot follows showMessageDot on every
        // bind.
        viewHolder.messageDotIv.visibility = if (dataBean.showMessageDot) View.VISIBLE else View.GONE

        // Listeners are set again on each bind, and each call replaces the listener from the
        // previous bind.
        viewHolder.scanIv.setOnClickListener {
            // The event is sent only when a StatService is found, but the scan page opens either
            // way.
            val service: StatService? = MicroContext.getServiceManager().findServiceByInterface(StatService::class.java.name)
            service?.event("5f41264617d4e0abbe955c91be405b15")

            //点击扫码跳转用bundle处理
            val bundle = Bundle()
            bundle.putString("extra_source_from", "4")
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "scan").putExtras(bundle))

            ClickTracker.track(it)
        }
        viewHolder.editPersonRL.setOnClickListener {
            //跳转到个人信息
            UrlRouter.execute(mContext, RouterConstants.getUri("personal_info"))
            //个人信息被点击
            StatUtils.event("4ZQYrYdB3lxXsCuPYWpyg")
            ClickTracker.track(it)
        }
        viewHolder.familyManagerLL.setOnClickListener {
            UrlRouter.execute(mContext, RouterConstants.getUri("family_manage"))
            ClickTracker.track(it)
        }
        viewHolder.messageCenterLL.setOnClickListener {
            UrlRouter.execute(mContext, RouterConstants.getUri("messageCenter"))
            ClickTracker.track(it)
        }
        viewHolder.communityCostsLL.setOnClickListener {
            UrlRouter.execute(mContext, RouterConstants.getUri("community_costs"))
            ClickTracker.track(it)
        }
        viewHolder.deviceFixLL.setOnClickListener {
            mFixDeviceHandle.fixFamilyTypeChooseList(mContext)
            ClickTracker.track(it)
        }
    }
}
