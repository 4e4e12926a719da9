// Stand-in for Tencent MSDK (QQ and WeChat sign-in), which no registry serves. A login makes a
// new open id and tokens for the device and reports them to the observer (a WeChat login fails
// with flag 2000 when the WeChat app is not installed); the last login is kept as the local one
// until WGLogout. The profile queries answer with the logged-in user's nick name.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;

import java.util.UUID;

public class WGPlatform {

	/** Reported by WGLoginWithLocalInfo when there is no local login: the user must choose one. */
	public static final int FLAG_NO_LOCAL_LOGIN = 2002;

	private static Activity sActivity;
	private static WGPlatformObserver sObserver;
	private static LoginRet sLocalLogin;

	public static void Initialized(Activity activity, MsdkBaseInfo baseInfo) {
		sActivity = activity;
	}

	public static void WGSetPermission(int permissions) {
	}

	public static void handleCallback(Intent intent) {
	}

	public static void WGSetObserver(WGPlatformObserver observer) {
		sObserver = observer;
	}

	public static void WGLogin(EPlatform platform) {
		LoginRet ret = new LoginRet();
		ret.platform = platform.val();
		if (platform == EPlatform.ePlatform_Weixin && !isInstalled("com.tencent.mm")) {
			ret.flag = 2000;
			ret.desc = "WeChat is not installed";
		} else {
			long now = System.currentTimeMillis() / 1000;
			ret.flag = 0;
			ret.open_id = newId();
			ret.pf = platform.name();
			ret.pf_key = newId();
			if (platform == EPlatform.ePlatform_QQ) {
				ret.token.add(new TokenRet(1, newId(), now + 90 * 24 * 3600));
			} else {
				ret.token.add(new TokenRet(3, newId(), now + 2 * 3600));
				ret.token.add(new TokenRet(5, newId(), now + 30 * 24 * 3600));
			}
			sLocalLogin = ret;
		}
		sObserver.OnLoginNotify(ret);
	}

	public static void WGLoginWithLocalInfo() {
		if (sLocalLogin != null) {
			sObserver.OnLoginNotify(sLocalLogin);
			return;
		}
		LoginRet ret = new LoginRet();
		ret.flag = FLAG_NO_LOCAL_LOGIN;
		ret.desc = "no local login";
		sObserver.OnLoginNotify(ret);
	}

	public static void WGLogout() {
		sLocalLogin = null;
	}

	public static void WGQueryQQMyInfo() {
		queryMyInfo();
	}

	public static void WGQueryWXMyInfo() {
		queryMyInfo();
	}

	private static void queryMyInfo() {
		RelationRet ret = new RelationRet();
		if (sLocalLogin != null) {
			PersonInfo me = new PersonInfo();
			me.nickName = "player_" + sLocalLogin.open_id.substring(0, 6);
			ret.persons.add(me);
		}
		sObserver.OnRelationNotify(ret);
	}

	private static boolean isInstalled(String packageName) {
		try {
			sActivity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "").toUpperCase();
	}

	public static void onRestart() {
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onStop() {
	}

	public static void onDestory(Activity activity) {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
