package com.brinetor;

import android.app.Activity;

/**
 * What the game hands a platform: the activity it runs in.
 */
public interface IGameActivity {

	/**
	 * Adapters receive this in init; GameActivity returns itself here.
	 */
	Activity getActivity();
}
