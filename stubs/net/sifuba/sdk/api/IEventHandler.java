// Stand-in for the GameBT login-and-pay SDK, which no registry serves: see SFPlatform.
package net.sifuba.sdk.api;

import android.os.Bundle;

public interface IEventHandler {

	void handleEvent(int eventCode, Bundle info);
}
