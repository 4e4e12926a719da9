/*
 * Exercises the Bolo SDK from a plain activity: account and token login, input and error pages,
 * and payment through Alipay and Ipaynow. Each test registers the SDK with a fixed device id and
 * cleared preferences, and a BoloApiServer set as HTTP proxy answers the SDK's requests with the
 * codes that serve chooses. SDK pages are PayActivity instances built from the intent the SDK
 * started, and the test presses their buttons by calling the fgsdk JavaScript interface. Answers
 * arrive through HttpClient's worker threads, so await idles the main looper until a condition
 * holds.
 */
package com.dorteno.mobile.bolo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.dorteno.mobile.bolo.server.BoloApiServer;
import com.dorteno.mobile.bolo.utils.Utils;
import com.ipaynow.plugin.api.IpaynowPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BoloSdkTest {

	/**
	 * Written as ANDROID_ID so the SDK's device id, and the tokens built from it, are known; the
	 * server is given the same id.
	 */
	private static final String DEVICE = "5e1f00d2a9c4b731";
	/**
	 * Prefix of every SDK page; shownPage strips it to leave the file name.
	 */
	private static final String UI = "file:///android_asset/bolo/UI/";

	private Activity game;
	private BoloApiServer server;
	private ActivityController<PayActivity> page;
	private EntryJavascriptInterface fgsdk;
	private final Results results = new Results();

	@Before
	public void register() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		// Clearing the BOLOSDK preferences drops any login saved by an earlier test.
		game.getSharedPreferences("BOLOSDK", Context.MODE_PRIVATE).edit().clear().commit();
		Bolo.register(game, "app01");
		Bolo.setOnResultListener(results);
	}

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
		if (page != null && page.get().isFinishing()) {
			page.destroy();
		}
		// Resets the pay SDKs so payment fails again in the next test.
		PayTask.setPaidForTest(false);
		IpaynowPlugin.setPaidForTest(false);
	}

	private void serve(int loginCode, int payMode, int payCode) throws IOException {
		if (server != null) {
			server.stop();
		}
		// loginCode answers logins and payCode payments; payMode is 2 where a test pays by Alipay
		// and 1 where it pays by Ipaynow.
		server = new BoloApiServer(DEVICE, loginCode, payMode, payCode);
		server.useAsProxy();
	}

	/** Opens the SDK page that the game activity started, as Android would. */
	private void openPage() {
		Intent intent = shadowOf(game).getNextStartedActivity();
		page = Robolectric.buildActivity(PayActivity.class, intent).setup();
		fgsdk = (EntryJavascriptInterface) shadowOf(view()).getJavascriptInterface("fgsdk");
	}

	private WebView view() {
		ViewGroup content = page.get().findViewById(android.R.id.content);
		return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	private String shownPage() {
		return shadowOf(view()).getLastLoadedUrl().replace(UI, "");
	}

	/** Runs the main looper until the request made on a background thread has been answered. */
	private void await(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about 10 seconds; each round idles the main looper so the
		// Handler message from HttpClient's thread is delivered.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("no answer", done.getAsBoolean());
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling after the click lets the button's handler run before the test checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void closeLoginPage() {
		// Setting page to null keeps the After method from destroying it a second time.
		page.destroy();
		page = null;
	}

	@Test
	public void accountLoginSavesTheTokenAndLaterLogsInWithIt() throws Exception {
		serve(0, 0, 0);
		assertTrue(Entry.showLoginSelector());
		openPage();
		assertEquals("login.html", shownPage());

		fgsdk.Login(EntryJavascriptInterface.LOGINMODE_LOGIN, "player01", "secret01", "");
		// The listener is called once the server's answer is handled on the main looper.
		await(() -> results.loginCode != null);
		assertEquals(0, (int) results.loginCode);
		assertEquals("player01", Entry.getLoginedUC());
		// The saved token is the device-bound value createSTK would make from the saved UV.
		assertEquals(Utils.MD5Hexdigest(DEVICE + Entry.getLoginedUV()), Entry.getLoginedTK());
		assertTrue(page.get().isFinishing());
		closeLoginPage();

		// A new start finds the saved token and offers the token login.
		Entry.bind(game);
		results.loginCode = null;
		Entry.showLoginSelector();
		openPage();
		// A saved token makes the selector open the token login page instead of login.html.
		assertEquals("login_token.html", shownPage());
		assertEquals("player01", fgsdk.GetLoginUC());
		fgsdk.LoginByTK();
		await(() -> results.loginCode != null);
		assertEquals(0, (int) results.loginCode);
	}

	@Test
	public void loginInputMustBeSixToEighteenCharacters() throws Exception {
		serve(0, 0, 0);
		Entry.showLoginSelector();
		openPage();
		// Five characters, nineteen characters, and five characters padded with spaces: the
		// padding is not counted.
		String[][] wrong = { { "abcde", "secret01" }, { "player01", "1234567890123456789" }, { "  abcde  ", "secret01" } };
		for (String[] input : wrong) {
			fgsdk.Login(EntryJavascriptInterface.LOGINMODE_LOGIN, input[0], input[1], "");
			assertEquals("logininputerr.html", shownPage());
		}
		// Exactly 6 and 18 characters pass, so both ends of the range are allowed.
		fgsdk.Login(EntryJavascriptInterface.LOGINMODE_LOGIN, "abcdef", "123456789012345678", "");
		await(() -> results.loginCode != null);
	}

	@Test
	public void eachLoginErrorCodeOpensItsPage() throws Exception {
		Entry.showLoginSelector();
		openPage();
		Object[][] codes = { { -1, "logininputerr" }, { -2, "logininputerr" }, { -4, "logintokenerr" },
				{ -5, "regexistserr" }, { -6, "systemerr" }, { -7, "loginverifyerr" }, { -8, "loginverifyerr" } };
		for (Object[] code : codes) {
			serve((Integer) code[0], 0, 0);
			// Blanking the page first lets await see when the error page replaces it.
			view().loadUrl("about:blank");
			fgsdk.Login(EntryJavascriptInterface.LOGINMODE_LOGIN, "player01", "secret01", "");
			await(() -> !shownPage().equals("about:blank"));
			assertEquals(code[1] + ".html", shownPage());
		}
		// None of these error codes reached the listener.
		assertNull(results.loginCode);
	}

	@Test
	public void failedRequestsShowTheSystemErrorOrPayMinus999() throws Exception {
		// The socket is opened only to get a free port and closed again, so proxied requests find
		// nothing listening and fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			Entry.showLoginSelector();
			openPage();
			fgsdk.Login(EntryJavascriptInterface.LOGINMODE_LOGIN, "player01", "secret01", "");
			// A failed login request shows the system error page.
			await(() -> shownPage().equals("systemerr.html"));
			closeLoginPage();

			Bolo.pay("order-1", "60钻石", "desc", 600, "", "p");
			openPage();
			fgsdk.Pay(2);
			await(() -> results.payCode != null);
			// A failed pay request reports -999 to the listener.
			assertEquals(-999, (int) results.payCode);
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}

	@Test
	public void savedLoginNeedsTheTokenOfThisDevice() {
		// A token built from another device's id is refused and nothing is saved.
		assertFalse(Entry.saveLoginInfo("player01", Utils.MD5Hexdigest("other-device" + 42), 42, 0));
		assertEquals("", Entry.getLoginedTK());
		// createSTK builds the token from this device's id, so the same save now succeeds.
		assertTrue(Entry.saveLoginInfo("player01", Bolo.createSTK("42"), 42, 0));
		assertEquals(Utils.MD5Hexdigest(DEVICE + 42), Entry.getLoginedTK());
	}

	@Test
	public void payPageShowsTheOrderAndPaysThroughAlipayOrIpaynow() throws Exception {
		Bolo.pay("order-1", "60钻石", "钻石礼包", 600, "", "params-1");
		openPage();
		assertEquals("pay.html", shownPage());
		assertEquals("60钻石", fgsdk.GetPayTitle());
		assertEquals("钻石礼包", fgsdk.GetPayDesc());
		// The amount 600 is shown as 6.0, divided by 100.
		assertEquals(6.0f, fgsdk.GetPayMoney(), 0.001f);

		serve(0, 2, 0);
		fgsdk.Pay(2);
		// Without a paid result, AlipayInterface shows its failure toast with the status code.
		await(() -> "交易状态:失败\n错误码:6001".equals(ShadowToast.getTextOfLatestToast()));
		view().loadUrl("about:blank");
		// PaySelector brings the pay page back.
		fgsdk.PaySelector();
		assertEquals("pay.html", shownPage());

		PayTask.setPaidForTest(true);
		fgsdk.Pay(2);
		// A paid Alipay result shows the success page.
		await(() -> shownPage().equals("paysuscess.html"));

		serve(0, 1, 0);
		fgsdk.Pay(1);
		await(() -> ShadowToast.getTextOfLatestToast().startsWith("交易状态:失败"));
		IpaynowPlugin.setPaidForTest(true);
		view().loadUrl("about:blank");
		fgsdk.Pay(1);
		await(() -> !shownPage().equals("about:blank"));
		// A paid Ipaynow result also ends on the success page.
		assertEquals("paysuscess.html", shownPage());

		// CompletePay reports code 0 with the game's order id, a Bolo order id starting with BO,
		// the amount as given and the params passed to pay.
		fgsdk.CompletePay();
		assertEquals(0, (int) results.payCode);
		assertEquals("order-1", results.orderId);
		assertTrue(results.boloOrderId.startsWith("BO"));
		assertEquals(600, results.amount);
		assertEquals("params-1", results.params);
		assertTrue(page.get().isFinishing());
	}

	@Test
	public void payErrorCodeFromTheServerReachesTheListener() throws Exception {
		serve(0, 0, -304);
		Bolo.pay("order-1", "60钻石", null, 600, "", "");
		openPage();
		fgsdk.Pay(1);
		await(() -> results.payCode != null);
		// The server's pay code is passed on as it is, and the page closes.
		assertEquals(-304, (int) results.payCode);
		assertTrue(page.get().isFinishing());
	}

	@Test
	public void closingThePayPageAsksToConfirmFirst() {
		Bolo.pay("order-1", "60钻石", null, 600, "", "");
		openPage();
		// Back does not close the page at once; it asks for confirmation first.
		page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("正在处理中，确定要关闭吗？", shadowOf(confirm).getMessage());
		// The neutral button keeps the page open and reports nothing.
		click(confirm, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(page.get().isFinishing());
		assertNull(results.payCode);

		fgsdk.ClosePay();
		// Confirming closes the page and reports -998.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(page.get().isFinishing());
		assertEquals(-998, (int) results.payCode);
	}

	@Test
	public void payPageOpensOtherHostsOutsideItsWebView() {
		Bolo.pay("order-1", "60钻石", null, 600, "", "");
		openPage();
		WebViewClient client = shadowOf(view()).getWebViewClient();
		// Pages under the SDK's own prefix load in the WebView.
		client.shouldOverrideUrlLoading(view(), UI + "login.html");
		assertEquals("login.html", shownPage());

		// Other URLs leave the WebView on its page and go to a browser intent instead.
		client.shouldOverrideUrlLoading(view(), "http://elsewhere.example/pay");
		assertEquals("login.html", shownPage());
		Intent browser = shadowOf(page.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://elsewhere.example/pay", browser.getDataString());
	}

	@Test
	public void payWithoutNetworkOffersTheSettings() {
		Bolo.pay("order-1", "60钻石", null, 600, "", "");
		openPage();
		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Pay asks the user before sending anything.
		shadowOf(cm).setActiveNetworkInfo(null);

		fgsdk.Pay(1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("没有可用网络,是否进入设置?", shadowOf(ask).getMessage());
		// Declining shows the connection-failure toast and accepting opens the wireless settings;
		// neither reports a pay result.
		click(ask, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("联网失败", ShadowToast.getTextOfLatestToast());
		click(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(page.get()).getNextStartedActivity().getAction());
		assertNull(results.payCode);
	}

	/**
	 * Keeps the latest callback values; loginCode and payCode are boxed so that null means no call
	 * yet, which the tests wait on.
	 */
	private static class Results implements OnBoloResultListener {
		Integer loginCode;
		Integer payCode;
		String orderId;
		String boloOrderId;
		int amount;
		String params;

		@Override
		public void onPayed(int result_code, String trade_no, String trade_no2, int amount, String result, String errorMsg) {
			payCode = result_code;
			orderId = trade_no;
			boloOrderId = trade_no2;
			this.amount = amount;
			params = result;
		}

		@Override
		public void onLogined(int result_code, String user_id, String token, String result) {
			loginCode = result_code;
		}

		@Override
		public void onPayChecked(int result_code) {
		}
	}
}
