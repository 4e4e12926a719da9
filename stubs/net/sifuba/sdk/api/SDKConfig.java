// Stand-in for the GameBT login-and-pay SDK, which no registry serves: see SFPlatform.
package net.sifuba.sdk.api;

public class SDKConfig {

	private int appId;
	private String appKey;
	private int orientation;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
