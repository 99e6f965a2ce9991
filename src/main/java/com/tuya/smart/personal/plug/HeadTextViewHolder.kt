/*
 * Holds the views of the personal header row and fills them from a HeadTextBean. Each view is
 * looked up once at construction, and init tints the arrow and the four shortcut icons. On each
 * bind, update sets the auth label, avatar, blurred background, names and guest dot. Fresco loads
 * the avatar into the drawee, and a second decode of the same URI gives a bitmap that is blurred
 * and posted through mHandler as the background. The click targets, scan icon and message dot are
 * public so the delegate can size them and attach listeners.
 */
package com.tuya.smart.personal.plug

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.personal.R
import com.tuya.smart.personal.utils.ImageFilter
import com.tuya.smart.theme.TyTheme
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader
import unnamed.ContextColorResolver

public class HeadTextViewHolder(itemView: View, private val mContext: Context) : AbsTextViewHolder<HeadTextBean>(itemView) {

    /**
     * Preferences key holding a color string used to tint the shortcut icons.
     */
    private val COMMON_THEME_COLOR = "common_theme_color"
    /**
     * Bound to the looper of the thread that builds the holder, and used to apply blurred
     * backgrounds that arrive from image pipeline callbacks.
     */
    private val mHandler = Handler()

    private val haedViewIcon: SimpleDraweeView = itemView.findViewById(R.id.iv_head_photo)
    private val nickName: TextView = itemView.findViewById(R.id.tv_nickname)
    private val userName: TextView = itemView.findViewById(R.id.tv_username)
    private val redDotView: ImageView = itemView.findViewById(R.id.iv_tem_rad_dot)
    val messageDotIv: ImageView = itemView.findViewById(R.id.iv_message_dot)

    val mFamilyIv: ImageView = itemView.findViewById(R.id.iv_family)
    val mMessageCenterIv: ImageView = itemView.findViewById(R.id.iv_message_center)
    val mServiceIv: ImageView = itemView.findViewById(R.id.iv_service)
    val mDeviceFixIv: ImageView = itemView.findViewById(R.id.iv_device_fix)

    val editPersonRL: RelativeLayout = itemView.findViewById(R.id.rl_edit_person)
    val scanIv: ImageView = itemView.findViewById(R.id.iv_scan)
    val viewBg: View = itemView.findViewById(R.id.view_bg)


    val familyManagerLL: LinearLayout = itemView.findViewById(R.id.ll_family_manager)
    val messageCenterLL: LinearLayout = itemView.findViewById(R.id.ll_message_center)
    val communityCostsLL: LinearLayout = itemView.findViewById(R.id.ll_service)
    val deviceFixLL: LinearLayout = itemView.findViewById(R.id.ll_device_fix)
    private val tvNameAuth:TextView = itemView.findViewById(R.id.tv_name_auth)

    init {
        TextViewDrawableShader.setDrawable(itemView.findViewById<TextView>(R.id.iv_right_arrow),
            arrayOf<Drawable?>(null,
                null,
                ContextColorResolver.resolveDrawable(itemView.context, R.drawable.baselist_text_more),
                null),
            ColorStateList.valueOf(TyTheme.B6().n6))

        // Read only at construction, so a theme color saved later affects only holders created
        // after that. An empty or missing value leaves the icons untinted.
        val themeColor = PreferencesUtil.getString(COMMON_THEME_COLOR)
        if (!TextUtils.isEmpty(themeColor)){
            mFamilyIv.setColorFilter(Color.parseColor(themeColor))
            mMessageCenterIv.setColorFilter(Color.parseColor(themeColor))
            mServiceIv.setColorFilter(Color.parseColor(themeColor))
            mDeviceFixIv.setColorFilter(Color.parseColor(themeColor))
        }
    }

    override fun update(dataBean: HeadTextBean) {
        super.update(dataBean)
        val headUrl = dataBean.headUrl
        // Each branch sets the text, background and color together, so a recycled view never keeps
        // the label of the other state.
        if (dataBean.isAuth) {
            tvNameAuth.text = mContext.getString(R.string.xhzj_family_menber_auth_tip)
            tvNameAuth.setBackgroundResource(R.drawable.personal_auth_bg)
            tvNameAuth.setTextColor(Color.parseColor("#FF9500"))
        }else{
            tvNameAuth.text = mContext.getString(R.string.xhzj_family_menber_no_auth_tip)
            tvNameAuth.setBackgroundResource(R.drawable.personal_no_auth_bg)
            tvNameAuth.setTextColor(Color.parseColor("#80131415"))
        }
        // Null and empty URLs both take this branch. The default icon is shown, and a blur of it
        // with radius 8.0 becomes the background.
        if (TextUtils.isEmpty(headUrl)) {
            haedViewIcon.setActualImageResource(
                R.drawable.personal_default_user_icon)

            var bitmap : Bitmap = BitmapFactory.decodeResource(itemView.resources, R.drawable.personal_default_user_icon)
            val blur = ImageFilter.blurBitmap(itemView.context, bitmap, 8.0f)
            viewBg.background = BitmapDrawable(itemView.resources, blur)
        } else {
            // A new circular hierarchy and controller are built on every bind and replace those of
            // the previous bean.
            val roundingParams = RoundingParams().setRoundAsCircle(true)
            val hierarchy = GenericDraweeHierarchyBuilder.newInstance(haedViewIcon.resources)
                .setRoundingParams(roundingParams).build()
            val uri = Uri.parse(headUrl)
            val controller = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build()
            haedViewIcon.controller = controller
            haedViewIcon.hierarchy = hierarchy

            // This request is separate from the drawee's own load and is used only to get a
            // decoded bitmap to blur.
            val request: ImageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build()

            val dataSource: DataSource<CloseableReference<CloseableImage>> = Fresco.getImagePipeline().fetchDecodedImage(request, itemView.context)

            // CallerThreadExecutor runs the callback on whichever thread delivers the result. The
            // blur therefore runs there, and only the view change is posted to mHandler.
            dataSource.subscribe(object : BaseBitmapDataSubscriber() {
                override fun onNewResultImpl(bitmap: Bitmap?) {

                    if (bitmap != null) {
                        val blur = ImageFilter.blurBitmap(itemView.context, bitmap, 8.0f)
                        mHandler.post {
                            viewBg.background = BitmapDrawable(itemView.resources, blur)
                        }
                    }
                }

                // Failures are ignored, so the background from the previous bind stays in place,
                // as it does for a null bitmap.
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {

                }
            }, CallerThreadExecutor.getInstance())
        }
        // Null names show as empty text, so a recycled view does not keep an old name.
        nickName.text = dataBean.nickName ?: ""
        userName.text = dataBean.userName ?: ""

        redDotView.visibility = if (dataBean.isTemporary) View.VISIBLE else View.GONE
    }
}
