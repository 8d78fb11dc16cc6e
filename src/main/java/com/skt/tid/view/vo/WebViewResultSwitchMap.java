/*
 * Maps nine WebViewEvent constants by ordinal to the case numbers 1 to 9 that a switch over those
 * events looks up. Any event not listed keeps 0, so it falls to the default branch. The table is
 * built once, when the class is first loaded.
 */
package com.skt.tid.view.vo;

import com.skt.tid.view.webview.WebViewEvent;

public abstract class WebViewResultSwitchMap {
	public static final int[] $SwitchMap$com$skt$tid$view$webview$WebViewEvent;

	static {
		int[] iArr = new int[WebViewEvent.values().length];
		iArr[WebViewEvent.WEBVIEW_MAIN_CLOSE.ordinal()] = 1;
		iArr[WebViewEvent.WEBVIEW_MAIN_APP_TO_APP_LOGIN_RESULT.ordinal()] = 2;
		iArr[WebViewEvent.WEBVIEW_MAIN_LOGIN_RESULT.ordinal()] = 3;
		iArr[WebViewEvent.APPVIEW_MAIN_LOGIN_RESULT.ordinal()] = 4;
		iArr[WebViewEvent.WEBVIEW_OPEN_BROWSER.ordinal()] = 5;
		iArr[WebViewEvent.WEBVIEW_RESOURCE_RESULT.ordinal()] = 6;
		iArr[WebViewEvent.WEBVIEW_REOPEN_INAPP_RESULT.ordinal()] = 7;
		iArr[WebViewEvent.APPVIEW_INVALID_LOGIN_URL.ordinal()] = 8;
		iArr[WebViewEvent.APPVIEW_FAIL_CUSTOM_TAB.ordinal()] = 9;
		$SwitchMap$com$skt$tid$view$webview$WebViewEvent = iArr;
	}
}
