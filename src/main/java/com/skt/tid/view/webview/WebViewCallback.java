package com.skt.tid.view.webview;

public interface WebViewCallback {
	/**
	 * WebView에서 발생한 이벤트를 처리합니다.
	 */
	void handleEvent(WebViewEvent event, String value);


	/**
	 * WebView 이벤트를 처리하고 관련 데이터를 전달합니다.
	 */
	void handleEventWithData(WebViewEvent event, String key, String data);
}
