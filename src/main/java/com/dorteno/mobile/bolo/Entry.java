/*
 * Holds the SDK's process-wide state in static fields and drives its web-based login and pay
 * screens. bind must run first: it restores a saved login from shared preferences, keeping it only
 * if its token equals the MD5 of the device id plus the saved uv and its expiry is still ahead,
 * then builds the WebView whose scripts reach native code through EntryJavascriptInterface as
 * fgsdk. Screens are asset HTML pages opened through gotoURI, usually in a PayActivity. Login and
 * pay outcomes go to Bolo's result listener, and then hiddenDialog finishes the activity
 * registered by setCurrentPayAct.
 */
package com.dorteno.mobile.bolo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorteno.mobile.bolo.ui.BoloWebView;
import com.dorteno.mobile.bolo.utils.SystemHelper;
import com.dorteno.mobile.bolo.utils.Utils;

public class Entry {

	/**
	 * Context given to bind; showDialog and hiddenDialog do nothing before it is set, and gotoURI
	 * casts it to Activity.
	 */
	private static Context _ct = null;
	private static Activity _payact = null;
	
	private static WindowManager mWindowManager = null ;
	private static LinearLayout mainLayout = null ;//底层buffer
	
	private static String _preUrl = "" ;
	
	private static BoloWebView _mainw = null ;
	
	private static String _loginparams = null ;
	private static String _loginuc = null ;
	private static String _logintoken = null ;
	private static long _loginuv = 0 ;
	
	/**
	 * Current order as strings under title, desc, money, orderid, redirect and params, plus
	 * bolo-orderid once the server has created the order.
	 */
	private static Bundle _currentPayInfo = new Bundle();
	
	private static ProgressDialog _progressDialog = null ;
	
	private static LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	/**
	 * Consumes every key event it receives; Back also closes the pay activity through
	 * hiddenDialog.
	 */
	private static View.OnKeyListener okl = new View.OnKeyListener() {

		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == event.getKeyCode()) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hiddenDialog();
				}
			}
			return true;
		}
	};
	
	private static View.OnLongClickListener olcl = new View.OnLongClickListener()
	{

		//屏蔽WebView长按事件
		public boolean onLongClick(View v) {
			return true;
		}
		
	};
	
	/**
	 * Gives the WebView focus each time a page finishes loading, so that key events such as Back
	 * reach okl.
	 */
	private static WebViewClient _dialogWebClient = new WebViewClient() {

		public void onPageFinished(WebView view, String url) {
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
		}
	};

	@SuppressLint("SetJavaScriptEnabled")
	public static void bind(Context ct) {
		
		SharedPreferences sp = ct.getSharedPreferences("BOLOSDK", Context.MODE_PRIVATE);
		_loginuc = sp.getString("LOCAL_UC", "");
		_loginuv = sp.getLong("LOCAL_UV", 0);
		_logintoken = sp.getString("LOCAL_TK", "");
		// Expiry in milliseconds, because saveLoginInfo stores the server's deadtime multiplied by
		// 1000.
		long dst = sp.getLong("LOCAL_ST", 0);
		
		String ltk = Utils.MD5Hexdigest(SystemHelper.getDeviceId() + _loginuv);
		
		// A mismatched or expired token resets the fields to null and 0, which makes
		// showLoginSelector offer the plain login page.
		if(ltk.compareTo(_logintoken) != 0 || dst < System.currentTimeMillis())
		{
			_loginuc = null ;
			_loginuv = 0 ;
			_logintoken = null ;
		}
		
		_ct = ct ;
		mainLayout = new LinearLayout(_ct) ;
		mainLayout.setOnKeyListener(okl);
		mainLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));
		
		_mainw = new BoloWebView(_ct);
		
		WebSettings webSettings = _mainw.getSettings();	
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSavePassword(false);
		
		_mainw.setHorizontalScrollBarEnabled(false);
		_mainw.setVerticalScrollBarEnabled(false);
		_mainw.setBackgroundColor(Color.TRANSPARENT);
		_mainw.setWebViewClient(_dialogWebClient);
		// Makes this bridge available to the page's scripts as window.fgsdk; the constructor also
		// records _ct as the bridge's current context, which gotoURI compares against.
		_mainw.addJavascriptInterface(new EntryJavascriptInterface(_ct,_mainw), "fgsdk");
		_mainw.setOnKeyListener(okl);
		_mainw.setOnLongClickListener(olcl);
		
		subLayoutParams.gravity = Gravity.CENTER;
		
		_progressDialog = new ProgressDialog(_ct);
	}

	//////////////////////////////////////////////////////////////////

	public static String getLoginedUC() {
		// Returns the user name only while a token is held, so cleared credentials read as an
		// empty string.
		return _logintoken == null ? "" : _loginuc;
	}
	
	public static long getLoginedUV() {
		return _loginuv;
	}

	public static String getLoginedTK() {
		return _logintoken == null ? "" : _logintoken;
	}
	
	/**
	 * Accepts credentials only when tk equals the MD5 of the device id followed by uv; a token for
	 * another device or uv is refused and nothing is stored. dst is scaled by 1000 so that bind
	 * can compare it with currentTimeMillis: 100 becomes 100000.
	 */
	public static boolean saveLoginInfo(String uc,String tk,long uv,long dst)
	{
		boolean result = false ;
		
		final String sid = SystemHelper.getDeviceId();
		final String ltk = Utils.MD5Hexdigest(sid + uv);
		if(ltk.compareTo(tk) == 0)
		{
			_loginuc = uc ;
			_loginuv = uv ;
			_logintoken = tk ;
			
			SharedPreferences sp = _ct.getSharedPreferences("BOLOSDK", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("LOCAL_UC", _loginuc) ;
			editor.putLong("LOCAL_UV", _loginuv) ;
			editor.putString("LOCAL_TK", _logintoken) ;
			editor.putLong("LOCAL_ST", dst * 1000) ;
			editor.apply() ;
			editor.commit() ;
			
			result = true ;
		}
		
		return result ;
	}
	
	//////////////////////////////////////////////////////////////////
	private static void showDialog(final String name) {

		if(_ct == null)return;
		
		_preUrl = "file:///android_asset/bolo/UI/" + name + ".html" ;
		gotoURI(_preUrl,true);
	}
	
	/////////////////////////////////////////////////////////////////////

	public static Context getCurrentContext()
	{
		return _ct ;
	}
	
	public static Bundle getPayInfo() {
		return _currentPayInfo ;
	}
	
	public static void setCurrentPayAct(Activity act)
	{
		_payact = act ;
	}
	
	public static void resultPay(int code)
	{
		resultPay(code,null);
	}
	
	/**
	 * Passes the merchant order id, the server's bolo order id, the amount and the caller's params
	 * to the listener, then closes the pay activity; reason may be null.
	 */
	public static void resultPay(int code,String reason)
	{
		Bolo.getResultListener().onPayed(code, 
				getPayOrderId(), 
				_currentPayInfo.getString("bolo-orderid", ""), 
				getPayMoney(), 
				_currentPayInfo.getString("params", ""),
				reason);
		hiddenDialog();
	}
	
	/**
	 * Stored only so that resultLogin can hand it back unchanged to onLogined.
	 */
	public static void setLoginInfo(String params) {
		_loginparams = params ;
	}
	
	public static void resultLogin(int code, String openid, String token)
	{
		Bolo.getResultListener().onLogined(code, openid, token, _loginparams);
		hiddenDialog();
	}
	
	public static void setCurrentBoloOrderId(String or) {
		_currentPayInfo.putString("bolo-orderid", or);
	}
	
	public static String getPayOrderId() {
		return _currentPayInfo.getString("orderid", "");
	}
	
	public static int getPayMoney() {
		// Returns 1 when no money key is set; EntryJavascriptInterface.GetPayMoney divides this
		// value by 100 for display.
		return Integer.parseInt(_currentPayInfo.getString("money", "1"));
	}
	
	public static void setPayInfo(String title,String desc,int money,String orderid,String redirect,String params) {	
		// Clearing first also drops the previous order's bolo-orderid, not just the fields set
		// below.
		_currentPayInfo.clear();
		_currentPayInfo.putString("title", title);
		_currentPayInfo.putString("desc", desc);
		_currentPayInfo.putString("money", String.valueOf(money));
		_currentPayInfo.putString("orderid", orderid);
		_currentPayInfo.putString("redirect", redirect);
		_currentPayInfo.putString("params", params);
	}
	
	public static void showProgressBar() {
		showProgressBar("示例游戏","正在处理",false);
	}
	
	public static void showProgressBar(String mes) {
		showProgressBar("示例游戏",mes,false);
	}
	
	public static void showProgressBar(String title ,String mes ) {
		showProgressBar(title,mes,false);
	}
	
	public static void showProgressBar(String title ,String mes, boolean cancelable) {
		// Ignored until bind has created the dialog; cancelable decides whether Back dismisses it.
		if(_progressDialog != null)
		{
			_progressDialog.setTitle(title);
			_progressDialog.setMessage(mes);
			_progressDialog.setCancelable(cancelable);
			_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			_progressDialog.show();
		}
	}
	
	public static void hideProgressBar() {
		if(_progressDialog != null)
			_progressDialog.dismiss();
	}
	 
	//////////////////////////////////////////////////////////////////////
	public static void showLoginInputErr() {
		showDialog("logininputerr");
	}
	
	public static void showLoginTokenErr() {
		showDialog("logintokenerr");
	}
	
	public static void showRegExistsErr() {
		showDialog("regexistserr");
	}
	
	public static void showSystemErr() {
		showDialog("systemerr");
	}

	public static void showLoginVerifyErr() {
		showDialog("loginverifyerr");
	}
	
	/////////////////////////////////////////////////////////////////////
	public static void showPaySelector() {
		showPay();
	}
	
	public static void showBankSelector() {
		
	}
	
	public static void gotoURI(String uri)
	{
		gotoURI(uri,true);
	}
	
	public static void gotoURI(String uri,boolean new_window)
	{
		// false reuses the WebView built in bind instead of a PayActivity.
		if(new_window == false)
		{
			_mainw.loadUrl(uri);
		}
		else
		{
			// When the bridge's current context differs from _ct, it is cast to PayActivity and
			// the page is loaded there; otherwise a new PayActivity is started with the address in
			// its uri extra.
			if(EntryJavascriptInterface.getCurrentContext() != _ct)
			{
				PayActivity pa = (PayActivity)EntryJavascriptInterface.getCurrentContext();
				pa.Goto(uri);
			}
			else
			{
				// 打开新的PayActivity页面
				
				final Activity act = (Activity) _ct ;
				
				final Intent intent = new Intent(Intent.ACTION_MAIN);
				
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(_ct.getApplicationContext(), PayActivity.class);
				
				intent.putExtra("uri", uri);
				
				act.startActivity(intent);
			}
		}
	}
	
	public static void hiddenDialog() {
		
		// Does nothing before bind, or when no pay activity has been registered.
		if(_ct == null)return;
		if(_payact != null)_payact.finish();
	}
	
	public static boolean showLoginSelector() {
		
		// 有本地登录凭证时显示凭证登录页面
		if(_logintoken != null)
		{
			showDialog("login_token");
		}
		else
			showDialog("login");

		return true ;
	}
	
	public static boolean showPay() {
		
		gotoURI("file:///android_asset/bolo/UI/pay.html",true);
		
		return true ;
	}
	
}
