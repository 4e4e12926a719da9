// Stand-in for Tencent MSDK (QQ and WeChat sign-in), which no registry serves: see WGPlatform.
package com.tencent.msdk.remote.api;

public class PersonInfo {
	public String nickName = "";
}
