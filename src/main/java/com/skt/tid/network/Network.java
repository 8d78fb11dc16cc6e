package com.skt.tid.network;

/** Process-wide network marker, created on the first request. */
public final class Network {
	public static Network Instance;
}
