/*
 * Bridge object whose methods the WebView's pages call from script. Such calls arrive on a WebView
 * background thread, so methods that touch the UI post their work with runOnUiThread. Login runs
 * _login's length check and then _sendLogin, which RSA-encrypts a JSON request, posts it with
 * HttpClient.AsyncPost and maps the reply code to Entry's result or error pages. Pay checks
 * connectivity, then _pay asks the server to create the order and hands the Base64-decoded reply
 * to AlipayInterface or IpaynowPlugin. The static ctx holds the context of the most recently built
 * instance.
 */
package com.dorteno.mobile.bolo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorteno.mobile.bolo.thirdparty.alipay.AlipayInterface;
import com.dorteno.mobile.bolo.utils.Base64;
import com.dorteno.mobile.bolo.utils.HttpClient;
import com.dorteno.mobile.bolo.utils.RSA;
import com.dorteno.mobile.bolo.utils.SystemHelper;
import com.dorteno.mobile.bolo.utils.Utils;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.tencent.tmgp.smgs.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EntryJavascriptInterface {

	public final static int LOGINMODE_LOGIN = 0 ;
	public final static int LOGINMODE_GUEST = 1 ;
	public final static int LOGINMODE_REGLOGIN = 2 ;
	
	public final static String _version = "20160114";
	private static String _preData = "" ;
	
	/**
	 * Shared by all instances: each constructor sets it, Entry.gotoURI reads it, and
	 * resetCurrentContext sets it back to Entry's context.
	 */
	private static Context ctx = null ;
    
	/**
	 * Several methods cast this to Activity or PayActivity, so it must be one of them.
	 */
	private Context _ct = null ;
	private WebView _view = null ;
	
    public EntryJavascriptInterface(Context ct,WebView wv)
    {
        _ct = ct ;
        ctx = _ct ;
        _view = wv ;
    }
    
    public static void resetCurrentContext() {
    	ctx = Entry.getCurrentContext();
    }
    
    public static Context getCurrentContext() {
    	return ctx ;
    }
    
    
    @JavascriptInterface
    public String getVersion()
    {
    	return _version ;
    }
    
    @JavascriptInterface
    public void log(String s)
    {
    	Utils.log(s);
    }
    
    /////////////////////////////////////////////////////////////////////////////
    // 调用登录验证
    @JavascriptInterface
    public void Login(final int mode,final String uc,final String up,final String ue)
    {
    	 // Posted to the UI thread because _login may open pages and progress dialogs.
    	 Activity act = (Activity) _ct;
         act.runOnUiThread(new Runnable() 
         {
              public void run()
              {
            	  _login(mode,uc,up,ue);
              }
         });
    }
    
    @JavascriptInterface
    public void LoginByTK()
    {
    	 Activity act = (Activity) _ct;
         act.runOnUiThread(new Runnable() 
         {
              public void run()
              {
            	  // Token login sends no name or password; _sendLogin supplies the saved uv and
            	  // token instead.
            	  _sendLogin(LOGINMODE_REGLOGIN,"","","");
              }
         });
    }

    @JavascriptInterface
    public String GetLoginUC()
    {
    	return Entry.getLoginedUC();
    }
    ///////////////////////////////////////////////////////////////////////////

    @JavascriptInterface
    public String GetPayTitle()
    {
    	Bundle b = Entry.getPayInfo();
    	// An empty order Bundle reads as an empty string rather than null.
    	return b.isEmpty() ? "" : b.getString("title");
    }
    
    @JavascriptInterface
    public String GetPayDesc()
    {
    	Bundle b = Entry.getPayInfo();
    	return b.isEmpty() ? "" : b.getString("desc");
    }
    
    @JavascriptInterface
    public float GetPayMoney()
    {
    	int money = Entry.getPayMoney();
    	// Divides by 100, so a stored money of 650 is returned as 6.5; with no order set,
    	// Entry.getPayMoney defaults to 1, giving 0.01.
    	return money == 0 ? 0.0f : (float) (money / 100.0) ;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // 调用支付选择
    @JavascriptInterface
    public void PaySelector() {
    	
    	Activity act = (Activity) _ct ;
        act.runOnUiThread(new Runnable() 
        {
        	public void run() 
        	{
        		Entry.showPaySelector();
        	}
        });
    }
    
    @JavascriptInterface
    public void ClosePay()
    {
    	// Works only when this instance belongs to a PayActivity; the confirmation itself is
    	// handled by that activity.
    	PayActivity act = (PayActivity)_ct;
    	act.showConfirmClose();
    }
    
    @JavascriptInterface
    public void CompletePay() {
    	// Finishes the hosting activity, then reports success code 0 through Entry.resultPay,
    	// which also closes the registered pay activity.
    	Activity act = (Activity)_ct ;
    	act.finish();
    	Entry.resultPay(0);
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // 调用支付
    @JavascriptInterface    
    public void Pay(final int mode)
    {
		Activity act = (Activity) _ct;
		act.runOnUiThread(new Runnable() {
			public void run() {
				boolean netStatus = false;
				// 获取网络连接管理对象
				ConnectivityManager connManager = (ConnectivityManager) _ct
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				// Null when no network is active; a network that is present but not connected also
				// counts as offline.
				NetworkInfo info = connManager.getActiveNetworkInfo();

				if (info != null && info.isConnected()) {
					netStatus = true;
				}

				if (netStatus) {
					_pay(mode);
				} else {

					// When offline, offers the wireless settings screen or shows a short toast if
					// the user declines; neither choice reports a pay result.
					AlertDialog.Builder builder = new AlertDialog.Builder(_ct);

					builder.setIcon(R.drawable.dialog_cut_line);
					builder.setTitle("网络状态");
					builder.setMessage("没有可用网络,是否进入设置?");
					builder.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 进入设置界面
									_ct.startActivity(new Intent(
											Settings.ACTION_WIRELESS_SETTINGS));
								}

							});
					builder.setNegativeButton("否",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Toast.makeText(_ct, "联网失败", Toast.LENGTH_SHORT)
											.show();

								}
							});
					builder.create().show();
				}
			}
		});

    }
    
    ///////////////////////////////////////////////////////////////////////////
    // 调用支付
    private void _pay(int mode)
    {
		// Stays up until the server replies and is handed to IpaynowPlugin on that path.
		final ProgressDialog progressDialog = new ProgressDialog(_ct);
		progressDialog.setTitle("示例游戏");
		progressDialog.setMessage("正在生成订单...");
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();

		String uri = "http://api.example/api/2.0/pay/creator";

		// Starts from the order fields and adds a hashed device id plus app and SIM fields; a
		// JSONException only skips the remaining fields, and the request is still sent.
		JSONObject send = Utils.Bundle2Json(Entry.getPayInfo());

		try {
			send.put("deviceid", Utils.MD5Hexdigest(SystemHelper.getDeviceId()));
			send.put("appid", Bolo.getAppId());
			send.put("channel", Bolo.getChannel());
			send.put("mode", mode);

			send.put("iemi", SystemHelper.getIMEI());
			send.put("no", SystemHelper.getSIMNumber());
			send.put("op", SystemHelper.getSIMOP());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		String data = RSA
				.encrypt(
						send.toString(),
						"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSDxVxfYizfXUOF9kaqxNwtueKUqg4aZko5AZnD/QG077odV0zTDO6KXS1o3ahfgQirIEw7AuUdKdLKmWHs2mJtesDPJD2xwdmVRMOX0a2W/CY1S26zWCLW4TfOUcoF7EwJSidUYwuZGDJ6nSGvjdeyDI75f01a5kW+yb7r7srjwIDAQAB");
		HttpClient.AsyncPost(uri, data, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what 200 is handled; for any other value the dialog stays up.
				if (msg.what == 200) {

					progressDialog.dismiss();

					if (msg.obj == null) // 网络出错
					{
						Utils.log("pay err:(-999)系统错误");
						Entry.resultPay(-999);
					} else {
						String dt = (String) msg.obj;
						// -99 remains when the reply is not JSON or lacks code, and that value is
						// then reported as the pay result.
						int code = -99;
						int mode = 0;
						String err = "";
						String data = "";

						try {
							JSONObject result = new JSONObject(dt);
							code = result.getInt("code");
							if (code != 0) {
								err = result.getString("msg");
							} else {
								data = result.getString("data");
								data = new String(Base64.decode(data));
								String or = result.getString("orderid");
								mode = Integer.parseInt(result.getString("mode"));
								Entry.setCurrentBoloOrderId(or);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (code != 0) {
							Utils.log("pay err:(" + code + ")" + err);
							Entry.resultPay(code);
						} else {

							// Mode 2 from the server goes to AlipayInterface; any other value,
							// including the default 0, goes to IpaynowPlugin.
							if (mode == 2) {
								AlipayInterface.doPay(_ct, data);
							} else {
								
								IpaynowPlugin.setPayLoading(progressDialog);
								IpaynowPlugin.pay((Activity) _ct, data);
							}
						}
					}
				}
			}
		});
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // 调用登录
    private void _login(int mode,String uc, String up, String ue)
    {
    	
    	boolean verify_failed = false ;
    	
    	// Lengths are measured after trimming, but the untrimmed values are sent.
    	final int cl = uc.trim().length();
    	final int pl = up.trim().length();
    	
    	// Name and password must each be 6 to 18 characters: abc12 (5) fails, abc123 (6) passes.
    	if(cl < 6 || cl > 18) verify_failed = true ;
    	if(pl < 6 || pl > 18) verify_failed = true ;
    	
    	if(verify_failed == false)
    	{
    		_sendLogin(mode,uc,up,ue);
    	}
    	else
    	{
    		// 提示输入错误
    		Entry.showLoginInputErr();
    	}
    }
    
    private void _sendLogin(int mode,final String _uc, String up, String ue)
    {
    	Entry.showProgressBar("正在发送请求...");
    	
    	String uri = "http://api.example/api/2.0/user/login";
    	// Fresh logins use the current time as uv. Token login must reuse the saved uv, because
    	// saveLoginInfo accepts only a token equal to the MD5 of the device id plus that uv.
    	long seed = System.currentTimeMillis();

    	if(mode == LOGINMODE_REGLOGIN)
    	{
    		// 使用本地保存的uv
    		seed = Entry.getLoginedUV();
    	}

    	
    	JSONObject send = new JSONObject();
    	
    	try {
			send.put("uc", _uc);
			send.put("up", up);
			send.put("ue", ue);
			send.put("uv", seed);
			
			if(mode == LOGINMODE_REGLOGIN)
			{
				// Sends the saved token but tells the server this is an ordinary login, mode 0.
				send.put("storagetk", Entry.getLoginedTK());
				send.put("mode", LOGINMODE_LOGIN);  // 以普通登录模式发送
			}
			else
			{
				// Other modes send a storage token derived from the new seed by Bolo.createSTK.
				send.put("storagetk", Bolo.createSTK("" + seed));
				send.put("mode", mode);
			}
			send.put("appid", Bolo.getAppId());
			send.put("channel", Bolo.getChannel());
			
			send.put("iemi", SystemHelper.getIMEI());
			send.put("no", SystemHelper.getSIMNumber());
			send.put("op", SystemHelper.getSIMOP());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
    	
    	String data = RSA.encrypt(send.toString(),"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCSDxVxfYizfXUOF9kaqxNwtueKUqg4aZko5AZnD/QG077odV0zTDO6KXS1o3ahfgQirIEw7AuUdKdLKmWHs2mJtesDPJD2xwdmVRMOX0a2W/CY1S26zWCLW4TfOUcoF7EwJSidUYwuZGDJ6nSGvjdeyDI75f01a5kW+yb7r7srjwIDAQAB");
    	HttpClient.AsyncPost(uri, data, new Handler()
    	{
            @Override
            public void handleMessage(Message msg)
            {
            	// Hidden for every reply, before what or the body is checked.
            	Entry.hideProgressBar();
            	
            	if(msg.what == 200)
                {
            		if(msg.obj == null)	// 网络出错
                	{
            			Entry.showSystemErr();
            		}	
                	else
                	{
                		String dt = (String) msg.obj;
                		// -99 remains when the reply cannot be parsed and falls to the default
                		// case, which shows and reports nothing.
                		int code = -99 ;
                		String token = "";
                		String openid = "";
                		long uv = 0;
                		long deadtime = 0;
                		try {
                			JSONObject result = new JSONObject(dt);

                			code = result.getInt("code");
                			
                			// openid, token, uv and deadtime are read only for code 0; for -3 they
                			// stay empty and 0.
                			if(code == 0)
                			{
                				openid = result.getString("openid");
                				token = result.getString("token");
                				uv = result.getLong("uv");
                				deadtime = result.getLong("deadtime");
                			}
                		} catch (JSONException e) {
                			e.printStackTrace();
                		}
                		
                		switch(code)
                		{
                		case 0:
                		case -3:	// -3 同样按登录成功处理
                			{
                				Activity act = (Activity) _ct;
                				act.finish();
                				
                				String uc = _uc ;
                				// A token login sent an empty name, so the name saved earlier is
                				// stored again.
                				if(uc.compareTo("") == 0)
                					uc = Entry.getLoginedUC();
                				
                				// A token that does not match this device and uv is rejected by
                				// saveLoginInfo and reported as -1 instead of the server's code.
                				if(Entry.saveLoginInfo(uc, token, uv, deadtime) == false)
                				{
                					// 记录失败,按其他失败处理
                					Entry.resultLogin(-1,openid,token);
                				}
                				else
                				{
                					Entry.resultLogin(code, openid, token);
                				}	
                			}
                			break;
                			
                		case -1:
                			Entry.showLoginInputErr();
                			break ;
                		case -2:
                			Entry.showLoginInputErr();
                			break ;
                		case -4:
                			Entry.showLoginTokenErr();
                			break;
                		case -5:
                			// 提示 注册已存在
                			Entry.showRegExistsErr();
                			break;
                		case -6:
                			Entry.showSystemErr();
                			break;
                		case -7:
                		case -8:
                			Entry.showLoginVerifyErr();
                			break;
                		default:
                			break;
                		}
                	}
                }
            }
    	});
    }
    
}
