/*
 * Implements BasePlatform without an external SDK. init reports completion immediately. callLogin
 * builds a successful login from fixed test values inside the same call. A recharge only shows a
 * failure toast. Most other methods delegate directly to BasePlatform. One instance is shared
 * through getInstance.
 */
package com.brinetor.gjwow.platform.internal;

import android.util.Log;
import android.widget.Toast;

import com.brinetor.IGameActivity;
import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.BasePlatform;
import com.brinetor.gjwow.GameInterface;
import com.tencent.tmgp.smgs.R;

public class MainPlatform extends BasePlatform {

	private static MainPlatform mInstance = null;

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static MainPlatform getInstance()  {
		if (mInstance == null) {
			mInstance = new MainPlatform();
		}
		return mInstance;
	}

	/**
	 * 初始化平台SDK
	 */
	@Override
	public void init(IGameActivity game_ctx, PlatformAndGameInfo.GameInfo game_info)
	{
		super.init(game_ctx, game_info);
		// Same fixed settings as the SDK-backed platform. Completion is then reported
		// synchronously, because nothing needs to start.
		mGameInfo.use_platform_sdk_type = 0;
		mGameInfo.debug_mode = 2;
		mSDKStateCallback.notifyInitPlatformSDKComplete();
	}

	@Override
	public void setPlatformSDKStateCallback(GameInterface.IPlatformSDKStateCallback SDKStateCallback)
	{
		super.setPlatformSDKStateCallback(SDKStateCallback);
	}

	@Override
	public void setGameUpdateStateCallback(GameInterface.IGameUpdateStateCallback gameUpdateStateCallback)
	{
		super.setGameUpdateStateCallback(gameUpdateStateCallback);
	}

	@Override
	public void setGameAppStateCallback(GameInterface.IGameAppStateCallback gameAppStateCallback)
	{
		super.setGameAppStateCallback(gameAppStateCallback);
	}

	@Override
	public int isSupportInSDKGameUpdate()
	{
		return super.isSupportInSDKGameUpdate();
	}

	// 获取SDK特定的Logo视图ID
	@Override
	public int getPlatformLogoLayoutId()
	{
		return R.layout.logo_91;
	}

	// 程序退出时候需要做的反初始化处理.
	@Override
	public void unInit()
	{
		super.unInit();
	}

	@Override
	public PlatformAndGameInfo.GameInfo getGameInfo()
	{
		return super.getGameInfo();
	}
	
	@Override
	public void callLogin()
	{
		super.callLogin();
		// The waiting view is shown and hidden within this call, because the result is built
		// locally instead of coming from an SDK.
		mGameAppStateCallback.showWaitingViewImp(true, -1, "请稍后，正在登录");

		PlatformAndGameInfo.LoginInfo _login_res = new PlatformAndGameInfo.LoginInfo();
		_login_res.account_uid_str = "test_uid";
		_login_res.account_nick_name = "test_nickname";
		_login_res.account_user_name = "test_username";
		_login_res.login_result = 0;
		// After notifyLoginResult, the uid "test_uid" is stored as "91_test_uid".
		notifyLoginResult(_login_res);
		// Logs the nickname at error level, using the unprefixed uid as the tag.
		Log.e(_login_res.account_uid_str, _login_res.account_nick_name);
		mGameAppStateCallback.showWaitingViewImp(false, -1, "请稍后，正在登录");
	}

	@Override
	public void notifyLoginResult(PlatformAndGameInfo.LoginInfo login_result)
	{
		super.notifyLoginResult(login_result);
		// Prefixes the stored uid with "91_" and passes the stored info to the game callback, even
		// when it is null.
		if (mLoginInfo != null) {
			mLoginInfo.account_uid_str = "91_" + mLoginInfo.account_uid_str;
		}
		mGameAppStateCallback.notifyLoginResut(mLoginInfo);
	}

	@Override
	public PlatformAndGameInfo.LoginInfo getLoginInfo()
	{
		return super.getLoginInfo();
	}

	@Override
	public void onLoginGame()
	{
		super.onLoginGame();
	}

	@Override
	public void callLogout()
	{
		super.callLogout();
	}
	
	@Override
	public void callCheckVersionUpate() {
		super.callCheckVersionUpate();
	}
	
	@Override
	public void notifyVersionUpateInfo(PlatformAndGameInfo.VersionInfo version_info)
	{
		super.notifyVersionUpateInfo(version_info);
		// The argument is forwarded to the update callback only when the stored version info is
		// non-null after the base class call.
		if (mVersionInfo != null) {
			mGameUpdateStateCallback.notifyVersionCheckResult(version_info);
		}
	}
	
	@Override
	public int callPayRecharge(PlatformAndGameInfo.PayInfo pay_info)
	{
		super.callPayRecharge(pay_info);
		// Every recharge shows a failure toast and returns 0. Nothing beyond the base class call
		// is requested here.
		Toast.makeText(mGameActivity, "充值失败", Toast.LENGTH_SHORT).show();
		return 0;
	}
	
	@Override
	public void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info)
	{
		super.notifyPayRechargeRequestResult(pay_info);
		// After base processing, the pay info is also handed to the game activity.
		mGameActivity.notifyPayRechargeResult(pay_info);
	}
	
	@Override
	public void callAccountManage()
	{
		super.callAccountManage();
	}
	
	@Override
	public String generateNewOrderSerial()
	{
		return super.generateNewOrderSerial();
	}
	
	@Override
	public void callPlatformFeedback()
	{
		// 反馈暂未开放
		Toast.makeText(mGameActivity, "暂未开放", Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void callPlatformSupportThirdShare(PlatformAndGameInfo.ShareInfo share_info)
	{
		super.callPlatformSupportThirdShare(share_info);
	}
	
	@Override
	public void callPlatformGameBBS()
	{
		super.callPlatformGameBBS();
	}

	@Override
	public void onGamePause()
	{
		super.onGamePause();
	}

	@Override
	public void onGameResume()
	{
		super.onGameResume();
	}

	@Override
	public void onGameExit()
	{
		super.onGameExit();
	}

	@Override
	public void callToolBar(boolean bShow)
	{
		super.callToolBar(bShow);
	}
	
	@Override
	public boolean isTryUser() {
		return super.isTryUser();
	}
	
	@Override
	public void callBindTryToOkUser() {
		super.callBindTryToOkUser();
	}
	
	@Override
	public void receiveGameSvrBindTryToOkUserResult(int result) {
		super.receiveGameSvrBindTryToOkUserResult(result);
	}
	
	@Override
	public int getPlatformSdkLoginType() 
	{
		return super.getPlatformSdkLoginType();
	}
}
