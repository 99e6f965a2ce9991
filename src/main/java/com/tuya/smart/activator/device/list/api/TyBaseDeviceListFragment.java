package com.tuya.smart.activator.device.list.api;

import androidx.fragment.app.Fragment;

/**
 * The embeddable device-type list page.
 */
public abstract class TyBaseDeviceListFragment extends Fragment {
}
