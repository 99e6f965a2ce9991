/*
 * Starts the guard features from a config, once per process and only in the main process:
 * background-running toasts and root, emulator and hook risk checks.
 */
package com.tuya.app;

import android.app.Application;

import com.tuya.smart.api.start.LauncherApplicationAgent;

public class AppGuarder {
	public static volatile boolean isMonitoring;

	public static final AppGuarder getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void startMonitor(Application application, AppGuarderConfig appGuarderConfig) {
		// The agent is initialized before the main-process check, so other processes still get it
		// but skip the rest.
		LauncherApplicationAgent.getInstance().onCreate(application);
		if (!LauncherApplicationAgent.getInstance().isMainProcess()) {
			return;
		}
		if (isMonitoring) {
			return;
		}
		isMonitoring = true;

		// With a null config the flag is still set, so nothing starts and later calls return
		// early.
		if (appGuarderConfig != null) {
			if (appGuarderConfig.notifyBackgroundRunning()) {
				new AppFrontBackgroundMonitor().startMonitor();
			}
			if (!appGuarderConfig.disableRootDetect()) {
				Dead.detectRisk(appGuarderConfig.getRootRiskActivityNames());
			}
		}
	}

	private AppGuarder() {
	}

	public static final class InstanceHolder {
		public static final AppGuarder INSTANCE = new AppGuarder();
	}
}
