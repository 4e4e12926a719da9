/*
 * Connects the game's base activity to the SFPlatform SDK. The game config is built with the value
 * 1001. Every lifecycle and back-press callback runs the superclass version first and then
 * forwards to the SFPlatform hook of the same name. Entering the game also sends the role's
 * details to the SDK as a game event.
 */
package com.brinetor.gjwow.platform.gamebt;

import android.content.Intent;
import android.os.Bundle;

import com.brinetor.gjwow.GameActivity;
import com.brinetor.gjwow.GameConfig;

import net.sifuba.sdk.api.SFPlatform;

public class GameBTActivity extends GameActivity {

	public GameBTActivity() {
		super();
		// The value 1001 is passed to GameConfig together with this activity; the internal build's
		// activity passes 1.
		this.mGameCfg = new GameConfig(this, 1001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SFPlatform.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		SFPlatform.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SFPlatform.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SFPlatform.onRestart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SFPlatform.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SFPlatform.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SFPlatform.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		SFPlatform.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SFPlatform.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SFPlatform.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void notifyEnterGame(int roleId, String roleName, int roleLevel, int serverId) {
		// The superclass receives all four arguments, but roleId is not put into the bundle sent
		// to the SDK below.
		super.notifyEnterGame(roleId, roleName, roleLevel, serverId);

		Bundle _bundle = new Bundle();
		_bundle.putString("roleName", roleName);
		_bundle.putInt("roleLevel", roleLevel);
		_bundle.putInt("serverId", serverId);

		// Event code 1 carries the bundle with the keys roleName, roleLevel and serverId.
		SFPlatform.onGameEvent(1, _bundle);
	}
}
