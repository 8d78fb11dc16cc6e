/*
 * Defines CHECK_POLICY as request code 0; its static initializer pairs codes 0 to 6 with names,
 * from CHECK_POLICY through NOTIFY, in a local map.
 */
package com.skt.fido.uaf.tidclient.network.request;

import java.util.HashMap;

public abstract class RequestType {

    public static final int CHECK_POLICY = 0;

    static {
        HashMap map = new HashMap();
        map.put(0, "CHECK_POLICY");
        map.put(1, "DISCOVER");
        map.put(2, "REGISTER");
        map.put(3, "AUTHENTICATE");
        map.put(4, "TRANSACTION_CONFIRM");
        map.put(5, "DEREGISTER");
        map.put(6, "NOTIFY");
    }
}
