// Stand-in for the GameBT login-and-pay SDK, which no registry serves: see SFPlatform.
package net.sifuba.sdk.api;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private final String userId;
	private final String userName;

	public UserInfo(String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}
}
