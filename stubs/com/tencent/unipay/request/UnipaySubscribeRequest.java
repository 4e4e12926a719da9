// Stand-in for Tencent Unipay (pay), which no registry serves: see UnipayPlugAPI.
package com.tencent.unipay.request;

public class UnipaySubscribeRequest {
	public String offerId = "";
	public String openId = "";
	public String openKey = "";
	public String sessionId = "";
	public String sessionType = "";
	public String zoneId = "";
	public String pf = "";
	public String pfKey = "";
	public String acctType = "";
	public String saveValue = "";
	public boolean isCanChange;
	public int resId;
	public String serviceCode = "";
	public String serviceName = "";
	public String productId = "";
	public String remark = "";
	public ExtendInfo extendInfo = new ExtendInfo();

	public static class ExtendInfo {
		public String unit = "";
	}
}
