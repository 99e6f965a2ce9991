/*
 * Watches resumed activities and, when root, an emulator or a detected hook is found, shows a
 * one-time blocking dialog that either forces exit or lets the user continue. detectRisk creates
 * an instance and registers its lifecycle callbacks on the application. onActivityResumed runs the
 * checks, launching the hook scan on an IO thread at most once per minute and reading its result
 * on a later resume. The hasShowed flag stops repeat dialogs, and ticking "no remind" persists a
 * flag that both this class and AppGuarderConfig read.
 */
package com.tuya.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.tuya.emulator.reverse.Emulator;
import com.tuya.hook.reverse.Hook;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.reverse.R;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.su.reverse.Su;

import java.util.HashSet;

import unnamed.ClickTracker;
import unnamed.KeyValueCache;

public class Dead {
	public static final String NO_REMIND = "reverse_no_remind";
	/**
	 * One minute in milliseconds, the least gap between two background hook scans.
	 */
	public static final long HOOK_DETECTED_INTERNAL = 60 * 1000;
	public long lastHookDetectTime;
	public boolean hasShowed = false;
	public boolean hooked = false;
	public HashSet<String> activityNames;
	public Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {

		}

		@Override
		public void onActivityResumed(Activity activity) {
            if(hasShowed){
                return;
            }
			String name = activity.getClass().getName();
			// A null name set means every activity is checked; otherwise only activities whose
			// full class name is in the set are checked.
			boolean contain = activityNames == null || activityNames.contains(name);
			if (contain) {
				Resources resources = activity.getResources();
				boolean showExit = PackConfig.getBoolean("is_root_exit_app", resources.getBoolean(R.bool.is_root_exit_app));
				// When exit is forced the no-remind flag is ignored, so the exit dialog shows
				// regardless.
				boolean skip = !showExit && KeyValueCache.getBoolean(NO_REMIND);
				if (!skip) {
					if (hooked || Su.isRooted() || Emulator.isEmulator()) {
						showRiskTip(activity, showExit);
					} else if (System.currentTimeMillis() - lastHookDetectTime >= HOOK_DETECTED_INTERNAL) {
						lastHookDetectTime = System.currentTimeMillis();
						ThreadEnv.io().execute(new Runnable() {
							@Override
							public void run() {
								hooked = Hook.detectHook();
							}
						});
					}
				}
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {

		}

		@Override
		public void onActivityStopped(Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

		}

		@Override
		public void onActivityDestroyed(Activity activity) {

		}
	};

	private void detect(HashSet<String> activityNames) {
		this.activityNames = activityNames;
		MicroContext.getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
	}

	public static void detectRisk(HashSet<String> activityClazsNames) {
		new Dead().detect(activityClazsNames);
	}

	private void showRiskTip(Activity activity, boolean showExit) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (showExit) {
			showExitTip(activity);
		} else {
			showNoticeTip(activity);
		}

	}

	private void showNoticeTip(Activity activity) {
		LinearLayout tipLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.ty_rev_tips, null);
		final CheckedTextView reminderCheck = (CheckedTextView) tipLayout.findViewById(R.id.reminder_check);
		reminderCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reminderCheck.toggle();
				ClickTracker.trackClick(v);
			}
		});
		Dialog dialog = FamilyDialogUtils.showCustomDialog(activity, activity.getString(R.string.root_detected_title),
				activity.getString(R.string.root_detected_continue_content_android),
				activity.getString(R.string.root_detected_continue_action),
				activity.getString(R.string.root_detected_exit_action), false, tipLayout,
				new BooleanConfirmAndCancelListener() {
					@Override
					public boolean onConfirm(Object obj) {
						if (reminderCheck.isChecked()) {
							KeyValueCache.putBoolean(NO_REMIND, true);
							// Besides persisting the choice, unregistering stops further checks in
							// this process; later launches skip them through the stored flag.
							MicroContext.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
						}
						return true;
					}

					@Override
					public boolean onCancel(Object obj) {
						// The cancel button carries the exit label, so it ends the app rather than
						// just closing the dialog.
						ActivityStackUtil.finishActivityAndKillProcess();
						return true;
					}
				});
		// Without a dialog hasShowed stays false, so the tip is tried again on the next qualifying
		// resume.
		if (dialog == null) {
			return;
		}
		// Not cancelable, so the back key cannot dismiss it without a choice.
		dialog.setCancelable(false);
		View tipTextView = dialog.findViewById(R.id.tv_tip);
		if (tipTextView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tipTextView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            tipTextView.setLayoutParams(layoutParams);
        }
		hasShowed = true;
	}

	private void showExitTip(Activity activity) {
		// Both buttons finish the activities and kill the process, so the only way out is to exit;
		// hasShowed is set even when no dialog was returned.
		Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(activity, activity.getString(R.string.root_detected_title),
				activity.getString(R.string.root_detected_exit_content_android),
				activity.getString(R.string.root_detected_exit_action),
				null,
				false, new BooleanConfirmAndCancelListener() {
					@Override
					public boolean onConfirm(Object obj) {
						ActivityStackUtil.finishActivityAndKillProcess();
						return true;
					}

					@Override
					public boolean onCancel(Object obj) {
						ActivityStackUtil.finishActivityAndKillProcess();
						return true;
					}
				});
		if (dialog != null) {
			dialog.setCancelable(false);
		}
		hasShowed = true;
	}
}
