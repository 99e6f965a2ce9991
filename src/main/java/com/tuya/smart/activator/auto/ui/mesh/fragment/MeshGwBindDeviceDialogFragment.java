/*
 * Shows the gateway pairing step as one line of text that MeshBindDevicePresenter rewrites as
 * pairing moves from adding to found to added. The presenter is created and started inside
 * onCreateView, so pairing begins when the view is built, and it is released in onDestroy. Tapping
 * the text asks the presenter to confirm stopping.
 */
package com.tuya.smart.activator.auto.ui.mesh.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.R;
import com.tuya.smart.activator.auto.ui.mesh.presenter.MeshBindDevicePresenter;
import com.tuya.smart.activator.ui.kit.contract.IBindDeviceView;

/**
 * The pairing step of the add-mesh-gateway dialog (MeshBindDevicePresenter): the gateway joins the Wi-Fi
 * and the home's mesh; found, added.
 */
public class MeshGwBindDeviceDialogFragment extends BaseFragment implements IBindDeviceView {
    private MeshBindDevicePresenter mPresenter;
    private TextView stepView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stepView = new TextView(requireContext());
        // The padding of 32 is in pixels, not dp.
        stepView.setPadding(32, 32, 32, 32);
        stepView.setOnClickListener(v -> mPresenter.confirmStopConfig());
        // requireActivity and requireContext throw if the fragment is not attached, and it is
        // attached while onCreateView runs.
        mPresenter = new MeshBindDevicePresenter(requireActivity(), this, this);
        mPresenter.startConfig();
        return stepView;
    }

    @Override
    public void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showProgressAnimation() {
        stepView.setText(R.string.searchv2_adding);
    }

    @Override
    public void showDeviceFindTip(String tip) {
        stepView.setText(R.string.searchv2_device_found);
    }

    @Override
    public void showSuccessView() {
        stepView.setText(R.string.searchv2_device_added);
    }

    @Override
    public void showBindDeviceSuccessTip() {
    }
}
