/*
 * Empty abstract base with no members, so it can't be instantiated directly.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.common.dict;

public abstract class Record {
}
