/*
 * Hosts the reset guide as a pager with one ResetDeviceStepFragment per lead entry in the shared
 * ActivatorFusionContext. A step indicator follows the current page. Child steps call goNext to
 * advance. After the final step it launches FusionDeviceActivatorActivity with the Wi-Fi
 * credentials and target category held in the same context, then closes the host activity.
 */
package com.tuya.activator.fusion.ui.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tuya.activator.fusion.ui.R;
import com.tuya.activator.fusion.ui.api.constant.ActivatorFusionContext;
import com.tuya.activator.fusion.ui.ui.activity.FusionDeviceActivatorActivity;
import com.tuya.activator.fusion.ui.ui.adapter.ResetFragmentAdapter;
import com.tuya.activator.fusion.ui.util.viewutil.StepIndicator;
import com.tuya.smart.activator.ui.kit.viewutil.CustomViewPager;
import com.syteno.stencil.base.fragment.BaseFragment;

public class ResetDeviceStepModeFragment extends BaseFragment {

    public CustomViewPager mViewPager;
    public StepIndicator mStepIndicator;
    public ResetFragmentAdapter mAdapter;

    /**
     * Creates the fragment without arguments, since all its data comes from the shared context.
     */
    public static ResetDeviceStepModeFragment getFragment() {
        return new ResetDeviceStepModeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.activator_fusion_fragment_reset_device_step_container, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        mViewPager = (CustomViewPager) view.findViewById(R.id.mViewPager);
        mStepIndicator = (StepIndicator) view.findViewById(R.id.mStepIndicator);
        mAdapter = new ResetFragmentAdapter(getChildFragmentManager(), ActivatorFusionContext.INSTANCE.getLeadList(), ActivatorFusionContext.INSTANCE.getResetBtnDesc());
        mViewPager.setAdapter(mAdapter);
        // Setting the offscreen limit to the step count keeps every step page alive, so checkbox
        // state survives moving between steps.
        mViewPager.setOffscreenPageLimit(ActivatorFusionContext.INSTANCE.getLeadList().size());
        // Turns off swiping on the custom pager, so steps change only through goNext and goBack.
        mViewPager.setPagingEnabled(false);
        // Sizes the indicator from the same lead list as the adapter, keeping one dot per page.
        mStepIndicator.setCount(ActivatorFusionContext.INSTANCE.getLeadList().size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mStepIndicator.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    public void goBack() {
        // On the first page this asks for index -1, which ViewPager clamps to the first page.
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, false);
    }

    public void goNext() {
        // The last index is size minus one. With three steps, index 2 starts activation, while
        // index 0 or 1 moves forward one page without animation.
        if (mViewPager.getCurrentItem() >= (mAdapter.getFragments().size() - 1)) {
            FusionDeviceActivatorActivity.actionStart(getActivity(),
                    ActivatorFusionContext.INSTANCE.getCurrentSsid(),
                    ActivatorFusionContext.INSTANCE.getCurrentPass(),
                    ActivatorFusionContext.INSTANCE.getTargetActivatorCategory().getChannel(),
                    ActivatorFusionContext.INSTANCE.getTargetActivatorCategory().getPid(),
                    ActivatorFusionContext.INSTANCE.getTargetActivatorCategory().getThirdPid(),
                    ActivatorFusionContext.INSTANCE.getTargetActivatorCategory().getActivatorDes());
            // Closes the current activity once the activation screen has been started.
            finishActivity();
        } else {
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, false);
        }

    }

    @Override
    public String getPageName() {
        return "ResetDeviceStepModeFragment";
    }
}
