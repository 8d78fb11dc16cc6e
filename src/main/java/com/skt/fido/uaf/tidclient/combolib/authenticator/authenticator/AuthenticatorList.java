/*
 * A raw ArrayList subclass, so its entries may be of mixed types.
 */
package com.skt.fido.uaf.tidclient.combolib.authenticator.authenticator;

import java.util.ArrayList;

public final class AuthenticatorList extends ArrayList
{
    public AuthenticatorList ()
    {
        super();
    }
}
