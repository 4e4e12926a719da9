package com.brinetor.gjwow;

import com.brinetor.PlatformAndGameInfo.GameInfo;
import com.brinetor.gjwow.platform.bolo.BoloPlatform;
import com.brinetor.gjwow.platform.gamebt.GameBTPlatform;
import com.brinetor.gjwow.platform.internal.MainPlatform;

/**
 * Chooses the platform adapter and the game info of a distribution channel:
 * 1 is the internal build, 1001 GameBT, 1002 Bolo.
 */
public class GameConfig {

	public BasePlatform mPlatform;
	public GameInfo mGameInfo = new GameInfo();
	public String mChannelName;

	public GameConfig(GameActivity activity, int channel) {
		// Any channel other than 1001 and 1002 gets the internal platform, with the app key and id
		// left empty. Platforms are singletons, so configs share them.
		switch (channel) {
		case 1001:
			mPlatform = GameBTPlatform.getInstance();
			mGameInfo.app_key = "YOUR_GAMEBT_APP_KEY";   // 此项为GameBT分配, app_id同样
			mChannelName = "GameBT";
			break;
		case 1002:
			mPlatform = BoloPlatform.getInstance();
			mGameInfo.app_id_str = "YOUR_BOLO_APP_ID";   // 此项为Bolo分配
			mChannelName = "Bolo";
			break;
		default:
			mPlatform = MainPlatform.getInstance();
			mChannelName = "internal";
			break;
		}
	}
}
