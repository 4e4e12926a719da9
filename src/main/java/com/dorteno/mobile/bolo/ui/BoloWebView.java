package com.dorteno.mobile.bolo.ui;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView that shows the SDK's pages.
 */
public class BoloWebView extends WebView {

	/**
	 * Only this constructor exists, so the view can't be inflated from XML.
	 */
	public BoloWebView(Context context) {
		super(context);
	}
}
