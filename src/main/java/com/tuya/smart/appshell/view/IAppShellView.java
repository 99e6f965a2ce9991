package com.tuya.smart.appshell.view;

/**
 * The tab shell page as the presenter sees it.
 */
public interface IAppShellView {
    /**
     * Shows the fragment tab at position.
     */
    void onItem(int position, boolean smoothScroll);
}
