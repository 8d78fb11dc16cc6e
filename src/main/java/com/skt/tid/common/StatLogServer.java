/*
 * Lists three log-server environments, each holding its base URL in a public, non-final field set
 * once by the constructor.
 */
package com.skt.tid.common;

public enum StatLogServer {
    DEV("https://statlog-dev.identity.example"),
    STG("https://statlog-stg.identity.example"),
    PROD("https://statlog.identity.example");

    public String url;

    StatLogServer(String url) {
        this.url = url;
    }
}
