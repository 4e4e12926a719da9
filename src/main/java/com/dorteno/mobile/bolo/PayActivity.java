/*
 * Shows a payment web page in a full-screen activity and relays its outcome. onCreate registers
 * this instance with Entry and reads the "uri" extra. When the extra is present it builds a
 * JavaScript-enabled WebView carrying the fgsdk bridge and loads the page. When it is missing it
 * shows an error dialog that closes the activity. The error dialog, the back-key confirmation and
 * onDestroy each clear the Entry registration. onActivityResult turns a returned respCode into a
 * toast and, on "00", switches to a bundled success page.
 */
package com.dorteno.mobile.bolo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dorteno.mobile.bolo.utils.Utils;

public class PayActivity extends Activity {

	private WebView webView = null;
	private WebView loadw = null;
	private LinearLayout mainLayout = null;
	/**
	 * Taken from the intent's "uri" extra. shouldOverrideUrlLoading compares each link's host
	 * against this value, and _LoadWebClient reloads it.
	 */
	private String uri = null;
	private LinearLayout.LayoutParams lpload = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registration happens before the extra is checked, so even the error path has a
		// registration for showAlert to clear.
		Entry.setCurrentPayAct(this);

		uri = getIntent().getStringExtra("uri");
		// A null extra and an empty string both lead to the error dialog rather than to a blank
		// page.
		if (uri != null && uri.length() != 0) {
			mainLayout = new LinearLayout(this);
			mainLayout.setBackgroundColor(Color.WHITE);

			// These params are used only as mainLayout's layout params in the setContentView call
			// below.
			WindowManager.LayoutParams lpWin = new WindowManager.LayoutParams();
			lpWin.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
			lpWin.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			lpWin.format = PixelFormat.RGBA_8888;
			lpWin.gravity = Gravity.CENTER;
			lpWin.width = WindowManager.LayoutParams.FILL_PARENT;
			lpWin.height = WindowManager.LayoutParams.FILL_PARENT;

			loadw = new WebView(this);
			WebSettings webSettings = loadw.getSettings();
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setJavaScriptEnabled(true);
			lpload.gravity = Gravity.CENTER;
			loadw.setBackgroundColor(Color.TRANSPARENT);
			loadw.setWebViewClient(_LoadWebClient);

			webView = new WebView(this);
			webSettings = webView.getSettings();
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSavePassword(false);
			webView.setWebChromeClient(_WCClient);
			webView.setWebViewClient(_WebClient);
			// 隐藏水平滚动条
			webView.setHorizontalScrollBarEnabled(false);
			// Page scripts reach EntryJavascriptInterface under the name fgsdk. The interface
			// receives both this activity and the WebView.
			webView.addJavascriptInterface(new EntryJavascriptInterface(this,
					webView), "fgsdk");
			webView.loadUrl(uri);

			subLayoutParams.gravity = Gravity.CENTER;
			mainLayout.addView(webView, subLayoutParams);
			setContentView(mainLayout, lpWin);
		} else {
			showAlert("系统参数错误，请重试");
		}
	}

	/**
	 * Valid only after onCreate built the WebView, because webView stays null on the error path.
	 */
	public void Goto(String uri) {
		webView.loadUrl(uri);
	}

	private void showAlert(String mes) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("错误");
		builder.setMessage(mes);
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Entry.setCurrentPayAct(null);
				PayActivity.this.finish();
			}
		});
		builder.show();
	}

	/**
	 * Confirming clears Entry's current activity, finishes, then passes -998 to Entry.resultPay.
	 * Cancelling only dismisses the dialog and leaves the pay page running.
	 */
	public void showConfirmClose() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("正在处理中，确定要关闭吗？");
		builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				Entry.setCurrentPayAct(null);
				PayActivity.this.finish();
				Entry.resultPay(-998);
			}
		});
		builder.setNeutralButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private WebChromeClient _WCClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	};

	/**
	 * Whenever loadw finishes a page, the main webView reloads the original uri. The null check
	 * covers the case where webView was never created.
	 */
	private WebViewClient _LoadWebClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			if (webView != null) {
				webView.loadUrl(uri);
			}
		}
	};

	private WebViewClient _WebClient = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
		};

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			Utils.log("onReceivedSslError");
			// Cancelling stops the load of any page whose certificate check fails instead of
			// proceeding.
			handler.cancel();
		};

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Utils.log("onReceivedError");
		};

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 只在支付页所在主机内跳转，其他主机的链接交给系统浏览器打开，不带 fgsdk 接口
			if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(uri).getHost())) {
				view.loadUrl(url);
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}
	};

	public void showSuccess() {
		// Replaces the pay page with a page bundled in the app's assets, so it shows without
		// network access.
		webView.loadUrl("file:///android_asset/bolo/UI/paysuscess.html");
	}

	@Override
	public void onDestroy() {
		// Both registrations are cleared before the activity is torn down, whichever way it was
		// closed.
		Entry.setCurrentPayAct(null);
		EntryJavascriptInterface.resetCurrentContext();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back never closes the activity directly. It asks for confirmation and consumes the key
		// by returning true.
		case KeyEvent.KEYCODE_BACK:
			showConfirmClose();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理支付结果通知
		if (data != null) {
			String respCode = data.getExtras().getString("respCode");// 交易结果通知参数
			String errorCode = data.getExtras().getString("errorCode");// 交易结果通知参数
			String respMsg = data.getExtras().getString("respMsg");// 交易结果通知参数

			StringBuilder temp = new StringBuilder();
			
			// Each code is tested separately. "00" shows the success page, and "02" adds nothing.
			// "01" and "03" append an error code and a message. For example, "01" with errorCode
			// E1 and respMsg X gives "交易状态:失败", a newline, then "错误码:E1原因:X" with no break between
			// code and reason. Any other code leaves the toast text empty.
			if (respCode.equals("00")) {
				temp.append("交易状态:成功");
				showSuccess();
			}
			
			if (respCode.equals("02")) {

			}
			
			if (respCode.equals("01")) {	//支付失败
				temp.append("交易状态:失败").append("\n");
				temp.append("错误码:" + errorCode);
				temp.append("原因:" + respMsg);
			}
			
			if (respCode.equals("03")) {	//状态未知
				temp.append("交易状态:未知").append("\n");
				temp.append("错误码:" + errorCode);
				temp.append("原因:" + respMsg);
			}
			Toast.makeText(PayActivity.this, temp.toString(), 2000).show();
		}
	}
}
