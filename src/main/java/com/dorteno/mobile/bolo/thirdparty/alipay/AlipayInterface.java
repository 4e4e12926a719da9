package com.dorteno.mobile.bolo.thirdparty.alipay;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dorteno.mobile.bolo.PayActivity;

/**
 * Pays an order through Alipay off the UI thread; back on it, the pay page shows the success page
 * or a toast, as with an Ipaynow result.
 */
public class AlipayInterface {

	public static void doPay(Context ct, final String order) {
		// ct must be an Activity, and the success path also casts it to PayActivity. PayTask.pay
		// blocks, hence the thread; UI work returns to the main thread.
		final Activity act = (Activity) ct;
		new Thread(new Runnable() {
			public void run() {
				final String status = new PayTask(act).pay(order, true);
				act.runOnUiThread(new Runnable() {
					public void run() {
						if (PayTask.STATUS_SUCCESS.equals(status)) {
							((PayActivity) act).showSuccess();
						} else {
							Toast.makeText(act, "交易状态:失败\n错误码:" + status, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
