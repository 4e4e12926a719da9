// Stand-in for the GameBT login-and-pay SDK (net.sifuba.sdk.api), which no registry serves.
// Login makes a user for the device and reports event 1, or event 2 when it can't go ahead; pay
// answers unpaid (no event 3) unless a test's own call to setPaidForTest sets it to paid. The last
// game event, config and pay request are kept so that a run can read them.
package net.sifuba.sdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class SFPlatform {

	private static SDKConfig sConfig;
	private static IEventHandler sHandler;
	private static boolean sPaid = false;

	public static PayParams lastPayParams;
	public static int lastGameEvent;
	public static Bundle lastGameEventInfo;

	public static void init(Activity activity, SDKConfig config, IEventHandler handler) {
		sConfig = config;
		sHandler = handler;
	}

	public static SDKConfig getConfig() {
		return sConfig;
	}

	/** For tests only: makes pay report event 3, as a paid order would. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	public static void login(Activity activity) {
		if (sHandler == null) {
			return;
		}
		if (sConfig.getAppKey() == null || sConfig.getAppKey().length() == 0) {
			sHandler.handleEvent(2, new Bundle());
			return;
		}
		String userId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		Bundle info = new Bundle();
		info.putSerializable("key_user", new UserInfo(userId, "player_" + userId));
		sHandler.handleEvent(1, info);
	}

	public static void pay(Activity activity, PayParams params) {
		lastPayParams = params;
		if (sPaid && sHandler != null) {
			Bundle info = new Bundle();
			info.putString("key_out_order_id", params.getOrderId());
			sHandler.handleEvent(3, info);
		}
	}

	public static void onGameEvent(int event, Bundle info) {
		lastGameEvent = event;
		lastGameEventInfo = info;
	}

	public static void onCreate() {
	}

	public static void onStart() {
	}

	public static void onResume() {
	}

	public static void onRestart() {
	}

	public static void onBackPressed() {
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
