/*
 * Sets up the game activity for config id 1002. On create it fills an MsdkBaseInfo with app
 * credentials, initializes WGPlatform with it, grants all permissions, hands the launch intent to
 * WGPlatform.handleCallback and creates the UnipayPlugAPI used for payment. Each lifecycle
 * callback and activity result goes to the matching WGPlatform call after the superclass runs.
 */
package com.brinetor.gjwow.platform.bolo;

import android.content.Intent;
import android.os.Bundle;

import com.brinetor.gjwow.GameActivity;
import com.brinetor.gjwow.GameConfig;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

public class BoloActivity extends GameActivity {
	 /**
	  * Public so BoloPlatform can read qqAppId or wxAppId as the pay offer id; it stays null until
	  * onCreate runs.
	  */
	 public MsdkBaseInfo mBaseInfo = null;
	 /**
	  * Null until the end of onCreate, which must have run before BoloPlatform.tencentPay uses it.
	  */
	 public UnipayPlugAPI mUnipayAPI = null; 
    
    public BoloActivity()
    {
    	super();
    	this.mGameCfg = new GameConfig(this,1002);
    }
    @Override
	 protected void onCreate(Bundle savedInstanceState) {
	 super.onCreate(savedInstanceState);
	 
	 mBaseInfo = new MsdkBaseInfo();
     mBaseInfo.qqAppId = "YOUR_QQ_APP_ID"; 
     mBaseInfo.qqAppKey = "YOUR_QQ_APP_KEY"; // 此项为QQ分配，使用QQ登录必须传入此项
     
     mBaseInfo.wxAppId = "YOUR_WX_APP_ID";   // 此项为微信分配，使用微信登录必须传入此项
     mBaseInfo.msdkKey = "YOUR_MSDK_KEY";                     // 此项为MSDK Key

     mBaseInfo.offerId = "YOUR_OFFER_ID";
     
     // WGPlatform receives the filled object here, so every field must be set before this call.
     WGPlatform.Initialized(this,mBaseInfo);
      // 此处qq wx都支持,若打开sdk界面时无支持平台，设置此项（0xFFFFFF：全部权限）
     WGPlatform.WGSetPermission(0xFFFFFF);
     
     
     // 判断第三方跳转应用传过来的Intent值
     WGPlatform.handleCallback(getIntent());
     
     mUnipayAPI = new UnipayPlugAPI(this);
 }
    
	 @Override
	 protected void onNewIntent(Intent intent) {
	 super.onNewIntent(intent);
	
	 // A relaunch that reuses this activity delivers its intent here rather than to onCreate, so
	 // the callback is handled again.
	 WGPlatform.handleCallback(intent);
	 }
	 
    
	@Override
	public String getClientChannel()
	{
		// Before a platform exists the base channel is used; after that, any login type other than
		// 101 (for example 102) gives "wx".
		if(mPlatform != null)
		{
			// 101：QQ平台sdk登录
			if(mPlatform.getPlatformSdkLoginType() == 101){
				return "qq";
				
			}
			else{
				return "wx";
			}
		}
			return super.getClientChannel();
	}
	
	 @Override
     protected void onRestart()
     {
     	super.onRestart();
     	WGPlatform.onRestart(); 
     }
     

     @Override
     protected void onResume()
     {
     	super.onResume();
     	WGPlatform.onResume();
     }
     
     @Override
     protected void onPause()
     {
     	super.onPause();
     	WGPlatform.onPause();
     }

     @Override
     protected void onStop()
     {
     	super.onStop();
     	WGPlatform.onStop();
     }


     @Override
     protected void onDestroy()
     {
     	super.onDestroy();
     	WGPlatform.onDestory(this);
     	
     }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data)
     {
     	super.onActivityResult(requestCode, resultCode, data);
     	WGPlatform.onActivityResult(requestCode, resultCode, data);
     
     }
    
    
}
