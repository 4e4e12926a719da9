// Stand-in for Tencent MSDK (QQ and WeChat sign-in), which no registry serves: see WGPlatform.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId = "";
	public String qqAppKey = "";
	public String wxAppId = "";
	public String msdkKey = "";
	public String offerId = "";
}
