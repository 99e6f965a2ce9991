package com.tuya.smart.activator.bind.success.api.interfaces;

import java.util.List;

/**
 * Told when the success page closes: whether the user left at once (the panel may open) and the
 * devices the page handled.
 */
public interface IResultListener {
    void finishAndBackActivity(boolean isQuickBack, List<String> successIds);
}
