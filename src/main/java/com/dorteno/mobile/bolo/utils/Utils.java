/*
 * Helpers for the Bolo SDK: debug logging under the BoloSDK tag, lowercase hex MD5 of UTF-8 text,
 * and copying a Bundle into a JSONObject.
 */
package com.dorteno.mobile.bolo.utils;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

	public static void log(String s) {
		Log.d("BoloSDK", s);
	}

	// 小写十六进制的MD5
	public static String MD5Hexdigest(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02x on a Byte adds 256 to negative values, so each byte gives exactly two
				// digits (-1 becomes ff) and the result is 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static JSONObject Bundle2Json(Bundle b) {
		JSONObject json = new JSONObject();
		for (String key : b.keySet()) {
			try {
				// A value that JSONObject rejects, such as a NaN double, is logged by its key and
				// left out, while the other keys are still copied.
				json.put(key, b.get(key));
			} catch (JSONException e) {
				log("Bundle2Json: " + key);
			}
		}
		return json;
	}
}
