/*
 * Checks the internal adapter against a MainActivity started under Robolectric before each test.
 * The platform comes from MainPlatform.getInstance() and is the same object the activity drives,
 * so calls made on it show up in the activity's public result fields and in Robolectric's latest
 * dialog and toast. Each test covers one call: login, a null login result, recharge, feedback,
 * version info, role and logout, order serials and the login platform range.
 */
package com.brinetor.gjwow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinetor.PlatformAndGameInfo.PayInfo;
import com.brinetor.PlatformAndGameInfo.VersionInfo;
import com.brinetor.gjwow.platform.internal.MainActivity;
import com.brinetor.gjwow.platform.internal.MainPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InternalChannelTest {

	private MainActivity activity;
	private BasePlatform platform;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		platform = MainPlatform.getInstance();
	}

	@Test
	public void startShowsLogoAndInitialisesPlatform() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The logo ImageView is the first child of the layout from getPlatformLogoLayoutId, which
		// is itself the content frame's first child.
		ImageView logo = (ImageView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertNotNull(logo.getDrawable());
		// init received this activity as its game context.
		assertSame(activity, platform.mGameActivity);
		assertTrue(activity.mInitComplete);
	}

	@Test
	public void loginHandsTheGameTheTestUidBehindTheWaitingView() {
		// Login finishes synchronously: the waiting dialog was made with its message and is hidden
		// again by the time callLogin returns.
		platform.callLogin();
		ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("请稍后，正在登录", shadowOf(waiting).getMessage());
		assertFalse(waiting.isShowing());
		assertEquals("91_test_uid", activity.mLoginResult.account_uid_str);
		assertEquals("test_nickname", activity.mLoginResult.account_nick_name);
	}

	@Test
	public void loginResultWithoutInfoStillReachesTheGame() {
		platform.callLogin();
		// A null login info replaces the stored result instead of being ignored.
		platform.notifyLoginResult(null);
		assertNull(activity.mLoginResult);
	}

	@Test
	public void payKeepsTheOrderAndShowsTheFailureToast() {
		PayInfo order = new PayInfo();
		order.price = 6;
		// The call returns 0 although the toast reports failure, so the return value does not
		// carry the payment outcome here.
		assertEquals(0, platform.callPayRecharge(order));
		assertSame(order, platform.mPayInfo);
		assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackIsNotOpenYet() {
		platform.callPlatformFeedback();
		assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void versionInfoReachesTheGame() {
		VersionInfo info = new VersionInfo();
		platform.notifyVersionUpateInfo(info);
		assertSame(info, activity.mVersionInfo);
	}

	@Test
	public void enterGameStoresTheRoleUntilLogout() {
		activity.notifyEnterGame(7, "hero", 12, 3);
		assertEquals(7, platform.roleId);
		assertEquals("hero", platform.roleName);
		assertEquals(12, platform.roleLevel);
		assertEquals(3, platform.serverId);
		assertEquals("internal", activity.getClientChannel());

		platform.callLogout();
		// Logout resets the stored role id, name and server id to zero and empty.
		assertEquals(0, platform.roleId);
		assertEquals("", platform.roleName);
		assertEquals(0, platform.serverId);
	}

	@Test
	public void everyOrderGetsAFreshSerial() {
		// Two calls in a row must give different serials.
		assertNotEquals(platform.generateNewOrderSerial(), platform.generateNewOrderSerial());
	}

	@Test
	public void loginPlatformOutsideItsRangeFallsBackToNone() {
		// 2 is kept while 3 and -1 fall back to 0, so both ends of the accepted range are checked.
		platform.setLoginPlatform(2);
		assertEquals(2, platform.mLoginType);
		platform.setLoginPlatform(3);
		assertEquals(0, platform.mLoginType);
		platform.setLoginPlatform(-1);
		assertEquals(0, platform.mLoginType);
	}
}
