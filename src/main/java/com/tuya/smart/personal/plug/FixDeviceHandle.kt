/*
 * Runs the flow for choosing a home and opening its device-repair page. fixFamilyTypeChooseList
 * shows a single-choice list of repair types. Confirming a type calls querySupportFixFamilyList,
 * which takes the home list from the cache or the SDK and shows a single-choice home dialog.
 * Confirming a home converts its id and calls checkFamilyIsSelfBuilt, which routes to the repair
 * list or shows a dialog saying repair is not supported. Each dialog's content is a nested view
 * wrapping a RecyclerView. The selection lives in the check flag of the item beans, and the
 * dialogs read it when confirm is pressed.
 */
package com.tuya.smart.personal.plug

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.iotfusion.api.home.FusionHomeBean
import com.tuya.iotfusion.sdk.FusionSdk
import com.tuya.iotfusion.sdk.callback.IFusionGetHomeListCallback
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.personal.R
import com.tuya.smart.personal.RouterConstants
import com.tuya.smart.personal.base.bean.FamilyChooseBean
import com.tuya.smart.personal.base.bean.FamilyFixTypeChooseBean
import com.tuya.smart.personal.base.business.PersonalBusiness
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager
import com.tuya.smart.uispecs.component.dialog.FamilyDialog
import com.tuya.smart.uispecs.component.dialog.FooterConfirmAndCancelManager
import com.tuya.smart.uispecs.component.dialog.IFooterManager
import com.tuya.smart.uispecs.component.toast.TYToast
import com.tuya.smart.uispecs.component.util.ViewUtil
import com.tuya.smart.utils.ProgressUtil
import com.tuya.smart.utils.ToastUtil
import com.selvelio.xhzj.optimize.ZhCacheManager

import unnamed.ClickTracker

class FixDeviceHandle {
    /**
     * Created on the first call to checkFamilyIsSelfBuilt and then reused by this handle instance.
     */
    private val mPersonalBusiness: PersonalBusiness by lazy {
        PersonalBusiness()
    }

    /**
     * 查询家是否自建，自建家跳转修复设备列表，否则提示不支持
     * @param context Context
     * @param homeName String
     * @param homeId Long
     */
    fun checkFamilyIsSelfBuilt(context: Context, homeName: String, homeId: Long) {
        // The server answer comes back through the listener, so this method returns before any
        // route or dialog appears. The context is held until the callback fires.
        mPersonalBusiness.checkFamilyIsSelfBuilt(
            homeId,
            object : Business.ResultListener<Boolean> {
                // On failure only the response's errorMsg is shown. The data and error arguments
                // are ignored.
                override fun onFailure(response: BusinessResponse, data: Boolean?, error: String?) {
                    ToastUtil.shortToast(context, response.errorMsg)
                }

                override fun onSuccess(response: BusinessResponse?, data: Boolean, error: String?) {
                    // true means the home qualifies, so the repair list is opened. false shows a
                    // dialog that has only a confirm button.
                    if (data) {
                        // The name and id go to the routed page under the keys "homeName" and
                        // "homeId".
                        val bundle = Bundle()
                        bundle.putString("homeName", homeName)
                        bundle.putLong("homeId", homeId)
                        val uri =
                            RouterConstants.getUri("fix_device_list")
                        UrlRouter.execute(context, uri, bundle)
                    } else {
                        showNoSupportFixDeviceDialog(context)
                    }
                }
            })
    }

    /**
     * The list has only one entry, so the type dialog offers exactly one option.
     */
    fun fixFamilyTypeChooseList(context: Context) {
        val familyTypeList = listOf(
            context.getString(R.string.xhzj_family_fix_type_device_tip)
        )
        showFixFamilyTypeChooseDialog(context, familyTypeList)
    }

    /**
     * A cached list that is non-empty is used directly and skips the network. A null or empty
     * cache falls through to the SDK query.
     */
    fun querySupportFixFamilyList(context: Context) {
        // 优先使用缓存中的家庭列表
        val list = ZhCacheManager.getInstance().getListFromPrefs("home_list", FusionHomeBean::class.java)
        if (!list.isNullOrEmpty()) {
            showFixFamilyChooseDialog(context, list)
            return
        }
        // The loading indicator is hidden in both SDK callbacks, so it does not stay on after
        // success or error.
        ProgressUtil.showLoading(context, "")
        FusionSdk.getHomeManagerInstance()
            .queryHomeList(object : IFusionGetHomeListCallback {
                override fun onSuccess(list: List<FusionHomeBean>) {
                    ProgressUtil.hideLoading()
                    showFixFamilyChooseDialog(context, list)
                }

                // Only the first error string is shown to the user.
                override fun onError(s: String, s1: String) {
                    ProgressUtil.hideLoading()
                    ToastUtil.shortToast(context, s)
                }
            })
    }

    /**
     * The removal acts on the passed list object itself through the cast, not on a copy, so the
     * caller's list loses the same entries. Example: a home with constructionState 0 is dropped,
     * and so is one with homeStatus 1 or 6. A home with constructionState 1 and homeStatus 2
     * stays.
     */
    fun showFixFamilyChooseDialog(context: Context, list: List<FusionHomeBean>): Dialog {
        // 移除施工状态为0或家庭状态为1、6的家庭
        (list as MutableList<FusionHomeBean>).removeAll {
            it.constructionState == 0 || it.homeStatus == 6 || it.homeStatus == 1
        }
        // If every home was filtered out, the view is built with an empty list.
        val familyChooseView = FamilyChooseView(context, list)
        return FamilyDialog.Builder.create()
            .ContentBuild(ContentCustomManager(context, familyChooseView.mContentView))
            .FooterBuild(FooterConfirmAndCancelManager(
                context,
                context.getString(R.string.ty_cancel),
                context.getString(R.string.ty_confirm),
                object : BooleanConfirmAndCancelListener {
                    // With nothing checked, a toast is shown and false is returned. Otherwise the
                    // selected home's homeId is converted through getIotHomeIdByTuyaId before the
                    // self-built check. true is returned at once, before that asynchronous check
                    // has answered.
                    override fun onConfirm(content: Any?): Boolean {
                        val selectFamilyBean = familyChooseView.getChooseFamilyBean()
                        if (null == selectFamilyBean) {
                            ToastUtil.shortToast(context, R.string.xhzj_choose_fix_family)
                            return false
                        }
                        checkFamilyIsSelfBuilt(
                            context,
                            selectFamilyBean.homeBean.name,
                            FusionSdk.getHomeManagerInstance()
                                .getIotHomeIdByTuyaId(selectFamilyBean.homeBean.homeId)
                        )
                        return true
                    }

                    override fun onCancel(content: Any?): Boolean {
                        return true
                    }
                })
            )
            .isFromBottom(true)
            .CancelBuild(true)
            .build()
            .show(context)
    }

    /**
     * Shows the repair-type dialog. Its confirm handler leads on to querySupportFixFamilyList.
     */
    fun showFixFamilyTypeChooseDialog(context: Context, list: List<String>): Dialog {
        val familyFixTypeChooseBean = FamilyFixTypeChooseView(context, list)
        return FamilyDialog.Builder.create()
            .ContentBuild(ContentCustomManager(context, familyFixTypeChooseBean.mContentView))
            .FooterBuild(FooterConfirmAndCancelManager(
                context,
                context.getString(R.string.ty_cancel),
                context.getString(R.string.ty_confirm),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(content: Any?): Boolean {
                        // Returns null when no row is checked, including after the user unchecks
                        // the only checked row.
                        val chooseCurrentFamilyBean = familyFixTypeChooseBean.getChooseFixTypeFamilyBean()
                        if (null == chooseCurrentFamilyBean) {
                            ToastUtil.shortToast(context, R.string.xhzj_choose_fix_type_family)
                            return false
                        }
                        // A selection whose name matches the management-type string is refused
                        // with a toast, and false is returned.
                        if (chooseCurrentFamilyBean.name.equals(context.getString(R.string.xhzj_family_fix_type_management_tip))) {
                            TYToast.show(context,context.getString(R.string.xhzj_family_can_not_user_tip))
                            return false
                        }
                        // Only a valid type selection reaches the home-list step.
                        querySupportFixFamilyList(context)
                        return true
                    }

                    override fun onCancel(content: Any?): Boolean {
                        return true
                    }
                })
            )
            .isFromBottom(true)
            .CancelBuild(true)
            .build()
            .show(context)
    }

    /**
     * Its footer is FooterConfirmManager, which dismisses the dialog when onConfirm returns true.
     * Here onConfirm always returns true, so pressing confirm closes it.
     */
    fun showNoSupportFixDeviceDialog(context: Context): Dialog {
        val view = View.inflate(
            context,
            R.layout.personal_family_no_support_tip_dialog, null
        )
        return FamilyDialog.Builder.create()
            .ContentBuild(
                ContentCustomManager(context, view)
            )
            .FooterBuild(
                FooterConfirmManager(context, object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(content: Any?): Boolean {
                        return true
                    }

                    override fun onCancel(content: Any?): Boolean {
                        // FooterConfirmManager's click handler never calls onCancel, so this
                        // return value is not reached from the footer.
                        return false
                    }
                })
            )
            .CancelBuild(false)
            .BackCancelBuild(false)
            .build()
            .show(context)
    }

    /**
     * Holds the home-choice content. It inflates the dialog layout, wraps each home in a
     * FamilyChooseBean and attaches an adapter over those beans. The dialog embeds mContentView
     * and later asks getChooseFamilyBean for the pick.
     */
    class FamilyChooseView {
        val context: Context;
        val mContentView: View
        val mRecyclerView: RecyclerView
        private val mFamilyChooseAdapter: FamilyChooseAdapter;

        constructor(context: Context, list: List<FusionHomeBean>) {
            this.context = context
            this.mContentView =
                View.inflate(
                    context,
                    R.layout.personal_family_device_choose_dialog,
                    null
                )
            // Both lookups rely on the inflated layout containing recyclerView.
            mRecyclerView = mContentView.findViewById(R.id.recyclerView)
            mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Each home is wrapped in a newly created bean, in the same order as the input list.
            // The adapter owns the resulting mutable list.
            val mutableList = list.map {
                FamilyChooseBean().apply {
                    homeBean = it
                }
            }.toMutableList()
            mFamilyChooseAdapter = FamilyChooseAdapter(context, mutableList)
            mRecyclerView.adapter = mFamilyChooseAdapter
        }

        /**
         * The adapter's click rule leaves at most one bean checked, so find returns that bean or
         * null.
         */
        fun getChooseFamilyBean(): FamilyChooseBean? {
            return mFamilyChooseAdapter.dataList.find { it.isCheck() }
        }

        /**
         * Single-choice adapter. The check state is stored on each FamilyChooseBean, not in the
         * adapter.
         */
        class FamilyChooseAdapter : RecyclerView.Adapter<FamilyChooseAdapter.FamilyChooseViewHolder> {
            val context: Context
            private val mLayoutInflater: LayoutInflater
            val dataList: MutableList<FamilyChooseBean>

            constructor(context: Context, dataList: MutableList<FamilyChooseBean> = ArrayList()) {
                this.context = context
                mLayoutInflater = LayoutInflater.from(context)
                this.dataList = dataList
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): FamilyChooseViewHolder {
                val view = mLayoutInflater
                    .inflate(R.layout.personal_family_choose_item, parent, false)
                return FamilyChooseViewHolder(view)
            }

            /**
             * The icon is re-chosen from the bean on every bind, so notifyItemChanged is what
             * makes the icon follow a change in the bean.
             */
            override fun onBindViewHolder(holder: FamilyChooseViewHolder, position: Int) {
                val itemData = dataList[position]
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_name).text =
                    itemData.homeBean.name
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_check)
                    .setImageResource(
                        if (itemData.isCheck()) R.drawable.icon_personal_check else
                            R.drawable.icon_personal_uncheck
                    )
                // Tapping an unchecked row unchecks the previous row, refreshes it, then checks
                // and refreshes this row. Tapping a checked row unchecks it. Example with A, B, C
                // where B is checked: tapping C clears B at index 1 and checks C at index 2.
                // Tapping C again leaves nothing checked.
                holder.itemView.setOnClickListener {
                    if (!itemData.isCheck()) {
                        val checkedBean = dataList.find { bean -> bean.isCheck() }
                        if (checkedBean != null) {
                            checkedBean.setCheck(false)
                            // indexOf finds the row by equals on the bean. The index is refreshed
                            // so that row's icon switches to unchecked.
                            notifyItemChanged(dataList.indexOf(checkedBean))
                        }
                        itemData.setCheck(true)
                        notifyItemChanged(position)
                    } else {
                        itemData.setCheck(!itemData.isCheck())
                        notifyItemChanged(position)
                    }
                    // The click is tracked after the selection change, on both branches.
                    ClickTracker.trackClick(it)
                }
            }

            override fun getItemCount(): Int {
                return dataList.size
            }

            class FamilyChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        }
    }

    /**
     * Holds the repair-type content. It uses the same layout as FamilyChooseView and also sets the
     * title text. It wraps each string as a FamilyFixTypeChooseBean whose name is that string.
     */
    class FamilyFixTypeChooseView {
        val context: Context;
        val mContentView: View
        val mRecyclerView: RecyclerView
        private val mFamilyFixTypeChooseAdapter: FamilyFixTypeChooseAdapter;
        val mTitle: AppCompatTextView

        constructor(context: Context, list: List<String>) {
            this.context = context
            this.mContentView =
                View.inflate(
                    context,
                    R.layout.personal_family_device_choose_dialog,
                    null
                )
            // Needs tv_title in the shared layout, because mTitle is overwritten at the end of the
            // constructor.
            mTitle = mContentView.findViewById(R.id.tv_title)
            mRecyclerView = mContentView.findViewById(R.id.recyclerView)
            mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val mutableList = list.map {
                FamilyFixTypeChooseBean().apply {
                    name = it
                }
            }.toMutableList()
            mFamilyFixTypeChooseAdapter = FamilyFixTypeChooseAdapter(context, mutableList)
            mRecyclerView.adapter = mFamilyFixTypeChooseAdapter
            mTitle.text= this.context.getResources().getString(R.string.xhzj_choose_fix_type_order)
        }

        /**
         * Returns the single checked type bean or null, following the adapter's click rule.
         */
        fun getChooseFixTypeFamilyBean(): FamilyFixTypeChooseBean? {
            return mFamilyFixTypeChooseAdapter.dataList.find { it.isCheck() }
        }

        /**
         * Same single-choice behaviour as FamilyChooseAdapter, but rows show the bean's name
         * string.
         */
        class FamilyFixTypeChooseAdapter : RecyclerView.Adapter<FamilyFixTypeChooseAdapter.FamilyFixTypeChooseViewHolder> {
            val context: Context
            private val mLayoutInflater: LayoutInflater
            val dataList: MutableList<FamilyFixTypeChooseBean>

            constructor(
                context: Context,
                dataList: MutableList<FamilyFixTypeChooseBean> = ArrayList()
            ) {
                this.context = context
                this.mLayoutInflater = LayoutInflater.from(context)
                this.dataList = dataList
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): FamilyFixTypeChooseViewHolder {
                val view = mLayoutInflater
                    .inflate(R.layout.personal_family_choose_item, parent, false)
                return FamilyFixTypeChooseViewHolder(view)
            }

            override fun onBindViewHolder(holder: FamilyFixTypeChooseViewHolder, position: Int) {
                val itemData = dataList[position]
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_name).text =
                    itemData.name
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_check)
                    .setImageResource(
                        if (itemData.isCheck()) R.drawable.icon_personal_check else
                            R.drawable.icon_personal_uncheck
                    )
                // Same rule: the previous selection is cleared before the new row is checked, and
                // tapping the checked row unchecks it.
                holder.itemView.setOnClickListener {
                    if (!itemData.isCheck()) {
                        val checkedBean = dataList.find { bean -> bean.isCheck() }
                        if (checkedBean != null) {
                            checkedBean.setCheck(false)
                            notifyItemChanged(dataList.indexOf(checkedBean))
                        }
                        itemData.setCheck(true)
                        notifyItemChanged(position)
                    } else {
                        itemData.setCheck(!itemData.isCheck())
                        notifyItemChanged(position)
                    }
                    ClickTracker.trackClick(it)
                }
            }

            override fun getItemCount(): Int {
                return dataList.size
            }

            class FamilyFixTypeChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        }

        /**
         * Binds and selects home rows exactly like FamilyChooseView.FamilyChooseAdapter, including
         * the single-choice click rule.
         */
        class FamilyChooseAdapter : RecyclerView.Adapter<FamilyChooseAdapter.FamilyChooseViewHolder> {
            val context: Context
            private val mLayoutInflater: LayoutInflater
            val dataList: MutableList<FamilyChooseBean>

            constructor(context: Context, dataList: MutableList<FamilyChooseBean> = ArrayList()) {
                this.context = context
                mLayoutInflater = LayoutInflater.from(context)
                this.dataList = dataList
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): FamilyChooseViewHolder {
                val view = mLayoutInflater
                    .inflate(R.layout.personal_family_choose_item, parent, false)
                return FamilyChooseViewHolder(view)
            }

            override fun onBindViewHolder(holder: FamilyChooseViewHolder, position: Int) {
                val itemData = dataList[position]
                holder.itemView.findViewById<AppCompatTextView>(R.id.tv_name).text =
                    itemData.homeBean.name
                holder.itemView.findViewById<AppCompatImageView>(R.id.iv_check)
                    .setImageResource(
                        if (itemData.isCheck()) R.drawable.icon_personal_check else
                            R.drawable.icon_personal_uncheck
                    )
                holder.itemView.setOnClickListener {
                    if (!itemData.isCheck()) {
                        val checkedBean = dataList.find { bean -> bean.isCheck() }
                        if (checkedBean != null) {
                            checkedBean.setCheck(false)
                            notifyItemChanged(dataList.indexOf(checkedBean))
                        }
                        itemData.setCheck(true)
                        notifyItemChanged(position)
                    } else {
                        itemData.setCheck(!itemData.isCheck())
                        notifyItemChanged(position)
                    }
                    ClickTracker.trackClick(it)
                }
            }

            override fun getItemCount(): Int {
                return dataList.size
            }

            class FamilyChooseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        }
    }

    /**
     * Footer with a single confirm button, built from personal_device_fix_dialog_footer_confirm.
     * mContentView, mListener, mContentManager and mDialog are inherited from IFooterManager.
     */
    class FooterConfirmManager : IFooterManager {
        private var mConfirmTv: AppCompatTextView? = null;

        constructor(context: Context?, listener: BooleanConfirmAndCancelListener?) : super(
            context,
            R.layout.personal_device_fix_dialog_footer_confirm,
            listener
        ) {
            // Runs after the superclass constructor has received the footer layout. initView looks
            // up tv_confirm in mContentView.
            initView()
        }

        private fun initView() {
            mConfirmTv = mContentView.findViewById<View>(R.id.tv_confirm) as AppCompatTextView
            // The !! assumes the footer layout contains tv_confirm. The click handler is
            // registered through ViewUtil.preventRepeatedClick.
            ViewUtil.preventRepeatedClick(mConfirmTv!!) { view ->
                if (mListener != null) {
                    // The content manager's data is passed, or "" when there is none. The dialog
                    // is dismissed and mDialog cleared only when onConfirm returns true; false
                    // keeps the dialog open.
                    if (mListener.onConfirm(if (mContentManager == null) "" else mContentManager.data)) {
                        if (mDialog != null) {
                            mDialog.dismiss()
                            mDialog = null
                        }
                    }
                }
                // Tracked on every click, whether or not the listener let the dialog close.
                ClickTracker.trackClick(view)
            }
        }
    }
}
