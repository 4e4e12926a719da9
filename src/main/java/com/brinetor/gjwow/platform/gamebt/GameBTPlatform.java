/*
 * Adapts the SFPlatform SDK to BasePlatform for login and payment. init configures the SDK from
 * the game info's app id and key and registers one event handler. Login and payment outcomes
 * arrive later through that handler, not as return values of callLogin or callPayRecharge. On
 * login, callLogin shows a waiting view, and the SDK then fires event 1 or 2. The handler builds a
 * LoginInfo, passes it through notifyLoginResult, which adds a "GameBT_" prefix, and hides the
 * view. Many platform features are left as empty overrides.
 */
package com.brinetor.gjwow.platform.gamebt;

import android.os.Bundle;
import android.util.Log;

import com.brinetor.IGameActivity;
import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.BasePlatform;
import com.tencent.tmgp.smgs.R;

import net.sifuba.sdk.api.IEventHandler;
import net.sifuba.sdk.api.PayParams;
import net.sifuba.sdk.api.SDKConfig;
import net.sifuba.sdk.api.SFPlatform;
import net.sifuba.sdk.api.UserInfo;

public class GameBTPlatform extends BasePlatform {

	/**
	 * Log tag taken from the class's simple name.
	 */
	public static final String TAG = GameBTPlatform.class.getSimpleName();
	
	private static GameBTPlatform mInstance = null;

	/**
	 * Creates the instance on the first call and returns the same one afterwards. The SDK event
	 * handler reaches the pay state through this instance.
	 */
	public static GameBTPlatform getInstance()  {
		if (mInstance == null) {
			mInstance = new GameBTPlatform();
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
		// These fixed values are set after super.init, so they override what the game info arrived
		// with.
		mGameInfo.use_platform_sdk_type = 0;
		mGameInfo.debug_mode = 2;

		SDKConfig config = new SDKConfig();
		// 设置应用id
		config.setAppId(mGameInfo.app_id);
		// 设置应用key
		config.setAppKey(mGameInfo.app_key);
		// 设置方向
		config.setOrientation(1);
		
		// The SDK calls back with an event code and a bundle. Codes 1 (login ok), 2 (login failed)
		// and 3 (recharge ok) are handled; any other code is ignored.
		SFPlatform.init(mGameActivity, config, new IEventHandler() {

			@Override
			public void handleEvent(int eventCode, Bundle info) {
				switch (eventCode) {
					case 1 : // 登录成功
						// The SDK user is read from the "key_user" serializable. Its id becomes
						// the uid, and its name fills both the nickname and the user name.
						UserInfo user = (UserInfo) info.getSerializable("key_user");
						PlatformAndGameInfo.LoginInfo _login_res = new PlatformAndGameInfo.LoginInfo();
						_login_res.account_uid_str = user.getUserId();
						_login_res.account_nick_name = user.getUserName();
						_login_res.account_user_name = user.getUserName();
						// A login_result of 0 marks success here, and 1 marks failure in the
						// branch below.
						_login_res.login_result = 0;
						notifyLoginResult(_login_res);
						mGameAppStateCallback.showWaitingViewImp(false, -1, "请稍后，正在登录");
						break;
					case 2 : // 登录失败
						// The failure result is passed on to the game, then the waiting view is
						// closed.
						PlatformAndGameInfo.LoginInfo _login_res_failed = new PlatformAndGameInfo.LoginInfo();
						_login_res_failed.login_result = 1;
						notifyLoginResult(_login_res_failed);
						mGameAppStateCallback.showWaitingViewImp(false, -1, "请稍后，正在登录");
						break;
					case 3 : // 充值成功
						System.out.println("充值成功");
						info.getString("key_out_order_id");
						// Passes the pay info held by the singleton, not data from the event
						// bundle.
						notifyPayRechargeRequestResult(GameBTPlatform.getInstance().mPayInfo);
						break;
					default:
						break;
				}
			}
		});
		
		// 通知Game初始化完毕
		mSDKStateCallback.notifyInitPlatformSDKComplete();
	}

	@Override
	public int isSupportInSDKGameUpdate()
	{
		return 0;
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
	}
	
	@Override
	public void callLogin()
	{
		// The SDK event handler hides this view again when event 1 or 2 arrives.
		mGameAppStateCallback.showWaitingViewImp(true, -1, "请稍后，正在登录");
		SFPlatform.login(mGameActivity);
	}

	@Override
	public void notifyLoginResult(PlatformAndGameInfo.LoginInfo login_result)
	{
		// After the base class handles the result, the stored uid is prefixed. For example,
		// "12345" becomes "GameBT_12345". The stored info then goes to the game callback, even
		// when it is null.
		super.notifyLoginResult(login_result);
		if (mLoginInfo != null) {
			mLoginInfo.account_uid_str = "GameBT_" + mLoginInfo.account_uid_str;
		}
		mGameAppStateCallback.notifyLoginResut(mLoginInfo);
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
	
	/*
	 * 请求平台上的游戏版本信息
	 */
	@Override
	public void callCheckVersionUpate() {
		super.callCheckVersionUpate();
	}
	
	/*
	 * 接收通知平台上的游戏版本信息
	 */
	@Override
	public void notifyVersionUpateInfo(PlatformAndGameInfo.VersionInfo version_info)
	{
		
	}
	
	
	@Override
	public int callPayRecharge(PlatformAndGameInfo.PayInfo pay_info)
	{
		super.callPayRecharge(pay_info);
		
		PayParams payParams = new PayParams();
		// The order id comes from the base class serial generator and is logged before being sent.
		String orderid = generateNewOrderSerial();
		Log.d(TAG, "生成订单号，orderid=" + orderid);
		// If the price has a fraction, the int cast drops it, so 6.9 becomes 6.
		payParams.setPrice((int)(pay_info.price));
		payParams.setOrderId(orderid);
		// Role id and ext1 both carry the prefixed uid, so a login must have completed before
		// paying.
		payParams.setRoleId(mLoginInfo.account_uid_str);
		payParams.setBuyNum(pay_info.count);
		payParams.setExt1(mLoginInfo.account_uid_str);
		payParams.setExt2("ext2");
		// The base class serverId is formatted as a decimal string.
		payParams.setServerId(String.format("%d", serverId));
		
		// 进行支付
		SFPlatform.pay(mGameActivity, payParams);
		// Returns 0 at once. A successful recharge is reported later through event 3.
		return 0;
	}
	
	@Override
	public void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info)
	{
		super.notifyPayRechargeRequestResult(pay_info);
	}

	/*
	 *  用户管理 
	 */
	@Override
	public void callAccountManage()
	{

	}
	
	/*
	 * 用户反馈
	 */
	@Override
	public void callPlatformFeedback()
	{

	}
	
	/*
	 *  分享
	 */
	@Override
	public void callPlatformSupportThirdShare(PlatformAndGameInfo.ShareInfo share_info)
	{

	}
	
	/*
	 * 进入贴吧
	 */
	@Override
	public void callPlatformGameBBS()
	{

	}

	/*
	 * 游戏进入后台状态
	 * */
	@Override
	public void onGamePause()
	{

	}

	/*
	 * 游戏恢复到前台状态
	 * */
	@Override
	public void onGameResume()
	{

	}

	/*
	 *  游戏退出
	 * */
	@Override
	public void onGameExit()
	{

	}

	/*
	 * 显示或隐藏工具栏
	 */
	@Override
	public void callToolBar(boolean bShow)
	{

	}

	
	/**
	 * 是否为试玩号.
	 */
	@Override
	public boolean isTryUser() {
		return false;
	}

	/**
	 * 绑定试玩账号到正式账号上.
	 */
	@Override
	public void callBindTryToOkUser() {
	}

	/**
	 * 接收到服务器试玩账号转正式账号的操作结果返回
	 */
	@Override
	public void receiveGameSvrBindTryToOkUserResult(int result) {
	}
	
	@Override
	public int getPlatformSdkLoginType()
	{
		return 1;
	}
}
