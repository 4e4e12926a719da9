/*
 * Front door of the Bolo SDK: register stores the app id, points SystemHelper at the app and binds
 * Entry to the activity, and must come before pay or createSTK, which read the device id through
 * SystemHelper. The result listener is one static slot, so setting it again replaces the earlier
 * listener.
 */
package com.dorteno.mobile.bolo;

import android.app.Activity;

import com.dorteno.mobile.bolo.utils.SystemHelper;
import com.dorteno.mobile.bolo.utils.Utils;

/**
 * The Bolo SDK's entry for the game: register it, set the result listener, then pay.
 */
public class Bolo {

	private static final String _channel = "bolo";

	private static String _appid = "";

	private static OnBoloResultListener _listener = null;

	public static void register(Activity act, String appid) {
		_appid = appid;
		SystemHelper.init(act);
		Entry.bind(act);
	}

	public static void setOnResultListener(OnBoloResultListener listener) {
		_listener = listener;
	}

	public static OnBoloResultListener getResultListener() {
		return _listener;
	}

	public static String getAppId() {
		return _appid;
	}

	public static String getChannel() {
		return _channel;
	}

	public static void pay(String orderid, String title, String desc, int money, String redirect, String params) {
		// Entry takes the order id fourth, after the money; the pay page shows money 600 as 6.0.
		Entry.setPayInfo(title, desc, money, orderid, redirect, params);
		Entry.showPay();
	}

	// 本地登录凭证: 设备号与种子的MD5
	public static String createSTK(String seed) {
		// Entry.saveLoginInfo accepts a token only when it equals this value for the current
		// device.
		return Utils.MD5Hexdigest(SystemHelper.getDeviceId() + seed);
	}
}
