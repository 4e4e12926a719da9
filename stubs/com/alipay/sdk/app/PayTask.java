// Stand-in for the Alipay pay call, which can't be had here: pay answers unpaid ("6001"), unless a
// test's own call to setPaidForTest sets it to paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public static final String STATUS_SUCCESS = "9000";
	public static final String STATUS_NOT_PAID = "6001";

	private static boolean sPaid = false;

	public PayTask(Activity activity) {
	}

	/** For tests only: makes pay answer as a paid order would. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	/**
	 * Ignores orderInfo and returns a bare code, unlike Alipay, whose pay returns
	 * resultStatus={code};memo={...};result={...}.
	 */
	public String pay(String orderInfo, boolean showPayLoading) {
		return sPaid ? STATUS_SUCCESS : STATUS_NOT_PAID;
	}
}
