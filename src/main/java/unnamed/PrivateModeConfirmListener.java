package unnamed;

import com.ralranor.activator.sdk.ys.activity.YSSettingActivity;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * The vendor camera settings' "turn privacy mode on?" dialog: confirming sends privacy mode on,
 * cancelling puts the switch back off.
 */
public final class PrivateModeConfirmListener implements FamilyDialogUtils.ConfirmAndCancelListener {
    private final YSSettingActivity activity;

    public PrivateModeConfirmListener(YSSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirmClick() {
        activity.setPrivateMode(true);
    }

    @Override
    public void onCancelClick() {
        activity.switchPrivate.setCheckedNoEvent(false);
    }
}
