/*
 * Game activity for the internal build, configured with GameConfig value 1.
 */
package com.brinetor.gjwow.platform.internal;

import com.brinetor.gjwow.GameActivity;
import com.brinetor.gjwow.GameConfig;

public class MainActivity extends GameActivity {
	
	public MainActivity() {
		super();
		this.mGameCfg = new GameConfig(this, 1);
	}
}
