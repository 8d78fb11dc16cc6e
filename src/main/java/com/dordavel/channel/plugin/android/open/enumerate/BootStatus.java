package com.dordavel.channel.plugin.android.open.enumerate;

/**
 * How a boot ended: booted, asked before initialize or without a plugin key, refused by the server,
 * or the server could not be reached.
 */
public enum BootStatus {
    SUCCESS,
    NOT_INITIALIZED,
    ACCESS_DENIED,
    NETWORK_ERROR
}
