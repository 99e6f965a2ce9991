/*
 * Shows one step of the device reset guide: an animated or still image, an HTML description and a
 * Next button. The hosting ResetDeviceStepModeFragment creates each page with an arguments bundle.
 * onCreateView looks up the views, reads that bundle, then binds the data. Only the last step
 * shows a confirm row, whose checkbox controls Next. Next calls goNext on the parent to move to
 * the following step or start activation.
 */
package com.tuya.activator.fusion.ui.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.activator.fusion.sdk.bean.DeviceResetInfoBean;
import com.tuya.activator.fusion.ui.R;
import com.tuya.activator.fusion.ui.api.constant.ActivatorFusionContext;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.base.fragment.BaseFragment;

import unnamed.ClickTracker;

public class ResetDeviceStepFragment extends BaseFragment {

    public static final String TAG = "ResetDeviceStepFragment";

    /**
     * Bundle keys the parent uses to pass this step's model, its position flags and its confirm
     * text.
     */
    public static String IS_LAST = "isLast";
    public static String IS_FIRST = "isFirst";
    public static String CONFIRM_DESC = "confirm_desc";
    public static String MODEL = "model";


    public SimpleDraweeView gifOrVideoPlayView;

    public TextView tvDesc;
    public TextView tvBack;
    public TextView tvNext;
    public LinearLayout llCheckBox;
    public LinearLayout llConfirm;
    public TextView tvConfirmDesc;
    public CheckBoxWithAnim mCheckBox;

    public DeviceResetInfoBean mModel = null;

    /**
     * Defaults that initBundle overwrites before any view is bound.
     */
    public String confirmDesc = "";
    public boolean mFirst = false;
    public boolean mLast = false;

    /**
     * Needs the arguments bundle. Boolean keys that are missing read as false, and a missing
     * confirm text reads as null.
     */
    private void initBundle(Bundle bundle) {
        mModel = (com.tuya.activator.fusion.sdk.bean.DeviceResetInfoBean) bundle.getSerializable(MODEL);
        mFirst = bundle.getBoolean(IS_FIRST);
        mLast = bundle.getBoolean(IS_LAST);
        confirmDesc = bundle.getString(CONFIRM_DESC);
    }


    /**
     * Binds the views from the model. If the model is null it returns early, so the description,
     * the image and the Next click handler are all left unset.
     */
    private void initDate() {
        if (null == mModel) {
            return;
        }
        tvDesc.setText(Html.fromHtml(mModel.getDec()));

        // Any URL that contains ".gif" anywhere, such as "x.gif?v=2", is loaded with an
        // auto-playing animation controller. Every other URL is loaded as a still image.
        if (mModel.getImageUrl().contains(".gif")) {
            //gif
            Uri uri = Uri.parse(mModel.getImageUrl());
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(true) // 设置加载图片完成后是否直接进行播放
                    .build();
            gifOrVideoPlayView.setController(controller);
        } else {
            //静态图
            gifOrVideoPlayView.setImageURI(mModel.getImageUrl());
        }

        String resetBtnDescText = "";
        // On the last step Next starts enabled. From then on it follows the checkbox, through the
        // change listener below.
        if (mLast) {
            tvNext.setEnabled(true);
            llConfirm.setVisibility(View.VISIBLE);
            // Tapping either the confirm text or its container toggles the checkbox with
            // animation, so the whole row acts as one control.
            tvConfirmDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(!mCheckBox.isChecked(), true);
                    ClickTracker.trackClick(v);
                }
            });

            llCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCheckBox.setChecked(!mCheckBox.isChecked(), true);
                    ClickTracker.trackClick(v);
                }
            });

            mCheckBox.setOnCheckedChangeListener(new CheckBoxWithAnim.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CheckBoxWithAnim checkbox, boolean isChecked) {
                    tvNext.setEnabled(isChecked);
                }
            });

        } else {
            tvNext.setEnabled(true);
            // Earlier steps need no confirmation, so the row is hidden and Next stays enabled.
            llConfirm.setVisibility(View.GONE);
        }

        // A description set in the shared context takes priority. Otherwise a built-in default
        // text is used. The text is set even when the row is hidden.
        if (ActivatorFusionContext.INSTANCE.getResetBtnDesc() != null) {
            resetBtnDescText = ActivatorFusionContext.INSTANCE.getResetBtnDesc();
        } else {
            resetBtnDescText = "确认设备已进入联网模式";
        }
        tvConfirmDesc.setText(resetBtnDescText);
        // Casts the parent fragment, so this page works only when hosted by
        // ResetDeviceStepModeFragment.
        ViewUtil.preventRepeatedClick(tvNext, view -> {
            ((ResetDeviceStepModeFragment) getParentFragment()).goNext();
            ClickTracker.trackClick(view);
        });
    }

    @Override
    public String getPageName() {
        // Returns no page name for the individual step.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the fragment's own context and does not attach, because the fragment
        // manager adds the returned view itself.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.activator_fusion_fragment_reset_device_step, container, false);
        // Order matters: views must be found and the bundle read before initDate uses both.
        initViews(view);
        initBundle(getArguments());
        initDate();
        return view;
    }

    private void initViews(View view) {
        gifOrVideoPlayView = (SimpleDraweeView) view.findViewById(R.id.gifOrVideoPlayView);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        tvBack = (TextView) view.findViewById(R.id.tvBack);
        tvNext = (TextView) view.findViewById(R.id.tvNext);
        llCheckBox = (LinearLayout) view.findViewById(R.id.llCheckBox);
        llConfirm = (LinearLayout) view.findViewById(R.id.llConfirm);
        tvConfirmDesc = (TextView) view.findViewById(R.id.tvConfirmDesc);
        mCheckBox = (CheckBoxWithAnim) view.findViewById(R.id.mCheckBox);
    }

}
