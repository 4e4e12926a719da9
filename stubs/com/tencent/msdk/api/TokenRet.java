// Stand-in for Tencent MSDK (QQ and WeChat sign-in), which no registry serves: see WGPlatform.
package com.tencent.msdk.api;

public class TokenRet {
	public int type;
	public String value;
	public long expiration;

	public TokenRet(int type, String value, long expiration) {
		this.type = type;
		this.value = value;
		this.expiration = expiration;
	}
}
