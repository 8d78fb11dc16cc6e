/*
 * Ordinal-indexed case table for a switch over WebViewEvent: WEBVIEW_OPEN_BROWSER maps to 1,
 * WEBVIEW_HISTORY_BACK_NOT_DEFINED maps to 2, and every other event maps to 0.
 */
package com.skt.tid.view.webview;

public abstract class WebViewEventSwitchMap {
	public static final int[] $SwitchMap$com$skt$tid$view$webview$WebViewEvent;

	static {
		int[] iArr = new int[WebViewEvent.values().length];
		iArr[WebViewEvent.WEBVIEW_OPEN_BROWSER.ordinal()] = 1;
		iArr[WebViewEvent.WEBVIEW_HISTORY_BACK_NOT_DEFINED.ordinal()] = 2;
		$SwitchMap$com$skt$tid$view$webview$WebViewEvent = iArr;
	}
}
