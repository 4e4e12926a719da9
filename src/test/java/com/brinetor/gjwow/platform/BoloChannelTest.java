/*
 * Drives BoloPlatform through a BoloActivity started under Robolectric, with Tencent's MSDK for QQ
 * and WeChat login and Unipay for the -304 payment path. Each test starts logged out of MSDK with
 * auto login on; the login helper turns auto login off so callLogin goes straight to the chosen
 * platform. Results are read from the activity's public fields and from static BoloPlatform fields
 * that keep the last login's open id, access token and pf.
 */
package com.brinetor.gjwow.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brinetor.PlatformAndGameInfo.PayInfo;
import com.brinetor.gjwow.platform.bolo.BoloActivity;
import com.brinetor.gjwow.platform.bolo.BoloPlatform;
import com.dorteno.mobile.bolo.Bolo;
import com.dorteno.mobile.bolo.Entry;
import com.dorteno.mobile.bolo.EntryJavascriptInterface;
import com.dorteno.mobile.bolo.PayActivity;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.request.UnipaySubscribeRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoloChannelTest {

	private BoloActivity activity;
	private BoloPlatform platform;

	@Before
	public void start() {
		// Logging out of MSDK first drops any login saved by an earlier test, so auto login finds
		// nothing.
		WGPlatform.WGLogout();
		BoloPlatform.mAutoLogin = true;
		activity = Robolectric.buildActivity(BoloActivity.class).setup().get();
		platform = BoloPlatform.getInstance();
	}

	/**
	 * 1 picks QQ and 2 WeChat, as the tests below show.
	 */
	private void login(int loginPlatform) {
		BoloPlatform.mAutoLogin = false;
		platform.setLoginPlatform(loginPlatform);
		platform.callLogin();
	}

	@Test
	public void startRegistersTheSdks() {
		assertTrue(activity.mInitComplete);
		assertEquals("YOUR_BOLO_APP_ID", Bolo.getAppId());
		// Bolo.register bound Entry to this activity and stored the app id that GameConfig sets
		// for channel 1002.
		assertSame(activity, Entry.getCurrentContext());
		assertNotNull(activity.mUnipayAPI);
	}

	@Test
	public void qqLoginHandsTheGameTheOpenIdNickAndToken() {
		login(1);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The game's account id is the open id with a Bolo_ prefix, and the access token becomes
		// the login session.
		assertEquals("Bolo_" + BoloPlatform.mOpenId, activity.mLoginResult.account_uid_str);
		assertTrue(activity.mLoginResult.account_nick_name.startsWith("player_"));
		assertEquals(BoloPlatform.mAccessToken, activity.mLoginResult.login_session);
		assertEquals("", BoloPlatform.mWxRefreshToken);
		// After login the activity's channel name is the login platform's, here qq.
		assertEquals("qq", activity.getClientChannel());
	}

	@Test
	public void weChatLoginNeedsTheWeChatApp() {
		login(2);
		// Without the com.tencent.mm package, WeChat login stops at a toast and reports nothing to
		// the game.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		assertNull(activity.mLoginResult);

		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(activity.getPackageManager()).installPackage(weChat);
		// Login platform 2 and auto login off still hold, so this retry goes straight to WeChat.
		platform.callLogin();
		assertEquals("Bolo_" + BoloPlatform.mOpenId, activity.mLoginResult.account_uid_str);
		assertFalse(BoloPlatform.mWxRefreshToken.isEmpty());
		assertEquals("wx", activity.getClientChannel());
	}

	@Test
	public void firstLoginTriesTheSavedLogin() {
		// With auto login on and nothing saved, callLogin ends as a cancelled login and hides its
		// waiting view.
		platform.callLogin();
		assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		login(1);
		String openId = BoloPlatform.mOpenId;
		activity.mLoginResult = null;
		BoloPlatform.mAutoLogin = true;
		// Auto login reuses the saved QQ login, giving the same open id, and then turns itself
		// off.
		platform.callLogin();
		assertEquals("Bolo_" + openId, activity.mLoginResult.account_uid_str);
		assertFalse(BoloPlatform.mAutoLogin);
	}

	@Test
	public void loginWithoutAProfileStillReachesTheGame() {
		LoginRet ret = new LoginRet();
		ret.platform = EPlatform.ePlatform_QQ.val();
		ret.open_id = "A1B2C3";
		// Only the platform and open id are set; the missing nickname and tokens must not stop the
		// result from reaching the game.
		platform.processLoginSuccess(ret);
		assertEquals("Bolo_A1B2C3", activity.mLoginResult.account_uid_str);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logoutForgetsTheLoginAndItsPlatform() {
		login(1);
		platform.callLogout();
		// Logout leaves the channel name at wx and drops the saved login, so the next auto login
		// is cancelled.
		assertEquals("wx", activity.getClientChannel());
		BoloPlatform.mAutoLogin = true;
		platform.callLogin();
		assertEquals("登录已取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payOpensTheBoloPayPageAndReportsItsResult() {
		login(1);
		PayInfo order = new PayInfo();
		order.price = 600;
		order.description = "60钻石";
		platform.callPayRecharge(order);

		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("file:///android_asset/bolo/UI/pay.html", page.getStringExtra("uri"));
		PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, page).setup().get();
		ViewGroup content = payActivity.findViewById(android.R.id.content);
		WebView view = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		// The page talks to Java through the JavaScript interface named fgsdk; the test calls its
		// methods directly.
		EntryJavascriptInterface fgsdk = (EntryJavascriptInterface) shadowOf(view).getJavascriptInterface("fgsdk");
		// The order's description becomes the page title, and price 600 shows as 6.0, divided by
		// 100.
		assertEquals("60钻石", fgsdk.GetPayTitle());
		assertEquals(6.0f, fgsdk.GetPayMoney(), 0.001f);

		// CompletePay hands the very same order object to the game and finishes the pay page.
		fgsdk.CompletePay();
		assertSame(order, activity.mPayResult);
		assertTrue(payActivity.isFinishing());
	}

	@Test
	public void resultMinus304SwitchesToTencentPay() {
		RecordingUnipay unipay = new RecordingUnipay(activity);
		activity.mUnipayAPI = unipay;
		login(1);
		activity.notifyEnterGame(3, "hero", 10, 8);
		PayInfo order = new PayInfo();
		order.price = 600;
		order.description = "60钻石";
		platform.callPayRecharge(order);

		// A Bolo pay result of -304 moves the order to Unipay with the MSDK login: open id, access
		// token as open key, pf, the server id from notifyEnterGame as zone id, and the
		// description as service name.
		Entry.resultPay(-304);
		assertEquals(BoloPlatform.mOpenId, unipay.request.openId);
		assertEquals(BoloPlatform.mAccessToken, unipay.request.openKey);
		assertEquals(BoloPlatform.mPf, unipay.request.pf);
		assertEquals("8", unipay.request.zoneId);
		assertEquals("60钻石", unipay.request.serviceName);
		assertEquals("kp_actoken", unipay.request.sessionType);
		// The order still reaches the game after the switch.
		assertSame(order, activity.mPayResult);
	}

	/**
	 * Records the request, then hands it to the real LaunchPay so the pay flow goes on.
	 */
	private static class RecordingUnipay extends UnipayPlugAPI {
		UnipaySubscribeRequest request;

		RecordingUnipay(Activity activity) {
			super(activity);
		}

		@Override
		public void LaunchPay(UnipaySubscribeRequest request, IUnipayServiceCallBackPro callback) {
			this.request = request;
			super.LaunchPay(request, callback);
		}
	}
}
