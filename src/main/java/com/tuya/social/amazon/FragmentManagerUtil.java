package com.tuya.social.amazon;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.FragmentTransaction;

public class FragmentManagerUtil {
    /**
     * Adds the given fragment in parameter to the given activity with provided frameID.
     *
     * @param fragmentManager FragmentManager of any Activity or Fragment
     * @param fragment        fragment to add
     * @param frameId         id for adding fragment to specific view.
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // A null manager or fragment makes the call a silent no-op. Nothing is added and no error
        // is raised.
        if (fragmentManager == null) {
            return;
        }

        if (fragment == null) {
            return;
        }

        // The transaction is built and committed within this call, and the caller gets no handle
        // to it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }


    /**
     * Replace the previous fragment with the given fragment.
     *
     * @param fragmentManager FragmentManager of any Activity or Fragment
     * @param fragment        Fragment will replace the previous added
     * @param frameId         id for replacing fragment to specific view.
     */
    public static void replaceFragmentInActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // Same null guards as addFragmentToActivity: if either argument is null, the container is
        // left unchanged.
        if (fragmentManager == null) {
            return;
        }

        if (fragment == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commit();
    }

}
