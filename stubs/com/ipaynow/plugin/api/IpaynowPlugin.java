// Stand-in for the Ipaynow pay plug-in, which can't be had here. pay answers, as the plug-in does,
// through the activity's onActivityResult with respCode, errorCode and respMsg: unpaid ("01"),
// unless a test's own call to setPaidForTest sets it to paid ("00").
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class IpaynowPlugin {

	private static ProgressDialog sLoading;
	private static boolean sPaid = false;

	/** For tests only: makes pay answer as a paid order would. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	public static void setPayLoading(ProgressDialog loading) {
		sLoading = loading;
	}

	public static void pay(final Activity activity, String data) {
		if (sLoading != null) {
			sLoading.show();
		}
		final Intent result = new Intent();
		result.putExtra("respCode", sPaid ? "00" : "01");
		result.putExtra("errorCode", sPaid ? "" : "E01");
		result.putExtra("respMsg", sPaid ? "" : "未支付");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (sLoading != null) {
					sLoading.dismiss();
				}
				try {
					Method onResult = Activity.class.getDeclaredMethod("onActivityResult",
							int.class, int.class, Intent.class);
					onResult.setAccessible(true);
					onResult.invoke(activity, 0, Activity.RESULT_OK, result);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
