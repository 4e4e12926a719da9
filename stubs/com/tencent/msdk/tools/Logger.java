// Stand-in for Tencent MSDK (QQ and WeChat sign-in), which no registry serves: see WGPlatform.
package com.tencent.msdk.tools;

import android.util.Log;

public class Logger {

	public static void d(String msg) {
		Log.d("MSDK", msg);
	}
}
