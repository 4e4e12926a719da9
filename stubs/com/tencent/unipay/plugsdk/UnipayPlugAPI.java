// Stand-in for Tencent Unipay (pay), which no registry serves. LaunchPay asks for a login when the
// request has no open id or key, and otherwise answers unpaid, unless a test's own call to
// setPaidForTest sets it to paid.
package com.tencent.unipay.plugsdk;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import com.tencent.unipay.request.UnipaySubscribeRequest;

public class UnipayPlugAPI {

	private static boolean sPaid = false;
	private boolean mLogEnable = false;

	public UnipayPlugAPI(Activity activity) {
	}

	/** For tests only: makes LaunchPay answer as a paid order would. */
	public static void setPaidForTest(boolean paid) {
		sPaid = paid;
	}

	public void setLogEnable(boolean enable) {
		mLogEnable = enable;
	}

	public void LaunchPay(UnipaySubscribeRequest request, IUnipayServiceCallBackPro callback) {
		if (mLogEnable) {
			Log.i("UnipayPlugAPI", "LaunchPay " + request.productId + " for " + request.openId);
		}
		try {
			if (request.openId == null || request.openId.length() == 0
					|| request.openKey == null || request.openKey.length() == 0) {
				callback.UnipayNeedLogin();
				return;
			}
			UnipayResponse response = new UnipayResponse();
			response.resultCode = sPaid ? 0 : -1;
			response.payState = sPaid ? 0 : 1;
			response.provideState = sPaid ? 0 : -1;
			callback.UnipayCallBack(response);
		} catch (RemoteException e) {
			Log.e("UnipayPlugAPI", "callback failed", e);
		}
	}
}
