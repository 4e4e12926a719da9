/*
 * Supplies a default platform adapter for IPlatformLoginAndPay that concrete platforms can extend.
 * init stores the game activity and game info. The notify and set methods keep the latest login,
 * version and pay data and the state callbacks in protected fields. Most SDK entry points do
 * nothing, and the capability queries return 0 or false. Only the pay-result path calls outward,
 * into the game activity, so init must run before that path is used.
 */
package com.brinetor.gjwow;

import com.brinetor.IGameActivity;
import com.brinetor.IPlatformLoginAndPay;
import com.brinetor.PlatformAndGameInfo.GameInfo;
import com.brinetor.PlatformAndGameInfo.LoginInfo;
import com.brinetor.PlatformAndGameInfo.PayInfo;
import com.brinetor.PlatformAndGameInfo.ShareInfo;
import com.brinetor.PlatformAndGameInfo.VersionInfo;
import com.brinetor.gjwow.GameInterface.IGameAppStateCallback;
import com.brinetor.gjwow.GameInterface.IGameUpdateStateCallback;
import com.brinetor.gjwow.GameInterface.IPlatformSDKStateCallback;

import java.util.UUID;

public  class BasePlatform implements IPlatformLoginAndPay {
	
	/**
	 * Set only by init. notifyPayRechargeRequestResult dereferences it, so a pay result reported
	 * before init throws NullPointerException.
	 */
	protected GameActivity mGameActivity;
	
	protected GameInfo mGameInfo;
	
	protected VersionInfo mVersionInfo;
	
	protected LoginInfo mLoginInfo;
	
	protected PayInfo mPayInfo;

	protected IPlatformSDKStateCallback mSDKStateCallback;
	
	protected IGameUpdateStateCallback mGameUpdateStateCallback;
	
	protected IGameAppStateCallback mGameAppStateCallback;
	
	/**
	 * Holds the value last passed to setLoginPlatform after clamping, so it is always 0, 1 or 2.
	 */
	protected int mLoginType = 0;
	
	/**
	 * These four role fields are public so callers can write the current role directly, and
	 * callLogout puts all of them back to 0 or the empty string.
	 */
	public int roleId = 0 ;
	public String roleName = "" ;
	public int roleLevel = 0 ;
	public int serverId = 0 ;
	
	@Override
	public void init(IGameActivity game_ctx, GameInfo game_info) {
		// The cast requires the context's activity to be a GameActivity, and any other Activity
		// class makes init throw ClassCastException.
		mGameActivity = (GameActivity) game_ctx.getActivity();
		mGameInfo = game_info;
	}

	@Override
	public void unInit() {

	}

	@Override
	public GameInfo getGameInfo() {
		return mGameInfo;
	}

	@Override
	public void callLogin() {

	}

	@Override
	public void notifyLoginResult(LoginInfo login_result) {
		mLoginInfo = login_result;
	}

	@Override
	public LoginInfo getLoginInfo() {
		return mLoginInfo;
	}


	@Override
	public void onLoginGame() {
		
	}

	@Override
	public void callLogout() {
		roleId = 0 ;
		roleName = "" ;
		roleLevel = 0 ;
		serverId = 0 ;
		
	}

	@Override
	public void callCheckVersionUpate() {

	}

	@Override
	public void notifyVersionUpateInfo(VersionInfo version_info) {
		mVersionInfo = version_info;
	}

	@Override
	public int callPayRecharge(PayInfo pay_info) {
		// Only records the request and reports 0. No payment is started at this level.
		mPayInfo = pay_info;
		return 0;
	}

	@Override
	public void notifyPayRechargeRequestResult(PayInfo pay_info) {
		// Caches the result before passing the same object on, so the game activity and mPayInfo
		// refer to the same PayInfo.
		mPayInfo = pay_info;
		mGameActivity.notifyPayRechargeResult(mPayInfo);
	}

	@Override
	public void callAccountManage() {
		
	}

	@Override
	public void setPlatformSDKStateCallback(IPlatformSDKStateCallback SDKStateCallback) {
		mSDKStateCallback = SDKStateCallback;
	}

	@Override
	public void setGameUpdateStateCallback( IGameUpdateStateCallback gameUpdateStateCallback) {
		mGameUpdateStateCallback = gameUpdateStateCallback;
	}


	@Override
	public void callPlatformFeedback() {
		
	}

	@Override
	public int isSupportInSDKGameUpdate() {
		return 0;
	}

	@Override
	public void callPlatformSupportThirdShare(ShareInfo share_info) {
		
	}

	@Override
	public void callPlatformGameBBS() {
		
	}

	@Override
	public void onGamePause() {
		
	}
	

	@Override
	public void onGameResume() {
		
	}

	@Override
	public void onGameExit() {
		
	}

	@Override
	public void callToolBar(boolean show_or_hide) {
		
	}

	@Override
	public boolean isTryUser() {
		return false;
	}

	@Override
	public void callBindTryToOkUser() {
		
	}

	@Override
	public void receiveGameSvrBindTryToOkUserResult(int result) {
		
	}

	@Override
	public void setGameAppStateCallback(IGameAppStateCallback gameAppStateCallback) {
		mGameAppStateCallback = gameAppStateCallback;
	}

	@Override
	public int getPlatformSdkLoginType() {
		return 0;
	}

	@Override
	public int getPlatformLogoLayoutId() {
		return 0;
	}

	@Override
	public void setLoginPlatform(int plat) {
		// Out-of-range values fall back to 0 rather than being rejected. For example, 3 or -1
		// store 0, while 2 is kept as 2.
		if(plat <0 || plat >2){
			plat = 0 ;
		}
		mLoginType = plat;
		
	}
	@Override
	public String generateNewOrderSerial() {
		// A random type-4 UUID in its 36-character hyphenated form, so every call yields a new
		// serial without any shared counter.
		return UUID.randomUUID().toString();
	}

}
