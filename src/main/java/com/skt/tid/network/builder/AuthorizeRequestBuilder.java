/*
 * Collects the parameters of one OIDC request in an insertion-ordered map that starts with the
 * client id, and keeps a separate header map. Every setter goes through put, which drops null
 * values, so passing null never removes an earlier value. Callers read the parameters either from
 * getHashMap, a copy with each value URL-encoded, or from getQueryParams, one joined string. The
 * stored values stay raw, and the plain getters return them that way. The nonce joins the map only
 * on the first getNonce call, so that call must come before the map or query string is read.
 */
package com.skt.tid.network.builder;

import com.skt.tid.QueryParamEncoder;
import com.skt.tid.constants.AuthorizeConstants;
import com.skt.tid.constants.OIDCConstants;
import com.skt.tid.utils.DeviceInfo;
import com.skt.tid.utils.DeviceInfoGenerator;
import com.skt.tid.utils.PKCEHelper;
import com.skt.tid.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parameters of one OIDC request, kept as the query map sent on the wire, plus its headers.
 */
public final class AuthorizeRequestBuilder {
	private static final String WEB_TO_WEB_SCOPE = "web2web";
	/**
	 * Insertion order fixes the parameter order on the wire: the client id comes first, then each
	 * key in the order it was first stored. Putting a key again keeps its original place.
	 */
	private final LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
	private HashMap<String, String> header = new HashMap<>();
	/**
	 * Kept beside the map so getGrantType can return the enum. setGrantType(null) clears this
	 * field, but the map's earlier grant-type entry stays.
	 */
	private AuthorizeConstants.GRANT grantType;
	private String nonce;
	private DeviceInfo deviceInfo;

	public AuthorizeRequestBuilder(String clientId) {
		put(OIDCConstants.CLIENT_ID, clientId);
	}

	private AuthorizeRequestBuilder put(String key, String value) {
		if (value != null) hashMap.put(key, value);
		return this;
	}

	/** The query map as the sender puts it on the wire, which appends values as they are: each value URL-encoded. */
	public Map<String, String> getHashMap() {
		Map<String, String> encoded = new LinkedHashMap<>();
		// Builds a fresh map on each call, so edits to it don't reach the builder. The encoding is
		// applied here, not when values are stored.
		for (Map.Entry<String, String> entry : hashMap.entrySet()) encoded.put(entry.getKey(), Utils.INSTANCE.encodeUTF8(entry.getValue()));
		return encoded;
	}
	public HashMap<String, String> getHeader() { return header; }
	/**
	 * Replaces the header map outright, which drops an Authorization header that setAccessToken
	 * set earlier; call setAccessToken afterwards to keep both.
	 */
	public void setHeader(HashMap<String, String> header) { this.header = header; }

	public String getRedirectUri() { return hashMap.get(OIDCConstants.REDIRECT_URI); }
	public void setRedirectUri(String redirectUri) { put(OIDCConstants.REDIRECT_URI, redirectUri); }

	public AuthorizeConstants.GRANT getGrantType() { return grantType; }
	public void setGrantType(AuthorizeConstants.GRANT grant) {
		grantType = grant;
		put(OIDCConstants.GRANT_TYPE, grant == null ? null : grant.getValue());
	}

	public String getAuthCode() { return hashMap.get(OIDCConstants.CODE); }
	public void setAuthCode(String code) { put(OIDCConstants.CODE, code); }

	public String getCodeVerifier() { return hashMap.get(OIDCConstants.CODE_VERIFIER); }
	public void setCodeVerifier(String verifier) { put(OIDCConstants.CODE_VERIFIER, verifier); }

	public String getCallbackUrl() { return hashMap.get(OIDCConstants.CALLBACK_URL); }
	public void setCallbackUrl(String url) { put(OIDCConstants.CALLBACK_URL, url); }

	public AuthorizeRequestBuilder setRefreshToken(String token) { return put(OIDCConstants.REFRESH_TOKEN, token); }
	public AuthorizeRequestBuilder setTargetLinkUri(String uri) { return put(OIDCConstants.TARGET_LINK_URI, uri); }
	public AuthorizeRequestBuilder setCodeChallenge(String challenge) { return put(OIDCConstants.CODE_CHALLENGE, challenge); }
	public AuthorizeRequestBuilder addedExceptionParams(String value) { return put(OIDCConstants.OIDC_ADDED_EXCEPTIONS, value); }

	public AuthorizeRequestBuilder setCodeChallengeMethod() {
		return put(OIDCConstants.CODE_CHALLENGE_METHOD, OIDCConstants.CODE_CHALLENGE_METHOD_VALUE);
	}

	public AuthorizeRequestBuilder setResponseType(AuthorizeConstants.RESPONSE_TYPE type) {
		return put(OIDCConstants.RESPONSE_TYPE, type == null ? null : type.getValue());
	}

	public AuthorizeRequestBuilder setAcrValues(AuthorizeConstants.ACR acr) {
		return put(OIDCConstants.ACR_VALUES, acr == null ? null : acr.getValue());
	}

	public AuthorizeRequestBuilder setDisplay(AuthorizeConstants.DISPLAY display) {
		return put(OIDCConstants.DISPLAY, display == null ? null : display.getValue());
	}

	public AuthorizeRequestBuilder setPrompt(AuthorizeConstants.PROMPT prompt) {
		return put(OIDCConstants.PROMPT, prompt == null ? null : prompt.getValue());
	}

	public AuthorizeRequestBuilder setScope(Set<String> scope) {
		// Joins the values with single spaces in the set's iteration order, so {"openid",
		// "profile"} can become "openid profile".
		return put(OIDCConstants.SCOPE, String.join(" ", scope));
	}

	public AuthorizeRequestBuilder addWebToWebScope() {
		String scope = hashMap.get(OIDCConstants.SCOPE);
		// Appends to any existing scope, so "openid" becomes "openid web2web"; with no scope yet
		// it is "web2web" alone. Each call appends again, so two calls give the suffix twice.
		return put(OIDCConstants.SCOPE, scope == null ? WEB_TO_WEB_SCOPE : scope + " " + WEB_TO_WEB_SCOPE);
	}

	/** Bearer token for a resource call. */
	public AuthorizeRequestBuilder setAccessToken(String accessToken) {
		// Goes only into the header map, never into the query parameters; a null token yields
		// "Bearer null".
		header.put("Authorization", "Bearer " + accessToken);
		return this;
	}

	/** The request's nonce, made on first use and sent with it. */
	public String getNonce() {
		if (nonce == null) {
			// PKCEHelper's verifier is 32 random bytes in base64url, so the nonce is 43
			// characters. Later calls return this same value.
			nonce = PKCEHelper.getCodeVerifier();
			put(OIDCConstants.NONCE, nonce);
		}
		return nonce;
	}

	public DeviceInfo getDeviceInfo() {
		// Made lazily from DeviceInfoGenerator but not put into the map; only setDeviceInfo adds
		// the device-info parameter.
		if (deviceInfo == null) deviceInfo = DeviceInfoGenerator.getDeviceInfo();
		return deviceInfo;
	}

	public AuthorizeRequestBuilder setDeviceInfo(DeviceInfo info, String appKeyHash) {
		deviceInfo = info;
		// A null info clears the field, so the next getDeviceInfo makes a new one, but a
		// device-info entry already in the map stays.
		if (info == null) return this;
		// The app key hash is written into the caller's own DeviceInfo object before toJson
		// serialises it.
		info.setAppKeyHash(appKeyHash);
		return put(OIDCConstants.DEVICE_INFO, info.toJson());
	}

	/** The parameters as "k=urlencoded(v)" joined with '&'. */
	public String getQueryParams() {
		List<String> parts = new ArrayList<>();
		for (Map.Entry<String, String> entry : hashMap.entrySet()) parts.add(QueryParamEncoder.Companion.getINSTANCE().invoke(entry));
		return String.join("&", parts);
	}

	@Override
	public String toString() {
		return hashMap.toString();
	}
}
