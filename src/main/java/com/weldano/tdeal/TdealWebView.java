/*
 * Wraps an Android WebView for the host activity: the constructor wires a JsBridge exposed to page
 * scripts as tdealInterface, sets the view and chrome clients, applies web settings and enables
 * cookies. Native code pushes data into the page by building script strings and passing them to
 * evaluateJs, which invokes a method found by reflection. loadUrl and reload clear the pageStarted
 * and pageFinished flags, and loadUrl also picks currentHost from the URL's host name.
 * setInputImage answers filePathCallback with a picked file result and then clears it.
 */
package com.weldano.tdeal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.jni.NEJni;
import com.google.android.gms.common.internal.service.b;
import com.skt.tid.view.custom.CustomWebChromeClient;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * TdealWebView - WebView 래퍼 및 네이티브-JS 브릿지 관리
 */
public final class TdealWebView extends WebView {

	/**
	 * Activity given to the constructor; it also becomes the JsBridge host and supplies the
	 * content resolver and the notification check.
	 */
	public final MainActivity context;
	public final Handler handler;

	/** 현재 접속 중인 호스트 환경 */
	public HostEnvironment currentHost;

	/**
	 * Cleared by loadUrl and reload, and read through getIsPageStarted.
	 */
	public boolean pageStarted = false;

    public boolean pageFinished = false;//페이지 로딩 완료 여부

	/**
	 * Pending file-chooser callback; setInputImage answers it at most once, then sets it to null.
	 */
	public ValueCallback filePathCallback;


	/**
	 * TdealWebView 생성자
	 *
	 * @param context Activity
	 * @param handler Handler
	 */
	public TdealWebView(MainActivity context, Handler handler) {
		super(context);
		TdealWebViewClient webViewClient = new TdealWebViewClient(this);
		CustomWebChromeClient chromeClient = new CustomWebChromeClient(this, 2);

		this.context = context;
		this.handler = handler;

		// 네이티브 브릿지 등록
		JsBridge jsBridge = new JsBridge();
		jsBridge.host = context;
		jsBridge.handler = handler;
		// The bridge gets the same activity and handler as this view before page scripts can reach
		// it under the name tdealInterface.
		addJavascriptInterface(jsBridge, "tdealInterface");

		// 하드웨어 가속 활성화
		setLayerType(LAYER_TYPE_HARDWARE, null);
		// WebViewClient, WebChromeClient 등록
		setWebViewClient(webViewClient);
		setWebChromeClient(chromeClient);

		// 스크롤 이펙트 제거
		setOverScrollMode(OVER_SCROLL_NEVER);

		// WebSettings 설정
		WebSettings settings = getSettings();
		// JavaScript must be on for the scripts sent through evaluateJs to run.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 줌 설정
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		// 와이드 뷰/오버뷰 모드 설정
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setTextZoom(100);
		// 캐시 및 렌더링 설정
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setEnableSmoothTransition(true);
		settings.setMediaPlaybackRequiresUserGesture(false);
		// Pages loaded over HTTPS may not load any HTTP subresource.
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		// 시스템 보안 설정 값이 켜져 있으면 WebView 디버깅 활성화
		try {
			// The secure-setting key comes from NEJni. A missing setting reads as 0, so debugging
			// stays off. A value above zero turns on web-contents debugging for every WebView in
			// the process. Any exception is printed and construction continues.
			String settingKey = NEJni.callProcess("");
			if (Settings.Secure.getInt(context.getContentResolver(), settingKey, 0) > 0) {
				WebView.setWebContentsDebuggingEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Appends " Tdeal APP" to the default user agent, and getUserAgent later returns the
		// combined string.
		settings.setUserAgentString(settings.getUserAgentString() + " Tdeal APP");
		b.a(NEJni.callProcess("") + settings.getUserAgentString());

		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Third-party cookies are accepted for this view only, since that setting is per WebView.
		cookieManager.setAcceptThirdPartyCookies(this, true);
	}

	/**
	 * 플래그 값 JS 전달
	 *
	 * @param flag 전달할 값
	 */
	public final void onPermissionResult(boolean flag) {
		// The boolean follows a script prefix from NEJni. The trailing text closes the call and
		// its try block, so a JS error is swallowed in the page.
		evaluateJs(NEJni.callProcess("")
				+ flag
				+ "); } catch (e) {}");
	}

	/**
	 * 플래그 설정 후 appInfo 요청 JS 실행
	 *
	 * @param enabled 활성화 여부
	 */
	public final void onNotificationPermissionResult(boolean enabled) {
		b.a(NEJni.callProcess("") + enabled);

		// After the flag, the same try block asks the page for appInfo through window.tdealapi.
		evaluateJs(NEJni.callProcess("")
				+ enabled
				+ ";  window.tdealapi({'method':'appInfo'}); } } catch (e) {}");
	}

	/**
	 * 설정 값 JS 전달
	 */
	public final void injectUserScript() {
		// Interleaves NEJni fragments with TdealConfig values in a fixed order into one script. A
		// null value appears as the text null.
		evaluateJs(NEJni.callProcess("")
				+ TdealConfig.accessToken
				+ NEJni.callProcess("")
				+ TdealConfig.lastSyncTime
				+ NEJni.callProcess("")
				+ TdealConfig.endTime
				+ NEJni.callProcess("")
				+ TdealConfig.startTime
				+ NEJni.callProcess("")
				+ TdealConfig.elapsedTime
				+ NEJni.callProcess("")
				+ TdealConfig.refreshToken
				+ NEJni.callProcess("")
				+ TdealConfig.loggedIn
				+ NEJni.callProcess("")
		);
	}

	/**
	 * 초기 설정 값 JS 전달
	 */
	public final void injectInitScript() {

		// Same pattern as injectUserScript, with the result of b.notificationsEnabled(context)
		// placed between the push token and the device id.
		evaluateJs(NEJni.callProcess("")
				+ TdealConfig.pushToken
				+ NEJni.callProcess("")
				+ b.notificationsEnabled(context)
				+ NEJni.callProcess("")
				+ TdealConfig.deviceId
				+ NEJni.callProcess("")
				+ TdealConfig.sessionKey
				+ NEJni.callProcess("")
				+ TdealConfig.serverUrl
				+ NEJni.callProcess("")
		);
	}

	/**
	 * 네이티브 메시지 JS 전달
	 *
	 * @param methodName 메서드명
	 * @param message    메시지
	 */
	public final void sendMessage(final String methodName, final String message) {
		b.a(NEJni.callProcess("") + methodName + NEJni.callProcess("") + message);
		// Both values sit inside single-quoted JS literals, so they pass through escapeJsString.
		// For example, it's becomes it\'s and the literal stays closed.
		evaluateJs(NEJni.callProcess("")
				+ escapeJsString(methodName)
				+ "', 'message':'"
				+ escapeJsString(message)
				+ "'}); } catch (e) {}");
	}

	/**
	 * 네이티브 메시지 JS 전달
	 *
	 * @param methodName 메서드명
	 * @param message    메시지
	 */
	public final void sendEvent(final String methodName, final String message) {

		b.a(NEJni.callProcess("") + methodName + NEJni.callProcess("") + message);

		// Unlike sendMessage, the two escaped values are passed as separate string arguments, not
		// as fields of an object.
		evaluateJs(NEJni.callProcess("")
				+ escapeJsString(methodName)
				+ "', '"
				+ escapeJsString(message)
				+ "'); } catch (e) {}");
	}

	/**
	 * 이미지 첨부 결과 JS 전달
	 *
	 * @param data Intent
	 */
	public void setInputImage(Intent data) {
		// With no pending callback nothing is sent. A null Intent answers with null. A single pick
		// is parsed by parseResult as RESULT_OK. A ClipData selection becomes a Uri array of its
		// item count, so three items give a length-3 array.
		if (null != this.filePathCallback) {
			if (data == null) {
				this.filePathCallback.onReceiveValue(null);
			} else {
				b.a(NEJni.callProcess("") + data);
				if (data.getClipData() == null) {
					this.filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(Activity.RESULT_OK, data));
				} else {
					b.a(NEJni.callProcess("") + data.getClipData().getItemCount());
					Uri[] dataUris = new Uri[data.getClipData().getItemCount()];
					for (int i = 0; i < data.getClipData().getItemCount(); i++) {
						dataUris[i] = data.getClipData().getItemAt(i).getUri();
					}
					this.filePathCallback.onReceiveValue(dataUris);
				}
			}
		}
		// Cleared in every case, so a later result cannot reach a callback that was already
		// answered.
		this.filePathCallback = null;
	}

	/**
	 * 채팅 정보 JS 전달
	 *
	 * @param alarm 알람
	 */
	public void setChatInfo(String alarm) {
		b.a(NEJni.callProcess("") + alarm);
		evaluateJs(NEJni.callProcess("")
				+ escapeJsString(alarm)
				+ "'}); } catch (e) {}"
		);
	}

	/**
	 * JS 문자열 리터럴 내부에 들어갈 값 이스케이프
	 *
	 * @param value 원본 문자열
	 * @return 이스케이프된 문자열
	 */
	private static String escapeJsString(String value) {
		// The callers wrap the result in quotes, so null yields the string 'null', not a JS null
		// value.
		if (value == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(value.length() + 16);
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				// Angle brackets are escaped so that a value cannot put a literal </script>
				// sequence into the script.
				case '<': sb.append("\\u003C"); break;
				case '>': sb.append("\\u003E"); break;
				// U+2028 and U+2029 end lines inside older JavaScript string literals, so they are
				// escaped like \n.
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04X", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}

	/**
	 * JS 실행 (리플렉션 사용)
	 *
	 * @param script JS 스크립트
	 */
	public final void evaluateJs(String script) {
		// Finds a public method by an NEJni-supplied name with parameters (String, ValueCallback)
		// and calls it on this view with a null callback, so no result comes back. Any failure,
		// including a missing method, is printed and ignored.
		try {
			Method method = TdealWebView.class.getMethod(
					NEJni.callProcess(""),
					String.class,
					ValueCallback.class
			);
			method.setAccessible(true);
			method.invoke(this, script, null);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * WebView 종료 처리
	 */
	@Override
	public final void destroy() {

		// Detaches from the parent, loads an NEJni URL and removes child views before
		// super.destroy.
		final ViewParent parent = this.getParent();

		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(this);
		}

		// This goes through the overridden loadUrl below, so the flags reset and currentHost is
		// chosen again.
		this.loadUrl(NEJni.callProcess(""));

		try {
			this.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.destroy();
	}

	/** 현재 호스트 환경 반환 */
	public HostEnvironment getCurrentHost() {
		return this.currentHost;
	}

	/** 페이지 로딩 시작 여부 반환 */
	public boolean getIsPageStarted() {
		return this.pageStarted;
	}

	/** 사용자 에이전트 반환 */
	public String getUserAgent() {
		return this.getSettings().getUserAgentString();
	}

	/**
	 * WebView 페이지 초기화
	 */
	public final void stopPageLoading() {
		try {
			// Stops loading, then clears history. An exception is passed to b.a as text and not
			// rethrown.
			b.a(NEJni.callProcess(""));
			this.stopLoading();
			this.clearHistory();
		} catch (Exception exception) {
			b.a(exception.toString());
		}
	}

	/**
	 * URL 로딩 및 호스트 환경 감지
	 *
	 * @param url 로딩할 URL
	 */
	@Override
	public final void loadUrl(String url) {
		super.loadUrl(url);
		// The flags reset after super.loadUrl has started the new load.
		this.pageStarted = false;
		this.pageFinished = false;

		String urlLogPrefix = NEJni.callProcess("");
		b.a(urlLogPrefix + url);
		new StringBuilder(urlLogPrefix).append(url).toString();
		NEJni.callProcess("");

		URL urlObject = null;
		// A URL equal to the NEJni value is not parsed, and a malformed URL is only printed. Both
		// leave the host name empty for the comparisons below.
		if (!url.equals(NEJni.callProcess(""))) {
			try {
				urlObject = new URL(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		String hostname = (urlObject != null) ? urlObject.getHost() : "";

		// The host is matched exactly against three NEJni values in order. Any host that matches
		// none of them falls back to PRODUCT.
		if (hostname.equals(NEJni.callProcess(""))) {
			this.currentHost = HostEnvironment.PRODUCT;
		} else if (hostname.equals(NEJni.callProcess(""))) {
			this.currentHost = HostEnvironment.STAGING;
		} else if (hostname.equals(NEJni.callProcess(""))) {
			this.currentHost = HostEnvironment.DEVELOP;
		} else {
			this.currentHost = HostEnvironment.PRODUCT;
		}

		String hostLogPrefix = NEJni.callProcess("");
		b.a(hostLogPrefix + this.currentHost);
		new StringBuilder(hostLogPrefix).append(this.currentHost).toString();
	}

	/**
	 * WebView 리로드 시 상태 초기화
	 */
	@Override
	public final void reload() {
		// Clears the flags as loadUrl does, but keeps currentHost because no new URL is given.
		super.reload();
		this.pageStarted = false;
		this.pageFinished = false;
	}
}
