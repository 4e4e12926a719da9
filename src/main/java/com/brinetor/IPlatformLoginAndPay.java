/*
 * Declares the calls a game makes on one channel's platform adapter, from init and unInit through
 * login, version check, recharge, account and lifecycle notices. Results come back the other way
 * through the IGameAppStateCallback, IGameUpdateStateCallback and IPlatformSDKStateCallback
 * objects the game registers with the three set methods, so those must be set before any call that
 * reports.
 */
package com.brinetor;

import com.brinetor.PlatformAndGameInfo.GameInfo;
import com.brinetor.PlatformAndGameInfo.LoginInfo;
import com.brinetor.PlatformAndGameInfo.PayInfo;
import com.brinetor.PlatformAndGameInfo.ShareInfo;
import com.brinetor.PlatformAndGameInfo.VersionInfo;
import com.brinetor.gjwow.GameInterface.IGameAppStateCallback;
import com.brinetor.gjwow.GameInterface.IGameUpdateStateCallback;
import com.brinetor.gjwow.GameInterface.IPlatformSDKStateCallback;

/**
 * The login-and-pay calls that the game makes on a channel's platform adapter.
 */
public interface IPlatformLoginAndPay {

	/**
	 * GameActivity calls this from onCreate after setting the three callbacks, passing itself and
	 * the GameInfo from its GameConfig, so the adapter can report init completion from inside
	 * init.
	 */
	void init(IGameActivity game_ctx, GameInfo game_info);

	void unInit();

	GameInfo getGameInfo();

	void callLogin();

	void notifyLoginResult(LoginInfo login_result);

	LoginInfo getLoginInfo();

	void onLoginGame();

	void callLogout();

	void callCheckVersionUpate();

	void notifyVersionUpateInfo(VersionInfo version_info);

	/**
	 * The internal and GameBT adapters return 0 once the order is handed on, even when the payment
	 * fails or is still open; a finished payment reaches the game separately.
	 */
	int callPayRecharge(PayInfo pay_info);

	void notifyPayRechargeRequestResult(PayInfo pay_info);

	void callAccountManage();

	void setPlatformSDKStateCallback(IPlatformSDKStateCallback SDKStateCallback);

	void setGameUpdateStateCallback(IGameUpdateStateCallback gameUpdateStateCallback);

	void setGameAppStateCallback(IGameAppStateCallback gameAppStateCallback);

	void callPlatformFeedback();

	int isSupportInSDKGameUpdate();

	void callPlatformSupportThirdShare(ShareInfo share_info);

	void callPlatformGameBBS();

	void onGamePause();

	void onGameResume();

	void onGameExit();

	void callToolBar(boolean show_or_hide);

	boolean isTryUser();

	void callBindTryToOkUser();

	void receiveGameSvrBindTryToOkUserResult(int result);

	int getPlatformSdkLoginType();

	int getPlatformLogoLayoutId();

	/**
	 * The internal adapter keeps 2 but resets 3 and -1 to 0; the Bolo adapter takes 1 as QQ login
	 * and 2 as WeChat.
	 */
	void setLoginPlatform(int plat);

	String generateNewOrderSerial();
}
