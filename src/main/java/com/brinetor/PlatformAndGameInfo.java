/*
 * Plain mutable holders passed by reference between game and adapter; every field starts at zero
 * or an empty string, so an untouched field is never null.
 */
package com.brinetor;

/**
 * The data that passes between the game and a platform adapter.
 */
public class PlatformAndGameInfo {

	public static class GameInfo {
		public int app_id = 0;
		public String app_key = "";
		public String app_id_str = "";
		public int use_platform_sdk_type = 0;
		public int debug_mode = 0;
	}

	public static class LoginInfo {
		public String account_uid_str = "";
		public String account_nick_name = "";
		public String account_user_name = "";
		public String login_session = "";
		public int login_result = 0;
	}

	public static class PayInfo {
		/**
		 * Adapters scale this differently: Bolo's pay page shows 600 as 6.0, and GameBT's SDK gets
		 * 6.9 as 6.
		 */
		public double price = 0;
		public int count = 0;
		public String description = "";
	}

	public static class ShareInfo {
	}

	public static class VersionInfo {
	}
}
