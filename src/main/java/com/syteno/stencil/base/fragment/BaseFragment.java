package com.syteno.stencil.base.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.utils.ToastUtil;

import unnamed.BaseActivity;

/**
 * Base of the app's fragments: loading indicator of the hosting screen and toasts.
 */
public class BaseFragment extends Fragment {

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void showLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showLoading();
        }
    }

    public void hideLoading() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
    }

    public void showToast(String text) {
        ToastUtil.showToast(getContext(), text);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(getContext(), resId);
    }
}
