// Stand-in for Tencent Unipay (pay), which no registry serves: see UnipayPlugAPI.
package com.tencent.unipay.plugsdk;

public class UnipayResponse {
	public int resultCode;
	public int payChannel;
	public int payState;
	public int provideState;
	public String extendInfo = "";
}
