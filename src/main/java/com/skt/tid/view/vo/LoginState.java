/*
 * Holds a mutable login snapshot that starts logged out, with the LOGOUT type string and a zero
 * time, and renders it as text for logging.
 */
package com.skt.tid.view.vo;

import com.google.android.play.core.appupdate.c;
import com.skt.tid.constants.LoginType;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class LoginState {
	public boolean loggedIn = false;
	public long loginTime;
	public String loginType = LoginType.LOGOUT.getType();

	@Override
	public String toString() {
		// loginTime is formatted as epoch milliseconds in the device's default time zone, then
		// repeated raw in brackets; loginType is not printed.
		Format sdf = new SimpleDateFormat("yyyy.M.d HH:mm:ss", Locale.KOREA);
		return c.b("Login State:").append(loggedIn).append(", Login Time:").append(sdf.format(Long.valueOf(loginTime)))
				.append('[').append(loginTime).append(']').toString();
	}
}
