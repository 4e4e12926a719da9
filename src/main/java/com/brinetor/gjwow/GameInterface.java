package com.brinetor.gjwow;

import com.brinetor.PlatformAndGameInfo.LoginInfo;
import com.brinetor.PlatformAndGameInfo.VersionInfo;

/**
 * The callbacks through which a platform adapter reports back to the game.
 */
public class GameInterface {

	/**
	 * GameActivity implements all three; an adapter gets them through its set...Callback methods
	 * before init.
	 */
	public interface IGameAppStateCallback {
		void showWaitingViewImp(boolean show, int progress, String text);

		void notifyLoginResut(LoginInfo login_info);
	}

	public interface IGameUpdateStateCallback {
		void notifyVersionCheckResult(VersionInfo version_info);
	}

	public interface IPlatformSDKStateCallback {
		void notifyInitPlatformSDKComplete();
	}
}
