/*
 * Runs GameBTPlatform through a GameBTActivity under Robolectric and checks what reaches the
 * GameBT SDK, read back from SFPlatform's static fields. SFPlatform.setPaidForTest decides whether
 * a payment completes, and it is reset after every test. The tests cover init keys, login success
 * and failure, recharge before and after payment, and the enter-game event.
 */
package com.brinetor.gjwow.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.brinetor.PlatformAndGameInfo.PayInfo;
import com.brinetor.gjwow.platform.gamebt.GameBTActivity;
import com.brinetor.gjwow.platform.gamebt.GameBTPlatform;

import net.sifuba.sdk.api.PayParams;
import net.sifuba.sdk.api.SFPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameBTChannelTest {

	private GameBTActivity activity;
	private GameBTPlatform platform;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(GameBTActivity.class).setup().get();
		platform = GameBTPlatform.getInstance();
	}

	@After
	public void unpaid() {
		// Without this reset, a paid flag set by one test would carry into the next.
		SFPlatform.setPaidForTest(false);
	}

	@Test
	public void startInitialisesTheSdkWithTheGamesKeys() {
		// init passed the GameInfo keys into the SDK's config.
		assertEquals(platform.getGameInfo().app_key, SFPlatform.getConfig().getAppKey());
		assertEquals(platform.getGameInfo().app_id, SFPlatform.getConfig().getAppId());
		assertTrue(activity.mInitComplete);
		assertEquals("GameBT", activity.getClientChannel());
	}

	@Test
	public void loginHandsTheGameThePrefixedSdkUser() {
		platform.callLogin();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertFalse(waiting.isShowing());
		// The account id is GameBT_ followed by 12 word characters from the SDK.
		assertTrue(activity.mLoginResult.account_uid_str.matches("GameBT_\\w{12}"));
		// substring(7) drops the 7-character GameBT_ prefix, so the nickname is player_ plus the
		// same 12 characters.
		assertEquals("player_" + activity.mLoginResult.account_uid_str.substring(7),
				activity.mLoginResult.account_nick_name);
	}

	@Test
	public void failedLoginHidesTheWaitingViewAndTellsTheGame() {
		// Running init again with an empty app key makes the next login fail.
		platform.getGameInfo().app_key = "";
		platform.init(activity, platform.getGameInfo());
		platform.callLogin();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A failed login still reaches the game, with login_result 1, and the waiting view is
		// hidden.
		assertEquals(1, activity.mLoginResult.login_result);
	}

	@Test
	public void payHandsTheOrderToTheSdkAndReportsItOncePaid() {
		platform.callLogin();
		activity.notifyEnterGame(5, "hero", 9, 42);
		PayInfo order = new PayInfo();
		order.price = 6.9;
		order.count = 3;

		assertEquals(0, platform.callPayRecharge(order));
		PayParams params = SFPlatform.lastPayParams;
		// Price 6.9 reaches the SDK as 6, with the fraction dropped, while count 3 becomes the buy
		// count.
		assertEquals(6, params.getPrice());
		assertEquals(3, params.getBuyNum());
		// The server id from notifyEnterGame goes as text, and the role id is the game account id,
		// not the role number 5.
		assertEquals("42", params.getServerId());
		assertEquals(activity.mLoginResult.account_uid_str, params.getRoleId());
		// An unpaid order is handed on but not reported to the game.
		assertNull(activity.mPayResult);

		SFPlatform.setPaidForTest(true);
		platform.callPayRecharge(order);
		// Each recharge call gets a fresh order id, even for the same PayInfo.
		assertNotEquals(params.getOrderId(), SFPlatform.lastPayParams.getOrderId());
		assertSame(order, activity.mPayResult);
	}

	@Test
	public void enterGameSendsTheRoleToTheSdk() {
		activity.notifyEnterGame(5, "hero", 9, 42);
		// notifyEnterGame sends event 1 with the role's name, level and server id.
		assertEquals(1, SFPlatform.lastGameEvent);
		assertEquals("hero", SFPlatform.lastGameEventInfo.getString("roleName"));
		assertEquals(9, SFPlatform.lastGameEventInfo.getInt("roleLevel"));
		assertEquals(42, SFPlatform.lastGameEventInfo.getInt("serverId"));
	}
}
