/*
 * Holds the switches that AppGuarder.startMonitor reads, and in getDefault derives them from pack
 * config, app resources and a stored no-remind flag. The Builder copies its four fields into a new
 * instance in build, and any field left unset stays false or null.
 */
package com.tuya.app;

import android.app.Application;
import android.content.res.Resources;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.reverse.R;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.syteno.stencil.app.AppUiSdkConfig;

import java.util.HashSet;

import unnamed.KeyValueCache;

public class AppGuarderConfig {
	public static final String NO_REMIND = "reverse_no_remind";
	public boolean backgroundNotify;
	public boolean disableRootDetect;
	public HashSet<String> rootRiskActivityNames;
	public boolean apkSignNotify;

	public static AppGuarderConfig getDefault(HashSet<String> rootRiskActivityNames) {
		// Both stay false if no application is available, which leaves root detection enabled and
		// the background toast off.
		boolean rootNotifier = false;
		boolean isBackgroundRunningToast = false;
		Application application = MicroContext.getApplication();
		if (application != null) {
			Resources resources = application.getResources();
			
			boolean isRootExitApp = PackConfig.getBoolean("is_root_exit_app", resources.getBoolean( R.bool.is_root_exit_app));
			// Root detection is disabled only when exit is not forced and the user earlier ticked
			// the no-remind box in Dead; for example, is_root_exit_app false with
			// reverse_no_remind true gives disableRootDetect true.
			rootNotifier = !isRootExitApp && KeyValueCache.getBoolean(NO_REMIND);
			
			String is_app_background_toast = "is_app_background_toast";
			// getIdentifier returns 0 when the app defines no such bool, so the toast then stays
			// off.
			int is_app_background_toast_id = resources.getIdentifier(is_app_background_toast, "bool", application.getPackageName());
			if (is_app_background_toast_id > 0) {
				isBackgroundRunningToast = resources.getBoolean(is_app_background_toast_id);
				// When AppUiSdkConfig.isBackgroundToastDisabled() is true, the toast is forced off even if the resource
				// enables it.
				if (isBackgroundRunningToast && AppUiSdkConfig.isBackgroundToastDisabled()) {
					isBackgroundRunningToast = false;
				}
			}
		}
		
		// Every default config asks for sign-check notification, and the caller's activity set
		// passes through as is, null included.
		AppGuarderConfig config = new Builder().backgroundRunningNotify(isBackgroundRunningToast)
				.disableRootDetect(rootNotifier)
				.rootCheckActivityNames(rootRiskActivityNames)
				.apkSignCheckNotify(true).build();
		return config;
	}
	
	public boolean apkSignCheckNotify() {
		return apkSignNotify;
	}
	
	public boolean disableRootDetect() {
		return disableRootDetect;
	}

	public HashSet<String> getRootRiskActivityNames() {
		return rootRiskActivityNames;
	}

	public boolean notifyBackgroundRunning() {
		return backgroundNotify;
	}

	private AppGuarderConfig() {
	}

	public static class Builder {
		public boolean backgroundNotify;
		public boolean disableRootDetect;
		public HashSet<String> rootRiskActivityNames;
		public boolean apkSignNotify;
		
		public Builder apkSignCheckNotify(boolean notify) {
			apkSignNotify = notify;
			return this;
		}

		public Builder backgroundRunningNotify(boolean notify) {
			backgroundNotify = notify;
			return this;
		}

		public AppGuarderConfig build() {
			AppGuarderConfig config = new AppGuarderConfig();
			config.backgroundNotify = backgroundNotify;
			config.disableRootDetect = disableRootDetect;
			config.rootRiskActivityNames = rootRiskActivityNames;
			config.apkSignNotify = apkSignNotify;
			return config;
		}

		public Builder disableRootDetect(boolean b) {
			disableRootDetect = b;
			return this;
		}

		// if name not null, you can only get dead fixed to activity name set.
		// otherwise, all activities added dead.
		public Builder rootCheckActivityNames(HashSet<String> rootRiskActivityNames) {
			// Stores the set reference itself, which Dead later checks for each resumed activity.
			this.rootRiskActivityNames = rootRiskActivityNames;
			return this;
		}
	}
}
