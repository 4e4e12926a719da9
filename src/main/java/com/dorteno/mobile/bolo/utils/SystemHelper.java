/*
 * Static device-id readers over one stored Context; init must run first, since every getter
 * dereferences it.
 */
package com.dorteno.mobile.bolo.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads the device's ids; an id the device doesn't give (or won't, without a permission) is "".
 */
public class SystemHelper {

	private static Context _ct = null;

	public static void init(Context ct) {
		// Keeps the application context rather than the activity passed in, so the stored Context
		// does not tie up that activity.
		_ct = ct.getApplicationContext();
	}

	public static String getDeviceId() {
		return orEmpty(Settings.Secure.getString(_ct.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	public static String getIMEI() {
		try {
			// Without the phone-state permission this call throws SecurityException, which becomes
			// an empty string just as a null id does.
			return orEmpty(telephony().getDeviceId());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getSIMNumber() {
		try {
			return orEmpty(telephony().getLine1Number());
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getSIMOP() {
		return orEmpty(telephony().getSimOperator());
	}

	private static TelephonyManager telephony() {
		return (TelephonyManager) _ct.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * A missing id reads as "", so callers can concatenate it without null checks, as createSTK
	 * does with its seed.
	 */
	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}
}
