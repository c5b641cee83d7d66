package com.exception.android.dmcore.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static Fragment switchContent(FragmentManager fragmentManager, int containerId, Fragment from, Fragment to) {
        return switchContent(fragmentManager, containerId, from, to, true);
    }

    /**
     * Shows to in the container and hides from (fragments are added once, then only shown and
     * hidden, so they keep their state). With addToBackStack the switch can be undone by back.
     * Returns to, the fragment now shown.
     */
    public static Fragment switchContent(FragmentManager fragmentManager, int containerId, Fragment from, Fragment to,
            boolean addToBackStack) {
        if (from == to) return to;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (from != null) transaction.hide(from);
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to);
        }
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        return to;
    }
}
