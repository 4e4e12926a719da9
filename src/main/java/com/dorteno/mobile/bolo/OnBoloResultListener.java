package com.dorteno.mobile.bolo;

/**
 * How the Bolo SDK reports pay and login results to the game.
 */
public interface OnBoloResultListener {

	/**
	 * result_code 0 means paid; -998 means the page was closed and -999 that the request failed.
	 */
	void onPayed(int result_code, String trade_no, String trade_no2, int amount, String result, String errorMsg);

	void onLogined(int result_code, String user_id, String token, String result);

	void onPayChecked(int result_code);
}
