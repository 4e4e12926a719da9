// Stand-in for Tencent Unipay (pay), which no registry serves: see UnipayPlugAPI.
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBackPro {

	void UnipayNeedLogin() throws RemoteException;

	void UnipayCallBack(UnipayResponse response) throws RemoteException;

	abstract class Stub implements IUnipayServiceCallBackPro {
	}
}
