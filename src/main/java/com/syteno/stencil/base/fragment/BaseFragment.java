/*
 * Gives subclass fragments shared helpers that forward to the SDK's progress and toast utilities,
 * using whatever host activity or context the fragment has at the moment of the call.
 */
package com.syteno.stencil.base.fragment;

import androidx.fragment.app.Fragment;

import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

/**
 * Base of the app's fragments: the loading indicator and toasts.
 */
public class BaseFragment extends Fragment {

    /**
     * The runtime subclass's simple name is used, so each subclass reports its own name without
     * overriding.
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void showLoading() {
        ProgressUtil.showLoading(getActivity(), "");
    }

    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    public void showToast(String text) {
        ToastUtil.showToast(getContext(), text);
    }

    public void showToast(int resId) {
        ToastUtil.showToast(getContext(), resId);
    }

    /**
     * The resource is turned into text first, and Fragment.getString needs the fragment attached
     * to a context.
     */
    public void showLoading(int resId) {
        ProgressUtil.showLoading(getActivity(), getString(resId));
    }

    /** Closes the screen the fragment is on. */
    public void finishActivity() {
        // getActivity is null once the fragment is detached, and then the call does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
