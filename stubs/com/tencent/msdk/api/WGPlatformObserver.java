// Stand-in for Tencent MSDK (QQ and WeChat sign-in), which no registry serves: see WGPlatform.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {

	void OnLoginNotify(LoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(RelationRet relationRet);

	String OnCrashExtMessageNotify();
}
