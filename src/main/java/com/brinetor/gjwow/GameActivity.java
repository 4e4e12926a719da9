/*
 * Starts the channel's platform adapter when the activity is created, then records what the
 * adapter reports: init completion, the login result, the version info and, through
 * notifyPayRechargeResult, the paid order. The records are public fields that the game and the
 * tests read; nothing in this class clears them, so each holds the latest report. notifyEnterGame
 * tells the adapter which role was chosen. mGameCfg must be set before onCreate runs, since
 * onCreate takes the platform and the game info from it.
 */
package com.brinetor.gjwow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.brinetor.IGameActivity;
import com.brinetor.PlatformAndGameInfo.LoginInfo;
import com.brinetor.PlatformAndGameInfo.PayInfo;
import com.brinetor.PlatformAndGameInfo.VersionInfo;
import com.brinetor.gjwow.GameInterface.IGameAppStateCallback;
import com.brinetor.gjwow.GameInterface.IGameUpdateStateCallback;
import com.brinetor.gjwow.GameInterface.IPlatformSDKStateCallback;

/**
 * The game's activity: it starts the channel's platform and is the game's side of the platform's
 * callbacks, keeping what the platform reports for the game to read.
 */
public class GameActivity extends Activity implements IGameActivity, IGameAppStateCallback,
		IGameUpdateStateCallback, IPlatformSDKStateCallback {

	protected GameConfig mGameCfg;

	protected BasePlatform mPlatform;

	private ProgressDialog mWaitingView;

	public boolean mInitComplete = false;
	public LoginInfo mLoginResult;
	public VersionInfo mVersionInfo;
	public PayInfo mPayResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPlatform = mGameCfg.mPlatform;
		setContentView(mPlatform.getPlatformLogoLayoutId());
		// The callbacks are set before init so an adapter can report from inside init; the tests
		// already see mInitComplete true once setup returns.
		mPlatform.setPlatformSDKStateCallback(this);
		mPlatform.setGameUpdateStateCallback(this);
		mPlatform.setGameAppStateCallback(this);
		mPlatform.init(this, mGameCfg.mGameInfo);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	public String getClientChannel() {
		return mGameCfg.mChannelName;
	}

	public void notifyEnterGame(int roleId, String roleName, int roleLevel, int serverId) {
		// The role fields are written before onLoginGame so the adapter reads the new role there;
		// GameBT sends them to its SDK as an enter-game event.
		mPlatform.roleId = roleId;
		mPlatform.roleName = roleName;
		mPlatform.roleLevel = roleLevel;
		mPlatform.serverId = serverId;
		mPlatform.onLoginGame();
	}

	public void notifyPayRechargeResult(PayInfo pay_info) {
		mPayResult = pay_info;
	}

	@Override
	public void showWaitingViewImp(boolean show, int progress, String text) {
		// The dialog is built on first use and reused afterwards; it is not cancelable, so only a
		// call with show false hides it.
		if (mWaitingView == null) {
			mWaitingView = new ProgressDialog(this);
			mWaitingView.setCancelable(false);
		}
		if (show) {
			mWaitingView.setMessage(text);
			mWaitingView.show();
		} else {
			mWaitingView.dismiss();
		}
	}

	@Override
	public void notifyLoginResut(LoginInfo login_info) {
		mLoginResult = login_info;
	}

	@Override
	public void notifyVersionCheckResult(VersionInfo version_info) {
		mVersionInfo = version_info;
	}

	@Override
	public void notifyInitPlatformSDKComplete() {
		mInitComplete = true;
	}
}
