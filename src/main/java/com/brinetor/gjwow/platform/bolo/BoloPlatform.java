/*
 * Connects the game's platform layer to Bolo for payment and to WGPlatform for QQ or WeChat login,
 * with Unipay as a second payment path. Login runs callLogin, then WGPlatform, then OnLoginNotify
 * and processLoginSuccess. processLoginSuccess stores the open id, pf and tokens in static fields
 * and requests profile info. OnRelationNotify then builds the LoginInfo, and notifyLoginResult
 * adds the "Bolo_" prefix before passing it on. Payment goes through Bolo.pay, and onPayed reports
 * the result or, on code -304, switches to tencentPay, which uses the stored tokens. init installs
 * both listeners.
 */
package com.brinetor.gjwow.platform.bolo;

import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.dorteno.mobile.bolo.Bolo;
import com.dorteno.mobile.bolo.OnBoloResultListener;
import com.dorteno.mobile.bolo.utils.Utils;
import com.brinetor.IGameActivity;
import com.brinetor.PlatformAndGameInfo;
import com.brinetor.gjwow.BasePlatform;
import com.brinetor.gjwow.platform.gamebt.GameBTPlatform;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.msdk.tools.Logger;
import com.tencent.tmgp.smgs.R;
import com.tencent.unipay.plugsdk.IUnipayServiceCallBackPro;
import com.tencent.unipay.plugsdk.UnipayResponse;
import com.tencent.unipay.request.UnipaySubscribeRequest;

public class BoloPlatform extends BasePlatform{

	/**
	 * Lazily created by getInstance; the SDK listeners call getInstance() rather than using this,
	 * so they act on the shared instance.
	 */
	private static BoloPlatform mInstance = null;
	public static final String TAG = GameBTPlatform.class.getSimpleName();
	/**
	 * The static login state below is rewritten on each successful login and read by tencentPay
	 * and OnRelationNotify.
	 */
	public static String mOpenId;
	public static String mPf = "";
	public static String mPfKey = "";
	public static int mPlat = 0 ;
	
	public static String mAccessToken = "";
	public static long mAccessTokenExpire = 0;
	public static String mWxRefreshToken = "";
	public static long mWxRefreshTokenExpire = 0;
	/**
	 * Set when the profile query is sent and cleared by OnRelationNotify, which acts only while it
	 * is true; callLogin also clears it so an old profile reply is ignored.
	 */
	public static boolean mWaitQueryMsdkInfo = false;
	
	/**
	 * True only for the first callLogin, which tries the cached local login; later calls choose by
	 * mLoginType.
	 */
	public static boolean mAutoLogin = true;
	

	public static BoloPlatform getInstance()
	{
		if(mInstance == null)
		{
			mInstance = new BoloPlatform();
		}
		return mInstance;
	}

    public void processLoginSuccess(LoginRet ret)
    {
	mOpenId = ret.open_id;
	mPf = ret.pf;
	mPfKey = ret.pf_key;
	mPlat = ret.platform;
	
	// Tokens are reset first, so a token type missing from this login leaves an empty value rather
	// than one from the previous session.
	mAccessToken = "";
	mAccessTokenExpire =0;
	mWxRefreshToken = "";
	mWxRefreshTokenExpire = 0;
	
	// If the list holds a token of type 1 and one of type 3, both land in mAccessToken and the
	// later one in the list is kept.
	for(TokenRet tr : ret.token)
	{
		switch (tr.type) {
		
		// 1：QQ access token，3：微信 access token
		case 1:
		case 3:
			{
				mAccessToken = tr.value;
				mAccessTokenExpire = tr.expiration;
			}
			break;
		// 5：微信 refresh token
		case 5:
			{
				mWxRefreshToken = tr.value;
				mWxRefreshTokenExpire = tr.expiration;
			}
			break;
		default:
			break;
		}
	}
	
	// Swaps the login spinner for a profile-fetch spinner, which OnRelationNotify hides.
	mGameAppStateCallback.showWaitingViewImp(false,-1,"请稍后，正在登录");
	mGameAppStateCallback.showWaitingViewImp(true,-1,"正在获取个人信息");
	
	// Set before the query so the reply finds it true; for a platform that is neither WeChat nor
	// QQ no query is sent.
	mWaitQueryMsdkInfo = true;
	if(EPlatform.ePlatform_Weixin.val() == ret.platform)
	{
		WGPlatform.WGQueryWXMyInfo();
	}
	else if(EPlatform.ePlatform_QQ.val() == ret.platform)
	{
		WGPlatform.WGQueryQQMyInfo();
	}
		     
    }
    
    public void tencentPay()
    {
    	// The cast requires the game activity to be a BoloActivity whose onCreate has already
    	// created mUnipayAPI.
    	BoloActivity gameActivity = (BoloActivity)mGameActivity;
    	 gameActivity.mUnipayAPI.setLogEnable(true);
		  
		  UnipaySubscribeRequest data = new UnipaySubscribeRequest();
		  
		  data.openId = mOpenId;
		  // The access token from the last login is used as the open key, so a completed login is
		  // required.
		  data.openKey = mAccessToken;
		 
		  data.serviceCode = "1450000593-1001";
		  data.serviceName = mPayInfo.description;
		  data.remark = "";
		  
		  // For example, serverId 7 gives zoneId "7".
		  data.zoneId = String.format("%d", serverId);
		  data.pf = mPf;
	      data.pfKey = mPfKey;
	      data.acctType = "common";
	      data.resId = 0;
	      data.isCanChange = false;
	      data.saveValue = "1";
	      data.extendInfo.unit = "月";
	      data.productId = "1450000593-1001";
			  
		// 1：QQ登录，2：微信登录
		if( mLoginType == 1)
		{
		      data.offerId = gameActivity.mBaseInfo.qqAppId;
			  data.sessionId = "openid";//session_id
			  data.sessionType = "kp_actoken";
		}
		else if(mLoginType == 2)
		{
		    data.offerId = gameActivity.mBaseInfo.wxAppId;
			data.sessionId = "hy_gameid";
			data.sessionType = "wc_actoken";
		}
		else
		{
			return;
		}
		
		gameActivity.mUnipayAPI.LaunchPay(data, unipayStubCallBack);	
    }
    
    
    
    /**
     * Passed to LaunchPay; after logging, UnipayCallBack reports the shared instance's stored
     * mPayInfo to the game.
     */
    IUnipayServiceCallBackPro.Stub unipayStubCallBack = new IUnipayServiceCallBackPro.Stub() {

		@Override
		public void UnipayNeedLogin() throws RemoteException {
		 Log.i("UnipayPlugAPI", "UnipayNeedLogin");
		}

		@Override
		public void UnipayCallBack(UnipayResponse response) throws RemoteException {
			  Log.i("UnipayPlugAPI",
				        "UnipayCallBack \n" +
				        "\n" + "resultCode = " + response.resultCode+
				        "\n" + "payChannel = "+ response.payChannel+
				        "\n" + "payState = " + response.payState + 
				        "\n" + "providerState = "  + response.provideState +
				        "\n" + "savetype = " + response.extendInfo
				        );
			  BoloPlatform.this.notifyPayRechargeRequestResult(getInstance().mPayInfo);
		}
	  };

	@Override
	public void init(IGameActivity game_ctx,
			PlatformAndGameInfo.GameInfo game_info) {
		super.init(game_ctx, game_info);
		
		// Set after super.init so these values replace whatever the base set.
		mGameInfo.use_platform_sdk_type = 0;
		mGameInfo.debug_mode = 2;
		
		// The result listener set next is the only place Bolo payment results are handled, so it
		// must be in place before callPayRecharge.
		Bolo.register(mGameActivity,mGameInfo.app_id_str);
		Bolo.setOnResultListener(new OnBoloResultListener() {

            @Override
            public void onPayed(int result_code, String trade_no, String trade_no2, int amount, String result, String errorMsg) {
                if(errorMsg != null)
                    Utils.log("参数: " + result + ", 返回码: " + result_code + ", 原因: " + errorMsg);
                else
                    Utils.log("参数: " + result + ", 返回码: " + result_code);
                
               // 返回码 -304 时改走腾讯支付
               if(result_code == -304)
               {
            	   getInstance().tencentPay();
               }
               else
               {
            	    // Every other code, success or failure, is reported with the stored pay info.
            	    BoloPlatform.this.notifyPayRechargeRequestResult(getInstance().mPayInfo);
               }
                    
            }

            @Override
            public void onLogined(int result_code, String user_id, String token,
                    String result) {
            }

            @Override
            public void onPayChecked(int result_code) {
            }
        });
		
		
		 WGPlatform.WGSetObserver(new WGPlatformObserver(){

			 @Override
			 public void OnLoginNotify(LoginRet ret) {
		    	
		    	 
		    	Logger.d("called");
		    	Logger.d("ret.flag" + ret.flag);
		    	 String msg = "";
		    	
		    	//设置平台登录方式
		    	if(ret.platform == EPlatform.ePlatform_QQ.val())
		    	{
		    		// QQ gives 1 and every other platform value gives 2.
		    		getInstance().setLoginPlatform(1);
		    	}
		    	else
		    	{
		    		getInstance().setLoginPlatform(2);
		    	}
		    	
		        switch (ret.flag) {
		        // -2 keeps an empty message and shows no toast; only flag 0 goes on to
		        // processLoginSuccess.
		        case -2:
		            break;
		        case 0:
		           processLoginSuccess(ret);
		            break;
		        case 1002:
		            msg = "QQ登录失败";
		            break;
		        case 1003:
		            msg = "网络连接不正常";
		            break;
		        case 2000:
		            msg = "未安装微信";
		            break;
		        case 2002:
		            msg = "登录已取消";
		            break;
		        case 2004:
		            msg = "微信登录失败";
		            break;
		        default:
		            msg = "未知错误";
		            break;
		        }
		        

		        Logger.d(ret.desc);

		        // Every other flag hides the spinner and shows its message, for example 2002 shows
		        // the cancelled text; unlisted flags show the unknown-error text.
		        if (ret.flag != 0 && ret.flag != -2)
		        {
		        	
		        	mGameAppStateCallback.showWaitingViewImp(false,-1,"请稍后，正在登录");
		        	Toast.makeText(mGameActivity,msg, Toast.LENGTH_SHORT).show();
		        	
		        }
		     }
		    	 
				@Override
				public String OnCrashExtMessageNotify() {
					
					return null;
				}
				 @Override
				 public void OnWakeupNotify(WakeupRet ret) {
				 }

				 @Override
				 public void OnRelationNotify(RelationRet relationRet) {
					 if(mWaitQueryMsdkInfo == true)
					 {
						 		// An empty persons list gives a fresh PersonInfo, so the nickname
						 		// falls back to that object's default instead of get(0) failing.
						 		PersonInfo personInfo = relationRet.persons.isEmpty() ? new PersonInfo() : relationRet.persons.get(0);
								PlatformAndGameInfo.LoginInfo login_info = new PlatformAndGameInfo.LoginInfo();
						        login_info.account_uid_str= mOpenId;
						        login_info.account_nick_name = personInfo.nickName;
						        login_info.account_user_name = personInfo.nickName;
						        // 0 marks success, and the session carries the stored access
						        // token.
						        login_info.login_result = 0;
						        login_info.login_session = mAccessToken;
						        
						   
						        BoloPlatform.this.notifyLoginResult(login_info);
								// Cleared so a later relation reply is not treated as a second
								// login.
								mWaitQueryMsdkInfo = false;
					
								mGameAppStateCallback.showWaitingViewImp(false,-1,"正在获取个人信息");
					 }
				    
				 }
    	 });
		
		// Completion is reported right after the listeners are set, without waiting for any SDK
		// callback.
		mSDKStateCallback.notifyInitPlatformSDKComplete();
	}

	@Override
	public int isSupportInSDKGameUpdate() {
		
		return 0;
	}

	@Override
	public int getPlatformLogoLayoutId() {
		
		return R.layout.logo_91;
	}

	@Override
	public void unInit() {

	}

	@Override
	public void callLogin() {
		mGameAppStateCallback.showWaitingViewImp(true,-1,"请稍后，正在登录");
		mWaitQueryMsdkInfo = false;
		// For example, the first call uses local info; a second call with mLoginType 1 opens QQ
		// login, and a type other than 1 or 2 only hides the spinner.
		if(BoloPlatform.mAutoLogin == true)
		{
			WGPlatform.WGLoginWithLocalInfo();
			BoloPlatform.mAutoLogin = false;
		}
		else if(mLoginType==1)
		{
			 WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
		}
		else if(mLoginType== 2)
		{
			 WGPlatform.WGLogin(EPlatform.ePlatform_Weixin);
		}
		else
		{
			
			mGameAppStateCallback.showWaitingViewImp(false,-1,"请稍后，正在登录");
		}
	}
	
	 @Override
	 public void notifyLoginResult(PlatformAndGameInfo.LoginInfo login_result)
	 {
		super.notifyLoginResult(login_result);
		if(mLoginInfo != null)
		{
			// For example, a uid of "abc" reaches the game callback as "Bolo_abc".
			mLoginInfo.account_uid_str = "Bolo_" + mLoginInfo.account_uid_str;
		}
		 mGameAppStateCallback.notifyLoginResut(mLoginInfo);
	}
	 
    @Override
    public void onLoginGame()
    {
    	super.onLoginGame();
    }

	@Override
	public void callLogout() {
		
		// The login type is reset before both the base logout and the SDK logout.
		setLoginPlatform(0);
		super.callLogout();
		
		 WGPlatform.WGLogout();
	}

	@Override
	public void callCheckVersionUpate() {
		super.callCheckVersionUpate();
	}

	@Override
	public void notifyVersionUpateInfo(PlatformAndGameInfo.VersionInfo version_info) {

	}

	@Override
	public int callPayRecharge(PlatformAndGameInfo.PayInfo pay_info) {
		super.callPayRecharge(pay_info);
		
		String description = pay_info.description;
		String native_order_id = generateNewOrderSerial();
		String extra_info = "";
		
		// Joins uid, role, the literal Bolo and server with '+', for example "Bolo_abc+12+Bolo+7";
		// mLoginInfo must already be set by a finished login.
		extra_info += mLoginInfo.account_uid_str;
		extra_info += ("+" + roleId);
		extra_info += "+" + "Bolo";
		extra_info += ("+" + serverId);
		
		// The price is cast to int; the return of 0 says nothing about the outcome, which arrives
		// later in onPayed.
		Bolo.pay(native_order_id, 
		 		    description, 
		 		    null, 
		 		    (int)pay_info.price,
		 		    "http://i.dorteno.com/api/pay/notify/alipaytest",
		 		    extra_info);
		
		return 0;
	}

	@Override
	public void notifyPayRechargeRequestResult(PlatformAndGameInfo.PayInfo pay_info) {
		super.notifyPayRechargeRequestResult(pay_info);
	}

	@Override
	public void callAccountManage() {

	}

	@Override
	public void callPlatformFeedback() {

	}

	@Override
	public void callPlatformSupportThirdShare(PlatformAndGameInfo.ShareInfo share_info) {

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
	public void callToolBar(boolean show) {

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

	
	// 101：QQ平台sdk登录，102：微信平台sdk登录
	@Override
	public int getPlatformSdkLoginType()
	{
		// Any mLoginType other than 1, including 0 after logout, reports 102.
		return (mLoginType == 1) ? 101 :
			                       102;
	}
}
